/*
 * Serves as one click listener for many screens: the type chosen at construction decides how the
 * target object is cast and which action runs. A target of the wrong class throws
 * ClassCastException on click. Types without a case, including 1, 8 and 9, fall to the default
 * branch, which requires a Dialog target and cancels it.
 */
package app.billing;

import app.R;
import app.accessibility.OverlayService;
import app.accessibility2.AccessibilityGuideActivity;
import app.detail2.PackageDetailActivity;
import app.inspector.InspectorActivity;
import app.util3.AndroidUtils;
import app.util3.ActivityLauncher;
import app.util3.CommonUtils;
import app.widget.FloatingWindowActivity;
import donation.ActivationDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        int kind = this.type;
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // rate
                AndroidUtils.putBooleanPreference(activity.activityRef, "rated", true);
                final String packageName2 = activity.activityRef.getPackageName();
                final Context context = activity.activityRef;
                AndroidUtils.openMarketDetail(context, packageName2, true);
                return;
            case 2:
                BillingController controller = (BillingController) this.target;
                final Context context2 = controller.context;
                final String alaPkg = context2.getText(R.string.ala_pkg).toString();
                // With the Play Store package enabled, the market: URI is bound to it; otherwise
                // the https store page goes to whatever app handles it. NEW_TASK is set in both
                // cases because the controller's context need not be an activity.
                final boolean playStoreEnabled = AndroidUtils.isPackageEnabled(context2, "com.android.vending", true);
                final Intent builtIntent = playStoreEnabled ? new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + alaPkg)).setPackage("com.android.vending").setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK) : new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + alaPkg)).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.getInstance().launchActivity(context2, builtIntent, false, false, true);
                return;
            case 3:
                // The variable is typed as AccessibilityGuideActivity, but the cast requires the
                // target to be a FloatingWindowActivity.
                AccessibilityGuideActivity guideActivity = (FloatingWindowActivity) this.target;
                guideActivity.ensureAccessibilityEnabled();
                return;
            case 4:
                OverlayService overlayService = (OverlayService) this.target;
                OverlayService.running = true;
                overlayService.removeOverlay();
                return;
            case 5:
                PackageDetailActivity packageDetailActivity = (PackageDetailActivity) this.target;
                RecyclerView recyclerView = packageDetailActivity.recyclerView;
                // A click before the list exists is ignored.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                return;
            case 6:
                InspectorActivity inspectorActivity = (InspectorActivity) this.target;
                // Cases 6 and 7 take two different InspectorActivity classes. Both act only while
                // the activity is not finishing and overlay permission is missing: 6 by showing a
                // dialog and 7 by requesting the permission.
                if (!inspectorActivity.isFinishing() && !CommonUtils.canDrawOverlay(inspectorActivity)) {
                    inspectorActivity.showPermissionDialog();
                    return;
                }
                return;
            case 7:
                inspector.InspectorActivity panelActivity = (inspector.InspectorActivity) this.target;
                if (!panelActivity.isFinishing() && !CommonUtils.canDrawOverlay(panelActivity)) {
                    panelActivity.requestOverlayPermission();
                    return;
                }
                return;
            case 10:
                ActivationDialogFragment activationDialogFragment = (ActivationDialogFragment) this.target;
                InputMethodManager inputMethodManager = activationDialogFragment.inputMethodManager;
                if (inputMethodManager != null) {
                    // SHOW_IMPLICIT asks for the keyboard without forcing it; with no input
                    // manager the click does nothing.
                    inputMethodManager.showSoftInput(activationDialogFragment.codeInput, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            default:
                Dialog dialog = (Dialog) this.target;
                dialog.cancel();
                return;
        }
    }
}
