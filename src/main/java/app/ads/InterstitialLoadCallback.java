package app.ads;

import admob.LoadError;

import com.google.android.gms.internal.ads.zzbml;

import interstitial.AdLoadCallback;
import interstitial.InterstitialAd;

import app.detail.Logger2;

public final class InterstitialLoadCallback extends AdLoadCallback {
    public final AdManager loading;

    public InterstitialLoadCallback(AdManager loading) {
        this.loading = loading;
    }

    /** Clears the interstitial reference, resets the loading flag and logs the error on load failure. */
    @Override
    public final void onAdFailedToLoad(LoadError error) {
        loading.interstitialAd = null;
        // loading is cleared on failure just as on success, so a finished request no longer holds
        // back the next loadInterstitial call.
        loading.loading = false;
        Logger2.logInfo(error.code + ", msg is: " + error.message);
    }

    /** Stores the loaded interstitial and resets the loading flag. */
    @Override
    public final void onAdLoaded(Object obj) {
        InterstitialAd loadedAd = (InterstitialAd) obj;
        loading.interstitialAd = (zzbml) loadedAd;
        // The full-screen callback reaches the manager through this object, so dismissal and the
        // delayed reload act on the same AdManager.
        loadedAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
        loading.loading = false;
    }
}
