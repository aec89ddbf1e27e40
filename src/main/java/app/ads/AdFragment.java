/*
 * Dialog fragment counterpart of the ad activity. Once its view exists, it builds an AdManager for
 * its host activity and ties the banner's pause, resume and destroy to its own lifecycle. Until
 * onViewCreated succeeds, ads is null and every ad call is skipped.
 */
package app.ads;

import app.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.web.BaseActivity;
import app.web.BaseDialogFragment;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;
import app.detail.Logger2;
import com.google.android.gms.ads.AdView;

public class AdFragment extends BaseDialogFragment {
    public AdManager ads;

    public AdFragment() {
    }

    public AdFragment(int i) {
    }

    public final void showBanner(View parent, String adUnitId) {
        if (ads != null) {
            // Unlike the activity version, this searches for the banner container inside the given
            // view, so parent should be the fragment's own layout.
            ads.showBanner((ViewGroup) parent.findViewById(R.id.adBanner), adUnitId);
        }
    }

    @Override
    public final void onDestroy() {
        AdView adRequest;
        if (ads != null && (adRequest = ads.adRequest) != null) {
            adRequest.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        AdView adRequest;
        if (ads != null && (adRequest = ads.adRequest) != null) {
            adRequest.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
        } catch (IllegalArgumentException e) {
            Logger2.logException(e);
        }
        AdView adRequest;
        if (ads != null && (adRequest = ads.adRequest) != null) {
            adRequest.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Construction fails if the host is null or is not a BaseActivity, and the catch below
            // then leaves ads null.
            ads = AdManager.class.getConstructor(BaseActivity.class).newInstance(getActivity());
        } catch (Exception e) {
            if (AndroidUtils.isDebugEnabled()) {
                ToastUtils.showToastCompat(getActivity(), "ads is null", Toast.LENGTH_SHORT);
            } else {
                Logger2.logWarning("ads is null", e);
            }
        }
    }

}
