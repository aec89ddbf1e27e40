/*
 * Handles a dialog click for FloatingWindowActivity by kind. Kind 0 reports the missing
 * SYSTEM_ALERT_WINDOW permission and calls the activity's onAccessibilityMissing. Any other kind
 * opens the overlay permission settings screen for a result.
 */
package app.accessibility;

import app.permission.PermissionUtils;
import app.widget.FloatingWindowActivity;

import android.content.DialogInterface;

public final class OverlayPermissionListener
        implements DialogInterface.OnClickListener {
    public final int kind;
    public final FloatingWindowActivity owner;

    public OverlayPermissionListener(FloatingWindowActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FloatingWindowActivity activity = this.owner;
        switch (this.kind) {
            case 0: {
                PermissionUtils.showPermissionDeniedMessage(activity, "android.permission.SYSTEM_ALERT_WINDOW");
                activity.onAccessibilityMissing();
            }
            break;
            default:
                // The ClickRequest pairs request code 0 with this listener for the settings
                // result.
                PermissionUtils.startSettingsForResult(activity, "android.settings.action.MANAGE_OVERLAY_PERMISSION", new ClickRequest(0, this));
        }
    }
}
