package ads2;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import adcore.AdError;

/**
 * Listener that is notified of events of an interstitial {@link MediationInterstitialAdapter}.
 */
public interface InterstitialAdListener {

    /**
     * Invoked when the adapter has an interstitial ready to show.
     */
    void onAdLoaded(final MediationInterstitialAdapter adapter);
    /**
     * Invoked when {@code adapter} has faced an error while loading the interstitial ad.
     */
    void onAdFailedToLoad(final MediationInterstitialAdapter adapter, final int mediationErrorCode);

    /**
     * Invoked when {@code adapter} has failed to load ad.
     */
    void onAdFailedToLoad(final MediationInterstitialAdapter adapter, final AdError error);

    /**
     * Invoked when the interstitial is shown.
     */
    void onAdOpened(final MediationInterstitialAdapter adapter);

    /**
     * Invoked when the interstitial is dismissed.
     */
    void onAdClosed(final MediationInterstitialAdapter adapter);
}
