package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util3.ActivityLauncher;

/**
 * Dialog button handler that opens url in another app with ACTION_VIEW.
 */
public final class OpenUrlClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final String url;

    public final Context context;

    public OpenUrlClickListener(int mode, Context context, String url) {
        this.mode = mode;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed when context is not an Activity, for example an application
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.getInstance().tryStartActivity(context, intent);
                return;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.getInstance().tryStartActivity(context, intent);
                return;
            }
        }
    }

}
