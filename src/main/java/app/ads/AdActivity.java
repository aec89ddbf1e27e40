/*
 * Activity base that owns one AdManager and passes ad calls to it. onCreate builds the manager by
 * reflection. If that fails, ads stays null, and every other method checks ads before using it.
 * The banner view kept in ads.adRequest is paused, resumed and destroyed along with the activity.
 * showInterstitial either shows a loaded interstitial or asks for a new one.
 */
package app.ads;

import app.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.util3.AndroidUtils;
import app.util3.ToastUtils;
import app.detail.Logger2;
import app.web.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    public AdManager ads;

    public final void showBanner(String adUnitId) {
        if (ads != null) {
            // The container is looked up in ads.activity, which is this activity, since onCreate
            // passes this to the constructor.
            ads.showBanner((ViewGroup) ads.activity.findViewById(R.id.adBanner), adUnitId);
        }
    }

    public final void showInterstitial() {
        if (ads != null) {
            InterstitialAd ad = ads.interstitialAd;
            if (ad == null) {
                ads.interstitialAd = null;
                // pendingAdUnit is set only by an earlier loadInterstitial call, so nothing is
                // requested until one has been made.
                if (!TextUtils.isEmpty(ads.pendingAdUnit)) {
                    ads.loadInterstitial(null, ads.pendingAdUnit);
                }
            } else {
                ad.show(ads.activity);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            ads = AdManager.class.getConstructor(BaseActivity.class).newInstance(this);
        } catch (Exception e) {
            if (AndroidUtils.isDebugEnabled()) {
                ToastUtils.showToastCompat(this, "ads is null", Toast.LENGTH_SHORT);
            } else {
                Logger2.logWarning("ads is null", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        AdView adRequest;
        if (ads != null && (adRequest = ads.adRequest) != null) {
            adRequest.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdView adRequest;
        if (ads != null && (adRequest = ads.adRequest) != null) {
            adRequest.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (IllegalArgumentException e) {
            // A failure of super.onResume is only logged, so the banner below is still resumed.
            Logger2.logException(e);
        }
        AdView adRequest;
        if (ads != null && (adRequest = ads.adRequest) != null) {
            adRequest.resume();
        }
    }
}
