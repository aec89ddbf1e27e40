/*
 * Wraps a d1_2 callback in a binder stub under the billing override callback descriptor, so
 * getBillingOverride can write it into a parcel.
 */
package billing.override;

import com.google.android.gms.internal.play_billing.d1_2;

import app.binder.StubBinder;

public final class BillingOverrideCallback extends StubBinder {
    public final d1_2 callback;

    public BillingOverrideCallback(d1_2 callback) {
        super(1);
        this.attachInterface(this, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = callback;
    }
}
