/*
 * Runs the main activity's switch to the root-apps view as a deferred task. It hides the ad
 * banner, rebuilds tool groups, turns two preferences off, announces the change through a local
 * 'cacu' broadcast, retitles the toolbar and refreshes app info. Only type 0 does anything; other
 * types return at once.
 */
package app.billing;

import app.R;
import app.ads.AdManager;
import app.overlay.OverlayActionHandler;
import app.pkgs.AppInfoManager;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;

    public ActionRunnable(Object target, int type, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int kind = this.type;
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                AdManager adManager = activity.ads;
                // The banner is hidden with View.GONE (8) and its request dropped only when both
                // the ad manager and the banner view exist.
                if (adManager != null) {
                    View view = (ViewGroup) adManager.activity.findViewById(R.id.adBanner);
                    if (view != null) {
                        view.setVisibility(8);
                        adManager.adRequest = null;
                    }
                }
                MainActivity.buildToolGroups(activity.activityRef);
                MainActivity host = activity.activityRef;
                JsonBundleHelpers.setBooleanPref(host, "op_updatable_default", false);
                AndroidUtils.putBooleanPreference(activity.activityRef, "setting_sns", false);
                LocalBroadcastManager.getInstance(activity.activityRef).sendBroadcast(new Intent("cacu"));
                // Any failure while setting the title, such as a missing toolbar view, is
                // swallowed so the steps after it still run.
                try {
                    ((Toolbar) activity.findViewById(R.id.toolbar_left)).setTitle(R.string.root_app_category);
                } catch (Exception e) {

                }
                // The flag only decides whether the toast appears; every other step runs either
                // way.
                if (this.flag) {
                    ToastUtils.showToastWithDuration(activity.activityRef, R.string.root_apps_label, 1);
                }
                AppInfoManager.getInstance(activity).submitRequest(new OverlayActionHandler(1), null, null);
                return;
            default:
                return;
        }
    }
}
