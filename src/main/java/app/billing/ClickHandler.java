package app.billing;

import app.accessibility.OverlayService;
import app.accessibility2.AccessibilityGuideActivity;
import app.common.utils.DispatchAdapter;
import app.billing.ServiceConnectionHandler;
import app.detail2.PackageDetailActivity;
import app.dialog.CancelableDialog;
import app.dialog.DialogButtonController;
import app.handler.MultiTypeHandler;
import app.inspector.InspectorActivity;
import app.panel.PanelActivity;
import app.tree.TreeNode;
import app.util3.AndroidUtils;
import app.util3.ActivityLauncher;
import app.util3.CommonUtils;
import app.widget.FloatingWindowActivity;
import donation.ActivationDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Handles clicks for several views, picked by type. The target must be of the class its case casts
 * it to.
 */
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
                AndroidUtils.putBooleanPreference(activity.hostActivity, "rated", true);
                // "rated" is stored before the store opens, whether or not the launch succeeds.
                final String packageName2 = activity.hostActivity.getPackageName();
                final Context context = activity.hostActivity;
                AndroidUtils.openMarketDetail(context, packageName2, true);
                return;
            // Wraps this handler in a DispatchAdapter and submits it to the billing connection
            // reached through the target chain.
            case 1:
                ((BillingController) ((BillingSession) ((MultiTypeHandler) ((ServiceConnectionHandler) this.target).target).target).controller).connection.submit(new DispatchAdapter(1, this));
                return;
            case 2:
                BillingController controller = (BillingController) this.target;
                final Context context2 = controller.context;
                final String alaPkg = context2.getText(R.string.ala_pkg).toString();
                // Uses the Play Store app when it is enabled and the web URL otherwise. NEW_TASK
                // lets a non-activity context start either one.
                final boolean playStoreEnabled = AndroidUtils.isPackageEnabled(context2, "com.android.vending", true);
                final Intent builtIntent = playStoreEnabled ? new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + alaPkg)).setPackage("com.android.vending").setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK) : new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + alaPkg)).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.getInstance().launchActivity(context2, builtIntent, false, false, true);
                return;
            case 3:
                AccessibilityGuideActivity guideActivity = (FloatingWindowActivity) this.target;
                String tag = FloatingWindowActivity.TAG;
                guideActivity.ensureAccessibilityEnabled();
                return;
            case 4:
                OverlayService overlayService = (OverlayService) this.target;
                // running is set before the overlay is removed.
                OverlayService.running = true;
                overlayService.removeOverlay();
                return;
            case 5:
                PackageDetailActivity packageDetailActivity = (PackageDetailActivity) this.target;
                RecyclerView recyclerView = packageDetailActivity.recyclerView;
                // Scrolls to the top. Nothing happens while the list is not yet created.
                if (recyclerView != null) {
                    recyclerView.e0(0);
                    return;
                }
                return;
            case 6:
                InspectorActivity inspectorActivity = (InspectorActivity) this.target;
                // Asks for overlay permission only while the activity is active and the permission
                // is missing.
                if (inspectorActivity.isActive() && !CommonUtils.canDrawOverlay(inspectorActivity.context)) {
                    inspectorActivity.requestOverlayPermission();
                    return;
                }
                return;
            case 7:
                PanelActivity panelActivity = (PanelActivity) this.target;
                if (panelActivity.isActive() && !CommonUtils.canDrawOverlay(panelActivity.context)) {
                    panelActivity.requestOverlayPermission();
                    return;
                }
                return;
            case 8:
                com.google.android.gms.ads.internal.overlay.b_2 overlay = (com.google.android.gms.ads.internal.overlay.b_2) this.target;
                overlay.v = 2;
                overlay.a.finish();
                return;
            case 9:
                DialogButtonController buttons = (DialogButtonController) this.target;
                final Message obtain;
                // Only the clicked button that has a message sends one. Message.obtain sends a
                // copy, so the stored message is still there for later clicks.
                if (view == buttons.button1 && buttons.message1 != null) {
                    obtain = Message.obtain(buttons.message1);
                } else if (view == buttons.button2 && buttons.message2 != null) {
                    obtain = Message.obtain(buttons.message2);
                } else if (view == buttons.button3 && buttons.message3 != null) {
                    obtain = Message.obtain(buttons.message3);
                } else {
                    obtain = null;
                }
                if (obtain != null) {
                    obtain.sendToTarget();
                }

                // what=1 with the dialog is sent on every click, including buttons without a
                // message.
                buttons.handler.obtainMessage(1, (Object) buttons.dialog).sendToTarget();
                return;
            case 10:
                ActivationDialogFragment activationDialogFragment = (ActivationDialogFragment) this.target;
                InputMethodManager inputMethodManager = activationDialogFragment.inputMethodManager;
                // The keyboard is requested only when an InputMethodManager is present.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(activationDialogFragment.codeInput, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            case 11:
                TreeNode node = (TreeNode) this.target;
                // The parent handles the click on this node.
                node.parent.onNodeClicked(node);
                return;
            default:
                CancelableDialog dialog = (CancelableDialog) this.target;
                dialog.cancel();
                return;
        }
    }
}
