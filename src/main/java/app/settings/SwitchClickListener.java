/*
 * Saves a switch's checked state into a boolean preference picked by mode. It writes through the
 * dialog's activity field, so it must not fire before onViewCreated has set that field. Mode 0
 * only saves. Mode 1 and any other mode also finish the hosting activity and send a local "finish"
 * broadcast through the application context.
 */
package app.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util3.AndroidUtils;

public final class SwitchClickListener implements View.OnClickListener {
    public final OptionsDialogFragment dialog;
    public final Switch toggle;
    public final int mode;

    public SwitchClickListener(OptionsDialogFragment dialog, Switch toggle, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            // Mode 0 writes "datetrinea" and leaves the activity open.
            case 0:
                AndroidUtils.putBooleanPreference(dialog.activity, "datetrinea", toggle.isChecked());
                break;
            case 1:
                AndroidUtils.putBooleanPreference(dialog.activity, "immature", toggle.isChecked());
                // Changing "immature" finishes the hosting activity, then hands a "finish" Intent
                // to the dashboard's ActionReceiver.
                dialog.getActivity().finish();
                // The application context is fetched from the fragment's activity right after
                // finish() is requested on it.
                LocalBroadcastManager.getInstance(dialog.getActivity().getApplicationContext())
                        .sendBroadcast(new Intent("finish"));
                break;
            default:

                //enabling setting_sns when switched on
                if (toggle.isChecked()) {
                    // Turning the switch on also forces "setting_sns" to true. Turning it off
                    // leaves "setting_sns" unchanged.
                    AndroidUtils.putBooleanPreference(dialog.activity, "setting_sns", true);
                }
                //setting necessary preference
                AndroidUtils.putBooleanPreference(dialog.activity, "al_or_ways", toggle.isChecked());

                //finishing off the activity
                dialog.getActivity().finish();

                //broadcasting the finish action
                LocalBroadcastManager.getInstance(dialog.getActivity().getApplicationContext())
                        .sendBroadcast(new Intent("finish"));
                break;
        }
    }
}
