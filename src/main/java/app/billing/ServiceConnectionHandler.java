/*
 * One ServiceConnection class used by several screens. kind chooses how the binder is unwrapped
 * and which target type receives the service. Kind 0 wires the billing service into a
 * BillingController and, on disconnect, dismisses it with code 1103. Kinds 1 to 3 give overlay or
 * inspector services to their activities and may show a floating window. Kind 5 and every other
 * value store a service and call onBound. target must match kind, because each case casts it
 * without checking.
 */
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

import app.accessibility.LocalBinder;
import app.accessibility2.ResultListener;
import app.dialog.ResultValue;
import app.misc.ActionDelegate;
import app.inspector.InspectorActivity;
import app.inspector.InspectorService;
import app.notify.overlay.PickerActivity;
import app.overlay.FloatingService.ChannelBinder;
import app.pkgs.PurchaseHandler;
import app.pkgs.ServiceBinder;
import app.util3.AccessibilityUtils;
import app.util3.AndroidUtils;
import app.widget.FloatingWindowActivity;

public final class ServiceConnectionHandler implements ServiceConnection {
    /**
     * Chooses the branch in both callbacks and is fixed at construction.
     */
    public final int kind;
    /**
     * The object whose type kind implies: BillingController, FloatingWindowActivity, one of the
     * inspector activities, PickerActivity or OverlayPermissionActivity.
     */
    public final Object target;

    public ServiceConnectionHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (this.kind) {
            case 0:
                BillingController billingController = (BillingController) this.target;
                SharedPreferences sh = billingController.context.getSharedPreferences("TrineaAndroidCommon", 0);
                // Both branches store the delegate first. With "al_or_ways" set the mediator
                // connects with a null handler instead of the controller's connection listener.
                if (sh.getBoolean("al_or_ways", false)) {
                    billingController.mediator = ((ServiceBinder) service).delegate;
                    billingController.mediator.connect(null);
                    return;
                }
                billingController.mediator = ((ServiceBinder) service).delegate;
                final PurchaseHandler purchases = billingController.mediator.clientManager;
                final ActionDelegate purchaseResult = new ActionDelegate(1, billingController);
                // The listener passes status changes to the same ActionDelegate that
                // handlePurchases reports to, so both outcomes reach the controller by one path.
                billingController.mediator.connect(new ResultListener() {
                    @Override
                    public void onResult(ResultValue value) {
                        // Connected: only an owned product "a" in the Play purchases reaches the
                        // controller as a success.
                        purchases.billingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                (result, list) -> purchases.handlePurchases(result, list, "a", purchaseResult));
                    }

                    @Override
                    public void onStatusChanged(int status) {
                        purchaseResult.onStatusChanged(status);
                    }
                });
                return;
            case 1:
                final FloatingWindowActivity floatingWindowActivity = (FloatingWindowActivity) this.target;
                floatingWindowActivity.floatWindow = ((LocalBinder) service).service;
                // With wv_small_window_default on (its default), the activity finishes only when
                // its accessibility service is enabled, the floating window is not yet attached
                // and showSmallWindow(false) returns true. In every other case it stays open.
                if (AndroidUtils.getPreferenceBoolean(floatingWindowActivity, "wv_small_window_default", true)) {
                    if (floatingWindowActivity.accessibilityClassName != null && AccessibilityUtils.isAccessibilityServiceEnabled(floatingWindowActivity, floatingWindowActivity.accessibilityClassName) && !floatingWindowActivity.floatWindow.attached && floatingWindowActivity.showSmallWindow(false)) {
                        floatingWindowActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                InspectorActivity inspectorActivity = (InspectorActivity) this.target;
                inspectorActivity.overlayWindow = ((app.inspector.LocalBinder) service).service;
                // When the floating window is shown and collectNodeTree returns null, the activity
                // is sent its first-finish notification. Kind 3 below does the same with the other
                // inspector activity.
                if (InspectorActivity.showFloatingWindow(inspectorActivity) && InspectorService.collectNodeTree() == null) {
                    InspectorActivity.notifyFirstFinish(inspectorActivity);
                    return;
                }
                return;
            case 3:
                inspector.InspectorActivity viewerActivity = (inspector.InspectorActivity) this.target;
                viewerActivity.overlay = ((inspector.ServiceBinder) service).overlay;
                if (inspector.InspectorActivity.showOverlay(viewerActivity) && InspectorService.collectNodeTree() == null) {
                    inspector.InspectorActivity.sendFirstFinish(viewerActivity);
                    return;
                }
                return;
            case 5:
                PickerActivity overlayPermissionActivity = (PickerActivity) this.target;
                // The service is stored before onBound runs, so onBound can use the field. The
                // default case keeps the same order.
                overlayPermissionActivity.service = ((app.overlay3.ServiceBinder) service).service;
                overlayPermissionActivity.onBound();
                return;
            default:
                app.overlay2.OverlayPermissionActivity overlayPermissionActivity2 = (app.overlay2.OverlayPermissionActivity) this.target;
                overlayPermissionActivity2.overlay = ((ChannelBinder) service).service;
                overlayPermissionActivity2.onBound();
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        switch (this.kind) {
            // Only the billing connection reacts to losing its service. The controller clears
            // refreshPending and shows message code 1103, and the other kinds ignore the
            // disconnect.
            case 0:
                ((BillingController) this.target).dismissWithMessage(1103, false);
                return;
            case 1:
            case 2:
            case 3:
                return;
            default:
                return;
        }
    }
}
