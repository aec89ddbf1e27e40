package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.detail.Logger2;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager loading;

    public InterstitialLoadCallback(AdManager loading) {
        this.loading = loading;
    }

    /** Clears the interstitial reference, resets the loading flag and logs the error on load failure. */
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        loading.interstitialAd = null;
        // loading is cleared on failure just as on success, so a finished request no longer holds
        // back the next loadInterstitial call.
        loading.loading = false;
        Logger2.logInfo(error.getCode() + ", msg is: " + error.getMessage());
    }

    /** Stores the loaded interstitial and resets the loading flag. */
    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        loading.interstitialAd = loadedAd;
        // The full-screen callback reaches the manager through this object, so dismissal and the
        // delayed reload act on the same AdManager.
        loadedAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
        loading.loading = false;
    }
}
