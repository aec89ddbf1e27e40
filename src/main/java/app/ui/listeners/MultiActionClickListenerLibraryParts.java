package app.ui.listeners;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import app.update3.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;

/**
 * Kind 1 of MultiActionClickListener: the frequency step of app.settings2.UpdateSettingsActivity
 * (FrequencySettingsActivity), a settings screen that is kept out of the build (app.update3's
 * UpdateSettingsActivity is the live one). Nothing creates kind 1, so this part is kept out of the
 * build with it.
 */
public final class MultiActionClickListenerLibraryParts implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiActionClickListenerLibraryParts(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1: {
                ((SwitchCompat) this.target).setChecked(true);
                app.settings2.UpdateSettingsActivity settings = (app.settings2.UpdateSettingsActivity) this.payload;
                app.settings2.UpdateSettingsActivity context = settings.activity;
                int mode = UpdateSettingsActivity.DEFAULT_MODE;
                int frequency = AndroidUtils.getPreferenceInt(2, context, "op_update_freq");
                frequency = JsonBundleHelpers.getIntPref(frequency, context, "op_update_freq");
                // This is the same mapping as in MenuActionListener: 1 becomes 2, 2 becomes 3, 3
                // and 4 become 4, and any other value resets to 2. Keep the two in step.
                switch (frequency) {
                    case 1:
                        frequency = 2;
                        break;
                    case 2:
                        frequency = 3;
                        break;
                    case 3:
                    case 4:
                        frequency = 4;
                        break;
                    default:
                        frequency = 2;
                }

                // The value is stored before the broadcast and the spinner refresh, so both read
                // the updated value.
                JsonBundleHelpers.setIntPref(frequency, settings.activity, "op_update_freq");
                UpdateSettingsActivity.broadcastAction(settings.activity, "c.t.d.o.p.u.t");
                settings.refreshFrequencySpinner();
                break;
            }
        }
    }
}
