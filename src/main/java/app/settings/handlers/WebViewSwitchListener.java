package app.settings.handlers;

import android.widget.CompoundButton;

import app.settings2.WebViewSettingsActivity;
import app.util3.AndroidUtils;

/**
 * Floating window display switches: 0 time, 1 open minimized, 2 app name, 3 title, 4 icon.
 */
public final class WebViewSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final String[] KEYS = {"wv_show_time", "wv_small_window_default", "wv_show_name", "wv_show_title", "wv_show_icon"};
    public final WebViewSettingsActivity settings;
    public final int index;

    public WebViewSwitchListener(WebViewSettingsActivity settings, int index) {
        this.settings = settings;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AndroidUtils.putBooleanPreference(settings.activity, KEYS[index], checked);
    }
}
