/*
 * Posts a TaskDispatcher, built from this task, the number 3 and the host, to one handler on the
 * main looper that every DelayedTask instance shares. Subclasses supply runTask. schedule always
 * cancels any pending post first, so each instance has at most one pending post. It then records
 * the wall-clock time of the new post.
 */
package app.browser;

import android.os.Handler;

import app.automation.accessibility.TaskDispatcher;
import com.google.android.gms.common.internal.z_2;
import handler.LooperHandler;

public abstract class DelayedTask {
    public static volatile LooperHandler handler;
    public final Host host;
    /**
     * Wall-clock millis recorded by the last schedule call with a non-negative delay, even if that
     * post then failed; cancel resets it to 0.
     */
    public volatile long lastScheduledAt;
    public final TaskDispatcher task;

    public DelayedTask(Host host2) {
        z_2.h(host2);
        this.host = host2;
        this.task = new TaskDispatcher(this, 3, host2);
    }

    public abstract void runTask();

    public final void cancel() {
        this.lastScheduledAt = 0;
        getHandler().removeCallbacks(this.task);
    }

    public final void schedule(long time) {
        // Because of this cancel, a negative time simply clears any pending post and schedules
        // nothing.
        cancel();
        if (time >= 0) {
            this.host.getClock();
            this.lastScheduledAt = System.currentTimeMillis();
            // Handler.postDelayed returns false when the looper is exiting; that failure is only
            // logged, and the task will not run.
            if (!getHandler().postDelayed(this.task, time)) {
                this.host.getLogger().scheduleErrors.log(time, "Failed to schedule delayed post. time");
            }
        }
    }

    // Lazily creates the handler on the main looper that all tasks share.
    public final Handler getHandler() {
        LooperHandler looperHandler;
        if (handler != null) {
            return handler;
        }
        // Double-checked locking: the volatile read above skips the lock once the handler exists,
        // and this second check stops two racing threads from each creating a handler.
        synchronized (DelayedTask.class) {
            if (handler == null) {
                handler = new LooperHandler(this.host.getContext().getMainLooper(), 4, false);
            }
            looperHandler = handler;
        }
        return looperHandler;
    }
}
