package app.settings.handlers;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.settings2.UpdateSettingsActivity;

/**
 * One notification-channel switch of the update settings: variant 0 "bar", 1 "inapp", 2 "desk".
 */
public final class NotiModeListener implements CompoundButton.OnCheckedChangeListener {
    public static final String[] MODES = {"bar", "inapp", "desk"};
    public final UpdateSettingsActivity settings;
    public final SwitchCompat barSwitch;
    public final SwitchCompat inappSwitch;
    public final SwitchCompat deskSwitch;
    public final int variant;

    public NotiModeListener(UpdateSettingsActivity settings, SwitchCompat barSwitch, SwitchCompat inappSwitch, SwitchCompat deskSwitch, int variant) {
        this.settings = settings;
        this.barSwitch = barSwitch;
        this.inappSwitch = inappSwitch;
        this.deskSwitch = deskSwitch;
        this.variant = variant;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        settings.setNotiMode(MODES[variant], checked, barSwitch, inappSwitch, deskSwitch);
    }
}
