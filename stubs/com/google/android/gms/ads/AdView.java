/* Stand-in for Google Mobile Ads (play-services-ads), not the real library: the registry here does not serve it. It shows nothing and reports no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/** Banner view: loads nothing and stays empty. */
public final class AdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
