/*
 * Writes the UpdateInfo's version code as an int preference under update_ignore_version, using
 * host.data as the Context, whenever the dialog is dismissed or cancelled.
 */
package app.update;

import android.content.Context;
import android.content.DialogInterface;

import app.update2.UpdateInfo;
import app.util3.AndroidUtils;

/**
 * 当更新对话框消失时，设置忽略当前版本
 */
public final class IgnoreVersionListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener
{
    public final UpdateInfo versionInfo;
    public final UpdateManager  host;

    public IgnoreVersionListener(UpdateManager updater, UpdateInfo info)
    {
        this.host   = updater;
        this.versionInfo = info;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        Context context = (Context) this.host.data;
        // A cancel that is followed by a dismiss reaches this write twice with the same version
        // code.
        AndroidUtils.putIntPreference(this.versionInfo.getVersionCode(), context, "update_ignore_version");
    }

    /**
     * Cancelling the update dialog (Back or a touch outside) ignores this version too.
     */
    public final void onCancel(DialogInterface dialog)
    {
        onDismiss(dialog);
    }
}
