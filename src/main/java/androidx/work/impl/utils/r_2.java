/*
 * Runnable tied to one WorkTimer and one ExecutionResult key. When run, it takes the timer's lock
 * d; if its key is still in b, it removes the matching listener from c and submits a WorkRunnable
 * for that listener's WorkRunner to the runner's executor.
 */
package androidx.work.impl.utils;

import androidx.work.u_2;

import app.holder.ExecutionResult;

import java.util.Objects;

import runner.WorkRunnable;
import runner.WorkRunner;

public final class r_2 implements Runnable {
    public final WorkTimer a;
    public final ExecutionResult b;

    public r_2(WorkTimer workTimer, ExecutionResult executionResult) {
        this.a = workTimer;
        this.b = executionResult;
    }

    @Override
    public final void run() {
        synchronized (this.a.d) {
            // Whichever caller removes the key from b first wins; if WorkTimer.a already removed
            // it, this run submits nothing.
            if (((r_2) this.a.b.remove(this.b)) != null) {
                q_2 timeoutListener = (q_2) this.a.c.remove(this.b);
                if (timeoutListener != null) {
                    ExecutionResult ExecutionResult = this.b;
                    // Every listener stored in c must be a WorkRunner, or this cast throws
                    // ClassCastException.
                    WorkRunner workRunner = (WorkRunner) timeoutListener;
                    u_2 logger = u_2.c();
                    Objects.toString(ExecutionResult);
                    logger.getClass();
                    workRunner.executor.execute(new WorkRunnable(workRunner, 0));
                }
            } else {
                u_2 logger2 = u_2.c();
                Objects.toString(this.b);
                logger2.getClass();
            }
        }
    }
}
