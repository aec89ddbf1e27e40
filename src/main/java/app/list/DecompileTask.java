package app.list;

import java.io.File;

import app.detail.Logger2;
import app.util3.AndroidUtils;

import jadx.api.JadxArgs;
import jadx.api.JadxDecompiler;

/**
 * Decompiles one APK into the screen's sourcePath with jadx, off the main thread. Mode
 * "applist_decompile" 1 skips resources and 2 skips sources; 0 writes both. On success the
 * output folder is opened; when jadx throws or loads no class the failure toast is shown.
 */
public final class DecompileTask implements Runnable {
    public final ApkListFragment owner;
    public final String apkPath;

    public DecompileTask(ApkListFragment owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        final String outDir = owner.sourcePath;
        int mode = AndroidUtils.getPreferenceInt(0, owner, "applist_decompile");
        boolean done;
        JadxArgs args = new JadxArgs();
        args.setInputFile(new File(apkPath));
        args.setOutDir(new File(outDir));
        args.setSkipResources(mode == 1);
        args.setSkipSources(mode == 2);
        try (JadxDecompiler jadx = new JadxDecompiler(args)) {
            jadx.load();
            if (jadx.getClasses().isEmpty()) throw new IllegalStateException("no class loaded");
            jadx.save();
            done = true;
        } catch (Throwable e) {
            Logger2.logError("decompile " + apkPath, e);
            done = false;
        }
        final boolean success = done;
        owner.runOnUiThread(() -> {
            if (success) {
                owner.showSnackbar(outDir);
            } else {
                owner.hideErrorState();
                owner.onReload();
            }
        });
    }
}
