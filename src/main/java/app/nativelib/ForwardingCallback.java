/*
 * Routes a permission result to an action chosen by mode. Modes 0 and 1 treat target as a
 * DevToolsActivity: on grant they start the APK load or the installed load, and on denial both
 * show the same storage-denied message. Any other mode expects a MultiRoleHolder whose slots carry
 * an activity, a download request, two strings and a DownloadCallback. On grant these feed a
 * download with an MD5 check, and on denial the callback is notified directly.
 */
package app.nativelib;

import android.app.Activity;
import android.app.DownloadManager;

import app.devtools.DevToolsActivity;
import app.permission.PermissionCallback;
import app.permission.PermissionUtils;
import app.util.MultiRoleHolder;
import app.util3.AndroidUtils;

import download.DownloadCallback;

public final class ForwardingCallback implements PermissionCallback {
    public final Object target;

    public final int mode;

    public ForwardingCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGranted(String permission) {
        switch (this.mode) {
            case 0: {
                ((DevToolsActivity) target).startApkLoad();
            }
            break;
            case 1: {
                ((DevToolsActivity) target).startInstalledLoad();
            }
            break;
            default: {
                MultiRoleHolder holder = (MultiRoleHolder) target;
                AndroidUtils.downloadWithMd5Check((Activity) holder.target,
                        (DownloadManager.Request) holder.payload,
                        (String) holder.source,
                        (String) holder.extra,
                        (DownloadCallback) holder.store);
            }
            break;
        }
    }

    @Override
    public final void onDenied(String permission) {
        switch (this.mode) {
            case 0: {
                PermissionUtils.showStorageDeniedMessage(((DevToolsActivity) target).activity);
            }
            break;
            case 1: {
                PermissionUtils.showStorageDeniedMessage(((DevToolsActivity) target).activity);
            }
            break;
            // No download runs here, so the callback's onEnqueued receives -2 instead of a value
            // from a real enqueue.
            default: {
                ((DownloadCallback) (((MultiRoleHolder) target).store)).onEnqueued(-2L);
            }
            break;
        }
    }
}
