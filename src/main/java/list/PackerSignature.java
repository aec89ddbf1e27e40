/*
 * Holds a fixed table of signatures for detecting app packers. Each entry pairs a string resource
 * id for a packer's name with a match type and the identifiers to look for. The static block fills
 * KNOWN_PACKERS once, when the class loads, and most name ids get one class-name row and one
 * file-name row.
 */
package list;

import java.util.ArrayList;

public final class PackerSignature {

    /**
     * Raw, mutable list filled in declaration order by the static block below; each element is a
     * PackerSignature.
     */
    public static final ArrayList KNOWN_PACKERS = new ArrayList();
    public static boolean loaded;

    /**
     * 名字
     */
    public final int nameResId;
    /**
     * 类型
     * 1 = 完整类名
     * 2 = 类名
     * 3 = 文件名
     */
    public final int type;
    /**
     * 标识符
     */
    public final String[] identifiers;
    public String lab;

    /**
     * Stores the identifiers array as given, without copying, so later changes to the caller's
     * array show through.
     */
    public PackerSignature(int nameResId, int type, String[] identifiers) {
        this.nameResId = nameResId;
        this.type = type;
        this.identifiers = identifiers;
    }

    static {
        // An entry's identifiers array holds alternatives for the same name id and match type.
        KNOWN_PACKERS.add(new PackerSignature(2131886251, 1, new String[]{"com.SecShell.SecShell.ApplicationWrapper", "com.secshell.shellwrapper.SecAppWrapper"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886251, 3, new String[]{"libsecexe.so", "libsecmain.so", "libSecShell.so", "libSecShell_x86.so", "libSecShell_art.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886252, 1, new String[]{"com.secneo.apkwrapper.AW", "com.secneo.apkwrapper.ApplicationWrapper"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886252, 3, new String[]{"libDexHelper.so", "libDexHelper-x86.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886248, 1, new String[]{"com.stub.StubApp"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886248, 3, new String[]{"libprotectClass.so", "libjiagu.so", "libjiagu_ls.so", "libjiagu_art.so", "libjiagu_x86.so", "libjiagu_a64.so", "libjiagu_x64.so", "libjgdtc.so", "libjgdtc_x86.so", "libjgdtc_a64.so", "libjgdtc_x64.so", "libjgdtc_art.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886255, 1, new String[]{"s.h.e.l.l.S", "com.shell.SuperApplication"}));
        // libexec.so appears here and again under a different name id further down, so a match on
        // that file alone fits two entries; this one comes first when the list is iterated.
        KNOWN_PACKERS.add(new PackerSignature(2131886255, 3, new String[]{"libexec.so", "libexecmain.so", "ijiami.dat"}));
        // Some names, like this one, have only a file-name row and no class-name row.
        KNOWN_PACKERS.add(new PackerSignature(2131886263, 3, new String[]{"libegis.so", "libNSaferOnly.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886258, 3, new String[]{"libchaosvmp.so", "libcdog.so", "libddog.so", "libedog.so", "libfdog.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886264, 3, new String[]{"libnqshield.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886260, 1, new String[]{"com.tencent.StubShell.TxAppEntry"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886260, 3, new String[]{"liblegudb.so", "libtup.so", "libexec.so", "libshell.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886250, 1, new String[]{"com.baidu.protect.StubApplication"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886250, 3, new String[]{"libbaiduprotect.so", "libbaiduprotect_x86.so", "libbaiduprotect_art.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886261, 1, new String[]{"c.b.c.b"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886261, 3, new String[]{"libitsec.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886256, 1, new String[]{"com.Kiwisec.KiwiSecApplication", "com.Kiwisec.ProxyApplication"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886256, 3, new String[]{"libkwscmm.so", "libkwscr.so", "libkwslinker.so", "libkwslinker.dat"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886254, 1, new String[]{"cn.securitystack.stee.AppStub"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886254, 3, new String[]{"libx3g.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886249, 1, new String[]{"com.linchaolong.apktoolplus.jiagu.ProxyApplication"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886249, 3, new String[]{"libapktoolplus_jiagu.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886253, 1, new String[]{"com.coral.util.StubApplication"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886253, 3, new String[]{"libreincp_x86.so", "libreincp.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886257, 1, new String[]{"com.mogosec.AppMgr"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886257, 3, new String[]{"libcmvmp.so", "libmogosec_dex.so", "libmogosec_sodecrypt.so", "libmogosecurity.so"}));
        // The only type 2 row, so it matches a simple class name rather than a fully qualified
        // one.
        KNOWN_PACKERS.add(new PackerSignature(2131886262, 2, new String[]{"MyWrapperProxyApplication"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886262, 3, new String[]{"libtosprotection.armeabi.so", "libtosprotection.armeabi-v7a.so", "libtosprotection.x86.so"}));
        KNOWN_PACKERS.add(new PackerSignature(2131886259, 3, new String[]{"libnesec.so"}));
    }
    
}
