/*
 * Hands a map of library groups to DevToolsActivity: mode 0 builds the APK list and any other mode
 * builds the installed list. NativeLibTask posts it with runOnUiThread after a scan, so the list
 * code runs on the UI thread.
 */
package app.nativelib;

import app.devtools.DevToolsActivity;

import java.util.LinkedHashMap;

public final class ListUpdateTask implements Runnable {
    public final int mode;

    public final LinkedHashMap map;

    public final DevToolsActivity host;

    public ListUpdateTask(DevToolsActivity host, LinkedHashMap map, int mode) {
        this.mode = mode;
        this.host = host;
        this.map = map;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                host.buildApkList(map);
            }
            break;
            default: {
                host.buildInstalledList(map);
            }
            break;
        }
    }
}
