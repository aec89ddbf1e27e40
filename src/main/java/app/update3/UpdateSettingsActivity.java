/*
 * Settings screen for update reminders, plus static readers that other code, such as
 * UpdateCheckWorker, uses for the same preferences. Most readers first take an AndroidUtils or
 * AppUtils value and pass it to JsonBundleHelpers as the starting value, while every write in this
 * class goes through JsonBundleHelpers. onCreate records a visit (click count and access time) and
 * broadcasts one action. The options menu mirrors the stored frequency, period, modes and master
 * switch, and each selection goes to a setter that saves the value and broadcasts a change action.
 * onStart may offer a shortcut dialog and schedule a delayed update check.
 */
package app.update3;

import app.R;
import app.ads.AdActivity;
import app.accessibility.DismissDispatcher;
import app.billing.TaskRunnable;
import app.common.utils.AppUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionUtils;
import app.ui.listeners.ActionResultCallback;
import app.ui.listeners.MenuActionListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.NoOpClickListener;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;
import app.web.WebActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.work.D_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UpdateSettingsActivity extends WebActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Holds the menu given to onCreateOptionsMenu; it is assigned only when showUpdateMenu is true
     * and stays null otherwise.
     */
    public Menu optionsMenu;
    /**
     * Filled from the "source" intent extra in onCreate and becomes null when that extra is
     * absent; onStart compares it with the literal on the left, which tolerates null.
     */
    public String source = "";
    /**
     * When the "show_op_update_menu" extra is false, onCreateOptionsMenu adds none of the update
     * items.
     */
    public boolean showUpdateMenu = true;
    /**
     * onStart runs on every return to the foreground, so this flag keeps the notification-source
     * tip and its scheduled check to once per activity instance.
     */
    public boolean menuTipShown = false;

    /**
     * 获取当前设置的更新频率文案
     * @param activity 页面
     * @return 当前更新频率文案
     */
    public static String getFrequencyLabel(@NonNull final AdActivity activity) {
        final String prefKey = "op_update_freq";
        // With nothing stored the frequency defaults to 2, the daily label.
        int frequency = AndroidUtils.getPreferenceInt(2, activity, prefKey);
        frequency = JsonBundleHelpers.getIntPref(frequency, activity, prefKey);
        // Values 3 and 4 share the week label, and any value outside 1 to 4 gets the hour label.
        switch (frequency) {
            case 1:
                return activity.getString(R.string.op_update_freq_hour);
            case 2:
                return activity.getString(R.string.op_update_freq_one);
            case 3:
            case 4:
                return activity.getString(R.string.op_update_freq_week);
            default:
                return activity.getString(R.string.op_update_freq_hour);
        }
    }

    /**
     * 获取通知模式
     * @param context 上下文对象
     * @param persist 是否持久化默认值
     * @return 通知方式列表
     */
    @NonNull
    public static List getNotificationModes(@NonNull final Context context, boolean persist) {
        final String prefKey = "op_update_noti_mode";
        // The stored value is a comma-separated list, so "bar,desk" becomes ["bar", "desk"]; an
        // empty or missing value leaves result2 null.
        String result = AndroidUtils.getPreferenceString(context, prefKey, null);
        ArrayList<String> result2 = null;
        if (!TextUtils.isEmpty(result)) {
            String[] parts = result.split(",");
            result2 = new ArrayList<String>(Arrays.asList(parts));
        }
        List modes = JsonBundleHelpers.getNotificationModes(context, result2);
        if (modes == null) {
            modes = new ArrayList();
        }
        // With no modes at all, the three defaults are returned. When persist is true they are
        // also saved, so later reads and toggleNotificationMode see them. onCreateOptionsMenu
        // passes true; toggleNotificationMode passes false.
        if (modes.isEmpty()) {
            modes.add("bar");
            modes.add("inapp");
            modes.add("desk");
            // 保存默认的提醒方式
            if (persist) {
                JsonBundleHelpers.setNotificationModes(context, modes);
            }
        }
        return modes;
    }

    /**
     * 获取设置的更新频率
     * @param activity 上下文对象
     * @return 分钟单位的检查频率，如每天一次为 1440
     */
    public static int getUpdateFrequencyMinutes(@NonNull final Context activity) {
        final String key = "op_update_freq";
        int frequencyInMinutes = 1440;
        // Reads the raw "TrineaAndroidCommon" preferences file directly, defaulting to 2 (daily),
        // before handing the value to JsonBundleHelpers.
        int frequency = activity.getSharedPreferences("TrineaAndroidCommon",
                Context.MODE_PRIVATE).getInt(key, 2);
        frequency = JsonBundleHelpers.getIntPref(frequency, activity, key);
        // 1 gives 60 minutes, 3 gives 7 × 1440 = 10080, 4 gives 30 × 1440 = 43200, and 2 or any
        // unknown value keeps 1440.
        switch (frequency) {
            case 1:
                frequencyInMinutes = 60;
                break;
            case 3:
                frequencyInMinutes = 10080;
                break;
            case 4:
                frequencyInMinutes = 43200;
                break;
        }
        return frequencyInMinutes;
    }

    /**
     * 获取设置的是否需要搜索更新
     * @param activity 上下文对象
     * @return 为否时认为用户想要屏蔽更新
     */
    public static boolean isUpdatable(@NonNull final Context activity) {
        // Each read receives the previous result as its starting value: the resource default, then
        // op_updatable_default from both stores, then op_updatable from both. op_updatable is the
        // key that toggleUpdatable writes.
        boolean result = activity.getResources().getBoolean(R.bool.op_updatable_default);
        result = AndroidUtils.getPreferenceBoolean(activity, "op_updatable_default", result);
        result = JsonBundleHelpers.getBooleanPref(activity, "op_updatable_default", result);
        final String itemUpdate = "op_updatable";
        result = AndroidUtils.getPreferenceBoolean(activity, itemUpdate, result);
        result = JsonBundleHelpers.getBooleanPref(activity, itemUpdate, result);
        return result;
    }

    /**
     * 是否是工作时间段
     * @param context 上下文对象
     * @return 是否为合适的时间段
     */
    public static boolean isNotificationTime(@NonNull final Context context) {
        final String key = "op_update_noti_period";
        boolean result = false;
        Calendar cal = Calendar.getInstance();
        // With nothing stored the period defaults to 1.
        int notificationTime = AndroidUtils.getPreferenceInt(1, context, key);
        notificationTime = JsonBundleHelpers.getIntPref(notificationTime, context, key);
        // && binds tighter than ||, so each period is its own clause. The hour bounds are
        // inclusive: period 1 accepts 9:00 to 18:59 (at 18:30 the hour is 18 ≤ 18, so true),
        // period 2 accepts 8:00 to 20:59, period 3 accepts any hour, and any other value gives
        // false.
        if (notificationTime == 1 && cal.get(Calendar.HOUR_OF_DAY) >= 9 &&
                cal.get(Calendar.HOUR_OF_DAY) <= 18 ||
                notificationTime == 2 && cal.get(Calendar.HOUR_OF_DAY) >= 8 &&
                        cal.get(Calendar.HOUR_OF_DAY) <= 20 ||
                notificationTime == 3) {
            result = true;
        }
        return result;
    }

    /**
     * 使用页面广播一个事件
     * @param context 页面上下文对象
     * @param action 要发射的事件字符串
     */
    public static void broadcastAction(@NonNull final Context context, @NonNull final String action) {
        // The action string tells the receiver which event happened: onCreate, the setting changes
        // and UpdateCheckWorker each pass their own action.
        final Intent intent = new Intent(action);
        final String packageName = context.getPackageName();
        // Setting the component makes the intent explicit, so only OpUpdateReceiver in this app's
        // own package receives it.
        final ComponentName component = new ComponentName(packageName, "app.adskip.OpUpdateReceiver");
        intent.setComponent(component);
        context.sendBroadcast(intent);
    }

    @Override
    public final int getShortcutIcon() {
        return R.drawable.ic_op_update;
    }

    /**
     * 设置当前更新频率
     * @param interval 1 每小时，2 每天，3 每周（1周7天），4 每月 （1月30天）
     * @param item 菜单项
     */
    public final void setUpdateFrequency(final int interval, @Nullable final MenuItem item) {
        // item may be null, in which case only the value is saved and broadcast, with no menu
        // check mark set.
        if (item != null) {
            item.setChecked(true);
        }
        // The stored value, 1 to 4, is later read by getUpdateFrequencyMinutes, getFrequencyLabel
        // and onCreateOptionsMenu.
        JsonBundleHelpers.setIntPref(interval, activity, "op_update_freq");
        broadcastAction(activity, "c.t.d.o.p.u.t");
    }

    /**
     * 切换通知模式
     * @param item 操作的菜单项
     * @param mod 不同的模式值
     */
    public final void toggleNotificationMode(@NonNull final MenuItem item, @NonNull final String mod) {
        // The check mark is flipped first, and the branch below acts on the new state.
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            List modes = JsonBundleHelpers.getNotificationModes(activity, null);
            if (modes == null) {
                modes = new ArrayList();
            }
            // The stored list only grows when the mode is missing, so repeated checks add no
            // duplicates; the change broadcast is sent either way.
            if (!modes.contains(mod)) {
                modes.add(mod);
                JsonBundleHelpers.setNotificationModes(activity, modes);
            }
            broadcastAction(activity, "c.t.d.o.p.u.t");
        } else {
            // Passing false counts the three default modes when nothing is stored, without saving
            // them.
            List modes = getNotificationModes(activity, false);
            // At least one mode must remain. With only ["desk"] stored, unchecking desk sees size
            // 1, so the check mark is put back and a toast explains why.
            if (modes.size() <= 1) {
                item.setChecked(true);
                ToastUtils.showShortRes(activity, R.string.op_update_noti_mode_invalid);
            } else {
                JsonBundleHelpers.removeNotificationMode(activity, mod);
                broadcastAction(activity, "c.t.d.o.p.u.t");
            }
        }
    }

    /**
     * 设置通知时段
     * @param time  设置的通知时段，1 工作日 9:00-18:00，2 生活 8:00-20:00，3 全天
     * @param item 操作的菜单项
     */
    public final void setNotificationPeriod(final int time, @NonNull final MenuItem item) {
        item.setChecked(true);
        // The stored period, 1 to 3, is read by isNotificationTime and by onCreateOptionsMenu.
        JsonBundleHelpers.setIntPref(time, activity, "op_update_noti_period");
        broadcastAction(activity, "c.t.d.o.p.u.t");
    }

    /**
     * 切换自动更新提醒
     * @param item 点击的菜单项
     */
    public final void toggleUpdatable(@NonNull final MenuItem item) {
        item.setChecked(!item.isChecked());
        // The new checked state is saved under op_updatable, the last key isUpdatable reads.
        JsonBundleHelpers.setBooleanPref(activity,"op_updatable", item.isChecked());
        broadcastAction(activity,"c.t.d.o.p.u.t");
        // The menu is rebuilt so that the enabled state of the frequency, period and mode groups
        // follows the new switch value.
        invalidateOptionsMenu();
        // The setting is already saved and broadcast at this point, so an exception from event
        // logging is swallowed and cannot undo the toggle.
        try {
            final String itemTotal = "op_updatable_total";
            final String itemSwitched = "op_updatable_true";
            final String itemTurnedOff = "op_updatable_false";
            AppUtils.logActivityItemEvent(this, itemTotal,
                    item.isChecked() ? itemSwitched : itemTurnedOff);
        } catch (Exception e) {
            // ignore exception
        }
    }

    /**
     * 延迟后执行更新检查
     * @param when 为 0 时延迟 2 秒，否则延迟 1 秒
     */
    public final void scheduleUpdateCheck(final int when) {
        // Nothing is scheduled while update reminders are switched off.
        if (!isUpdatable(activity)) {
            return;
        }
        // A when of 0 waits 2000 ms and any other value waits 1000 ms.
        final long interval = when == 0 ? 2000 : 1000;
        // new Handler() binds to the calling thread's looper, which is the main thread when called
        // from onStart.
        new Handler().postDelayed(new TaskRunnable(this, when, 1), interval);
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            source = intent.getStringExtra("source");
            showUpdateMenu = intent.getBooleanExtra("show_op_update_menu", true);
        }

        // Each creation increments op_click_times (5 becomes 6). onStart reads it for the shortcut
        // dialog, and since onCreate runs first, that onStart already sees the new count.
        final String itemClickTimes = "op_click_times";
        int clickTimes = AndroidUtils.getPreferenceInt(0, activity, itemClickTimes);
        clickTimes = JsonBundleHelpers.getIntPref(clickTimes, activity, itemClickTimes);
        JsonBundleHelpers.setIntPref(clickTimes + 1, activity, itemClickTimes);
        // The visit time is stored as a string of epoch milliseconds. UpdateCheckWorker reads it
        // and skips its request when it is less than an hour old.
        JsonBundleHelpers.putStoredValue(activity, "op_accessed_time",
                String.valueOf(System.currentTimeMillis()));
        broadcastAction(activity, "c.t.d.o.p.u.i");
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true after only the parent's items, so optionsMenu stays unassigned.
        if (!showUpdateMenu) {
            return true;
        }
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.op_update, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        // When reminders are off, the three option groups below are disabled but still visible.
        boolean isUpdatable = isUpdatable(activity);
        // 首先，设置是否要自动更新提醒项
        MenuItem updatableItem = menu.findItem(R.id.mi_updatable);
        updatableItem.setChecked(isUpdatable);
        boolean enabled = isUpdatable;
        // 然后，根据条件设置之前项目的可用性，不可选择时
        MenuItem optionsItem = menu.findItem(R.id.mi_op_options);
        Menu optionsMenu = optionsItem.getSubMenu();
        // 更新频率
        optionsMenu.setGroupEnabled(R.id.update_freq, enabled);
        // 提醒时段
        optionsMenu.setGroupEnabled(R.id.noti_time, enabled);
        // 提醒模式
        optionsMenu.setGroupEnabled(R.id.noti_mode, enabled);
        // 然后更新频率当前选中项
        final String itemFreq = "op_update_freq";
        int frequency = AndroidUtils.getPreferenceInt(2, activity, itemFreq);
        frequency = JsonBundleHelpers.getIntPref(frequency, activity, itemFreq);
        int itemId;
        // An unknown stored frequency selects the daily item, the same as the stored default.
        switch (frequency) {
            case 1:
                itemId = R.id.mi_op_update_freq_hour;
                break;
            case 2:
                itemId = R.id.mi_op_update_freq_day;
                break;
            case 3:
                itemId = R.id.mi_op_update_freq_week;
                break;
            case 4:
                itemId = R.id.mi_op_update_freq_month;
                break;
            default:
                itemId = R.id.mi_op_update_freq_day;
                break;
        }
        MenuItem thisItem = menu.findItem(itemId);
        thisItem.setChecked(true);
        // 然后更新通知时段
        final String itemNotiTime = "op_update_noti_period";
        int notificationTime = AndroidUtils.getPreferenceInt(1, activity, itemNotiTime);
        notificationTime = JsonBundleHelpers.getIntPref(notificationTime, activity, itemNotiTime);
        int itemIdNotiTime;
        // An unknown period falls to the work-time item along with case 1. Period 2 maps to the
        // all_time item and 3 to non_midnight, the same pairing onOptionsItemSelected uses to save
        // them back.
        switch (notificationTime) {
            case 1:
            default:
                itemIdNotiTime = R.id.mi_op_update_noti_period_work_time;
                break;
            case 2:
                itemIdNotiTime = R.id.mi_op_update_noti_period_all_time;
                break;
            case 3:
                itemIdNotiTime = R.id.mi_op_update_noti_period_non_midnight;
                break;
        }
        MenuItem thisTimeItem = menu.findItem(itemIdNotiTime);
        thisTimeItem.setChecked(true);
        // 最后切换通知模式
        List modes = getNotificationModes(activity, true);
        // The in_app item is paired with "bar" and the action_bar item with "inapp".
        // onOptionsItemSelected uses the same pairs, so check marks and stored modes stay
        // consistent.
        MenuItem modeInAppItem = menu.findItem(R.id.mi_op_update_noti_mode_in_app);
        modeInAppItem.setChecked(modes.contains("bar"));
        MenuItem modeInActionBarItem = menu.findItem(R.id.mi_op_update_noti_mode_action_bar);
        modeInActionBarItem.setChecked(modes.contains("inapp"));
        MenuItem modeInDeskItem = menu.findItem(R.id.mi_op_update_noti_mode_desk);
        modeInDeskItem.setChecked(modes.contains("desk"));

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.mi_updatable) {
            // 总开关开启时
            if (item.isChecked()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeAlertDialog);
                builder.setTitle(getString(R.string.app_title_has_turned_off_updatable,
                        getString(R.string.app_title)));
                builder.setMessage(builder.getContext().getText(R.string.reason_set_off_updatable_for_notification));
                MenuActionListener listener = new MenuActionListener(this, 2);
                // The neutral button's text includes the current frequency label from
                // getFrequencyLabel.
                builder.setNeutralButton(getString(R.string.turn_off_updatable_period, getFrequencyLabel(activity)), listener);
                builder.setPositiveButton(R.string.button_updatable_stop,
                        new MultiActionClickListener(this, item, 0));
                builder.setNegativeButton(R.string.random_cancel, new NoOpClickListener(0));
                D_2.showDialog(this, builder.create());
                return true;
            // 没开启，要开启时
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // Turning on without POST_NOTIFICATIONS granted
                // requests it first. The callback receives the item.
                PermissionUtils.requestPermissionsWithCallbacks(this, new String[] { "android.permission.POST_NOTIFICATIONS" },
                        new PermissionCallback[] { new ActionResultCallback(this, item) });
                // Returns without toggling; the switch is left to the permission callback, which
                // was given the item.
                return true;
            }
            // 切换自动更新提醒开关
            toggleUpdatable(item);
            return true;
        }
        // 更新频率、通知时段与通知模式
        if (id == R.id.mi_op_update_freq_hour) {
            setUpdateFrequency(1, item);
        } else if (id == R.id.mi_op_update_freq_day) {
            setUpdateFrequency(2, item);
        } else if (id == R.id.mi_op_update_freq_week) {
            setUpdateFrequency(3, item);
        } else if (id == R.id.mi_op_update_freq_month) {
            setUpdateFrequency(4, item);
        } else if (id == R.id.mi_op_update_noti_period_work_time) {
            setNotificationPeriod(1, item);
        } else if (id == R.id.mi_op_update_noti_period_all_time) {
            setNotificationPeriod(2, item);
        } else if (id == R.id.mi_op_update_noti_period_non_midnight) {
            setNotificationPeriod(3, item);
        } else if (id == R.id.mi_op_update_noti_mode_in_app) {
            toggleNotificationMode(item, "bar");
        } else if (id == R.id.mi_op_update_noti_mode_action_bar) {
            toggleNotificationMode(item, "inapp");
        } else if (id == R.id.mi_op_update_noti_mode_desk) {
            toggleNotificationMode(item, "desk");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // 是否启用了快捷方式，
        boolean isShortcuted = AndroidUtils.getPreferenceBoolean(activity, "op_shortcuted", false);
        isShortcuted = JsonBundleHelpers.getBooleanPref(activity, "op_shortcuted", isShortcuted);
        if (!isShortcuted) {
            int startupTimes = AndroidUtils.getPreferenceInt(0, activity, "startup_times");
            startupTimes = JsonBundleHelpers.getIntPref(startupTimes, activity, "startup_times");
            int clickTimes = AndroidUtils.getPreferenceInt(0, activity, "op_click_times");
            clickTimes = JsonBundleHelpers.getIntPref(clickTimes, activity, "op_click_times");
            // The dialog needs at least 3 startups and 6 visits to this screen. It appears on
            // every onStart while op_shortcuted reads false and both counts qualify.
            if (startupTimes >= 3 && clickTimes >= 6) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(builder.getContext().getText(R.string.reason_to_add_shortcut));
                builder.setNeutralButton(R.string.random_not_now, new MenuActionListener(this, 1));
                builder.setPositiveButton(R.string.random_cancel, new MenuActionListener(this, 0));
                builder.setOnDismissListener(new DismissDispatcher(1, this));
                D_2.showDialog(activity, builder.create());
            }
        }

        final String pickItem = "op_update_menu_tip_count";
        int updatableTipCount = AndroidUtils.getPreferenceInt(0, activity, pickItem);
        updatableTipCount = JsonBundleHelpers.getIntPref(updatableTipCount, activity, pickItem);
        // The tip needs channel two, a launch with source "op_source_noti_update", no tip yet in
        // this instance, and a stored count below 1. Because the count is saved, it happens at
        // most once across launches.
        if (AndroidUtils.isChannelTwo(activity) && "op_source_noti_update".equals(source) &&
                !menuTipShown && updatableTipCount < 1) {
            menuTipShown = true;
            int updatableTipCount2 = AndroidUtils.getPreferenceInt(0, activity, pickItem);
            updatableTipCount2 = JsonBundleHelpers.getIntPref(updatableTipCount2, activity, pickItem);
            // Re-reads the count and stores it plus one, so 0 becomes 1 and later launches fail
            // the count < 1 test.
            JsonBundleHelpers.setIntPref(updatableTipCount2 + 1, activity, pickItem);
            // A when of 0 gives the 2000 ms delay, and nothing runs if reminders are off.
            scheduleUpdateCheck(0);
        }
    }
}
