/*
 * Handles spinner selections on the general settings screen, with selectorMode choosing the
 * setting: 0 for app language, 1 for dark mode, and anything else for the app list layout. The
 * selected item's display text is looked up among valueMap's values to find its key. That key is
 * saved as a preference only when it differs from the stored one. A language change also updates
 * the app locales, and a dark mode change applies the night mode. Modes 0 and 1 cast valueMap to
 * LinkedHashMap, so any other map type makes them throw ClassCastException.
 */
package app.settings.listeners;

import app.compat.AppLocaleDelegate;

import androidx.core.os.LocaleListCompat;

import android.widget.AdapterView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.common.utils.AppUtils;
import app.settings2.GeneralSettingsActivity;
import app.util3.AndroidUtils;
import app.web.BaseActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    
    public final int selectorMode;
    public final GeneralSettingsActivity settingsActivity;
    /**
     * Maps stored keys to display labels. Lookup goes by value, and only the first entry with a
     * matching label in iteration order is used, so a label that appears twice can only reach its
     * first key.
     */
    public final HashMap valueMap;
    
    public SpinnerSelectionListener(GeneralSettingsActivity settings, HashMap values, int mode) {
        this.selectorMode = mode;
        this.settingsActivity = settings;
        this.valueMap = values;
    }
    
    @Override
    public final void onItemSelected(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        String newValue;
        switch (this.selectorMode) {
            case 0:
                newValue = (String)parent.getItemAtPosition(position);
                // An unset preference counts as "follow_system".
                String currentLanguage = AndroidUtils.getPreferenceString(settingsActivity.activity, "app_language", "follow_system");
                
                for (Map.Entry<String, String> entry : ((LinkedHashMap<String, String>)this.valueMap).entrySet()) {
                    if (!entry.getValue().equals(newValue)) {
                        continue;
                    }
                    // Choosing the value that is already stored ends the loop without writing
                    // anything.
                    if (entry.getKey().equals(currentLanguage)) {
                        break;
                    }
                    String newLang = entry.getKey();
                    if (newLang != null) {
                        // The preference is read again just before writing, and the write is
                        // skipped if it already holds newLang.
                        String storedLang = AndroidUtils.getPreferenceString(settingsActivity.activity, "app_language", "follow_system");
                        if (!newLang.equals(storedLang)) {
                            AppUtils.putStringPreference(settingsActivity.activity, "app_language", newLang);
                            // "follow_system" clears the app locales with an empty list. Any other
                            // key, for example a language tag, becomes a one-locale list through
                            // AppUtils.parseLocale.
                            if ("follow_system".equals(newLang)) {
                                AppLocaleDelegate.setAppLocales(settingsActivity.activity, LocaleListCompat.getEmptyLocaleList());
                            } else {
                                AppLocaleDelegate.setAppLocales(settingsActivity.activity, LocaleListCompat.create(AppUtils.parseLocale(newLang)));
                            }
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
    
            case 1:
                newValue = (String)parent.getItemAtPosition(position);
                String currentValue = AndroidUtils.getPreferenceString(settingsActivity.activity, "dark_mode", "follow_system");
                
                for (Map.Entry<String, String> entry : ((LinkedHashMap<String, String>)this.valueMap).entrySet()) {
                    if (!entry.getValue().equals(newValue)) {
                        continue;
                    }
                    if (entry.getKey().equals(currentValue)) {
                        break;
                    }
                    String storedKey = entry.getKey();
                    if (storedKey != null) {
                        // The same re-read guard as in the language case: an unchanged value is
                        // neither written nor applied.
                        String storedValue = AndroidUtils.getPreferenceString(settingsActivity.activity, "dark_mode", "follow_system");
                        if (!storedKey.equals(storedValue)) {
                            AppUtils.putStringPreference(settingsActivity.activity, "dark_mode", storedKey);
                            // The night mode is applied only after the preference has been saved,
                            // and the stored key is passed along.
                            BaseActivity.applyNightMode(storedKey);
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
    
            default:
                newValue = (String)parent.getItemAtPosition(position);
                // An unset preference counts as grid mode (true).
                boolean gridMode = AndroidUtils.getPreferenceBoolean(settingsActivity.activity, "applist_grid_mode", true);
                
                // Unlike the other modes, there is no LinkedHashMap cast here, so any HashMap
                // works and the iteration order is the map's own.
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)this.valueMap.entrySet()) {
                    if (!entry.getValue().equals(newValue)) {
                        continue;
                    }
                    // Only the key "grid" means grid. For example, if grid mode is stored as true
                    // and the entry keyed "list" is picked, isGrid is false, which differs, so
                    // false is written.
                    boolean isGrid = "grid".equals(entry.getKey());
                    if (isGrid != gridMode) {
                        AndroidUtils.putBooleanPreference(settingsActivity.activity, "applist_grid_mode", isGrid);
                    }
                    break;
                }
                break;
        }
    }
    
    private final void onLanguageNothingSelected(AdapterView view) {
    }
    
    private final void onDarkModeNothingSelected(AdapterView view) {
    }
    
    private final void onLayoutNothingSelected(AdapterView view) {
    }
    
    /**
     * Clearing the selection changes no preference.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
