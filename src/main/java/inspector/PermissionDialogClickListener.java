/*
 * Handles the buttons of the overlay-permission dialog built in requestOverlayPermission. Mode 0,
 * on the negative button, reports the denial and switches the activity to its guide view. Any
 * other mode, on the positive button, opens the system overlay-permission settings screen for a
 * result.
 */
package inspector;

import android.content.DialogInterface;

import app.accessibility.ClickRequest;

import app.permission.PermissionUtils;

public final class PermissionDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    public final int mode;

    public final InspectorActivity activity;

    public PermissionDialogClickListener(InspectorActivity targetActivity, int mode)
    {
        this.mode = mode;
        activity = targetActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch (mode)
        {
        case 0:
            PermissionUtils.showPermissionDeniedMessage(activity.pendingGuide, "android.permission.SYSTEM_ALERT_WINDOW");
            activity.onAccessibilityMissing();
            return;

        default:
            // The ClickRequest passed to the settings call receives the result when the settings
            // screen returns.
            ClickRequest clickrequest = new ClickRequest(3, this);
            PermissionUtils.startSettingsForResult(activity, "android.settings.action.MANAGE_OVERLAY_PERMISSION", clickrequest);
            return;
        }
    }
}
