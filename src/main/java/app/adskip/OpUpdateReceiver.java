/*
 * Handles three broadcast actions that share preference keys. The first action posts a status-bar
 * notification with the pending update count. It does so only if update settings allow it, the
 * last check is at least as recent as the last access, and the bar notification is not throttled.
 * The second action reschedules periodic work through MainApplication. The third action marks
 * updates as seen: it stores the access time, zeroes the count "c" and cancels notification 30001.
 * Values are read through JsonBundleHelpers, with the matching SharedPreferences value passed in
 * as the first argument.
 */
package app.adskip;

import app.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.billing.NotificationUtils;

import app.main.MainApplication;

import app.opupdate.OpUpdateActivity;

import app.update3.UpdateSettingsActivity;

import app.util2.JsonBundleHelpers;

import app.util3.AndroidUtils;

import androidx.core.app.NotificationCompat;

public class OpUpdateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored without logging.
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        if ("c.t.d.o.p.u".equals(action)) {
            // Both the updatable and the notification-time checks must pass, and their values are
            // logged when either fails.
            if (!UpdateSettingsActivity.isUpdatable(context) || !UpdateSettingsActivity.isNotificationTime(context)) {
                AndroidUtils.logFootprint(context, "receive ignore1, isAllowOPUpdate: " + UpdateSettingsActivity.isUpdatable(context) + ", isOPNotificationPeriod: " + UpdateSettingsActivity.isNotificationTime(context));
                return;
            }

            long opAccessTime = JsonBundleHelpers.getLongPref(context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getLong("op_accessed_time", 0), context, "op_accessed_time");
            long opUpdateCheckedTime = JsonBundleHelpers.getLongPref(context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getLong("op_checked_time", 0), context, "op_checked_time");
            int opUpdateCount = JsonBundleHelpers.getIntPref(context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getInt("c", 0), context, "c");
            // Notify only when the last check is not older than the last access and found updates
            if ((opAccessTime > opUpdateCheckedTime) || opUpdateCount <= 0) {
                AndroidUtils.logFootprint(context, "receive ignore2, lastAccessedTime is " + opAccessTime + ", opUpdateCheckedTime: " + opUpdateCheckedTime + ", diff is: " + ((opAccessTime - opUpdateCheckedTime) / 1000L) + "s, opUpdateCount is " + opUpdateCount);
                return;
            }
            AndroidUtils.logFootprint(context, "notification show");
            // Counts above 100 are shown as "100+", and a count of exactly 1 selects the singular
            // title string.
            String text = opUpdateCount > 100 ? "100+" : Integer.toString(opUpdateCount);
            boolean singular = (opUpdateCount == 1);
            if (UpdateSettingsActivity.getNotificationModes(context, false).contains("bar")) {
                long notiTime = JsonBundleHelpers.getLongPref(context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getLong("op_update_noti_bar", 0), context, "op_update_noti_bar");
                // The throttle is the frequency in minutes converted to milliseconds. With a
                // frequency of 60, a bar notice shown 30 minutes ago is skipped. The new timestamp
                // is stored as a string before the notification is posted.
                if (System.currentTimeMillis() - notiTime > UpdateSettingsActivity.getUpdateFrequencyMinutes(context) * 60 * 1000L) {
                    JsonBundleHelpers.putStoredValue(context, "op_update_noti_bar", Long.toString(System.currentTimeMillis()));
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    String channelId = context.getString(R.string.title_op_update);
                    // Channels are needed from Android O onward, and this channel uses the title
                    // string as both its id and its name.
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                        NotificationChannel channel = NotificationUtils.createChannel(channelId, channelId);
                        channel.enableLights(true);
                        channel.enableVibration(true);
                        channel.setShowBadge(true);
                        notificationManager.createNotificationChannel(channel);
                    }
                    int contentId = singular ? R.string.cloud_sync_app_has_new_package_singular : R.string.cloud_sync_app_has_new_package;
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setAutoCancel(true);
                    // The request code comes from the current time cast to int. FLAG_IMMUTABLE is
                    // required for pending intents on newer Android versions.
                    builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(), new Intent(context, OpUpdateActivity.class).setAction("op_update_noti"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    builder.setContentTitle(context.getString(contentId, text));
                    builder.setContentText(context.getString(R.string.click_to_download_apk));
                    // The fixed id 30001 makes a later post replace this one and lets the third
                    // action cancel it.
                    notificationManager.notify(30001, builder.build());
                } else {
                    AndroidUtils.logFootprint(context, "show noti bar ignore, lastNotiBarTime is " + notiTime + ", diff is: " + ((System.currentTimeMillis() - notiTime) / 1000L / 60) + "min, freq is " + UpdateSettingsActivity.getUpdateFrequencyMinutes(context));
                }
            }
            if (UpdateSettingsActivity.getNotificationModes(context, false).contains("inapp")) {
            }
            if (UpdateSettingsActivity.getNotificationModes(context, false).contains("desk")) {
            }
        } else if ("c.t.d.o.p.u.t".equals(action)) {
            MainApplication.schedulePeriodicWork(context);
        } else if ("c.t.d.o.p.u.i".equals(action)) {
            // After this step the first action stays quiet until a newer op_checked_time and a
            // positive "c" are stored.
            JsonBundleHelpers.putStoredValue(context, "op_accessed_time", Long.toString(System.currentTimeMillis()));
            JsonBundleHelpers.setIntPref(0, context, "c");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(30001);
        }
    }
}
