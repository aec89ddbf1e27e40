/*
 * Runs one of several deferred UI jobs on an untyped target, chosen by an integer kind. Most kinds
 * check whether an owner activity may draw overlays, then either report the missing permission or
 * show a floating window or overlay. Other kinds build an indefinite snackbar, retry an
 * options-menu action, or re-enable an icon. Each branch casts target itself, so the caller must
 * pair each kind with the matching target type.
 */
package app.dispatch

import app.accessibility.ActionClickListener
import app.accessibility.ClickRequest
import app.accessibility.OverlayPermissionListener
import app.accessibility2.OverlayPermissionClickListener
import app.billing.TaskRunnable
import app.detail.Logger2
import app.inspector.InspectorActivity
import app.nativelib.ItemViewHolder
import app.nativelib.ItemViewHolder2
import app.permission.PermissionUtils
import app.update3.UpdateSettingsActivity
import app.util2.JsonBundleHelpers
import app.util3.CommonUtils
import app.util3.ToastUtils
import app.webview.NoOpClickListener
import app.widget.FloatingWindowActivity
import inspector.PermissionDialogClickListener

import android.view.View

import com.google.android.material.snackbar.Snackbar

/**
 * Executes one of several delayed jobs chosen by kind. Target must be the type that run() casts it
 * to for that kind, or a ClassCastException is thrown.
 */
class BackgroundTask(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        // Kinds without a branch, such as 4 or 12, match nothing and the task does nothing.
        when (kind) {
            1 -> {
                val listener = (target as ClickRequest).listener as OverlayPermissionListener
                val owner = listener.owner
                // When overlays are not allowed, the SYSTEM_ALERT_WINDOW denial message is shown
                // and then onAccessibilityMissing is called on the same owner.
                if (!CommonUtils.canDrawOverlay(owner)) {
                    PermissionUtils.showPermissionDeniedMessage(listener.owner, "android.permission.SYSTEM_ALERT_WINDOW")
                    listener.owner.onAccessibilityMissing()
                } else {
                    val activity = listener.owner
                    // Even with permission granted, the window is shown only if floatWindow is
                    // already set; when it is null nothing happens.
                    if (activity.floatWindow != null) {
                        activity.showFloatingWindow()
                    }
                }
            }
            2 -> {
                val activity = target as FloatingWindowActivity
                val view: View = activity.findViewById<View>(2131296877)!!
                // The snackbar is stored in secondaryTips, so the activity keeps a reference to it
                // after this task ends.
                activity.secondaryTips = JsonBundleHelpers.makeSnackbarWithResId(view, view.resources.getText(2131887107), Snackbar.LENGTH_INDEFINITE, 2131886577, NoOpClickListener())
            }
            3 -> {
                val request = target as TaskRunnable
                val activity = request.target as UpdateSettingsActivity
                // An exception from either the toast or the menu action sends control to the retry
                // logic below.
                try {
                    ToastUtils.showLongRes(activity, 2131886834)
                    activity.optionsMenu.performIdentifierAction(2131296967, 0)
                } catch (e: Exception) {
                    val attempt = request.arg
                    // If arg is 3, scheduleUpdateCheck receives 4; if arg is 4, the exception is
                    // logged and no further check is scheduled.
                    if (attempt <= 3) {
                        activity.scheduleUpdateCheck(attempt + 1)
                    } else {
                        Logger2.logError(e)
                    }
                }
            }
            10 -> {
                val listener = (target as ClickRequest).listener as OverlayPermissionClickListener
                if (!CommonUtils.canDrawOverlay(listener.host)) {
                    // Both callbacks receive the same overlay-settings action string; only the
                    // permission result decides which one is called.
                    listener.host.onDenied("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                } else {
                    listener.host.onGranted("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                }
            }
            11 -> {
                val listener = (target as ClickRequest).listener as app.inspector.OverlayPermissionListener
                val owner = listener.owner
                if (!CommonUtils.canDrawOverlay(owner)) {
                    PermissionUtils.showPermissionDeniedMessage(owner, "android.permission.SYSTEM_ALERT_WINDOW")
                    owner.onAccessibilityMissing()
                } else {
                    InspectorActivity.showFloatingWindow(owner)
                    // Permission is checked again after the window is shown, so notifyFirstFinish
                    // runs only if it still holds at that point.
                    if (CommonUtils.canDrawOverlay(owner)) {
                        InspectorActivity.notifyFirstFinish(listener.owner)
                    }
                }
            }
            // Kind 14 re-enables the icon view of the ItemViewHolder behind the listener's source;
            // kind 15 does the same for ItemViewHolder2.
            14 -> ((target as ActionClickListener).source as ItemViewHolder).iconView.isEnabled = true
            15 -> ((target as ActionClickListener).source as ItemViewHolder2).iconView.isEnabled = true
            16 -> {
                // This follows the same flow as kind 11, but the owner comes from
                // listener.activity and the calls go to inspector.InspectorActivity.
                val listener = (target as ClickRequest).listener as PermissionDialogClickListener
                val owner = listener.activity
                if (!CommonUtils.canDrawOverlay(owner)) {
                    PermissionUtils.showPermissionDeniedMessage(owner, "android.permission.SYSTEM_ALERT_WINDOW")
                    owner.onAccessibilityMissing()
                } else {
                    inspector.InspectorActivity.showOverlay(owner)
                    if (CommonUtils.canDrawOverlay(owner)) {
                        inspector.InspectorActivity.sendFirstFinish(owner)
                    }
                }
            }
        }
    }
}
