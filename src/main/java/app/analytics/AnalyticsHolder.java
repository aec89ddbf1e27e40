package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the analytics instance DiagnosticsHelper.logEvent creates on first use.
 */
public final class AnalyticsHolder {
    public static FirebaseAnalytics instance;
}
