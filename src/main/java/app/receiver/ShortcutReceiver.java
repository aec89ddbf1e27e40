/*
 * Broadcast receiver that shows a toast from a string resource formatted with the intent's
 * shortcut_name extra; a null intent shows nothing.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.ToastUtils;

public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ToastUtils.showAutoFormatted(context, 2131886412
                    , intent.getStringExtra("shortcut_name"));
        }
    }
}
