/*
 * Shows and edits general app preferences on an ad-capable screen. onCreate first calls
 * setupViews, which runs the base onCreate, inflates the layout and binds the compact-mode switch
 * and the language and theme spinners. onCreate then binds the list-mode spinner, five preference
 * switches, the navigation buttons and an optional banner. Each control is loaded from a stored
 * preference and then given to a shared listener class along with an integer variant. onResume
 * re-reads the same preferences into the controls kept in fields, and the options menu opens a
 * support dialog.
 */
package app.settings2;

import app.ads.AdActivity;

import app.R;

import app.billing.SupportFragment;

import app.misc.DialogLauncher;

import app.settings.handlers.ButtonClickListener;

import app.settings.listeners.SpinnerSelectionListener;
import app.settings.listeners.SwitchCheckListener;

import app.util.ActionGuard;
import app.util2.AccessHelper;
import app.util2.JsonBundleHelpers;

import app.util3.AndroidUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GeneralSettingsActivity
  extends AdActivity
{
  /**
   * Set to this in setupViews and used as the context for every preference read; it is null until
   * setupViews runs.
   */
  public GeneralSettingsActivity activity;
  /**
   * Variant passed to the compact-mode switch listener.
   */
  public static final int DEFAULT_FLAG = 0;
  /**
   * These controls are kept in fields, unlike the compact switch and the language and theme
   * spinners, so that onResume can reset them; each stays null until onCreate assigns it.
   */
  public SwitchCompat appListSwitch;
  public SwitchCompat recentAppsSwitch;
  public Spinner gridModeSpinner;
  public SwitchCompat textCopySwitch;
  public SwitchCompat layoutInspectorSwitch;
  public SwitchCompat skipLibSwitch;
  
  /**
   * Fills the spinner with the map's display strings in the map's iteration order; the keys are
   * not given to the adapter, so a position maps back to a key only through that same order. A
   * LinkedHashMap keeps insertion order, so the first entry put is position 0.
   */
  public final void populateSpinner(Spinner spinner, HashMap<String, String> values)
  {
    ArrayAdapter<String> adapter = new ArrayAdapter<>(
      this,
      R.layout.general_settings_item_spinner,
      values.values().toArray(new String[0])
    );
    adapter.setDropDownViewResource(R.layout.general_settings_item_spinner_dropdown);
    spinner.setAdapter(adapter);
  }
  
  /**
   * Must be the first call in onCreate: it runs the base onCreate and setContentView, and every
   * findViewById that follows depends on the layout being set.
   */
  public final void setupViews(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_list);
    activity = this;

    // 设置 Compact Mode 开关
    SwitchCompat compactSwitch = findViewById(R.id.compact_mode_toggle);
    // Only the compact switch is looked up with a null check, so a layout without it is tolerated;
    // the other controls are used without one.
    if (compactSwitch != null) {
      compactSwitch.setChecked(AndroidUtils.getPreferenceBoolean(activity, "compact_mode", false));
      compactSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, DEFAULT_FLAG));
    }
  
    // Insertion order sets the spinner order, so "follow_system" is always the first choice.
    LinkedHashMap<String, String> languageMap = new LinkedHashMap<>();
    languageMap.put("follow_system", getString(R.string.settings_tab_auto));
    languageMap.put("zh_CN", "简体中文");
    languageMap.put("en", "English");
    languageMap.put("zh_TW", "繁體中文（台灣）");
    languageMap.put("zh_HK", "繁體中文（香港）");
    
    Spinner langSpinner = findViewById(R.id.language_spinner);
    populateSpinner(langSpinner, languageMap);
    // Selection is found by display string. A stored code with no entry, such as "fr", makes get
    // return null; TextUtils.isEmpty(null) is true, so the "follow_system" label at position 0 is
    // chosen.
    String langCode = AndroidUtils.getPreferenceString(activity, "app_language", "follow_system");
    String selectedLang = languageMap.get(langCode);
    if (TextUtils.isEmpty(selectedLang)) selectedLang = languageMap.get("follow_system");
    langSpinner.setSelection(((ArrayAdapter<String>)langSpinner.getAdapter()).getPosition(selectedLang));
    // The listener is attached after setSelection. Variant 0 marks the language spinner; the theme
    // spinner uses 1 and the grid spinner uses 2.
    langSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, languageMap, 0));
  
    // Declared as HashMap but built as LinkedHashMap, so the three theme choices keep insertion
    // order with "follow_system" first.
    HashMap<String, String> themeMap = new LinkedHashMap<>();
    themeMap.put("follow_system", getString(R.string.settings_tab_auto));
    themeMap.put("dark", getString(R.string.settings_general_dark_mode_dark));
    themeMap.put("light", getString(R.string.settings_general_dark_mode_light));
    
    Spinner themeSpinner = findViewById(R.id.dark_mode_spinner);
    populateSpinner(themeSpinner, themeMap);
    // Same lookup as for language: an unknown stored theme code falls back to the "follow_system"
    // entry.
    String themeCode = AndroidUtils.getPreferenceString(activity, "dark_mode", "follow_system");
    String selectedTheme = themeMap.get(themeCode);
    if (TextUtils.isEmpty(selectedTheme)) selectedTheme = themeMap.get("follow_system"); // 兜底
    themeSpinner.setSelection(((ArrayAdapter<String>)themeSpinner.getAdapter()).getPosition(selectedTheme));
    themeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, themeMap, 1));
}


@Override
  public final void onCreate(Bundle savedInstanceState) {
    // 初始化紧凑模式、语言与深色模式设置
    setupViews(savedInstanceState);
  
    // Each button here gets a distinct ButtonClickListener variant: 0 reset, 1 sns container, 2
    // return, 3 update settings, 4 WebView settings.
    findViewById(R.id.btn_return_to_settings).setOnClickListener(new ButtonClickListener(this, 2));
    
    // “应用列表显示方式”下拉框
    HashMap<String, String> modeMap = new HashMap<>();
    modeMap.put("list", getString(R.string.settings_applist_display_mode_list));
    modeMap.put("grid", getString(R.string.settings_applist_display_mode_grid));
    gridModeSpinner = findViewById(R.id.applist_grid_mode_spinner);
    populateSpinner(gridModeSpinner, modeMap);
    // Stored as a boolean that defaults to true: true selects the "grid" label and false selects
    // the "list" label.
    String currentMode = AndroidUtils.getPreferenceBoolean(activity, "applist_grid_mode", true) ? "grid" : "list";
    String displayMode = modeMap.get(currentMode);
    gridModeSpinner.setSelection(((ArrayAdapter<String>)gridModeSpinner.getAdapter()).getPosition(displayMode));
    gridModeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, modeMap, 2));
    
    // 分组开关（读取当前状态）
    appListSwitch = findViewById(R.id.applist_group_toggle);
    // Read through JsonBundleHelpers rather than AndroidUtils, like the skip-library setting.
    // onResume uses the same helper and default for each key, so a change here must be matched
    // there.
    boolean isGroupEnabled = JsonBundleHelpers.getBooleanPref(activity, "applist_show_system_app", false);
    appListSwitch.setChecked(isGroupEnabled);
    appListSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 2));
    
    // “显示最近应用”开关
    recentAppsSwitch = findViewById(R.id.applist_recently_mode_toggle);
    // 读取“显示最近应用”设置：== 1 表示开启
    boolean isRecentEnabled = AndroidUtils.getPreferenceInt(-1, activity, "applist_show_recently") == 1;
    // With the default of -1, an unset key leaves the switch off, as does any stored value other
    // than 1.
    recentAppsSwitch.setChecked(isRecentEnabled);
    recentAppsSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 3));

    // 按 setting_sns 隐藏相关入口
    if (AndroidUtils.getPreferenceBoolean(activity, "setting_sns", true)) {
      // These four containers are hidden when "setting_sns" is true, which is also its default, so
      // they show only when the key is stored as false. The sns container still gets a click
      // listener further down.
      findViewById(R.id.sns_container).setVisibility(View.GONE);
      findViewById(R.id.settings_item_anti_blocklog_container).setVisibility(View.GONE);
      findViewById(R.id.intell_container).setVisibility(View.GONE);
      findViewById(R.id.vpn_container).setVisibility(View.GONE);
    }

    // “布局检查操作后自动隐藏”开关
    layoutInspectorSwitch = findViewById(R.id.layout_inspector_op_auto_hide_toggle);
    // Both auto-hide switches and the skip-library switch default to on when nothing is stored.
    boolean isInspectorEnabled = AndroidUtils.getPreferenceBoolean(activity, "layout_inspector_op_auto_hide", true);
    layoutInspectorSwitch.setChecked(isInspectorEnabled);
    layoutInspectorSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 4));

    // “忽略知名第三方库”
    skipLibSwitch = findViewById(R.id.skip_wellknown_lib_toggle);
    boolean skipLib = JsonBundleHelpers.getBooleanPref(activity, "d_skip_well_known_lib", true);
    skipLibSwitch.setChecked(skipLib);
    skipLibSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 5));
    
    // “文本复制操作后自动隐藏”开关
    textCopySwitch = findViewById(R.id.text_copy_op_auto_hide_toggle);
    boolean isTextCopyEnabled = AndroidUtils.getPreferenceBoolean(activity, "text_copy_op_auto_hide", true);
    textCopySwitch.setChecked(isTextCopyEnabled);
    textCopySwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 1));
    
    findViewById(R.id.applist_group_reset_defaults_button)
      .setOnClickListener(new ButtonClickListener(this, 0));
    
    findViewById(R.id.sns_container).setOnClickListener(new ButtonClickListener(this, 1));

    findViewById(R.id.update_settings_container).setOnClickListener(new ButtonClickListener(this, 3));
    findViewById(R.id.webview_settings_container).setOnClickListener(new ButtonClickListener(this, 4));
    
    // The banner is added only when AccessHelper.shouldShowBanner allows it.
    if (AccessHelper.shouldShowBanner(activity)) {
      showBanner(AccessHelper.getBanner(this));
    }
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the menu that holds the vip_membership item handled in onOptionsItemSelected.
    getMenuInflater().inflate(R.menu.vip_menu_main, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * 工具栏上按钮链接到对应弹窗
   *
   * @param item 事件
   * @return 是否响应事件
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {

    // When ActionGuard refuses the click, the item falls through to the base handler and the
    // membership dialog does not open.
    if (!ActionGuard.isClickAllowed())
      return super.onOptionsItemSelected(item);

    final int id = item.getItemId();

    if (id == R.id.vip_membership) {
      Bundle args = new Bundle();
      // The bundle carries "showa" = true to the SupportFragment that DialogLauncher shows.
      args.putBoolean("showa", true);
      DialogLauncher.showDialog(
        this,
        new SupportFragment(0),
        args,
        false
      );
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public final void onResume() {
    // Re-applies each stored value to its control when the screen returns to the foreground, using
    // the same keys, helpers and defaults as onCreate. setChecked and setSelection can reach the
    // attached listeners when the value actually changes, so a reset here can run them.
    super.onResume();
    // 刷新 Grid 模式选择器（不为 null 时）
    if (gridModeSpinner != null) {
      // The mode map is rebuilt rather than kept, so its strings must match those used in onCreate
      // for getPosition to find the entry.
      HashMap<String, String> modeMap = new HashMap<>();
      modeMap.put("list", getString(R.string.settings_applist_display_mode_list));
      modeMap.put("grid", getString(R.string.settings_applist_display_mode_grid));
      String currentMode = AndroidUtils.getPreferenceBoolean(activity, "applist_grid_mode", true) ? "grid" : "list";
      String displayMode = modeMap.get(currentMode);
      gridModeSpinner.setSelection(((ArrayAdapter<String>)gridModeSpinner.getAdapter()).getPosition(displayMode));
    }
    // 刷新分组开关（不为 null 时）
    if (appListSwitch != null) {
      boolean currentGroupState = JsonBundleHelpers.getBooleanPref(activity, "applist_show_system_app", false);
      appListSwitch.setChecked(currentGroupState);
    }
    if (recentAppsSwitch != null) {
      boolean currentRecentState = AndroidUtils.getPreferenceInt(-1, activity, "applist_show_recently") == 1;
      recentAppsSwitch.setChecked(currentRecentState);
    }
    if (layoutInspectorSwitch != null) {
      boolean currentInspectorState = AndroidUtils.getPreferenceBoolean(activity, "layout_inspector_op_auto_hide", true);
      layoutInspectorSwitch.setChecked(currentInspectorState);
    }
    if (textCopySwitch != null) {
      boolean currentTextCopyState = AndroidUtils.getPreferenceBoolean(activity, "text_copy_op_auto_hide", true);
      textCopySwitch.setChecked(currentTextCopyState);
    }
    if (skipLibSwitch != null) {
      boolean skipLib = JsonBundleHelpers.getBooleanPref(activity, "d_skip_well_known_lib", true);
      skipLibSwitch.setChecked(skipLib);
    }
  }
}
