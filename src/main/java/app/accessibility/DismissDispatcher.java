/*
 * Handles dialog dismissal for several screens by kind. Most kinds reset a pending or shown flag
 * on the target activity inside a synchronized block. Kind 1 stores a boolean preference, and kind
 * 3 forwards the dismissal to a wrapped listener.
 */
package app.accessibility;

import app.accessibility2.AccessibilityGuideActivity;
import app.accessibility2.OverlayPermissionActivity;
import app.inspector.InspectorActivity;
import app.update3.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.web.WebViewActivity;
import app.widget.FloatingWindowActivity;

import android.content.DialogInterface;

/**
 * Picks the dismiss action by kind. Kinds 0–5 have their own branches, so target must match the
 * type that branch casts to.
 */
public final class DismissDispatcher
        implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Case 0, clearPendingC and clearPendingK all lock the AccessibilityGuideActivity class, while
     * clearPendingB locks OverlayPermissionActivity's class.
     */
    private final void clearPendingC(DialogInterface dialog) {
        synchronized (AccessibilityGuideActivity.class) {
            ((AccessibilityGuideActivity) target).isPending = false;
        }
    }

    private final void clearPendingB(DialogInterface dialog) {
        synchronized (OverlayPermissionActivity.class) {
            ((OverlayPermissionActivity) target).permissionChecking = false;
        }
    }

    private final void clearPendingK(DialogInterface dialog) {
        synchronized (AccessibilityGuideActivity.class) {
            ((InspectorActivity) target).permissionDialogShown = false;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kinds outside 0 to 5 do nothing.
        switch (kind) {
            case 0:
                synchronized (AccessibilityGuideActivity.class) {
                    ((FloatingWindowActivity) target).permissionRequested = false;
                }
                break;
            case 1:
                // target must be an UpdateSettingsActivity; its activity field is the context used
                // to store op_shortcuted as true.
                WebViewActivity web = (UpdateSettingsActivity) target;
                JsonBundleHelpers.setBooleanPref(web.activity, "op_shortcuted", true);
                break;
            case 2:
                clearPendingC(dialog);
                break;
            case 3:
                // A null target is allowed here and makes the dismissal do nothing.
                DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) this.target;
                if (listener != null)
                    listener.onDismiss(dialog);
                break;
            case 4:
                clearPendingB(dialog);
                break;
            case 5:
                clearPendingK(dialog);
                break;
            default:
                // Kind 6 served FilePickerActivity, whose picker fragment library is not part of
                // the build; its dismiss has nothing to notify.
                break;
        }
    }
}
