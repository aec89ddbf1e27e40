/*
 * Static Android helpers used across the app: platform and SDK checks, channel and market choices
 * read from build resources, store and settings navigation, launcher shortcuts, a
 * download-or-install path for APKs, reflection accessors, and device, screen and network probes.
 * A small wrapper over one private shared-preferences file sits alongside them. Several methods
 * share static caches: the version code written by getVersionCode and getVersionInfo, the user
 * agent keyed by language, and an API level table built on first use. Some methods chain into
 * others: openMarketSearch falls through to openMarketDetail, downloadWithMd5Check can end in
 * installApk, and listNativeLibraries reads a field through getFieldValue. User agent and app-info
 * strings both pass through filterPrintable before they are returned.
 */
package app.util3;

import app.receiver.ShortcutReceiver;
import app.common.utils.AppUtils;
import app.R;
import app.ads.bridge.ComponentEntry;
import download.DownloadCallback;
import app.detail.Logger2;
import app.pkgs.AppInfoLoader;
import app.pkgs.AppInfoManager;
import app.update.UpdateManager;
import app.tips.NameValue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

/**
 * Holds only static members; being abstract stops it from being instantiated directly.
 */
public abstract class AndroidUtils {

    /**
     * Only getVersionCode sets this, after a successful package lookup. It is volatile so the
     * unlocked first check in that method sees a write that another thread made under the lock.
     */
    public static volatile boolean versionLoaded;
    /**
     * Holds -1 until a package lookup succeeds. Both getVersionInfo and getVersionCode write it,
     * and getVersionInfo reports it as text, so callers can see "-1".
     */
    public static int versionCodeCache = -1;
    /**
     * The language code that userAgent was built for. getUserAgent reuses userAgent only while the
     * current locale's language equals this value.
     */
    public static String cachedLanguage;
    public static String userAgent;
    /**
     * Filled on first use by getAndroidVersion, keyed by API level; null until that first call.
     */
    public static SparseArray versionTable;
    /**
     * Services that updateComponentState enables or disables together as one group.
     */
    public static final ComponentEntry[] serviceComponents = new ComponentEntry[]{
            new ComponentEntry("com.google.android.gms.measurement.AppMeasurementJobService", false),
            new ComponentEntry("com.google.android.datatransport.runtime.scheduling.jobscheduling" +
                    ".JobInfoSchedulerService", false)
    };
    /**
     * Null means unset, and isDebugEnabled treats null like false.
     */
    public static Boolean debugFlag;
    /**
     * When true, updateComponentState enables the services even for the market ids that would
     * otherwise disable them.
     */
    public static boolean componentsForceEnabled;

    public static boolean isSdkVersion(int res) {
        return Build.VERSION.SDK_INT == res;
    }

    /**
     * Inclusive, so a device at exactly level res also passes.
     */
    public static boolean isSdkAtLeast(int res) {
        return Build.VERSION.SDK_INT >= res;
    }

    /**
     * Strict comparison, the exact complement of isSdkAtLeast for the same value.
     */
    public static boolean isSdkBelow(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R; //android 11.0, api 30
    }

    /**
     * Reads the channel id from an integer resource on every call. For channel 1 it also writes a
     * fixed int to the "channel_run_on_wind" preference, so isChannelOne and isChannelTwo cause
     * that write as well.
     */
    public static int getChannelType(Context context) {
        int chnId = context.getResources().getInteger(R.integer.nus_channel_id);
        if (chnId == 1) {
            putIntPreference(67887, context, "channel_run_on_wind");
        }
        return chnId;
    }

    public static boolean isChannelOne(Context context) {
        return getChannelType(context) == 1;
    }

    public static boolean isDebugEnabled() {
        return debugFlag != null && debugFlag;
    }

    /**
     * Skips null and zero-length text. Anything else, whitespace included, is added.
     */
    public static void addIfNotEmpty(AbstractCollection collection, CharSequence cs) {
        if (!TextUtils.isEmpty(cs)) {
            collection.add(cs);
        }
    }

    /**
     * Toggles each listed service component of this package. Market id 2 or 3 from resources
     * disables them unless componentsForceEnabled is set; any other id enables them. DONT_KILL_APP
     * keeps the running process alive across the change.
     */
    public static void updateComponentState(ContextWrapper context) {
        PackageManager pm = context.getPackageManager();
        // Returns without changes when no PackageManager is available or the component list is
        // empty.
        if (pm == null || CommonUtils.isArrayEmpty(serviceComponents)) {
            return;
        }
        boolean disabled = context.getResources().getInteger(R.integer.nus_market_id) == 2
                || context.getResources().getInteger(R.integer.nus_market_id) == 3;
        if (disabled && !componentsForceEnabled) {
            for (int i = 0, len = serviceComponents.length; i < len; i++) {
                final ComponentEntry component = serviceComponents[i];
                // Each component gets its own try, so a failure such as an unknown component name
                // skips only that one and the loop continues.
                try {
                    pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(), component.name),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                }
            }
        } else {
            for (int i = 0, len = serviceComponents.length; i < len; i++) {
                final ComponentEntry component = serviceComponents[i];
                try {
                    pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(), component.name),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection res) {
        return res == null || res.size() == 0;
    }

    public static boolean isWithinValidityPeriod(Context context, boolean isForeign) {
        // Reads the validity_period string resource as epoch milliseconds, adds a day offset and
        // reports whether the current time is still before the result. For a resource holding time
        // T and the base offset of one day, the method returns true until one calendar day after
        // T.
        Calendar cal = Calendar.getInstance();
        try {
            // A resource that cannot be parsed falls back to a built-in timestamp instead of
            // failing.
            cal.setTimeInMillis(Long.parseLong(context.getString(R.string.validity_period)));
        } catch (NumberFormatException e) {
            cal.setTimeInMillis(1739623799170L);
        }

        int delta = 1;

        // Only foreign builds change the offset. Of the manufacturers checked, one adds two days
        // (three in total) and the others add nothing.
        if (isForeign) {
            if (RomInfo.isXiaomi()) {
                delta += 0;
            } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                delta += 0;
            } else if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                delta += 0;
            } else if ("honor".equalsIgnoreCase(Build.MANUFACTURER)) {
                delta += 0;
            } else if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                delta += 2;
            }
        }

        // Calendar.DATE adds calendar days in local time, so across a daylight-saving change one
        // day is 23 or 25 hours rather than exactly 24.
        cal.add(Calendar.DATE, delta);

        // The comparison is strict, so at exactly the computed instant the period has already
        // ended.
        return System.currentTimeMillis() < cal.getTimeInMillis();
    }

    /**
     * Tri-state result. It is null when the package name is empty or no task is reported, and
     * false when reading the top activity throws. Otherwise it tells whether this package owns the
     * top task; from Android 5.0 on, whether this process has foreground importance.
     */
    public static Boolean isAppForeground(Context context) {
        String pkgName = context.getPackageName();
        // An empty package name skips every check and yields null.
        if (!TextUtils.isEmpty(pkgName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills in the importance of the calling process only, so this
                // path needs no task list.
                ActivityManager.getMyMemoryState(state);
                return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
            // Path below Lollipop: asks for the single most recent task, and its top activity
            // decides the answer.
            List<ActivityManager.RunningTaskInfo> tasksInfos = am.getRunningTasks(1);
            if (!isEmpty(tasksInfos)) {
                //在前台运行
                try {
                    // The catch also covers a top activity that is null.
                    return pkgName.equals(tasksInfos.get(0).topActivity.getPackageName());
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return null;
    }

    public static String toStringSafe(Serializable ser) {
        // Null becomes an empty string, and a String is returned as it is without calling
        // toString.
        return ser == null ? "" : ser instanceof String ? (String) ser : ser.toString();
    }

    public static void openMarketSearch(Context context, String appName, String keyword) {
        //open in local market
        if (RomInfo.isXiaomi() && isChannelOne(context) && !context.getPackageName().equals(appName)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=" + keyword));
            // NEW_TASK lets a context that is not an activity start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // Reached when no installed app handles the market search link.
                ToastUtils.showShortRes(context, R.string.market_not_installed);
            }
        } else {
            openMarketDetail(context, appName, true);
        }
    }

    public static void openMarketDetail(Context context, String appName, boolean tryMarket) {
        // Opens the market details page for appName, trying targets in order. First comes the
        // com.android.vending package directly, only for channel 2 with tryMarket set. Next is any
        // handler of the market: scheme, and last a store web page in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // flag records that the intent has been pinned to one package and must go through
        // ActivityLauncher first.
        boolean flag = false;
        if (tryMarket) {
            String targetMarket = null;
            AppInfoLoader loader = AppInfoManager.getInstance(context);
            if (isChannelTwo(context)) {
                // The cached map of installed apps is checked first. The package manager is asked
                // only when the map is empty or lacks the package, with onlyExisted true so a
                // disabled store package still counts.
                if (!CommonUtils.isMapEmpty(loader.installedApps) && loader.installedApps.containsKey("com.android.vending")) {
                    targetMarket = "com.android.vending";
                } else if (isPackageEnabled(loader.appContext, "com.android.vending", true)) {
                    targetMarket = "com.android.vending";
                }
            }
            if (targetMarket != null) {
                intent.setPackage(targetMarket);
                flag = true;
            }
        }

        if (flag) {
            // at least try to start the play store activity using the ActivityLauncher.
            // if it failed, reformat the intent to start the gp-web page.
            if (ActivityLauncher.getInstance().launchActivity(context, intent, false, false, true)) {
                return;
            }
            // The rebuilt intent has no package pin, so any installed handler of market: links can
            // answer the plain startActivity below.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String gpWebUri;
            // Outside channel 2 with a Chinese locale, the fallback is a regional app site;
            // otherwise it is the store's web details page.
            if (!isChannelTwo(context) && CommonUtils.isChineseLocale(context)) {
                //如果没有，跳转安卓市场
                gpWebUri = "https://www.coolapk.com/apk/" + appName;
            } else {
                gpWebUri = "https://play.google.com/store/apps/details?id=" + appName;
            }

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gpWebUri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.getInstance().tryStartActivity(context, intent);
        } catch (Exception e) {
            // Covers failures of the first startActivity other than ActivityNotFoundException,
            // such as a SecurityException.
            ToastUtils.showShortRes(context, R.string.market_not_installed);
        }
    }

    public static boolean isChannelTwo(Context context) {
        // Goes through getChannelType, so the channel 1 preference write can happen here too.
        return getChannelType(context) == 2;
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns false without the ACCESS_NETWORK_STATE permission, without a connectivity
        // service, or with no active network. A network that is still connecting counts as
        // connected.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (null != info) {
                    return info.isConnectedOrConnecting();
                }
            }
        }
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        // Large only when the screen_type_res resource resolves to 2 for the current
        // configuration.
        return context.getResources().getInteger(R.integer.screen_type_res) == 2;
    }

    public static float pxToDp(Context context, float px) {
        // Divides by display density, and a null context yields -1 instead of throwing. For
        // example, 48 px at density 2.0 gives 24.
        return context == null ? -1F : px / context.getResources().getDisplayMetrics().density;
    }

    public static String formatDp(Context context, float dp) {
        // The dp argument is treated as pixels and converted first. Whole results print without
        // decimals and others with one: at density 2.0, 48 gives "24", 45 gives "22.5", and a null
        // context gives "-1".
        dp = pxToDp(context, dp);
        float delta = dp - Math.round(dp);
        // The 0.0001 tolerance absorbs float error, so 23.99999 still prints as "24". The default
        // locale is used, so the decimal separator may be a comma.
        return Math.abs(delta) < 0.0001f ? String.format("%d", Math.round(dp)) : String.format("%.1f", dp);
    }

    public static boolean equalsSafe(Object object, Object other) {
        // Checks identity first, then calls equals on the first argument. Two nulls are equal; a
        // single null is not.
        return object == other || (object == null ? other == null : object.equals(other));
    }

    public static boolean removeIf(Iterable res, Predicate pt) {
        // Removes every element that matches pt, in place, and returns whether any was removed.
        // Only ArrayList is supported; any other Iterable, null included, throws
        // UnsupportedOperationException. The first pass calls pt once per element and marks
        // matches in a BitSet, so compaction never calls pt.
        if (res instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>) res;

            if (!isEmpty(list)) {
                final int size = list.size();
                final BitSet inlines = new BitSet(size);
                int removeCount = 0;
                int i = 0;
                boolean hasAnotherRange = false;

                // for each element, mark the range if matched.
                while (i < size) {
                    if (pt.test(list.get(i))) {
                        inlines.set(i);
                        removeCount++;
                    }
                    i++;
                }

                if (removeCount > 0) {
                    // hasAnotherRange just means at least one element matched.
                    hasAnotherRange = true;
                }

                if (hasAnotherRange) {
                    // moving the kept items to the front and removing the tail.
                    int newIdx = 0;
                    int oldIdx = -1;
                    int oNextIdx;
                    int newSize = size - removeCount;
                    // Compacts in place. Each pass takes the next unmarked index after oldIdx, so
                    // kept items move forward in their original order. For [a, b, c, d] with b and
                    // d marked, newSize is 2, list[0] becomes a and list[1] becomes c, then slots
                    // 2 and 3 are removed.
                    while ((oldIdx < size) && (newIdx < newSize)) {
                        oNextIdx = inlines.nextClearBit(oldIdx + 1);
                        oldIdx = oNextIdx;
                        list.set(newIdx, list.get(oldIdx));
                        newIdx++;
                    }
                    // Removes from the end down to newSize, so each ArrayList.remove takes the
                    // last slot and shifts nothing.
                    i = size;
                    while (i > newSize) {
                        i--;
                        list.remove(i);
                    }
                }

                return hasAnotherRange;

            } else {
                return false;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static void removeShortcuts(ShortcutManager sm, List<String> list) {
        // Does nothing below API 25, where ShortcutManager is absent. Errors whose stack trace
        // text names a package mismatch are logged and swallowed; every other error is rethrown to
        // the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            sm.removeDynamicShortcuts(list);
        } catch (Exception e) {
            if (e instanceof RemoteException || e instanceof RuntimeException) {
                // The full stack trace string includes the cause chain, so a matching message in
                // any cause counts.
                String stack = Log.getStackTraceString(e);
                if (stack != null && (stack.contains("verifyShortcutInfoPackage")
                        || stack.contains("Shortcut package name mismatch")
                        || stack.contains("Calling package name mismatch"))) {
                    Logger2.logException(e);
                    return;
                }
            }
            // Rethrowing the caught Exception compiles because the try block can throw only
            // unchecked exceptions.
            throw e;
        }
    }

    public static void addShortcuts(ShortcutManager sm, List<ShortcutInfo> list) {
        // Uses the same API gate and mismatch handling as removeShortcuts, and accepts one more
        // message text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            sm.addDynamicShortcuts(list);
        } catch (Exception e) {
            if (e instanceof RemoteException || e instanceof RuntimeException) {
                String stack = Log.getStackTraceString(e);
                if (stack != null && (stack.contains("verifyShortcutInfoPackage")
                        || stack.contains("Shortcut package name mismatch")
                        || stack.contains("Calling package name mismatch")
                        || stack.contains("Package name must match"))) {
                    Logger2.logException(e);
                    return;
                }
            }
            throw e;
        }
    }

    /**
     * create a shortcut icon on desktop
     */
    public static void createShortcut(final Context ctx, final String appName, final String shortcutLabel, int resid, Intent intent) {
        // Asks the launcher to add a home-screen shortcut labelled shortcutLabel, with icon resid,
        // that starts intent. Below Android 8.0 it sends the legacy install broadcast. From 8.0 it
        // asks ShortcutManager to pin a shortcut whose id is appName, so reusing an id targets the
        // same shortcut.
        if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.O)) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            if (ctx != null) {
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(ctx, resid);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            }

            // Does not allow duplicate shortcuts
            shortcut.putExtra("duplicate", false);

            // 最后一步，发送广播，完成快捷图标的添加
            try {
                ctx.sendBroadcast(shortcut);
            } catch (SecurityException e) {
                // A SecurityException is logged and swallowed only on API 17. On other levels it
                // propagates and no toast appears.
                if (!AndroidUtils.isSdkVersion(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                    throw e;
                }
                Logger2.logException(e);
            }

            // The broadcast returns no result, so this toast confirms only that the request was
            // sent.
            ToastUtils.showShortFormatted(ctx, R.string.shortcut_created, shortcutLabel);

        } else {
            final ShortcutManager shortcutManager = ctx.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            // When the launcher does not support pin requests, the user gets a failure toast and
            // nothing is requested.
            if (!shortcutManager.isRequestPinShortcutSupported()) {
                ToastUtils.showLongFormatted(ctx, R.string.pin_failed, shortcutLabel);
                return;
            }
            final ShortcutInfo.Builder builder = new ShortcutInfo.Builder(ctx, appName);
            ShortcutInfo pinShortcutInfo =
                    builder.setShortLabel(shortcutLabel)
                            .setLongLabel(shortcutLabel)
                            .setDisabledMessage(ctx.getString(R.string.shortcut_disabled_message))
                            .setIcon(Icon.createWithResource(ctx, resid))
                            .setIntent(intent).build();
            // Create the PendingIntent object only if your app needs to be notified
            // when the user chooses to pin the shortcut. If so, make sure that the
            // pending intent back to your app includes FLAG_MUTABLE, as shown here.
            Intent pinnedShortcutCallbackIntent =
                    new Intent(ctx, ShortcutReceiver.class);
            pinnedShortcutCallbackIntent.putExtra("shortcut_name", shortcutLabel);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier callback made here, so
            // only the latest request's shortcut_name reaches ShortcutReceiver.
            PendingIntent successCallback = PendingIntent.getBroadcast(ctx, /* request code */ 0,
                    pinnedShortcutCallbackIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            try {
                shortcutManager.requestPinShortcut(
                        /* shortcuts */ pinShortcutInfo,
                        /* activity (irrelevant when a callback is provided) */ successCallback.getIntentSender());
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread, or the constructor throws.
                new Handler().postDelayed(() -> {
                    // After one second, and only on the vendor ROMs checked here, shows a hint
                    // once. The preference key is appName itself, so the hint appears once per
                    // shortcut id.
                    if ((RomInfo.isXiaomi() || RomInfo.isHuawei() || RomInfo.isEmui()) &&
                            shortcutManager.isRequestPinShortcutSupported() &&
                            !AndroidUtils.getPreferenceBoolean(ctx, appName, false)) {
                        ToastUtils.showLongFormatted(ctx, R.string.shortcut_accepted_huawei, appName);
                        AndroidUtils.putBooleanPreference(ctx, appName, true);
                    }
                }, 1000L);
            } catch (SecurityException e) {
                Logger2.logException(e);
            }
        }
    }

    public static void openAppDetailsSettings(Activity activity, String packageName) {
        Intent localIntent = new Intent();
        // On the RomInfo vendor ROM the intent targets that vendor's app manager activity with the
        // package as an extra. Otherwise it uses the standard app details settings action with a
        // package: URI.
        if (RomInfo.isXiaomi()) {
            localIntent.setClassName("com.miui.securitycenter",
                    "com.miui.appmanager.ApplicationsDetailsActivity");
            localIntent.putExtra("package_name", packageName);
            localIntent.putExtra("package_label", "Dev Tools");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PackageManager pm;
            // Locks on PackageManager.class, as the other package-manager calls in this class do.
            synchronized (PackageManager.class) {
                pm = activity.getPackageManager();
            }
            // Falls back to the standard settings action when no activity resolves for the vendor
            // intent.
            if (pm == null || isEmpty(pm.queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY))) {
                // 如果没有找到这个Intent
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", packageName, null));
            }
        } else {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", packageName, null));
        }

        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // tryStartActivity is given the final intent whichever branch built it.
        ActivityLauncher.getInstance().tryStartActivity(activity, localIntent);
    }

    public static int sizeOf(Collection res) {
        // Null counts as size 0.
        return res == null ? 0 : res.size();
    }

    public static void downloadWithMd5Check(Activity activity, DownloadManager.Request request,
                                            String destFile, String expectedMd5, DownloadCallback callback) {
        // Skips the download when destFile already holds data whose MD5 equals expectedMd5; it
        // then tells the user and installs that file. Otherwise the old file is removed and
        // request is queued with DownloadManager, and the download id goes to callback.onEnqueued.
        final DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        final long len = CommonUtils.getFileSize(destFile);
        // Missing or empty files, files of 20 MiB or more, and an empty expected hash all go
        // straight to a fresh download.
        if (len > 0 && len < 20 * 1024 * 1024 && !TextUtils.isEmpty(expectedMd5)) {
            String md5 = null;
            MessageDigest digest;
            FileInputStream in = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(destFile);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }

                byte[] bytes = digest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte value : bytes) {
                    // Adding 256 forces three hex digits and substring(1) drops the first, leaving
                    // two lowercase digits per byte. Byte 0x0A gives 266, then "10a", then "0a".
                    sb.append(
                            Integer.toString((value & 255) + 256, 16)
                                    .substring(1));
                }
                md5 = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // the file is already downloaded and matches the expected checksum
            if (expectedMd5.equals(md5)) {
                // callback.listener must be an UpdateManager whose data is a Context and whose
                // extra is a WeakReference to an Activity; any other types throw
                // ClassCastException.
                UpdateManager manager = (UpdateManager) callback.listener;
                if (TextUtils.isEmpty(destFile)) {
                    manager.showToast(202, true);
                } else {
                    ToastUtils.showLongRes((Context) manager.data, R.string.download_completed);
                    // The WeakReference may already be cleared, and installApk then returns
                    // without doing anything.
                    installApk((Activity) ((WeakReference) manager.extra).get(), destFile);
                }
                return;
            }
        }

        // The parent directory is created and any old file deleted first, so the download starts
        // at a clean destination.
        CommonUtils.ensureParentDirectory(destFile);
        CommonUtils.deleteFileOrDirectory(destFile, true);
        callback.onEnqueued(dm.enqueue(request));
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored. An IOException from close is not swallowed but rethrown wrapped in a
        // RuntimeException.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }

    public static void logFootprint(Context context, String footPrint) {
        // Runs only when debugFlag is true or the "datetrinea" preference is set.
        if (!AndroidUtils.isDebugEnabled() && !AndroidUtils.getPreferenceBoolean(context, "datetrinea", false)) {
            return;
        }

        Log.e("tt-", footPrint);

        try {
            // Each entry is appended to footprint.txt under the app documents path with the
            // current time and a CRLF ending. A failed write is printed and otherwise ignored, so
            // logging never breaks the caller.
            CommonUtils
                    .writeTextFile(
                            AppUtils
                                    .getAppDocumentsPath(context) +
                                    "/footprint.txt",
                            DateFormats.getCurrentTime()
                                    + " tt-/" + footPrint + "\r\n", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserAgent(Context context) {
        // Builds a user agent from the OS release, locale and device model, then formats it with
        // the app name resource into the about_version string. For release 13, locale en_US and
        // model M, the part before formatting is "13; en-us; M".
        Locale locale = CommonUtils.getLocale(context);

        String result;
        // A null locale never matches the cache, so every call without a locale rebuilds the
        // string.
        if (locale != null && cachedLanguage != null && cachedLanguage.equals(locale.getLanguage())) {
            result = userAgent;
        } else {
            cachedLanguage = locale == null ? null : locale.getLanguage();

            StringBuilder langSb = new StringBuilder();
            String version = Build.VERSION.RELEASE;

            // version is either "REL" or a glob of digits
            if (!TextUtils.isEmpty(version)) {
                // A release starting with a digit is used as it is; any other release becomes
                // "3.0" and an empty one "1.0".
                if (Character.isDigit(version.charAt(0))) {
                    langSb.append(version);
                } else {
                    langSb.append("3.0");
                }
            } else {
                langSb.append("1.0");
            }

            langSb.append("; ");

            String language = locale == null ? null : locale.getLanguage();

            if (null != language) {
                // Maps the legacy Java codes for Hebrew, Indonesian and Yiddish to their current
                // ISO codes.
                if ("iw".equals(language)) {
                    language = "he";
                } else if ("in".equals(language)) {
                    language = "id";
                } else if ("ji".equals(language)) {
                    language = "yi";
                }

                // get language
                langSb.append(language);
                // get country(or region)
                String region = locale.getCountry();
                if (null != region) {
                    // lowercase
                    langSb.append("-");
                    langSb.append(region.toLowerCase());
                }

            } else {
                // default use "en" as language
                langSb.append("en");
            }

            langSb.append(";");

            // build model part of UA
            String model = Build.MODEL;

            // The model is added only on release builds, whose CODENAME is "REL", and only when it
            // is not empty.
            if ("REL".equals(Build.VERSION.CODENAME) && model.length() > 0) {
                langSb.append(" ");
                langSb.append(model);
            }

            // build version part of UA
            final String appName = context.getResources().getText(2131887072).toString();
            final String layoutId = context.getResources().getText(R.string.about_version).toString();
            result = String.format(layoutId,
                    langSb, appName);

            // The cache stores the string before filtering, and filterPrintable runs on every
            // return, cached or fresh.
            userAgent = result;
        }

        return !TextUtils.isEmpty(result) ? filterPrintable(result) : result;
    }

    public static String filterPrintable(String y) {
        // Keeps only printable ASCII, codes 32 to 126. Tabs, newlines and all non-ASCII characters
        // are dropped, so "a\tbé" becomes "ab". Null stays null.
        if (y == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < y.length(); ++i) {
            char c = y.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean putBooleanPreference(Context context, String preference, boolean data) {
        // All preference helpers here share one private preferences file. commit writes
        // synchronously and returns whether the write succeeded.
        final SharedPreferences sp = context.getSharedPreferences("TrineaAndroidCommon",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(preference, data);
        return editor.commit();
    }

    public static void putIntPreference(int data, Context context, String preference) {
        // The value comes first in the argument order, and the commit result is discarded.
        SharedPreferences sp = context.getSharedPreferences("TrineaAndroidCommon", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(preference, data);
        editor.commit();
    }

    public static int getPreferenceInt(int defaultValue, Context context, String targetPreference) {
        // The default value comes first here and in getPreferenceLong, while the boolean and
        // string getters take it last.
        SharedPreferences prefs = context.getSharedPreferences("TrineaAndroidCommon",
                Activity.MODE_PRIVATE);
        return prefs.getInt(targetPreference, defaultValue);
    }

    public static long getPreferenceLong(long defaultValue, Context context, String targetPreference) {
        SharedPreferences prefs = context.getSharedPreferences("TrineaAndroidCommon",
                Activity.MODE_PRIVATE);
        return prefs.getLong(targetPreference, defaultValue);
    }

    public static boolean getPreferenceBoolean(Context context, String preference,
                                               boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("TrineaAndroidCommon",
                Activity.MODE_PRIVATE);
        return prefs.getBoolean(preference, defaultValue);
    }

    public static String getPreferenceString(Context context, String targetPreference,
                                             String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("TrineaAndroidCommon",
                Activity.MODE_PRIVATE);
        return prefs.getString(targetPreference, defaultValue);
    }

    public static String[] getVersionInfo(Context context) {
        // Returns the version name and version code as strings. A successful lookup also updates
        // versionCodeCache but does not set versionLoaded. On failure or a null context the name
        // is null and the code is whatever the cache holds, "-1" if it was never read.
        String[] result = new String[2];
        String version = null;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            if (null != manager) {
                try {
                    synchronized (PackageManager.class) {
                        PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(),
                                0);
                        if (packageInfo != null) {
                            version = packageInfo.versionName;
                            versionCodeCache = packageInfo.versionCode;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        result[0] = version;
        result[1] = Integer.toString(versionCodeCache);

        return result;
    }

    public static int getVersionCode(Context context) {
        // Double-checked lazy read: the unlocked volatile check avoids the lock after success, and
        // the second check under the lock stops a thread that waited from repeating the lookup. A
        // failed lookup leaves versionLoaded false, so the next call tries again and -1 is
        // returned meanwhile.
        if (!versionLoaded) {
            synchronized (PackageManager.class) {
                if (!versionLoaded && context != null) {
                    PackageManager manager = context.getPackageManager();
                    if (null != manager) {
                        try {
                            PackageInfo packageInfo = manager.getPackageInfo(
                                    context.getPackageName(), 0);
                            if (packageInfo != null) {
                                versionCodeCache = packageInfo.versionCode;
                                versionLoaded = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return versionCodeCache;
    }

    /**
     * 判断包是否存在或可用
     *
     * @param onlyExisted 仅判断是否存在
     */
    public static boolean isPackageEnabled(Context context, String packageName, boolean onlyExisted) {
        // With onlyExisted true, the package only has to exist; otherwise its ApplicationInfo must
        // also report enabled. An unknown package, a null context or a missing package manager
        // gives false, while other exceptions propagate.
        if (context != null) {
            PackageManager pm = context.getPackageManager();

            if (null != pm) {
                PackageInfo inAppPackageInfo;
                try {
                    synchronized (PackageManager.class) {
                        inAppPackageInfo = pm.getPackageInfo(packageName, 0);
                        if (onlyExisted) {
                            return inAppPackageInfo != null;
                        }
                    }
                    return inAppPackageInfo != null && inAppPackageInfo.applicationInfo != null &&
                            inAppPackageInfo.applicationInfo.enabled;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return false;
    }

    public static void forEachSafe(Iterable<?> list, Consumer fun) {
        // A null iterable does nothing. Elements, nulls included, are passed to fun in iteration
        // order.
        if (list != null) {
            for (Object obj : list) {
                fun.accept(obj);
            }
        }
    }

    public static String formatAppInfo(Context context, String src, String activity) {
        // Replaces "%an" with activity and "%vn" with the version name, appends manufacturer and
        // version code, then strips characters that are not printable. For "v%vn %an", version
        // "1.2", code 12, activity "Main" and manufacturer M, the result is "v1.2 Main pm/M
        // vc/12". An empty or null src is returned unchanged.
        if (!TextUtils.isEmpty(src)) {
            String[] versionInfo = getVersionInfo(context);
            return filterPrintable(src.replace("%an", activity)
                    .replace("%vn", versionInfo[0])
                    + " pm/" + Build.MANUFACTURER + " vc/" + versionInfo[1]);
        }
        return src;
    }

    public static String getSystemProperty(String propName) {
        try {
            // Calls SystemProperties.get(String) through reflection. Any failure, including a
            // missing method or denied access, yields null.
            Method get = SystemProperties.class.getDeclaredMethod("get", String.class);
            String line = (String) get.invoke(null, propName);
            return line;
        } catch (Exception e) {
            return null;
        }
    }

    public static NameValue getAndroidVersion(int apiLevel) {
        // Double-checked lazy build of the table, locked on the class object. Levels not in the
        // table, such as 0 or 37, yield null.
        if (versionTable == null) {
            synchronized (AndroidUtils.class) {
                if (versionTable == null) {
                    versionTable = new SparseArray<>();
                    versionTable.put(36, new NameValue(36, "16", "W"));
                    versionTable.put(35, new NameValue(35, "15", "V"));
                    versionTable.put(34, new NameValue(34, "14", "U"));
                    versionTable.put(33, new NameValue(33, "13", "T"));
                    versionTable.put(32, new NameValue(32, "12L", "S"));
                    versionTable.put(31, new NameValue(31, "12", "S"));
                    versionTable.put(30, new NameValue(30, "11", "R"));
                    versionTable.put(29, new NameValue(29, "10", "Q"));
                    versionTable.put(28, new NameValue(28, "9", "Pie"));
                    versionTable.put(27, new NameValue(27, "8.1.0", "Oreo"));
                    versionTable.put(26, new NameValue(26, "8.0.0", "Oreo"));
                    versionTable.put(25, new NameValue(25, "7.1", "Nougat"));
                    versionTable.put(24, new NameValue(24, "7.0", "Nougat"));
                    versionTable.put(23, new NameValue(23, "6.0", "Marshmallow"));
                    versionTable.put(22, new NameValue(22, "5.1", "Lollipop MR1"));
                    versionTable.put(21, new NameValue(21, "5.0", "Lollipop"));
                    versionTable.put(20, new NameValue(20, "4.4W", "KitKat for watches"));
                    versionTable.put(19, new NameValue(19, "4.4", "KitKat"));
                    versionTable.put(18, new NameValue(18, "4.3", "Jelly Bean MR2"));
                    versionTable.put(17, new NameValue(17, "4.2", "Jelly Bean MR1"));
                    versionTable.put(16, new NameValue(16, "4.1", "Jelly Bean"));
                    versionTable.put(15, new NameValue(15, "4.0", "Ice Cream Sandwich MR1"));
                    versionTable.put(14, new NameValue(14, "4.0", "Ice Cream Sandwich"));
                    versionTable.put(13, new NameValue(13, "3.2", "Honeycomb MR2"));
                    versionTable.put(12, new NameValue(12, "3.1", "Honeycomb MR1"));
                    versionTable.put(11, new NameValue(11, "3.0", "Honeycomb"));
                    versionTable.put(10, new NameValue(10, "2.3", "Gingerbread MR1"));
                    versionTable.put(9, new NameValue(9, "2.3", "Gingerbread"));
                    versionTable.put(8, new NameValue(8, "2.2", "Froyo"));
                    versionTable.put(7, new NameValue(7, "2.1", "Eclair MR1"));
                    versionTable.put(6, new NameValue(6, "2.0.1", "Eclair"));
                    versionTable.put(5, new NameValue(5, "2.0", "Eclair"));
                    versionTable.put(4, new NameValue(4, "1.6", "Donut"));
                    versionTable.put(3, new NameValue(3, "1.5", "Cupcake"));
                    versionTable.put(2, new NameValue(2, "1.1", "Beta"));
                    versionTable.put(1, new NameValue(1, "1.0", "Alpha"));
                }
            }
        }
        return (NameValue) versionTable.get(apiLevel);
    }

    public static Object getFieldValue(Object data, String fieldName, boolean privatize) {
        // Looks up a field by name in one of two orders. With privatize true, public fields
        // including inherited ones come first, then the class's own declared fields made
        // accessible; with false the order is reversed. A missing field, an access failure or a
        // field whose value is null all give null.
        Field field = null;

        try {
            if (privatize) {
                field = data.getClass().getField(fieldName);
            } else {
                field = data.getClass().getDeclaredField(fieldName);
                // 操作权限
                field.setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            try {
                if (!privatize) {
                    field = data.getClass().getField(fieldName);
                } else {
                    field = data.getClass().getDeclaredField(fieldName);
                    // 操作权限
                    field.setAccessible(true);
                }
            } catch (NoSuchFieldException ex) {
                // do nothing
            }
        }

        if (field != null) {
            try {
                return field.get(data);
            } catch (IllegalAccessException e) {
                // do nothing
            }
        }

        return null;
    }

    public static Object invokeNoArgMethod(Object subject, String methodName) {
        // Public methods, inherited ones included, are tried first; failing that, a method
        // declared on the class itself is made accessible. Missing methods and invocation failures
        // return null, which is also the result of a void method, so callers cannot tell these
        // apart.
        Method method = null;
        try {
            method = subject.getClass().getMethod(methodName);
        } catch (NoSuchMethodException e) {
            try {
                method = subject.getClass().getDeclaredMethod(methodName);
                // 操作权限
                method.setAccessible(true);
            } catch (NoSuchMethodException ex) {
                // do nothing
            }
        }

        if (method != null) {
            try {
                return method.invoke(subject);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // do nothing
            }
        }

        return null;
    }

    /**
     * 获取dpi等级
     */
    public static String getDpiBucket(int dpi) {
        // Each bucket takes the density constant as an inclusive upper bound. So 160 is mdpi, 200
        // is hdpi, 400 is xxhdpi, and anything above 640 is "tooBigDpi".
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXXHIGH) {
            return "xxxhdpi";
        }

        return "tooBigDpi";
    }

    public static double getDiagonalInches(DisplayMetrics displayMetrics, Point size) {
        // Converts each pixel dimension to inches using the dpi for that axis, then applies
        // Pythagoras. 1080 by 1920 pixels at 420 dpi on both axes gives about 2.57 and 4.57
        // inches, so the diagonal is about 5.2 inches.
        return Math.sqrt(Math.pow(size.x / displayMetrics.xdpi, 2.0)
                + Math.pow(size.y / displayMetrics.ydpi, 2.0));
    }

    public static void getScreenSize(Context service, int[] res) {
        // Writes width and height into res[0] and res[1], so the caller must supply an array of at
        // least two elements.
        Display d = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        Point screenSize = new Point();
        d.getSize(screenSize);
        res[0] = screenSize.x;
        res[1] = screenSize.y;
    }

    public static int[] getScreenSizePx(Context context) {
        int[] screenSize = new int[2];
        Display display;
        // An Activity's own WindowManager reports the display of its window; other contexts use
        // the system window service.
        if (context instanceof Activity) {
            display = ((Activity) context).getWindowManager().getDefaultDisplay();
        } else {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }

        Point point = new Point();
        display.getSize(point);
        screenSize[0] = point.x;
        screenSize[1] = point.y;
        return screenSize;
    }

    public static String getIpAddress(boolean useIPv4) {
        // Returns the first address of the requested family that is not loopback, searching all
        // interfaces. It returns null when none is found or enumeration fails. An IPv4 address is
        // recognised by having no colon.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            if (isEmpty(interfaces)) {
                return null;
            }

            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                if (isEmpty(addrs)) {
                    continue;
                }

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%');
                                // drop the ip6 zone suffix; only the wlan0 scope is accepted.
                                if (delim >= 0 && delim <= sAddr.length() - 1) {
                                    if ("wlan0".equalsIgnoreCase(sAddr.substring(delim + 1).trim())) {
                                        return sAddr.substring(0, delim).toUpperCase();
                                    }
                                    continue;
                                }
                                return sAddr.toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    public static String getMacAddress(Activity activity) {
        // Without ACCESS_WIFI_STATE the result is null. Below Android 6.0 the address comes from
        // the Wi-Fi connection info; from 6.0 it is read from the wlan0 network interface.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Context ctx = ActivityLauncher.unwrapContext(activity);
            if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.M)) {
                // 如果是WIFI接入的手机，调用如下接口即可获取WIFI mac地址
                final WifiInfo info = ((WifiManager) ctx
                        .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

                if (null != info) {
                    return info.getMacAddress();
                }

            } else {
                try {
                    Enumeration<NetworkInterface> all = NetworkInterface
                            .getNetworkInterfaces();

                    while (all != null && all.hasMoreElements()) {
                        NetworkInterface nwi = all.nextElement();
                        if (nwi != null) {
                            byte[] mac = nwi.getHardwareAddress();
                            if (mac == null || mac.length == 0) {
                                continue;
                            }

                            StringBuilder sb = new StringBuilder();
                            for (byte b : mac) {
                                // Each byte becomes two uppercase hex digits and a colon, and the
                                // trailing colon is removed afterwards, so bytes 0x02 and 0xAB
                                // give "02:AB".
                                sb.append(String.format("%02X:", b));
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }

                            String macStr = sb.toString();
                            // Every interface with a hardware address is formatted, but only
                            // wlan0's is returned; with no wlan0 the method returns null.
                            if ("wlan0".equals(nwi.getName())) {
                                return macStr;
                            }
                        }
                    }
                } catch (SocketException sex) {
                    return null;
                }
            }
        }
        return null;
    }

    public static String getNetworkType(Activity activity) {
        // Classifies the active connection. It returns "Wifi"; "Wap" for mobile with a default
        // proxy host; "Mobile 4g/3g" or "Mobile 2g" by radio type; "unknown" for other types or
        // without ACCESS_NETWORK_STATE; and "disconnect" when nothing is connected.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager manager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager) {
                NetworkInfo info = manager
                        .getActiveNetworkInfo();
                if (null != info && info.isConnected()) {
                    String type = info.getTypeName();
                    if ("WIFI".equalsIgnoreCase(type)) {
                        return "Wifi";
                    } else if ("MOBILE".equalsIgnoreCase(type)) {
                        String proxyHost = Proxy.getDefaultHost();
                        if (!TextUtils.isEmpty(proxyHost)) {
                            return "Wap";
                        } else {
                            // Starts as UNKNOWN so a missing telephony service still reaches the
                            // switch and returns "Mobile 2g".
                            int netWorkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                            TelephonyManager tManager = (TelephonyManager) activity
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            if (null != tManager) {
                                netWorkType = tManager.getNetworkType();
                            }
                            // Radio types outside the first group, UNKNOWN included, all fall
                            // through to "Mobile 2g".
                            switch (netWorkType) {
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    return "Mobile 4g/3g";
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                default:
                                    return "Mobile 2g";
                            }
                        }
                    } else {
                        return "unknown";
                    }
                }
            }
        } else {
            return "unknown";
        }

        return "disconnect";
    }

    public static String getAqiLabel(int aqi) {
        // Maps codes 1 to 5 to labels; any other value, such as 7, becomes "Unknown(7)".
        switch (aqi) {
            case 1:
                return "Poor";
            case 2:
                return "Moderate";
            case 3:
                return "Good";
            case 4:
                return "Great";
            case 5:
                return "BIN";
            default:
                return "Unknown(" + aqi + ")";
        }
    }

    /**
     * Lists the file names found in the native library directories of the given package.
     */
    public static ArrayList<String> listNativeLibraries(Context activity, String packageName) {
        // Returns file names, not paths, of the regular files in the package's native library
        // directory. From Lollipop it also reads the secondary native library directory by
        // reflection. An empty package name, an unknown package or a dead package manager gives
        // null; a package with no libraries gives an empty list.
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = activity.getPackageManager();
            if (pm != null) {
                try {
                    synchronized (PackageManager.class) {
                        packageInfo = pm.getPackageInfo(packageName, 0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.logTaggedException("PackageUtils", e);
                } catch (RuntimeException e) {
                    // Only a RuntimeException whose message says the package manager has died is
                    // logged and treated like an unknown package; others propagate.
                    if (e.getMessage() == null || !e.getMessage().contains("Package manager has died")) {
                        throw e;
                    }
                    Logger2.logTaggedException("Package manager has died", e);
                }
            }
        }

        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                ArrayList<String> libraryDirs = new ArrayList<>();
                libraryDirs.add(applicationInfo.nativeLibraryDir);
                if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    libraryDirs.add((String) getFieldValue(applicationInfo, "secondaryNativeLibraryDir", true));
                }
                ArrayList<String> libraryNames = new ArrayList<>();
                for (String dirPath : libraryDirs) {
                    // getFieldValue may return null for the secondary directory, so null and empty
                    // paths are skipped.
                    if (TextUtils.isEmpty(dirPath)) {
                        continue;
                    }
                    File dir = new File(dirPath);
                    if (dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        if (!CommonUtils.isArrayEmpty(files)) {
                            // Subdirectories and other non-file entries are ignored.
                            for (File file : files) {
                                if (file != null && file.isFile()) {
                                    libraryNames.add(file.getName());
                                }
                            }
                        }
                    }
                }
                return libraryNames;
            }
        }
        return null;
    }

    /**
     * MIUI's "start in background" permission (app op 10021): null when not on Xiaomi or when it
     * can't be read.
     */
    public static Boolean getBackgroundStartPermission(Context ctx) {
        if (!RomInfo.isXiaomi()) {
            return null;
        }
        try {
            android.app.AppOpsManager appOps = (android.app.AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            // Looks up checkOpNoThrow(op, uid, package) by reflection and calls it with this
            // process's uid. Only MODE_ALLOWED maps to true; every other mode gives false.
            Method m = appOps.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) m.invoke(appOps, 10021, android.os.Process.myUid(), ctx.getPackageName()) == android.app.AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the system installer for the APK at filePath.
     */
    public static void installApk(Activity activity, String filePath) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // Below Android 7.0 a file URI is used. From 7.0 it is a content URI from FileProvider
        // with authority "<package>.fileprovider", which the manifest must declare with a path
        // covering filePath.
        Uri uri = isSdkBelow(Build.VERSION_CODES.N) ? Uri.fromFile(file)
                : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK lets the start work
        // outside the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActivityLauncher.getInstance().tryStartActivity(activity, intent);
    }
}
