package app.util;

import android.Manifest;
import android.app.Activity;

import app.nativelib.ForwardingCallback;
import app.permission.PermissionCallback;
import app.permission.PermissionUtils;
import download.DownloadCallback;

/**
 * Carries the values of one pending step. The update download waiting for the storage permission
 * holds the activity (target), the DownloadManager request (payload), the file path (source), the
 * expected MD5 (extra) and the DownloadCallback (store); the permission dialog's buttons call
 * onPositive and onNegative.
 */
public final class MultiRoleHolder {
    public final int kind;
    public Object target;
    public Object payload;
    public Object source;
    public Object extra;
    public Object store;

    public MultiRoleHolder(int kind) {
        this.kind = kind;
    }

    public MultiRoleHolder(Object target, Object payload, Object source, Object extra, Object store) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.source = source;
        this.extra = extra;
        this.store = store;
    }

    public void onPositive() {
        PermissionUtils.requestPermissionsWithCallbacks((Activity) target,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback[]{new ForwardingCallback(2, this)});
    }

    public void onNegative() {
        ((DownloadCallback) store).onEnqueued(-2L);
    }
}
