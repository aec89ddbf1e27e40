package app.billing;

import app.adruntime.AdSignalsTask;
import app.ads.AdManager;
import app.adversion.AdVersionInfo;
import app.browser.CollectionToggle;
import app.browser.EventLogger;
import app.browser.MeasurementState;
import app.overlay.OverlayActionHandler;
import app.pkgs.AppInfoManager;
import app.update3.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nonagon.signalgeneration.A_2;
import com.google.android.gms.internal.ads.zzarh;
import com.google.android.gms.internal.ads.zzarj;
import com.google.android.gms.internal.ads.zzauu;

/**
 * Runs one of several actions picked by type. The target must be of the class that the case casts
 * it to, or run throws ClassCastException.
 */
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
        boolean trueValue = true;
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                AdManager adManager = activity.adManager;
                // Hides the ad container (8 is View.GONE) and clears the request. If the view is
                // not found, the request is kept.
                if (adManager != null) {
                    View view = (ViewGroup) adManager.activity.findViewById(R.id.ad);
                    if (view != null) {
                        view.setVisibility(8);
                        adManager.adRequest = null;
                    }
                }
                MainActivity.buildToolGroups(activity.hostActivity);
                MainActivity host = activity.hostActivity;
                int mode = UpdateSettingsActivity.DEFAULT_MODE;
                JsonBundleHelpers.setBooleanPref(host, "op_updatable_default", false);
                AndroidUtils.putBooleanPreference(activity.hostActivity, "setting_sns", false);
                // Sends the "cacu" action, which ActionReceiver answers by rebuilding the menu and
                // setting up ads again.
                a0.b_2.a(activity.hostActivity).c(new Intent("cacu"));
                // A missing toolbar or failed cast is swallowed so the toast and request below
                // still run.
                try {
                    ((Toolbar) activity.findViewById(R.id.toolbar_left)).setTitle(R.string.root_app_category);
                } catch (Exception e) {

                }
                // The toast is shown only when flag is set.
                if (this.flag) {
                    ToastUtils.showToastWithDuration(activity.hostActivity, R.string.root_apps_label, 1);
                }
                AppInfoManager.getInstance(activity).request(new OverlayActionHandler(1), null, null);
                return;
            case 1:
                // The effective state is captured before the default changes, so the later check
                // can tell whether the change took effect.
                boolean recordedBefore = ((MeasurementState) ((CollectionToggle) this.target).state).isCollectionEnabled();
                MeasurementState state = (MeasurementState) ((CollectionToggle) this.target).state;
                // A null default counts as false.
                boolean wasForced = state.collectionDefault != null && state.collectionDefault;
                ((MeasurementState) ((CollectionToggle) this.target).state).collectionDefault = this.flag;
                // Reached when the new default equals the old one.
                if (wasForced == this.flag) {
                    EventLogger log = ((MeasurementState) ((CollectionToggle) this.target).state).logger;
                    MeasurementState.ensureInitialized(log);
                    log.debugLog.logBoolean(this.flag, "Default data collection state already set to");
                }
                EventLogger log;
                // applyState runs afterwards on every path.
                if (((MeasurementState) ((CollectionToggle) this.target).state).isCollectionEnabled() != recordedBefore) {
                    boolean nowEnabled = ((MeasurementState) ((CollectionToggle) this.target).state).isCollectionEnabled();
                    MeasurementState latest = (MeasurementState) ((CollectionToggle) this.target).state;
                    if (nowEnabled != (latest.collectionDefault == null || !latest.collectionDefault.booleanValue() ? false : trueValue)) {
                        log = ((MeasurementState) ((CollectionToggle) this.target).state).logger;
                        MeasurementState.ensureInitialized(log);
                        log.warnLog.logBooleans(this.flag, "Default data collection is different than actual status", recordedBefore);
                    }
                } else {
                    log = ((MeasurementState) ((CollectionToggle) this.target).state).logger;
                    MeasurementState.ensureInitialized(log);
                    log.warnLog.logBooleans(this.flag, "Default data collection is different than actual status", recordedBefore);
                }
                ((CollectionToggle) this.target).applyState();
                return;
            case 2:
                AdSignalsTask params = (AdSignalsTask) this.target;
                boolean enabled = this.flag;
                // The start time lets the failure report carry the elapsed milliseconds.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    Context context = params.context;
                    AdVersionInfo info = params.versionInfo;
                    boolean flagValue = params.signalsEnabled;
                    zzarh builder = zzarj.zza();
                    builder.zza(enabled);
                    builder.zzb(info.afmaVersion);
                    zzarj config = (zzarj) builder.zzbn();
                    // Falls back to the given context when getApplicationContext returns null.
                    Context applicationContext = context.getApplicationContext();
                    zzauu.zza(applicationContext != null ? applicationContext : context, config, flagValue).zzp();
                } catch (NullPointerException nullPointerException) {
                    // Only NullPointerException is caught. It is reported under code 2027 with the
                    // elapsed time, and any other exception propagates.
                    params.reporter.zzc(2027, System.currentTimeMillis() - currentTimeMillis, nullPointerException);
                }
                return;
            // Any type other than 0 to 2 takes the target as A_2.
            default:
                A_2 generator = (A_2) this.target;
                generator.e(this.flag, false);
                return;
        }
    }
}
