/*
 * Reads and writes the locale list of an Android Configuration, reaching the platform LocaleList
 * for writes through the AccessibilityWindow argument's impl.
 */
package app.sdk;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationCompat {
	
	/**
     * Gets the locales list
     */
	public static LocaleList getLocales(Configuration conf) {
		return conf.getLocales();
	}
	
	/**
     * Sets the locale list.
     */
	public static void setLocales(Configuration conf, AccessibilityWindow locales) {
		// The object returned by impl.unwrap() must be a LocaleList, or the cast throws
		// ClassCastException before the configuration changes.
		conf.setLocales((LocaleList) locales.impl.unwrap());
	}	
}
