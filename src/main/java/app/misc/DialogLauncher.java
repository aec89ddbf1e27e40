package app.misc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a dialog fragment with the given arguments on a live activity.
 */
public final class DialogLauncher {

    public static void showDialog(Context context, DialogFragment dialog, Bundle args, boolean allowStateLoss) {
        if (!(context instanceof FragmentActivity) || dialog == null) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (args != null) {
            dialog.setArguments(args);
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        String tag = dialog.getClass().getName();
        if (allowStateLoss) {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        } else {
            dialog.show(manager, tag);
        }
    }
}
