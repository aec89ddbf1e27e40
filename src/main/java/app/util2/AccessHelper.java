package app.util2;

import android.app.Activity;
import android.content.Context;

import app.R;
import app.ads.AdManager;
import app.config.ConfigManager;
import app.util3.AndroidUtils;
import config.AppConfig;

/**
 * Ad settings of the screens: whether ads are shown (the config's Google-ad switch), the ad unit
 * ids and keyword of a screen, the channel handed to the ad SDK, and one-time guide flags.
 */
public final class AccessHelper {

    private AccessHelper() {
    }

    /**
     * Whether ads may be shown at all (banners, interstitials and the ads inside dialogs).
     */
    public static boolean isAccessEnabled(Context context) {
        return ConfigManager.getInstance(context).shouldShowGoogleAd();
    }

    public static boolean isAdEnabled(Context context) {
        return isAccessEnabled(context);
    }

    public static boolean isBannerEnabled(Context context) {
        return isAccessEnabled(context);
    }

    public static boolean shouldShowBanner(Context context) {
        return isAccessEnabled(context);
    }

    public static boolean isShowAdBanner(Context context) {
        return isAccessEnabled(context);
    }

    public static boolean isShowAdFull(Context context) {
        return isAccessEnabled(context);
    }

    /**
     * The list pages show an interstitial on every fullAdInterval-th tap (3 when unset).
     */
    public static boolean hasAccess(Context context, Integer taps) {
        AppConfig.AdConfig config = ConfigManager.getInstance(context).getAlliance();
        int interval = config == null ? 3 : config.fullAdInterval;
        return isAccessEnabled(context) && interval > 0 && taps % interval == 0;
    }

    /**
     * Starts the ad SDK ahead of an ad (before leaving for the system settings, before a banner,
     * after the dashboard was rebuilt).
     */
    public static void requestAccess(Context context) {
        AdManager.initAds(context);
    }

    public static void prepareAccess(Activity activity) {
        AdManager.initAds(activity);
    }

    public static void onOpenTuner(Context context) {
        AdManager.initAds(context);
    }

    public static void update(Context context) {
        AdManager.initAds(context);
    }

    /**
     * The channel id, as the ad SDK takes it.
     */
    public static String getChannel(Context context) {
        return Integer.toString(AndroidUtils.getChannelType(context));
    }

    /**
     * The keyword of a screen's interstitial: the screen's class name.
     */
    public static String getAdKey(Context context) {
        return context.getClass().getSimpleName();
    }

    public static String getBannerInfo(Context context) {
        return context.getString(AndroidUtils.isLargeScreen(context) ? R.string.google_ad_banner : R.string.google_ad_banner_small);
    }

    public static String getBanner(Activity activity) {
        return getBannerInfo(activity);
    }

    /**
     * Interstitial unit of a list page.
     */
    public static String getPrimaryUnitId(Context context) {
        return context.getString(AndroidUtils.isLargeScreen(context) ? 2131886186 : 2131886187);
    }

    /**
     * Interstitial keyword of a list page.
     */
    public static String getSecondaryUnitId(Context context) {
        return getAdKey(context);
    }

    /**
     * Banner unit of a list page.
     */
    public static String getTertiaryUnitId(Context context) {
        return getBannerInfo(context);
    }

    public static boolean shouldShowGuide(Activity activity) {
        return !AndroidUtils.getPreferenceBoolean(activity, "guide_shown_" + activity.getClass().getName(), false);
    }

    public static void markGuideShown(Activity activity) {
        AndroidUtils.putBooleanPreference(activity, "guide_shown_" + activity.getClass().getName(), true);
    }
}
