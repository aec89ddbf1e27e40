/*
 * Keeps a pending r_2 runnable in map b and a listener in map c for each ExecutionResult key, with
 * every access guarded by the lock object d. Removing a key through a() means a later r_2.run for
 * that key finds nothing and skips the listener.
 */
package androidx.work.impl.utils;

import androidx.work.u_2;

import app.holder.ExecutionResult;

import java.util.HashMap;
import java.util.Objects;

import app.misc.ActionDelegate;

public final class WorkTimer {
    static {
        u_2.d("WorkTimer");
    }

    public final ActionDelegate a;
    public final HashMap c = new HashMap();
    public final Object d = new Object();
    public final HashMap b = new HashMap();

    public WorkTimer(ActionDelegate actionDelegate) {
        this.a = actionDelegate;
    }

    public final void a(ExecutionResult ExecutionResult) {
        synchronized (this.d) {
            // c is cleared only when b still held the key, so both maps drop the entry together.
            if (((r_2) this.b.remove(ExecutionResult)) != null) {
                u_2 logger = u_2.c();
                Objects.toString(ExecutionResult);
                logger.getClass();
                this.c.remove(ExecutionResult);
            }
        }
    }
}
