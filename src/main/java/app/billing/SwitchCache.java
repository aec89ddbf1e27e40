/*
 * Reads stored try and success counters, adapts a stored sleep time from them and writes it back,
 * all in the constructor. It also offers a static fuzzy lookup that returns the pattern closest to
 * any candidate string by Levenshtein distance.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import app.util3.AndroidUtils;
import diagnostics.DiagnosticTask;

import java.util.ArrayList;

/**
 * Accessibility auto-switch statistics: tries, successes and the adaptive sleep time, plus the
 * fuzzy text match used to find switch labels.
 */
public final class SwitchCache {
    /**
     * The context the counters were read from.
     */
    public final Object callback;

    public int type = 0;
    public int position = -1;
    public int count = -1;
    public Object payload = null;

    /**
     * On construction, type holds the adjusted sleep time, position the total tries and count the
     * successes, with both counters clamped to at least 0.
     */
    public SwitchCache(Context context) {
        payload = new Object();
        this.callback = context;
        position = Math.max(AndroidUtils.getPreferenceInt(-1, context, "access_total_times"), 0);
        count = Math.max(context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
            .getInt("access_success_times", -1), 0);
        int sleepTime = AndroidUtils.getPreferenceInt(-1, context, "access_sleep_time");
        // Halves a long sleep once there are enough tries and at least 90% succeeded, e.g. sleep
        // 400, 20 tries, 18 successes: 18 >= 18.0, so 200.
        if (sleepTime > 100 && position > 10
            && count >= ((float) position * 0.9f)) sleepTime /= 2;
        // A missing value (-1) or anything under 50 is reset to 100.
        if (sleepTime < 50) sleepTime = 100;
        type = sleepTime;
        // Persisting the result means each construction may halve again, down to the 100 floor.
        AndroidUtils.putIntPreference(sleepTime, context, "access_sleep_time");
    }

    /**
     * Returns null when either list is null or empty or no pair beats the threshold, otherwise the
     * matching pattern, not the checked string.
     */
    public static String findClosestMatch
        (ArrayList<String> stringsToCheck, ArrayList<String> patterns) {
        String mostSimilarItem = null;
        if (AndroidUtils.isEmpty(stringsToCheck) || AndroidUtils.isEmpty(patterns)) return mostSimilarItem;
        // Only candidates closer than a quarter of the longer length are accepted.
        double minDistance = 0.25;
        boolean foundExactMatch = false;

        DiagnosticTask dt = new DiagnosticTask(28);
        for (final String stringToCheck : stringsToCheck) {
            // An exact match stops both loops, so later candidates are never examined.
            if (foundExactMatch) break;
            if (TextUtils.isEmpty(stringToCheck)) continue;
            for (final String goodString : patterns) {
                if (TextUtils.isEmpty(goodString)) continue;
                if (goodString.equals(stringToCheck)) {
                    foundExactMatch = true;
                    mostSimilarItem = goodString;
                    minDistance = 0;
                    break;
                }
                double percentMatch;
                int maxLength = Math.max(stringToCheck.length(), goodString.length());
                if (maxLength == 0) percentMatch = 0;
                else {
                    percentMatch = dt.levenshteinDistance(stringToCheck, goodString) / maxLength;
                }
                // The comparison is strict, so on equal distance the pattern found first is kept.
                if (Double.compare(percentMatch, minDistance) < 0) {
                    minDistance = percentMatch;
                    mostSimilarItem = goodString;
                }
            }
        }


        if (AndroidUtils.isDebugEnabled())
            TextUtils.join(",", stringsToCheck);

        return mostSimilarItem;
    }
}
