package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.IInterface;

import app.accessibility.LocalBinder;
import app.billingclient.BillingTestController;
import app.channel.ChannelBinder;
import app.handler.MultiTypeHandler;
import app.inspector.InspectorActivity;
import app.inspector.InspectorService;
import app.notify.overlay.OverlayPermissionActivity;
import app.pkgs.ServiceBinder;
import app.util3.AccessibilityUtils;
import app.util3.AndroidUtils;
import app.viewer.ViewerActivity;
import app.viewer.ViewerBinder;
import app.widget.FloatingWindowActivity;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.o_2;

/**
 * One connection class serves several bindings. kind picks which target and binder types are cast,
 * so a kind paired with the wrong target or binder fails with ClassCastException.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final int kind;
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
                SharedPreferences sh = billingController.context.getSharedPreferences("ExampleAndroidCommon", 0);
                // Both branches store the delegate first. With "al_or_ways" set the mediator
                // connects with a null handler instead of a MultiTypeHandler wrapping this
                // connection.
                if (sh.getBoolean("al_or_ways", false)) {
                    billingController.mediator = ((ServiceBinder) service).delegate;
                    billingController.mediator.connect(null);
                    return;
                }
                billingController.mediator = ((ServiceBinder) service).delegate;
                billingController.mediator.connect(new MultiTypeHandler(1, this));
                return;
            case 1:
                final FloatingWindowActivity floatingWindowActivity = (FloatingWindowActivity) this.target;
                floatingWindowActivity.floatWindow = ((LocalBinder) service).service;
                if (AndroidUtils.getPrefBoolean(floatingWindowActivity.context, "wv_small_window_default", true)) {
                    // The activity finishes only if all of these hold: the accessibility service
                    // is enabled, the floating window is not already showing, and
                    // showSmallWindow(false) succeeds. Otherwise the activity stays open.
                    if (floatingWindowActivity.accessibilityClassName != null && AccessibilityUtils.isServiceEnabled(floatingWindowActivity.context, floatingWindowActivity.accessibilityClassName) && !floatingWindowActivity.floatWindow.showing && floatingWindowActivity.showSmallWindow(false)) {
                        floatingWindowActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                InspectorActivity inspectorActivity = (InspectorActivity) this.target;
                inspectorActivity.overlayWindow = ((app.inspector.LocalBinder) service).service;
                // notifyFirstFinish runs only when the overlay was shown and no node tree could be
                // collected.
                if (InspectorActivity.showFloatingWindow(inspectorActivity) && InspectorService.collectNodeTree() == null) {
                    InspectorActivity.notifyFirstFinish(inspectorActivity);
                    return;
                }
                return;
            case 3:
                ViewerActivity viewerActivity = (ViewerActivity) this.target;
                viewerActivity.overlay = ((ViewerBinder) service).service;
                // Same rule as kind 2: sendFirstFinish only when the overlay shows and
                // collectNodeTree returns null.
                if (ViewerActivity.showOverlay(viewerActivity) && InspectorService.collectNodeTree() == null) {
                    ViewerActivity.sendFirstFinish(viewerActivity);
                    return;
                }
                return;
            case 4:
                o_2.h("BillingClientTesting", "Billing Override Service connected.");
                BillingTestController billingTestController = (BillingTestController) this.target;
                int i2 = f_2.b;
                g_2 iBillingOverrideService = null;
                // A null binder leaves overrideService null, yet state still becomes 2 and code 26
                // is still dispatched.
                if (service != null) {
                    // A same-process service returns its own implementation here. Any other result
                    // is wrapped in an e_2 proxy over the raw binder.
                    IInterface queryLocalInterface = service.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    if (queryLocalInterface instanceof g_2) {
                        iBillingOverrideService = (g_2) queryLocalInterface;
                    } else {
                        iBillingOverrideService = new e_2(service, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 3);
                    }
                }
                billingTestController.overrideService = iBillingOverrideService;
                billingTestController.state = 2;
                billingTestController.dispatchCode(26);
                return;
            case 5:
                OverlayPermissionActivity overlayPermissionActivity = (OverlayPermissionActivity) this.target;
                overlayPermissionActivity.service = ((app.overlay3.ServiceBinder) service).service;
                overlayPermissionActivity.onBound();
                return;
            // Every kind outside 0–5 is handled as the overlay2 permission activity.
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
            case 0:
                ((BillingController) this.target).dismissWithMessage(1103, false);
                return;
            case 1:
            // These kinds keep their stored service reference after a disconnect.
            case 2:
            case 3:
                return;
            case 4:
                int i = o_2.a;
                BillingTestController billingTestController = (BillingTestController) this.target;
                // Clearing the service together with state 0 marks the override as unbound until
                // the next connect.
                billingTestController.overrideService = null;
                billingTestController.state = 0;
                return;
            default:
                return;
        }
    }

    private final void onEpsilonConnect(ComponentName name) {
    }

    private final void onDeltaConnect(ComponentName name) {
    }

    private final void onGammaConnect(ComponentName name) {
    }

    private final void onBetaConnect(ComponentName name) {
    }

    private final void onAlphaConnect(ComponentName name) {
    }
}
