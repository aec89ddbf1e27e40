/*
 * Dialog button handler tied to the overlay permission for an InspectorActivity: mode 0 reports
 * SYSTEM_ALERT_WINDOW as denied and falls back to onAccessibilityMissing, any other mode opens the
 * system overlay-permission settings screen.
 */
package app.inspector;

import app.accessibility.ClickRequest;
import android.content.DialogInterface;

import app.permission.PermissionUtils;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final InspectorActivity owner;

    public OverlayPermissionListener(InspectorActivity inspectorActivity, int mode) {
        this.mode = mode;
        this.owner = inspectorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        InspectorActivity inspectorActivity;
        switch (this.mode) {
            default: {
                // The settings screen is launched through PermissionUtils with a ClickRequest
                // wrapping this listener as the result callback.
                ClickRequest callback = new ClickRequest(2, this);
                PermissionUtils.startSettingsForResult(this.owner, "android.settings.action.MANAGE_OVERLAY_PERMISSION", callback);
                return;
            }
            case 0: {
                inspectorActivity = this.owner;
                PermissionUtils.showPermissionDeniedMessage(inspectorActivity, "android.permission.SYSTEM_ALERT_WINDOW");
                inspectorActivity.onAccessibilityMissing();
                return;
            }
        }
    }
}
