package app.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Buy button of the upgrade dialog (mode 0): asks the main screen, over the local bus, for the
 * "pro" purchase dialog, the same request the locked tools send.
 */
public final class ActionListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int mode;

    public ActionListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("c.t.d.p.bdf").putExtra("tool-id", "pro"));
        }
    }
}
