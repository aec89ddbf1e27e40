/*
 * Receives broadcast intents for the main activity and dispatches on the action string. Depending
 * on the action it refreshes menus, configuration and ads, recreates or finishes the activity,
 * flags the tool adapter for refresh, or shows a donation dialog or a tip. Every branch acts on
 * the activity given to the constructor. Intents that are null or carry an empty action are
 * ignored, and unknown actions have no effect.
 */
package app.billing;

import app.about.AboutDialogFragment;
import app.R;
import app.config.ConfigManager;
import app.dashboard.CardRegistry;
import app.main.MainApplication;
import app.webview.NoOpClickListener;
import app.util2.AccessHelper;
import app.util2.JsonBundleHelpers;
import app.util3.ToastUtils;
import config.AppConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class ActionReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public ActionReceiver(final MainActivity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("cacu".equals(action)) {
                    // Nothing in this branch runs without a controller. The menu is rebuilt after
                    // the registry is marked dirty, and promotions are checked only when no
                    // refresh is pending.
                    if (activity.controller != null) {
                        CardRegistry.dirty = true;
                        activity.controller.rebuildMenu();

                        if (!activity.controller.refreshPending) {
                            activity.controller.activity.checkPromotions();
                        }

                        AboutDialogFragment.refreshBetaFlag(context);

                        final String channel = AccessHelper.getChannel(context);
                        ConfigManager.getInstance(context).isCooking();
                        MainApplication.initAds(context, channel);

                        final AppConfig newConfig = intent.getParcelableExtra("cacunc");
                        final AppConfig oldConfig = intent.getParcelableExtra("cacuoc");
                        // The clipboard check is skipped only when both configs and both ad
                        // sections are present and their isShowGoogleAd values match. An intent
                        // with neither extra, such as the one ActionRunnable sends, goes on to
                        // checkClipboard.
                        if (newConfig != null && oldConfig != null) {
                            final AppConfig.AdConfig newAd = newConfig.alliance;
                            final AppConfig.AdConfig oldAd = oldConfig.alliance;
                            if (newAd != null && oldAd != null && newAd.isShowGoogleAd == oldAd.isShowGoogleAd) {
                                return;
                            }
                        }
                        activity.checkClipboard();
                    }
                } else if ("l".equals(action)) {
                    activity.recreate();
                } else if ("com.example.android.lib.ACTION_TOOL_UPDATE".equals(action)) {
                    activity.needsAdapterRefresh = true;
                } else if (intent.getAction().equals("c.t.d.p.bdf")) {
                    activity.showDonationDialog(intent.getStringExtra("tool-id"), false);
                } else if ("first_use_accessibility".equals(action)) {
                    final String tip = intent.getStringExtra("tips");
                    if (!TextUtils.isEmpty(tip)) {
                        // A snackbar needs the live view tree, so a finishing or destroyed
                        // activity gets a toast on the receiver's context instead.
                        if (!activity.finishOnResume && !activity.isDestroyed()) {
                            activity.rateRemindBar = JsonBundleHelpers.makeSnackbarWithResId(activity.findViewById(R.id.root_view), tip, -2, R.string._got_it, new NoOpClickListener());
                        } else {
                            ToastUtils.showAutoText(context, tip);
                        }
                    }
                } else if ("inspector_first_finish".equals(action) || "finish".equals(action)) {
                    activity.finish();
                }
            }
        }
    }
}
