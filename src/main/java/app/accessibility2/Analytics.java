package app.accessibility2;

import android.content.Context;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.utils.AppUtils;
import app.config.ConfigManager;
import app.tips.TipCard;
import config.AppConfig;

/**
 * Remote tip cards of the alliance config, analytics events for screens and items, and theme
 * attribute lookups.
 */
public final class Analytics {

    /** The tip cards of the remote alliance config; empty when there is none. */
    public static ArrayList<TipCard> getTips(Context context) {
        AppConfig.AdConfig alliance = ConfigManager.getInstance(context).getAlliance();
        if (alliance == null || alliance.resources == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(alliance.resources));
    }

    public static ArrayList<TipCard> loadItems(Context context) {
        return getTips(context);
    }

    /** The card's local icon resource, or -1 when it has none. */
    public static int getIconResource(TipCard card) {
        return card.getIconResId();
    }

    public static void logScreenView(Context context, String name) {
        AppUtils.logEventWithItemId(context, "screen_view", name);
    }

    public static void logPageView(Context context, String name) {
        AppUtils.logEventWithItemId(context, "view_item", name);
    }

    public static void logEvent(Context context, String name) {
        AppUtils.logItemEvent(context, name);
    }

    public static void logImpression(Context context, String name) {
        logPageView(context, name);
    }

    public static void logClick(Context context, String name) {
        AppUtils.logEventWithItemId(context, "select_content", name);
    }

    /** The integer value of a theme attribute, or def when the theme does not set it. */
    public static int resolveInt(Context context, int attr, int def) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : def;
    }
}
