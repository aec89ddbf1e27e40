/*
 * Waits on its own thread, started by the constructor, for one countDown of latch. If none arrives
 * within timeoutMillis, or the wait is interrupted, it calls onTimeout on the CompatUtils owner
 * while that owner is still reachable, and sets timedOut.
 */
package app.crashreport;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * 创建后立即启动；若在超时时间内没有 countDown，或等待被中断，就通知所有者。
 */
public final class TimeoutWatchdogThread extends Thread
{
    public final long         timeoutMillis;
    /**
     * Held weakly so the watchdog does not keep the owner alive; a collected owner gets no
     * callback, and timedOut stays false.
     */
    public final WeakReference ownerRef;

    public final CountDownLatch              latch;
    public boolean                          timedOut;

    public TimeoutWatchdogThread(CompatUtils CompatUtilsParam,long timeoutDuration)
    {
        this.ownerRef = new WeakReference<>(CompatUtilsParam);
        this.timeoutMillis = timeoutDuration;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // start comes after every field is assigned, so run sees the final values.
        super.start();
    }

    @Override
    public final void run()
    {
        Reference reference = this.ownerRef;
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                CompatUtils CompatUtilsInter = (CompatUtils) reference.get();
                if (CompatUtilsInter != null) {
                    CompatUtilsInter.onTimeout();
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException e) {
            CompatUtils CompatUtilsInterrupt = (CompatUtils) reference.get();
            if (CompatUtilsInterrupt != null) {
                CompatUtilsInterrupt.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
