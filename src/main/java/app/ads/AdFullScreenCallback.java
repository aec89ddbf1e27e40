package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Attached to each loaded interstitial. It reaches the owning AdManager through
 * loadCallback.loading.
 */
public final class AdFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public AdFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Called when the user clicks the ad — no action needed.
     */
    @Override
    public final void onAdClicked() {
    }

    /**
     * Called when the ad is dismissed — clear the held interstitial reference.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        loadCallback.loading.interstitialAd = null;
    }

    /**
     * Called when the ad is shown — record time and schedule the next load after 150 s.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        // lastShownTime is static, so the 180 s window in loadInterstitial counts from the latest
        // show across all AdManager instances.
        AdManager.lastShownTime = System.currentTimeMillis();
        loadCallback.loading.handler.postDelayed(new TaskRunner(0, loadCallback.loading), 150000L);
    }
}
