package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import app.settings2.GeneralSettingsActivity;
import app.settings2.UpdateSettingsActivity;
import app.settings2.WebViewSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;

/**
 * Buttons of the general settings screen: 0 resets the app list display to its defaults, 1 hides
 * the social entries again, 3 opens the update settings, 4 the floating window settings, any other
 * mode closes the screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final GeneralSettingsActivity settings;
    public final int mode;

    public ButtonClickListener(GeneralSettingsActivity settings, int mode) {
        this.settings = settings;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The defaults the app list and this screen read when a key is unset.
                AndroidUtils.putBooleanPreference(settings.activity, "applist_grid_mode", true);
                JsonBundleHelpers.setBooleanPref(settings.activity, "applist_show_system_app", false);
                AndroidUtils.putIntPreference(-1, settings.activity, "applist_show_recently");
                settings.recreate();
                break;
            case 1:
                AndroidUtils.putBooleanPreference(settings.activity, "setting_sns", true);
                settings.recreate();
                break;
            case 3:
                settings.startActivity(new Intent(settings, UpdateSettingsActivity.class));
                break;
            case 4:
                settings.startActivity(new Intent(settings, WebViewSettingsActivity.class));
                break;
            default:
                settings.finish();
                break;
        }
    }
}
