/*
 * Makes the back key finish the main activity from a dialog. Only the key-down event is consumed,
 * so the key-up and every other key return false and reach the dialog's own handling.
 */
package app.billing;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;

    public BackKeyListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.finish();
            return true;
        }
        return false;
    }

}
