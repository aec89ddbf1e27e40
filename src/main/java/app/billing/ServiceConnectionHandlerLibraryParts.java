package app.billing;

// Library roles and dead branches moved out of ServiceConnectionHandler.java (lines kept unchanged; this file is not compiled).

import app.viewer.ViewerActivity;
import app.viewer.ViewerBinder;

import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.o_2;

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

            case 4:
                int i = o_2.a;
                BillingTestController billingTestController = (BillingTestController) this.target;
                // Clearing the service together with state 0 marks the override as unbound until
                // the next connect.
                billingTestController.overrideService = null;
                billingTestController.state = 0;
                return;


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

