/*
 * Shows five WebView display switches and an optional banner. Each switch is loaded from a boolean
 * preference that defaults to true and is then bound to a WebViewSwitchListener with its own
 * variant number. All setup happens in onCreate.
 */
package app.settings2;

import app.R;
import app.ads.AdActivity;

import app.settings.handlers.WebViewSwitchListener;

import app.util2.AccessHelper;

import app.util3.AndroidUtils;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

public class WebViewSettingsActivity
  extends AdActivity
{
  /**
   * Set in onCreate and used as the context for the preference reads.
   */
  public WebViewSettingsActivity activity;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview_settings_list);
    activity = this;

    // Variants do not follow layout order: auto-minimize 1, icon 4, name 2, title 3, time 0. Each
    // of the five switches uses a different value from 0 to 4.
    SwitchCompat autoMinimizeSwitch = findViewById(R.id.auto_minimize_new_window_toggle);
    boolean isAutoMinimizeEnabled = AndroidUtils.getPreferenceBoolean(activity, "wv_small_window_default", true);
    autoMinimizeSwitch.setChecked(isAutoMinimizeEnabled);
    autoMinimizeSwitch.setOnCheckedChangeListener(new WebViewSwitchListener(this, 1));

    SwitchCompat showIconSwitch = findViewById(R.id.webview_show_icon_toggle);
    boolean isShowIconEnabled = AndroidUtils.getPreferenceBoolean(activity, "wv_show_icon", true);
    showIconSwitch.setChecked(isShowIconEnabled);
    showIconSwitch.setOnCheckedChangeListener(new WebViewSwitchListener(this, 4));

    SwitchCompat showNameSwitch = findViewById(R.id.webview_show_app_name_toggle);
    boolean isShowNameEnabled = AndroidUtils.getPreferenceBoolean(activity, "wv_show_name", true);
    showNameSwitch.setChecked(isShowNameEnabled);
    showNameSwitch.setOnCheckedChangeListener(new WebViewSwitchListener(this, 2));

    SwitchCompat showTitleSwitch = findViewById(R.id.webview_show_title_toggle);
    boolean isShowTitleEnabled = AndroidUtils.getPreferenceBoolean(activity, "wv_show_title", true);
    showTitleSwitch.setChecked(isShowTitleEnabled);
    showTitleSwitch.setOnCheckedChangeListener(new WebViewSwitchListener(this, 3));

    SwitchCompat showTimeSwitch = findViewById(R.id.webview_show_time_toggle);
    boolean isShowTimeEnabled = AndroidUtils.getPreferenceBoolean(activity, "wv_show_time", true);
    showTimeSwitch.setChecked(isShowTimeEnabled);
    showTimeSwitch.setOnCheckedChangeListener(new WebViewSwitchListener(this, 0));

    // The banner is added only when AccessHelper.shouldShowBanner allows it.
    if (AccessHelper.shouldShowBanner(activity)) {
      showBanner(AccessHelper.getBanner(this));
    }
  }
}
