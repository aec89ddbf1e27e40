package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Small real APKs for the app tools: the binary manifest aapt made for this build, plus a lib/ entry. */
public final class TestApks {
    private TestApks() {
    }

    public static File makeApk(String name) throws Exception {
        Properties config = new Properties();
        try (InputStream in = TestApks.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".apk");
        try (ZipFile resources = new ZipFile(config.getProperty("android_resource_apk"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            try (InputStream manifest = resources.getInputStream(resources.getEntry("AndroidManifest.xml"))) {
                manifest.transferTo(out);
            }
            out.putNextEntry(new ZipEntry("lib/armeabi-v7a/libdemo.so"));
            out.write(new byte[1234]);
        }
        return apk;
    }

    /** An APK holding only the binary manifest that aapt compiles from the given text. */
    public static File makeApk(String name, String manifest) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File xml = new File(new File(dir, name), "AndroidManifest.xml");
        xml.getParentFile().mkdirs();
        Files.write(xml.toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, name + ".apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", xml.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed on " + xml);
        return apk;
    }

    /** Registers a user app whose APK is the given file (which need not exist). */
    public static PackageInfo install(String packageName, String label, File apk) {
        // The app list singleton outlives a test's Application; a new test starts without it.
        app.pkgs.AppInfoManager.instance = null;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.2";
        info.setLongVersionCode(12);
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.sourceDir = apk.getPath();
        app.publicSourceDir = apk.getPath();
        app.minSdkVersion = 21;
        app.targetSdkVersion = 33;
        app.uid = 10123;
        app.dataDir = new File(apk.getParentFile(), packageName).getPath();
        app.nativeLibraryDir = new File(apk.getParentFile(), packageName + "-lib").getPath();
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }
}
