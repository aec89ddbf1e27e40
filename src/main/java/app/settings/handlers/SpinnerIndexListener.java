package app.settings.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.settings2.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;

/**
 * Variant 0 stores the update-check frequency (rows 0-3 -> 1-4), any other variant the
 * notification period (rows 0-2 -> 1-3); the reverse of the refresh*Spinner mappings.
 */
public final class SpinnerIndexListener implements AdapterView.OnItemSelectedListener {
    public final UpdateSettingsActivity settings;
    public final int variant;

    public SpinnerIndexListener(UpdateSettingsActivity settings, int variant) {
        this.settings = settings;
        this.variant = variant;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String key = variant == 0 ? "op_update_freq" : "op_update_noti_period";
        if (JsonBundleHelpers.getIntPref(-1, settings.activity, key) == position + 1) {
            return;
        }
        JsonBundleHelpers.setIntPref(position + 1, settings.activity, key);
        app.update3.UpdateSettingsActivity.broadcastAction(settings.activity, "c.t.d.o.p.u.t");
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
