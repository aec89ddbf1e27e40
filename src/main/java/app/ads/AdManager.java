/*
 * Decides from ConfigManager whether Google ads appear, and drives banner and interstitial loading
 * for one activity. MobileAds is started at most once per process through the static initialized
 * flag. Banners go to an ActionListener posted one second later on this manager's handler.
 * Interstitials go through InterstitialAd.load with an InterstitialLoadCallback, which stores the
 * result in interstitialAd and clears loading. After a show, the full-screen callback stamps
 * lastShownTime and posts a TaskRunner that reloads from pendingAdUnit 150 seconds later.
 */
package app.ads;

import app.R;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.config.ConfigManager;
import app.detail.Logger2;
import config.AppConfig;
import app.web.BaseActivity;

public class AdManager {
    public static boolean initialized;
    /**
     * Shared by all managers, and 0 until an interstitial is shown, so before that the 180 s guard
     * in loadInterstitial never blocks.
     */
    public static long lastShownTime;
    public AdView adRequest;
    public InterstitialAd interstitialAd;
    public String pendingAdUnit;
    /**
     * True from the moment a load is dispatched until the load callback reports success or
     * failure.
     */
    public boolean loading = false;
    public final BaseActivity activity;
    public final Context context;
    public final Handler handler;

    public AdManager(BaseActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // new Handler() binds to the calling thread's Looper, so the manager must be built on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    public static boolean initAds(Context context) {
        ConfigManager cm = ConfigManager.getInstance(context);
        if (cm.shouldShowGoogleAd() && !initialized) {
            // Set before initializing so that later calls skip, and reset on failure so that a
            // later call can retry.
            initialized = true;
            try {
                MobileAds.initialize(context, status -> { });
                return true;
            } catch (Exception e) {
                Logger2.logException(e);
                initialized = false;
            }
        }
        return false;
    }

    /**
     * Loads a banner ad into {@code adContainer} if Google ads are enabled.
     * The load is posted after 1 s. Returns {@code true} if the banner was scheduled.
     */
    public final boolean showBanner(ViewGroup adContainer, String label) {
        if (adContainer == null) {
            return false;
        }
        Context context = this.context;
        if (!ConfigManager.getInstance(context).shouldShowGoogleAd()) {
            adContainer.setVisibility(View.GONE);
            return false;
        }
        initAds(context);
        adContainer.setVisibility(View.VISIBLE);
        TextView tipView = adContainer.findViewById(R.id.loading);
        if (tipView != null) {
            AppConfig.AdConfig alliance = ConfigManager.getInstance(context).getAlliance();
            String tips = alliance == null ? null : alliance.googleAdTips;
            tipView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
            tipView.setText(tips);
        }
        Runnable r = new ActionListener(this, label, adContainer, 0);
        handler.postDelayed(r, 1000L);
        return true;
    }

    /**
     * Requests an interstitial ad if Google ads are enabled, unless a request is
     * still pending and an interstitial was shown within the last 180 s.
     * Returns {@code true} if the request was dispatched.
     */
    public final boolean loadInterstitial(String keyword, String adUnitId) {
        Context context = this.context;
        if (!ConfigManager.getInstance(context).shouldShowGoogleAd()) {
            return false;
        }
        if (loading) {
            // Example: with a load still pending and the last show 100 s ago, 100000 <= 180000, so
            // the call returns false.
            if (System.currentTimeMillis() - lastShownTime <= 180000L) {
                return false;
            }
        }
        this.loading = true;
        initAds(context);
        pendingAdUnit = adUnitId;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(this);
        InterstitialAd.load(activity, adUnitId, adRequest, loadCallback);
        return true;
    }
}
