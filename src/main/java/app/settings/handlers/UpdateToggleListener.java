package app.settings.handlers;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.R;
import app.messaging.HandlerClickListener;
import app.settings2.UpdateSettingsActivity;
import app.ui.listeners.MultiActionClickListener;

/**
 * Update-check master switch. Switching on applies at once; switching off asks first: turn off,
 * remind less often (switch back on with a lower frequency), or cancel (switch back on).
 */
public final class UpdateToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final UpdateSettingsActivity settings;
    public final SwitchCompat toggle;

    public UpdateToggleListener(UpdateSettingsActivity settings, SwitchCompat toggle) {
        this.settings = settings;
        this.toggle = toggle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            settings.setUpdateEnabled(true);
            return;
        }
        // The switch shows off while the dialog is open; only "turn off" stores it.
        new AlertDialog.Builder(settings)
                .setTitle(settings.getString(R.string.app_title_has_turned_off_updatable, settings.getString(R.string.app_title)))
                .setMessage(R.string.reason_set_off_updatable_for_notification)
                .setPositiveButton(R.string.button_updatable_stop, new HandlerClickListener(settings, 1, false))
                .setNeutralButton(settings.getString(R.string.turn_off_updatable_period, app.update3.UpdateSettingsActivity.getFrequencyLabel(settings)),
                        new MultiActionClickListener(toggle, 1, settings))
                .setNegativeButton(R.string.random_cancel, (dialog, which) -> toggle.setChecked(true))
                .setCancelable(false)
                .show();
    }
}
