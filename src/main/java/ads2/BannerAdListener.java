package ads2;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import adcore.AdError;

/**
 * Listener that is notified when a banner ad request from a {@link MediationBannerAdapter}
 * succeeds or fails.
 */
public interface BannerAdListener {

    /**
     * Invoked when {@code adapter} successfully receives an ad.
     */
    void onAdLoaded(final MediationBannerAdapter adapter);

    /**
     * Invoked when {@code adapter} fails to receive an ad.
     */
    void onAdFailedToLoad(final MediationBannerAdapter adapter, final AdError error);


    /**
     * Invoked when the banner opens an overlay or view over the app.
     */
    void onAdOpened(final MediationBannerAdapter adapter);

    /**
     * Invoked when the user clicked an ad view.
     */
    void onAdClicked(final MediationBannerAdapter adapter);

    /**
     * Invoked when the overlay opened by the banner is closed.
     */
    void onAdClosed(final MediationBannerAdapter adapter);

    /**
     * Forwards an app event raised by the ad, passing both identifiers unchanged.
     */
    void onAppEvent(final MediationBannerAdapter adapter, final String commitId, final String actionId);
}
