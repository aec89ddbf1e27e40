package app.pkgs;

import java.util.concurrent.atomic.AtomicInteger;

import app.accessibility2.ResultListener;
import app.dialog.ResultValue;

/**
 * One of the two checks of BillingService.requestAuthorization. own and other hold each check's
 * state (0 running, 1 passed, 2 failed): the first pass answers complete, and only when both
 * failed does the last failure code reach it.
 */
public final class AuthorizationCheck implements ResultListener {
    public final AtomicInteger own;
    public final AtomicInteger other;
    public final ResultListener complete;

    public AuthorizationCheck(AtomicInteger own, AtomicInteger other, ResultListener complete) {
        this.own = own;
        this.other = other;
        this.complete = complete;
    }

    @Override
    public void onResult(ResultValue value) {
        own.set(1);
        if (other.get() != 1) {
            complete.onResult(null);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        own.set(2);
        if (other.get() == 2) {
            complete.onStatusChanged(status);
        }
    }
}
