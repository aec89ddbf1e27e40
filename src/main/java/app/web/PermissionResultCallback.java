/*
 * Reports the outcome of a runtime permission request as a local broadcast and then closes the
 * requesting PermissionRequestActivity. Both outcomes send the same action with a "result" extra
 * of "ok" or "cancel" plus the sequence id, so a receiver can match the reply to its request; the
 * permission name itself is not sent.
 */
package app.web;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.permission.PermissionCallback;
import a.v.PermissionRequestActivity;

public final class PermissionResultCallback implements PermissionCallback {
    public final PermissionRequestActivity activity;
    /**
     * Echoed back as "permissionSeqID" in every broadcast.
     */
    public final long seqId;

    public PermissionResultCallback(PermissionRequestActivity activity, long id) {
        this.activity = activity;
        this.seqId = id;
    }

    @Override
    public final void onDenied(String permission) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast((new Intent("action_permissionResultReceiver")).putExtra("result", "cancel").putExtra("permissionSeqID", seqId));
        // The activity finishes after either outcome.
        activity.finish();
    }

    @Override
    public final void onGranted(String permission) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast((new Intent("action_permissionResultReceiver")).putExtra("result", "ok").putExtra("permissionSeqID", seqId));
        activity.finish();
    }
}
