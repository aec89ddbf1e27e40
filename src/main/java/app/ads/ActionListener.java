package app.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Posted by AdManager.showBanner: puts a banner for the ad unit into the container and loads it.
 */
public final class ActionListener implements Runnable {
    public final AdManager ads;
    public final String adUnitId;
    public final ViewGroup container;
    public final int kind;

    public ActionListener(AdManager ads, String adUnitId, ViewGroup container, int kind) {
        this.ads = ads;
        this.adUnitId = adUnitId;
        this.container = container;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AdView adView = new AdView(ads.context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        ads.adRequest = adView;
        adView.loadAd(new AdRequest.Builder().build());
    }
}
