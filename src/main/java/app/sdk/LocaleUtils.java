package app.sdk;

import java.util.Locale;

import compat.LocaleScripts;

public abstract class LocaleUtils {
	
	/**
	 * Pseudo locales match only themselves: isEquivalent returns false for them against any other
	 * locale.
	 */
	public static final Locale[] PSEUDO_LOCALES = { new Locale("en", "XA"), new Locale("ar", "XB") };
	
	/**
     * @param languageTag a language tag, e.g. "ar-XB"
     * @return the corresponding Locale object
     */
	public static Locale forLanguageTag(String languageTag) {
		return Locale.forLanguageTag(languageTag);
	}
	
	/**
     * Equivalence of two Locales: same language, neither a pseudo locale, and the same script,
     * or, when the first has no script, a matching or missing country.
     * 
     * @param locale1 A non-null Locale
     * @param locale2 A non-null Locale
     * @return true if the two locales can be considered equivalent.
     */
	public static boolean isEquivalent(Locale locale1, Locale locale2) {
		
		// Handle the most common cases out of the way first
		if (locale1.equals(locale2))
			return true;
		
		if (!locale1.getLanguage().equals(locale2.getLanguage()))
			return false;
		
		// Handle pseudo locales separately
		for (Locale l : PSEUDO_LOCALES) {
			// Reached only with equal languages and unequal locales, so a pseudo locale on either
			// side means not equivalent.
			if (l.equals(locale1))
				return false;
		}
		
		for (Locale l : PSEUDO_LOCALES) {
			if (l.equals(locale2))
				return false;
		}
		
		String loc1 = LocaleScripts.getScript(locale1);
		// An empty script falls back to country, and a missing country on locale1 accepts any
		// country on locale2. So the check is not symmetric: when neither has a script, en against
		// en-GB is true but en-GB against en is false.
		if (loc1.isEmpty()) {
			// No script for locale1: compare the countries instead
			String country1 = locale1.getCountry();
			String country2 = locale2.getCountry();
			return country1.isEmpty() || country1.equals(country2);
		} else {
			// locale2's script is read only when locale1 has one; if locale2 has none, the match
			// fails.
			String loc2 = LocaleScripts.getScript(locale2);
			return loc1.equals(loc2);
		}
	}
}
