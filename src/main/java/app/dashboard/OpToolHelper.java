/*
 * Builds, marks and opens the operation page entry. createOpItem makes the menu item and takes its
 * new marker from shouldShowOp. showOpPage opens the page, counts openings and records the time in
 * "last_read_op_date". shouldShowOp compares that preference with seven o'clock today. After
 * opening, the two operation cards lose their new marker and ACTION_TOOL_UPDATE is broadcast
 * locally.
 */
package app.dashboard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.about.AboutDialogFragment;
import app.common.utils.AppUtils;
import app.config.ConfigManager;
import app.menu.MenuItem2;
import app.update3.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.web.ShareIntentFactory;
import config.AppConfig;
import dex.types.OpItemAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class OpToolHelper {
    /**
     * Passed as the source tag to every ShareIntentFactory.createArgs call in this package.
     */
    public static String sourceTag;

    public static MenuItem2 createOpItem(Context context, String title, String source) {
        AppConfig cfg = ConfigManager.getInstance(context).getConfig();
        // Returns null when there is no config or no operation config.
        if ((cfg != null ? cfg.codekk : null) == null) {
            return null;
        }

        MenuItem2 item = new MenuItem2(
            title, 2131886818, 2131230866);
        item.isNew = shouldShowOp(context);
        item.isOperation = true;
        item.filter = new OpItemAction(source);
        return item;
    }

    public static boolean shouldShowOp(Context context) {
        if (!AboutDialogFragment.featureDisabled) {
            if (!CardRegistry.hasDecompileCard(context)) {
                long lastRead = AppUtils.getLongPreference(-1L, context, "last_read_op_date");
                AppConfig config = ConfigManager.getInstance(context).getConfig();
                AppConfig.OperationConfig op = config == null ? null : config.codekk;
                if (op != null && op.isOldOpMark) {
                    // Both branches find seven o'clock today in local time: one through Calendar,
                    // the other by truncating the Date to whole seconds. For example, at 06:30 the
                    // cutoff is today's 07:00, which is still ahead, so even a read at 06:00
                    // returns true.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 7);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    if (lastRead < 0L || lastRead < cal.getTimeInMillis()) {
                        return true;
                    }
                } else {
                    Date date = new Date(System.currentTimeMillis());
                    date.setHours(7);
                    date.setMinutes(0);
                    date.setSeconds(0);
                    if (lastRead < 0L || lastRead < date.getTime() / 1000L * 1000L) {
                        return true;
                    }
                }
            }

            if (JsonBundleHelpers.getIntPref(AndroidUtils.getPreferenceInt(0, context, "c"), context, "c") <= 0) {
                return false;
            }
        }
        return true;
    }

    public static void showOpPage(Activity activity, String source) {
        AppConfig config = ConfigManager.getInstance(activity).getConfig();
        AppConfig.OperationConfig op = config == null ? null : config.codekk;
        String opUrl = null;
        String opTitle = null;
        if (op != null) {
            opUrl = op.opUrl;
            opTitle = op.opTitle;
        }

        if (TextUtils.isEmpty(opUrl)) {
            opUrl = "https://p.devtools.example/";
        }
        if (TextUtils.isEmpty(opTitle)) {
            opTitle = activity.getString(2131886822);
        }

        // A positive op.im is a period in minutes, and "opic" counts openings within the current
        // period. The first opening after the period starts resets it to 1, and later openings add
        // 1. This check also keeps the division below from dividing by zero.
        if (op != null) {
            int interval = op.im;
            if (interval > 0) {
                long lastRead = AndroidUtils.getPreferenceLong(-1L, activity, "last_read_op_date");
                Date date = new Date(System.currentTimeMillis());
                date.setHours(0);
                date.setMinutes(0);
                date.setSeconds(0);

                // Minutes since midnight, rounded down to a multiple of the period. For example,
                // im 30 at 10:47 gives 647 minutes, 647 / 30 = 21, and 21 * 30 = 630. So the
                // cutoff is 10:30, and a last read at 10:15 resets the count.
                long offsetMinutes = ((System.currentTimeMillis() - date.getTime()) / 1000L / 60L) / interval * interval;
                long todayStart = date.getTime() / 1000L * 1000L;
                long cutoff = todayStart + offsetMinutes * 60L * 1000L;

                if (lastRead < 0L || lastRead < cutoff) {
                    AndroidUtils.putIntPreference(1, activity, "opic");
                } else {
                    int count = AndroidUtils.getPreferenceInt(0, activity, "opic");
                    AndroidUtils.putIntPreference(count + 1, activity, "opic");
                }
            }
        }

        Bundle args = ShareIntentFactory.createArgs(
            opUrl, opTitle, activity.getString(2131886821), activity.getString(2131886819), sourceTag);
        args.putString("source", source);
        ShareIntentFactory.startPage(activity, UpdateSettingsActivity.class, args);

        // Written after the "opic" check, so that check still sees the previous opening time.
        AppUtils.putLongPreference(System.currentTimeMillis(), activity, "last_read_op_date");

        // A stored source wins over the given one. It is cleared to an empty string, so it is
        // logged for one opening only.
        String pref = activity.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getString("open_project_source", null);
        if (!TextUtils.isEmpty(pref)) {
            AppUtils.putStringPreference(activity, "open_project_source", "");
        } else {
            pref = source;
        }
        AppUtils.logActivityItemEvent(activity, "op_source_total", pref);

        List<MenuItem2> items = new ArrayList<MenuItem2>();
        MenuItem2 item1 = CardRegistry.findCard(activity, "codekk_op");
        if (item1 != null) {
            items.add(item1);
        }
        MenuItem2 item2 = CardRegistry.findCard(activity, "codekk_op2");
        if (item2 != null) {
            items.add(item2);
        }

        if (!AndroidUtils.isEmpty(items)) {
            for (MenuItem2 item : items) {
                if (item != null) {
                    item.isNew = false;
                }
            }
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.example.android.lib.ACTION_TOOL_UPDATE"));
        }
    }
}
