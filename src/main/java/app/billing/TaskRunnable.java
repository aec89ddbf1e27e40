/*
 * Runnable that performs one of several deferred actions on target, chosen by kind. Kind 0 clicks
 * a list row in MainActivity, kind 1 opens the options menu of UpdateSettingsActivity and
 * reschedules itself, kind 6 drains tasks from a queue, and every other kind shows a toast in
 * WebViewActivity. target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.billing;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.Logger2;
import app.dispatch.BackgroundTask;
import app.update3.UpdateSettingsActivity;
import app.web.WebViewActivity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs one of several small deferred tasks on {@code target}, chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public TaskRunnable(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                int clickPosition = arg;
                // Returns null when the row is not laid out, and then nothing happens, not even
                // clearing pendingOp.
                RecyclerView.ViewHolder viewHolder = mainActivity.recyclerView.findViewHolderForAdapterPosition(clickPosition);
                if (viewHolder != null && viewHolder.itemView != null) {
                    View itemView = viewHolder.itemView;
                    // The click may change these, so they are restored afterwards.
                    boolean savedFlag = mainActivity.finishOnResume;
                    int savedState = mainActivity.launchState;
                    itemView.performClick();
                    mainActivity.pendingOp = null;
                    mainActivity.finishOnResume = savedFlag;
                    mainActivity.launchState = savedState;
                }
                return;
            }
            case 1: {
                int tryCount = this.arg;
                UpdateSettingsActivity upd = ((UpdateSettingsActivity) target);
                try {
                    upd.openOptionsMenu();
                } catch (Exception e) {
                    // On failure, retries through scheduleUpdateCheck while the count is at most
                    // 3, then only logs.
                    if (tryCount <= 3)
                        upd.scheduleUpdateCheck(tryCount + 1);
                    else
                        Logger2.logMessage(e);
                }
                final long delay = 500;
                // The no-argument Handler binds to the calling thread's Looper, so run must
                // execute on a thread that has one.
                Handler h = new Handler();
                // Posted whether or not the menu opened, with 800 ms on the first try and 500 ms
                // after.
                h.postDelayed(new BackgroundTask(3, this), tryCount == 0 ? 800 : delay);
                return;
            }
            case 6: {
                LinkedBlockingQueue<Runnable> pendingTasks;
                final int limit;
                limit = arg;
                pendingTasks = (LinkedBlockingQueue<Runnable>) target;
                // Runs at most arg tasks synchronously on this thread, stopping early once the
                // queue is empty, so zero or a negative arg runs none.
                for (int i = 0; i < limit; i++) {
                    Runnable poll = (Runnable) pendingTasks.poll();
                    if (poll == null) {
                        return;
                    }

                    poll.run();
                }
                return;
            }
            // Every other kind falls here.
            default:
                ((WebViewActivity) target).showToast(arg);
        }
    }

    /**
     * Builds a kind 6 runnable that drains up to i tasks from the queue.
     */
    public TaskRunnable(int i, LinkedBlockingQueue<Runnable> linkedBlockingQueue) {
        this.kind = 6;
        this.arg = i;
        target = linkedBlockingQueue;
    }
}
