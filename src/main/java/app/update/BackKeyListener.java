package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

/**
 * 不可取消时，按返回键结束所在的Activity
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener
{
    public final boolean cancelable;
    public final UpdateManager  host;

    public BackKeyListener(UpdateManager updater, boolean cancelable)
    {
        this.host   = updater;
        this.cancelable = cancelable;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // A cancelable dialog leaves the key to its default handling.
        if (this.cancelable) {
            return false;
        } else {
            UpdateManager updater = this.host;
            // Only ACTION_DOWN of the back key is taken, so the activity finishes
            // once per press. Once the activity has been collected, nothing is done.
            if (((WeakReference) updater.extra).get() != null && keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((Activity)((WeakReference) updater.extra).get()).finish();
                    return true;
                }
            }

            return false;
        }
    }
}
