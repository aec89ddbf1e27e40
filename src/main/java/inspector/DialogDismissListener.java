/*
 * Dismiss callback that resets one guard flag on an InspectorActivity. Mode 0 clears dialogShowing
 * so that showSearchDialog can open again; any other mode clears permissionDialogShown so that
 * requestOverlayPermission can show its dialog again.
 */
package inspector;

import android.content.DialogInterface;

import app.accessibility2.AccessibilityGuideActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    public final int mode;

    public final InspectorActivity activity;

    public DialogDismissListener(InspectorActivity targetActivity, int mode)
    {
        this.mode = mode;
        activity = targetActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        switch (mode)
        {
        case 0:
            activity.dialogShowing = false;
            return;

        default:
            // Uses the same class lock that requestOverlayPermission uses for this flag.
            synchronized (AccessibilityGuideActivity.class)
            {
                activity.permissionDialogShown = false;
                return;
            }
        }
    }
}
