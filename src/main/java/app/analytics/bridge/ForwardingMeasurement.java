/*
 * Wraps a MeasurementApi and passes each overridden call straight to it, returning its result
 * unchanged. Bundles, strings and keys go through untouched, so this class adds no state or checks
 * of its own and any behaviour comes from the wrapped object.
 */
package app.analytics.bridge;

import app.browser.MeasurementApi;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class ForwardingMeasurement extends MeasurementBridgeBase {
    /**
     * The target of every forwarded call. It is set once in the constructor and never replaced.
     */
    public final MeasurementApi delegate;

    @Override
    public final List queryList(String str, String str2) {
        return this.delegate.queryList(str, str2);
    }

    @Override
    public final Map queryMap(String str, String str2, boolean z) {
        return this.delegate.queryMap(str, str2, z);
    }

    @Override
    public final void applyBundle(Bundle bundle) {
        this.delegate.applyBundle(bundle);
    }

    @Override
    public final void submitBundle(String str, String str2, Bundle bundle) {
        this.delegate.submitBundle(str, str2, bundle);
    }

    @Override
    public final void dispatchBundle(String str, String str2, Bundle bundle) {
        this.delegate.dispatchBundle(str, str2, bundle);
    }

    /**
     * The key is handed over as is, and the wrapped object's int comes back unchanged.
     */
    @Override
    public final int getIntValue(String str) {
        return this.delegate.getIntValue(str);
    }

    @Override
    public final long getLongValue() {
        return this.delegate.getLongValue();
    }

    @Override
    public final String getFirstString() {
        return this.delegate.getFirstString();
    }

    @Override
    public final String getSecondString() {
        return this.delegate.getSecondString();
    }

    @Override
    public final String getThirdString() {
        return this.delegate.getThirdString();
    }

    @Override
    public final String getFourthString() {
        return this.delegate.getFourthString();
    }

    @Override
    public final void submitString(String str) {
        this.delegate.submitString(str);
    }

    @Override
    public final void dispatchString(String str) {
        this.delegate.dispatchString(str);
    }

    /**
     * The reference is stored without a check. A null argument is accepted here, but each later
     * forwarded call would then throw NullPointerException.
     */
    public ForwardingMeasurement(MeasurementApi measurement) {
        this.delegate = measurement;
    }
}
