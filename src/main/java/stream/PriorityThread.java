/*
 * A Thread with three behaviours picked by constructor. The name-only form runs the timeout
 * watchdog. It takes each due AsyncTimeout from the queue under the shared lock and fires it after
 * unlocking. The Runnable form runs its task at background priority. The thread-group form sleeps
 * at lowest priority until it is interrupted.
 */
package stream;

import androidx.work.TimeoutQueue;

import java.util.concurrent.locks.ReentrantLock;

public final class PriorityThread extends Thread {
    // 0: timeout watchdog, 1: background runnable, 2: idle thread
    public final int priority;

    public PriorityThread(String str) {
        super(str);
        this.priority = 0;
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
        this.priority = 1;
    }

    public PriorityThread(ThreadGroup threadGroup, String str) {
        super(threadGroup, str);
        this.priority = 2;
    }

    @Override
    public final void run() {
        switch (this.priority) {
            case 0:
                while (true) {
                    try {
                        AsyncTimeout node;
                        ReentrantLock reentrantLock = AsyncTimeout.lock;
                        reentrantLock.lock();
                        try {
                            node = TimeoutQueue.awaitNextNode();
                            // Getting the head node back ends the watchdog: head is cleared and
                            // the thread returns while still holding the lock.
                            if (node == AsyncTimeout.head) {
                                AsyncTimeout.head = null;
                                return;
                            }
                        } finally {
                            reentrantLock.unlock();
                        }
                        if (node != null) {
                            // timedOut runs after the lock is released, so the callback doesn't
                            // block other timeouts that need the queue.
                            node.timedOut();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            case 1:
                // 10 is Android's background thread priority.
                android.os.Process.setThreadPriority(10);
                super.run();
                return;
            default:
                // 19 is Android's lowest thread priority; the thread waits on itself until an
                // interrupt breaks the loop and run returns.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    while (true) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
        }
    }
}
