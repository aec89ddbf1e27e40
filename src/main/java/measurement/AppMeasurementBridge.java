/*
 * Implements AppMeasurementApi by sending each call to one c0_2 delegate given at construction.
 * Calls that return nothing wrap their arguments in a task object and pass it to the delegate's b
 * method without waiting. The four String getters pass b a V_2 task that holds a new D_2, then
 * read the value back through H and D_2.I with String.class. The list, map, int and long queries
 * call the delegate's f, g, c and d directly.
 */
package measurement;

import app.browser.AppMeasurementApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.internal.measurement.S_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.c0_2;

import java.util.List;
import java.util.Map;

/**
 * Bridge between the {@link AppMeasurementApi} interface and the measurement implementation.
 */
public final class AppMeasurementBridge implements AppMeasurementApi{

    /**
     * The single receiver of every call; it is never reassigned.
     */
    public final c0_2 delegate;

    public AppMeasurementBridge(c0_2 appMeasurement){
        delegate = appMeasurement;
    }

    @Override
    public final void setConsent(Bundle arguments) {
        c0_2 delegate = this.delegate;
        // The arguments go into a Q_2 task with flag 0, and the task goes to b; nothing is
        // returned.
        delegate.b(new Q_2(delegate, arguments, 0));
    }

    @Override
    public final void logEvent(String domain, String function, Bundle params) {
        c0_2 delegate = this.delegate;
        // W_2 gets both strings, the bundle and true, and is sent through b like the other
        // setters.
        delegate.b(new W_2(delegate,domain, function, params,true));
    }

    @Override
    public final void setUserProperty(String source, String name, Bundle bundle) {
        c0_2 delegate = this.delegate;
        delegate.b(new S_2(delegate,source, name, bundle,0));
    }

    @Override
    public final List getConditionalUserProperties(String source, String name){
        // Read straight from the delegate, unlike the getters below, which use a task and a D_2.
        return delegate.f(source, name);
    }

    @Override
    public final Map getUserProperties(String source, String name, boolean includeInternal){
        return delegate.g(source, name, includeInternal);
    }

    @Override
    public final int getMaxUserProperties(String name){
        return delegate.c(name);
    }

    @Override
    public final String getAppInstanceId(){
        // The D_2 is created first and handed to the V_2 task, whose last argument is 1 here; the
        // three getters below use 4, 3 and 0 in the same pattern.
        final D_2 resultHolder = new D_2();
        c0_2 delegate = this.delegate;
        delegate.b(new V_2(delegate,resultHolder,1));
        // H is called with 50 here and with 500 in the other three getters; D_2.I takes its result
        // with String.class, and the outcome is cast to String.
        return (String) D_2.I(resultHolder.H(50L), String.class);
    }

    @Override
    public final String getCurrentScreenName() {
        final D_2 resultHolder = new D_2();
        c0_2 delegate = this.delegate;
        delegate.b(new V_2(delegate,resultHolder,4));
        return (String) D_2.I(resultHolder.H(500L), String.class);
    }

    @Override
    public final String getCurrentScreenClass() {
        final D_2 resultHolder = new D_2();
        c0_2 delegate = this.delegate;
        delegate.b(new V_2(delegate,resultHolder,3));
        return (String) D_2.I(resultHolder.H(500L), String.class);
    }

    @Override
    public final String getGmpAppId(){
        final D_2 resultHolder = new D_2();
        c0_2 delegate = this.delegate;
        delegate.b(new V_2(delegate,resultHolder,0));
        return (String) D_2.I(resultHolder.H(500L), String.class);
    }

    @Override
    public final void setUserIdOrigin(String userId) {
        c0_2 delegate = this.delegate;
        // U_2 carries the string with flag 0 here and flag 1 in resetMeasurementData; both go
        // through b.
        delegate.b(new U_2(delegate,userId, 0));
    }

    @Override
    public final void resetMeasurementData(String request) {
        c0_2 delegate = this.delegate;
        delegate.b(new U_2(delegate,request, 1));
    }

    @Override
    public final long getCurrentTime(){
        // Returned straight from the delegate's d method, with no task involved.
        return delegate.d();
    }
}
