/*
 * Handles acceptance of the agreement dialog. It records consent and the offered agreement
 * versions in preferences, schedules periodic work and refreshes component states. It then
 * initializes configuration and ads for the install channel and checks the clipboard. The clicked
 * button is not read, so every button bound to this listener accepts.
 */
package app.billing;

import app.common.utils.AppUtils;
import app.config.ConfigManager;
import app.main.MainApplication;
import app.util2.AccessHelper;
import app.util3.AndroidUtils;
import config.AppConfig;

import android.content.DialogInterface;

public final class AgreementClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final AppConfig.AgreementConfig agreement;

    public AgreementClickListener(final MainActivity activity, final AppConfig.AgreementConfig agreement) {
        this.activity = activity;
        this.agreement = agreement;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        final MainActivity ctx = activity.activityRef;
        AndroidUtils.componentsForceEnabled = true;
        AndroidUtils.putBooleanPreference(ctx, "is_agree_newest_agreement", true);
        // A null agreement or a null version leaves the previously stored value untouched.
        if (agreement != null) {
            final String ua = agreement.uaVersion;
            if (ua != null) {
                AppUtils.putStringPreference(activity.activityRef, "pagreeVersion", ua);
            }
        }
        if (agreement != null) {
            final String pa = agreement.paVersion;
            if (pa != null) {
                AppUtils.putStringPreference(activity.activityRef, "uagreeVersion", pa);
            }
        }

        MainApplication.schedulePeriodicWork(activity.activityRef);
        // update enabled/disabled state
        AndroidUtils.updateComponentState(activity.activityRef);
        // config + ads
        final MainActivity host = activity.activityRef;
        // This is the same channel, config and ad start-up sequence as the 'cacu' branch of
        // ActionReceiver.
        final String channel = AccessHelper.getChannel(host);
        ConfigManager.getInstance(activity.activityRef).isCooking();
        MainApplication.initAds(host, channel);

        activity.checkClipboard();
    }
}
