/*
 * Runs one background job for DevToolsActivity, chosen by mode. Mode 1 lists the .so files in the
 * installed app's native library directories, and mode 0 lists the lib*.so entries inside the APK
 * zip. Both sort their results into the groups prepared by fillGroups, store the map on appEntry
 * and post a ListUpdateTask to the UI thread. Mode 2 extracts the APK libraries matched by
 * apkFilterKey, and any other mode copies the installed file or folder named by
 * installedFilterKey, both into <documents>/so/<assetName>/<folder>. The copy modes report their
 * result to dispatchHandler, with a path as the message object.
 */
package app.nativelib;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.R;
import app.common.utils.AppUtils;
import app.devtools.DevToolsActivity;
import app.files.order.FileNameComparator;
import app.pkgs.AppInfoManager;
import app.tips.KeyTimestamp;
import app.tips.NativeLibInfo;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibTask implements Runnable {

    public final int mode;

    public final DevToolsActivity host;

    public NativeLibTask(DevToolsActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 1: {
                AppInfoManager infoManager = AppInfoManager.getInstance(host.activity);
                // Only applicationInfo is used from the result. A null package or applicationInfo
                // skips the whole scan, including the UI update.
                PackageInfo packInfo = infoManager.getPackageInfoSafe(PackageManager.GET_ACTIVITIES, host.packageName);

                // The assignment inside the condition stores applicationInfo on the host as a side
                // effect.
                if (packInfo != null && (host.appInfo = packInfo.applicationInfo) != null) {
                    LinkedHashMap<String, NativeLibInfo> map = new LinkedHashMap<>();
                    // The lookups below fall back to the entry keyed "other" when a folder name
                    // has no group of its own.
                    DevToolsActivity.fillGroups(map);

                    ArrayList<String> infoList = new ArrayList<>();
                    infoList.add(host.appInfo.nativeLibraryDir);

                    // From API 21 the second library directory is read reflectively from a hidden
                    // field. A null or empty value is skipped by the loop's first check.
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        String extDir = (String) AndroidUtils.getFieldValue(host.appInfo, "secondaryNativeLibraryDir", true);
                        infoList.add(extDir);
                    }

                    for (String origin : infoList) {
                        if (TextUtils.isEmpty(origin)) {
                            continue;
                        }
                        File install = new File(origin);
                        // The group key is the directory's file name as returned by getFileName,
                        // so a directory ending in arm64 looks up "arm64".
                        String arch = CommonUtils.getFileName(origin);
                        NativeLibInfo libInfo = map.get(arch);
                        if (libInfo == null) {
                            libInfo = map.get("other");
                        }
                        String fullPath;
                        // A path that is not a directory leaves its group's libPath unset and adds
                        // no entries.
                        if (install.isDirectory()) {
                            libInfo.libPath = origin;
                            File[] sub = install.listFiles();
                            if (!CommonUtils.isArrayEmpty(sub)) {
                                Arrays.sort(sub, new FileNameComparator());

                                for (File entry : sub) {
                                    // Only regular files ending in .so are kept, each as a
                                    // KeyTimestamp holding its absolute path and its length in
                                    // bytes, in FileNameComparator order.
                                    if (entry != null && entry.isFile() && entry.getName().endsWith(".so")) {
                                        fullPath = entry.getAbsolutePath();
                                        long length = entry.length();
                                        KeyTimestamp item = new KeyTimestamp(fullPath, length);
                                        // The entries list is created lazily, so a group that
                                        // received no libraries keeps a null list.
                                        if (libInfo.entries == null) {
                                            libInfo.entries = new ArrayList<>();
                                        }
                                        libInfo.entries.add(item);
                                    }
                                }
                            }
                        }
                    }

                    if (host.appEntry != null) {
                        // The installed scan is stored in appEntry.options, while the APK scan
                        // below goes to appEntry.extras.
                        host.appEntry.options = map;
                    }

                    host.runOnUiThread(new ListUpdateTask(host, map, 1));
                }
            }
            break;
            case 0: {
                LinkedHashMap<String, NativeLibInfo> map = new LinkedHashMap<>();
                DevToolsActivity.fillGroups(map);
                ZipFile zfile = null;
                try {
                    // remoteUrl is opened as a local zip file path.
                    zfile = new ZipFile(host.appEntry.remoteUrl);
                    for (Enumeration<? extends ZipEntry> entries = zfile.entries(); entries.hasMoreElements(); ) {
                        ZipEntry cur = entries.nextElement();
                        if (cur == null || cur.isDirectory()) {
                            continue;
                        }
                        String name = cur.getName();
                        // Names shorter than 13 characters are skipped, so "libz.so" is dropped
                        // while "lib/x86/libz.so", with 15, goes on to the next checks.
                        if (TextUtils.isEmpty(name) || name.length() < 13 || !name.endsWith(".so"))
                            continue;
                        int pos = name.lastIndexOf("/");
                        if (pos < 0) {
                            continue;
                        }
                        // The file name after the last slash must begin with "lib".
                        if (!name.regionMatches(pos + 1, "lib", 0, 3)) {
                            continue;
                        }
                        String dir = name.substring(0, pos);
                        // For "lib/arm64-v8a/libfoo.so", pos is 13, dir is "lib/arm64-v8a" and
                        // arch is the text from index 4 to 13, "arm64-v8a". If dir contains no
                        // slash, lastIndexOf gives -1, so arch becomes the whole of dir.
                        String arch = name.substring(dir.lastIndexOf("/") + 1, pos);
                        NativeLibInfo libInfo = map.get(arch);
                        if (libInfo == null) {
                            libInfo = map.get("other");
                        }
                        // libPath is overwritten for each entry, so it ends up holding the folder
                        // of the last entry placed in that group.
                        libInfo.libPath = dir;
                        // getSize returns -1 when the zip does not record the entry's size.
                        long len = cur.getSize();
                        KeyTimestamp item = new KeyTimestamp(name, len);
                        if (libInfo.entries == null) {
                            libInfo.entries = new ArrayList<>();
                        }
                        libInfo.entries.add(item);
                    }

                    if (host.appEntry != null) {
                        host.appEntry.extras = map;
                    }
                    host.runOnUiThread(new ListUpdateTask(host, map, 0));
                } catch (IOException ioe) {
                    // An exception thrown before the post means no ListUpdateTask runs, and only
                    // the load error is shown.
                    host.showLoadError(host.getString(R.string.tip_read_packfile_failed) + ioe);
                } finally {
                    try {
                        if (zfile != null) {
                            zfile.close();
                        }
                    } catch (IOException ex) {
                        host.showLoadError(host.getString(R.string.tip_read_packfile_failed) + ex);
                    }
                }
            }
            break;
            case 2: {
                // a key ending in ".so" selects one library, any other key a whole ABI folder
                boolean single = host.apkFilterKey.endsWith(".so");
                // The target is <documents>/so/<assetName>/<folder>. For a single library the
                // folder comes from the key's parent directory, and for a folder key from the
                // key's own last element.
                String dest = File.separator + "so" + File.separator + host.appEntry.assetName + File.separator;
                String target = AppUtils.getAppDocumentsPath(host.activity);
                target += dest;
                dest = (single ? CommonUtils.getParentDirectoryName(host.apkFilterKey) : CommonUtils.getFileName(host.apkFilterKey));
                target += dest;

                File dir = new File(target);
                if (!dir.exists())
                    dir.mkdirs();

                ZipFile zipFile = null;
                boolean ok = false;
                try {
                    zipFile = new ZipFile(host.appEntry.remoteUrl);
                    for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                        // In single mode the scan stops once one library has been written.
                        if (single && ok)
                            break;
                        ZipEntry cur = entries.nextElement();
                        if (cur == null || cur.isDirectory()) {
                            continue;
                        }
                        String name = cur.getName();
                        if (TextUtils.isEmpty(name) || name.length() < 13 || !name.endsWith(".so")) {
                            continue;
                        }
                        int pos = name.lastIndexOf("/");
                        if (pos < 0) {
                            continue;
                        }
                        if (!name.regionMatches(pos + 1, "lib", 0, 3)) {
                            continue;
                        }
                        // A single key must equal the entry name exactly. A folder key must equal
                        // the entry's parent path, so only files directly inside that folder are
                        // taken.
                        if (single ? !name.equals(host.apkFilterKey) : !CommonUtils.getParentPath(name).equals(host.apkFilterKey)) {
                            continue;
                        }
                        // Each library keeps its own file name inside dir, and FileOutputStream
                        // truncates any existing file of that name.
                        dest = CommonUtils.getFileName(name);
                        File soFile = new File(dir, dest);
                        InputStream eis = zipFile.getInputStream(cur);
                        try {
                            FileOutputStream eos = new FileOutputStream(soFile);
                            byte[] buffer = new byte[4096];
                            int length;
                            try {
                                // read returns -1 at end of stream, which ends the loop.
                                while ((length = eis.read(buffer)) > 0) {
                                    eos.write(buffer, 0, length);
                                }
                            } catch (Throwable t) {
                                try {
                                    eos.close();
                                } catch (Throwable suppressed) {
                                    t.addSuppressed(suppressed);
                                }
                                throw t;
                            }
                            try {
                                eos.close();
                            } finally {
                                // ok is set in a finally block, so it becomes true once the copy
                                // loop completes, whether or not close succeeds.
                                ok = true;
                            }
                        } catch (IOException ignored) {
                            // an entry that cannot be written is skipped
                        } finally {
                            if (eis != null) {
                                eis.close();
                            }
                        }
                    }
                } catch (IOException ioe) {
                    host.showLoadError(host.getString(R.string.tip_read_packfile_failed) + ioe);
                } finally {
                    try {
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    } catch (IOException ex) {
                        host.showLoadError(host.getString(R.string.tip_read_packfile_failed) + ex);
                    }
                }

                // Message 2 reports at least one library written and 3 reports none, each with the
                // target directory path.
                host.dispatchHandler.sendMessage(host.dispatchHandler.obtainMessage(ok ? 2 : 3, dir.getPath()));
            }
            break;
            default: {
                String dest = host.installedFilterKey;
                File source = new File(dest);

                if (!source.exists()) {
                    // A missing source sends 13 with the key itself, and break leaves the case
                    // before any folder is created.
                    host.dispatchHandler.sendMessage(host.dispatchHandler.obtainMessage(13, host.installedFilterKey));
                    break;
                }
                boolean dir = source.isDirectory();
                boolean copied = false;
                dest = File.separator + "so" + File.separator + host.appEntry.assetName + File.separator;
                String target = AppUtils.getAppDocumentsPath(host.activity);
                target += dest;
                // A directory key uses its own name as the folder, while a file key uses the name
                // of its parent directory.
                dest = (dir ? CommonUtils.getFileName(host.installedFilterKey) : CommonUtils.getParentDirectoryName(host.installedFilterKey));
                target += dest;

                File targetDir = new File(target);
                if (!targetDir.exists())
                    targetDir.mkdirs();
                if (dir) {
                    File[] files = source.listFiles();
                    // Only regular files are copied, and subdirectories are skipped. A failed copy
                    // is ignored, so the remaining files are still attempted.
                    for (File cur : files) {
                        if (cur == null || !cur.isFile()) {
                            continue;
                        }
                        String src = cur.getPath();
                        dest = cur.getName();
                        File dst = new File(targetDir, dest);
                        try {
                            CommonUtils.copyFile(src, dst.getPath());
                            copied = true;
                        } catch (Exception ex) {
                        }
                    }
                    // 12 means at least one file was copied and 13 means none, both with the
                    // target directory path.
                    host.dispatchHandler.sendMessage(host.dispatchHandler.obtainMessage(copied ? 12 : 13, targetDir.getPath()));
                } else {
                    dest = source.getName();
                    File copy = new File(targetDir, dest);
                    try {
                        // A single file sends 12 with the copy's path on success, or 13 with the
                        // same path on any exception.
                        CommonUtils.copyFile(host.installedFilterKey, copy.getPath());
                        host.dispatchHandler.sendMessage(host.dispatchHandler.obtainMessage(12, copy.getPath()));
                    } catch (Exception ex) {
                        host.dispatchHandler.sendMessage(host.dispatchHandler.obtainMessage(13, copy.getPath()));
                    }
                }
            }
            break;
        }
    }
}
