/*
 * Saves a settings switch's new checked state under the preference picked by switchId. Ids 0 to 4
 * each have their own key, and any other id falls to the default. The two auto-hide switches also
 * send a local broadcast after writing so that in-process listeners can react.
 */
package app.settings.listeners;

import app.util2.JsonBundleHelpers;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.settings2.GeneralSettingsActivity;
import app.util3.AndroidUtils;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    public final GeneralSettingsActivity settingsActivity;

    public SwitchCheckListener(GeneralSettingsActivity settings, int id) {
        this.switchId = id;
        this.settingsActivity = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton comp, boolean isChecked) {
        switch (switchId) {
            case 0:
                AndroidUtils.putBooleanPreference(settingsActivity.activity, "compact_mode", isChecked);
                break;
            case 1:
                AndroidUtils.putBooleanPreference(settingsActivity.activity, "text_copy_op_auto_hide", isChecked);
                // The broadcast is sent after the preference write, so a receiver that reads the
                // preference sees the new value. The extra marks that the auto-hide setting
                // changed.
                Intent textCopyIntent = new Intent("c.t.d.s.c");
                textCopyIntent.putExtra("auto_hide_changed", true);
                LocalBroadcastManager.getInstance(settingsActivity.activity).sendBroadcast(textCopyIntent);
                break;
            case 2:
                // This setting is written through JsonBundleHelpers, not AndroidUtils, and so is
                // the default case.
                JsonBundleHelpers.setBooleanPref(settingsActivity.activity, "applist_show_system_app", isChecked);
                break;
            case 3:
                // Stored as an int, 1 or 0, rather than a boolean. This helper takes the value as
                // its first argument.
                AndroidUtils.putIntPreference(isChecked ? 1 : 0, settingsActivity.activity, "applist_show_recently");
                break;
            case 4:
                AndroidUtils.putBooleanPreference(settingsActivity.activity, "layout_inspector_op_auto_hide", isChecked);
                Intent inspectorIntent = new Intent("c.t.d.s.c");
                inspectorIntent.putExtra("auto_hide_changed", true);
                LocalBroadcastManager.getInstance(settingsActivity.activity).sendBroadcast(inspectorIntent);
                break;
            // Reached by every id other than 0 to 4.
            default:
                JsonBundleHelpers.setBooleanPref(settingsActivity.activity, "d_skip_well_known_lib", isChecked);
                break;
        }
    }
}
