/*
 * Edits update-check settings: a master toggle, a check-frequency spinner, a notification-period
 * spinner and three notification-mode switches for bar, inapp and desk. onCreate sets the
 * adapters, loads stored values through the refresh methods and only then attaches the listeners.
 * setUpdateEnabled stores the master flag, broadcasts a fixed action and refreshes the other
 * controls, whose enabled state follows isUpdatable. setNotiMode adds or removes one mode and
 * refuses to turn off the last one.
 */
package app.settings2;

import app.ads.AdActivity;

import app.settings.handlers.NotiModeListener;
import app.settings.handlers.SpinnerIndexListener;
import app.settings.handlers.UpdateToggleListener;

import app.R;

import app.util2.AccessHelper;
import app.util2.JsonBundleHelpers;

import app.util3.AndroidUtils;
import app.util3.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateSettingsActivity
  extends AdActivity
{
  public UpdateSettingsActivity activity;
  public static final int DEFAULT_VALUE = 0;
  
  /**
   * The flag is written and broadcast before the refreshes, and each refresh calls isUpdatable to
   * set its control's enabled state.
   */
  public final void setUpdateEnabled(boolean checked) {
    JsonBundleHelpers.setBooleanPref(activity, "op_updatable", checked);
    
    app.update3.UpdateSettingsActivity.broadcastAction(activity, "c.t.d.o.p.u.t");
    
    refreshFrequencySpinner();
    refreshPeriodSpinner();
    refreshNotiSwitches();
  }
  
  /**
   * Returns the stored modes, never null or empty. A comma string such as "bar,desk" is split into
   * ["bar","desk"] and passed to getNotificationModes; a missing or empty string passes null. An
   * empty result becomes bar, inapp, desk, and it is saved only when saveIfEmpty is true.
   */
  public static List loadNotiModes(UpdateSettingsActivity activity, boolean saveIfEmpty) {
    String saved = AndroidUtils.getPreferenceString(
      activity,
      "op_update_noti_mode",
      null
    );
    
    ArrayList<String> passed = (!TextUtils.isEmpty(saved))
      ? new ArrayList<>(Arrays.asList(saved.split(",")))
      : null;
    
    List<String> modes =
      JsonBundleHelpers.getNotificationModes(
        activity,
        passed
      );
    
    if (modes == null)
      modes = new ArrayList<>();
    
    if (modes.size() == 0) {
      modes.add("bar");
      modes.add("inapp");
      modes.add("desk");
      
      if (saveIfEmpty) {
        JsonBundleHelpers.setNotificationModes(
          activity,
          modes
        );
      }
    }
    return modes;
  }
  
  /**
   * Enabling adds the mode if absent, saves the list and broadcasts. Disabling first counts modes
   * with loadNotiModes(false), so an empty store counts as three defaults. At one mode or fewer,
   * the switch being turned off is checked again, a toast is shown and nothing is removed, so at
   * least one mode stays on.
   */
  public final void setNotiMode(
    String mode,
    boolean enabled,
    SwitchCompat barSwitch,
    SwitchCompat inappSwitch,
    SwitchCompat deskSwitch) {
    if (enabled) {
      List<String> currentModes = JsonBundleHelpers.getNotificationModes(
        activity,
        null
      );
      if (currentModes == null)
        currentModes = new ArrayList<>();
      if (!currentModes.contains(mode)) {
        currentModes.add(mode);
        JsonBundleHelpers.setNotificationModes(
          activity,
          currentModes
        );
      }
      // The broadcast runs even when the mode was already stored.
      app.update3.UpdateSettingsActivity.broadcastAction(activity, "c.t.d.o.p.u.t");
    } else {
      int size = UpdateSettingsActivity.loadNotiModes(
        activity,
        false
      ).size();
      if (size <= 1) {
        if (mode.equals("bar"))
          barSwitch.setChecked(true);
        else if (mode.equals("inapp"))
          inappSwitch.setChecked(true);
        else if (mode.equals("desk"))
          deskSwitch.setChecked(true);
        ToastUtils.showShortRes(activity, R.string.update_required);
        return;
      }
      JsonBundleHelpers.removeNotificationMode(
        activity,
        mode
      );
      app.update3.UpdateSettingsActivity.broadcastAction(activity, "c.t.d.o.p.u.t");
    }
  }
  
  /**
   * Stored frequencies 1 to 4 select positions 0 to 3 of freqOptions. Any other value, and the
   * default of 2, selects position 1. For example, a stored 4 selects position 3, the hourly
   * string.
   */
  public final void refreshFrequencySpinner() {
    Spinner freqSpinner = findViewById(R.id.update_check_freq_spinner);
    freqSpinner.setEnabled(app.update3.UpdateSettingsActivity.isUpdatable(activity));
    
    int selectionIndex;
    // The AndroidUtils value, which defaults to 2, serves only as the fallback passed to
    // JsonBundleHelpers.getIntPref for the same key.
    int rawFreq = AndroidUtils.getPreferenceInt(
      2,
      activity,
      "op_update_freq"
    );
    int freq = JsonBundleHelpers.getIntPref(
      rawFreq,
      activity,
      "op_update_freq"
    );
    switch (freq) {
      case 4:
        selectionIndex = 3;
        break;
      case 1:
        selectionIndex = 0;
        break;
      case 2:
      default:
        selectionIndex = 1;
        break;
      case 3:
        selectionIndex = 2;
    }
    freqSpinner.setSelection(selectionIndex);
  }
  
  /**
   * Calls loadNotiModes with saveIfEmpty true, so an empty mode store is filled with the three
   * defaults and all three switches show checked.
   */
  public final void refreshNotiSwitches() {
    SwitchCompat barSwitch = findViewById(R.id.update_noti_bar);
    SwitchCompat inappSwitch = findViewById(R.id.update_noti_inapp);
    SwitchCompat deskSwitch = findViewById(R.id.update_noti_desk);
    boolean updatable = app.update3.UpdateSettingsActivity.isUpdatable(activity);
    barSwitch.setEnabled(updatable);
    inappSwitch.setEnabled(updatable);
    deskSwitch.setEnabled(updatable);
    List<String> notiModes = UpdateSettingsActivity.loadNotiModes(
      activity,
      true
    );
    barSwitch.setChecked(notiModes.contains("bar"));
    inappSwitch.setChecked(notiModes.contains("inapp"));
    deskSwitch.setChecked(notiModes.contains("desk"));
  }
  
  /**
   * Stored periods 1, 2 and 3 select positions 0, 1 and 2 of periodOptions. Any other value falls
   * to position 0, and the fallback read defaults to 1.
   */
  public final void refreshPeriodSpinner() {
    Spinner periodSpinner = findViewById(R.id.update_noti_period_spinner);
    periodSpinner.setEnabled(app.update3.UpdateSettingsActivity.isUpdatable(activity));
    
    int selectionIndex;
    int rawPeriod = AndroidUtils.getPreferenceInt(
      1,
      activity,
      "op_update_noti_period"
    );
    int period = JsonBundleHelpers.getIntPref(
      rawPeriod,
      activity,
      "op_update_noti_period"
    );
    switch (period) {
      case 3:
        selectionIndex = 2;
        break;
      case 2:
        selectionIndex = 1;
        break;
      case 1:
      default:
        selectionIndex = 0;
    }
    periodSpinner.setSelection(selectionIndex);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.update_settings_list);
    activity = this;
    
    SwitchCompat mainToggle = findViewById(R.id.update_checker_toggle);
    mainToggle.setChecked(app.update3.UpdateSettingsActivity.isUpdatable(activity));
    mainToggle.setOnCheckedChangeListener(
      new UpdateToggleListener(
        this,
        mainToggle
      )
    );
    
    Spinner freqSpinner = findViewById(R.id.update_check_freq_spinner);
    String[] freqOptions = {
      getString(R.string.update_freq_dev),
      getString(R.string.update_freq_daily),
      getString(R.string.update_freq_never),
      getString(R.string.update_freq_hourly)
    };
    // The adapter must be set before refreshFrequencySpinner, whose setSelection picks a position
    // in it. The listener is attached only afterwards, so the initial selection happens with no
    // listener present.
    ArrayAdapter<String> freqAdapter = new ArrayAdapter<>(
      this,
      android.R.layout.simple_spinner_item,
      freqOptions
    );
    freqAdapter.setDropDownViewResource(R.layout.general_settings_item_spinner_dropdown);
    freqSpinner.setAdapter(freqAdapter);
    refreshFrequencySpinner();
    freqSpinner.setOnItemSelectedListener(
      new SpinnerIndexListener(
        this,
        0 // variant
      )
    );
    
    Spinner periodSpinner = findViewById(R.id.update_noti_period_spinner);
    String[] periodOptions = {
      getString(R.string.update_noti_once),
      getString(R.string.update_noti_unlimited),
      getString(R.string.update_noti_three_pulls)
    };
    ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(
      this,
      android.R.layout.simple_spinner_item,
      periodOptions
    );
    periodAdapter.setDropDownViewResource(R.layout.general_settings_item_spinner_dropdown);
    periodSpinner.setAdapter(periodAdapter);
    refreshPeriodSpinner();
    periodSpinner.setOnItemSelectedListener(
      new SpinnerIndexListener(
        this,
        1 // variant
      )
    );
    
    SwitchCompat barSwitch = findViewById(R.id.update_noti_bar);
    SwitchCompat inappSwitch = findViewById(R.id.update_noti_inapp);
    SwitchCompat deskSwitch = findViewById(R.id.update_noti_desk);
    // The switches are checked before their listeners are attached, so loading stored state does
    // not call them. Each listener receives all three switches, the same set setNotiMode takes to
    // re-check one.
    refreshNotiSwitches();
    barSwitch.setOnCheckedChangeListener(
      new NotiModeListener(
        this,
        barSwitch,                // sw1
        inappSwitch,              // sw2
        deskSwitch,               // sw3
        0                         // variant
      )
    );
    inappSwitch.setOnCheckedChangeListener(
      new NotiModeListener(
        this,
        barSwitch,
        inappSwitch,
        deskSwitch,
        1
      )
    );
    deskSwitch.setOnCheckedChangeListener(
      new NotiModeListener(
        this,
        barSwitch,
        inappSwitch,
        deskSwitch,
        2
      )
    );
    
    if (AccessHelper.shouldShowBanner(activity)) {
      showBanner(AccessHelper.getBanner(this));
    }
  }
}
