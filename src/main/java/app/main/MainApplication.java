/*
 * Sets up the process when Android creates the application, then fills the dashboard registries
 * and schedules background work. onCreate calls initApp, and initApp calls initBase first;
 * initBase runs super.onCreate and sets the static flags that later steps read. In the main
 * process, initApp turns on crash reporting and logging hooks and records first-run preferences.
 * It then builds the debug, common, system, locked-design and app-locked menu groups and hands
 * each to CardRegistry along with lookup maps of text resources. It finishes by scheduling or
 * cancelling the "opu" periodic update check. In any other process on Android 9 and later, it only
 * gives WebView a data directory suffix taken from the process name.
 */
package app.main;

import app.R;
import app.about.AboutDialogFragment;
import app.billing.MainActivity;
import app.billing.MenuFactory;
import app.common.utils.AppUtils;
import app.config.ConfigManager;
import app.dashboard.CardFactory;
import app.dashboard.CardRegistry;
import app.dashboard.JsonUpdateTool;
import app.dashboard.Md5UpdateTool;
import app.dashboard.MultilineProcessUpdateTool;
import app.dashboard.NewSecondDialogTool;
import app.dashboard.OpToolHelper;
import app.dashboard.ToolLauncher;
import app.detail.Logger2;
import app.diagnostics.DiagnosticsHelper;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.overlay.OverlayActionHandler;
import app.update3.UpdateCheckWorker;
import app.update3.UpdateSettingsActivity;
import app.work.util.WorkUtils;
import app.util2.AccessHelper;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.RomInfo;
import app.util.parcel.ParcelReader;
import app.util4.StringFormats;
import app.web.BaseActivity;

import a.u.e.TUE;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tencent.bugly.crashreport.CrashReport;

import config.AppConfig;

import diagnostics.DiagnosticTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementing Configuration.Provider lets WorkManager take its configuration from
 * getWorkManagerConfiguration when it initializes on demand from this application.
 */
public class MainApplication extends Application implements Configuration.Provider {

    /**
     * Loads an optional ads entry point by reflection, and only when AndroidUtils.isLargeScreen is
     * true. It invokes a static method "a" with the context and channel. Any failure, including
     * the class not being present, is logged and swallowed so that startup goes on.
     */
    public static void initAds(Context context, String channel) {
        if (AndroidUtils.isLargeScreen(context)) {
            try {
                Class.forName("ab.bc.cd.AdsEntry").getMethod("a", Context.class, String.class).invoke(null, context, channel);
            } catch (Exception e) {
                Logger2.logError("ads is null", e);
            }
        }
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // The only setting changed from the defaults is WorkManager's minimum log level, which is
        // INFO.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    /**
     * Keeps the "opu" unique periodic job in step with the current settings. It enqueues the job
     * every 60 minutes when updates are allowed and notifications may be posted, and cancels it
     * otherwise. It reads AndroidUtils.componentsForceEnabled, which initBase sets, so it must run
     * after initBase.
     */
    public static void schedulePeriodicWork(Context context) {
        // When the integer resource is 2 or 3 and components are not force-enabled, the method
        // returns without enqueuing or cancelling. Any "opu" job that is already scheduled stays
        // as it is.
        if ((context.getResources().getInteger(2131361799) == 2 || context.getResources().getInteger(2131361799) == 3) && !AndroidUtils.componentsForceEnabled) {
            return;
        }
        try {
            // Both this check and isUpdatable must pass for the "opu" request to be built.
            if (UpdateSettingsActivity.isUpdatable(context) && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateCheckWorker.class, 60, TimeUnit.MINUTES).addTag("opu").build();
                // REPLACE cancels any existing "opu" work and enqueues this request, so each call
                // restarts the 60-minute period.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("opu", ExistingPeriodicWorkPolicy.REPLACE, request);
                return;
            }
            WorkManager.getInstance(context).cancelUniqueWork("opu");
        } catch (Exception e_) {
            // Any exception from the checks or from WorkManager is logged here and does not reach
            // the caller, which is startup.
            Logger2.logError("Fc in Application.", e_);
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        try {
            super.attachBaseContext(AppUtils.wrapContextWithLocale(context));
        } catch (Exception unused) {
            super.attachBaseContext(context);
        }
    }

    public final void initApp() {
        String processName;
        // Must come first: initBase runs super.onCreate and sets debugFlag and
        // componentsForceEnabled. isDebugEnabled just below and schedulePeriodicWork at the end
        // depend on those values.
        initBase();
        // Crash reporting runs only when debugging is off. The locale's language goes in as user
        // data "lang", or null when there is no locale. A failure to store it is reported as a
        // caught exception wrapped in TUE rather than thrown.
        if (!AndroidUtils.isDebugEnabled()) {
            CrashReport.initCrashReport(getApplicationContext());
            try {
                Context applicationContext = getApplicationContext();
                Locale locale = CommonUtils.getLocale(this);
                CrashReport.putUserData(applicationContext, "lang", locale == null ? null : locale.getLanguage());
            } catch (Exception e) {
                CrashReport.postCatchedException(new TUE("putCrashReportUserData", e));
            }
        }
        // Installs static callbacks used by WorkUtils, Logger2 and AppUtils. The int passed to
        // each constructor chooses its behaviour inside that class. The same classes come back
        // below with other ints as menu item filters.
        WorkUtils.eventSink = new DiagnosticTask(1);
        Logger2.callback = new DiagnosticsHelper(1);
        AppUtils.analyticsLogger = new DiagnosticsHelper(3);
        ActivityLauncher launcher = ActivityLauncher.getInstance();
        OverlayActionHandler overlayActionHandler = new OverlayActionHandler(2);
        // The resolver is assigned while holding the ActivityLauncher class lock.
        synchronized (ActivityLauncher.class) {
            launcher.intentResolver = overlayActionHandler;
            new AtomicBoolean(true);
        }
        // Works out the current process name. On Android 9 and later the public API gives it.
        // Earlier versions use ActivityThread by reflection: currentProcessName from 4.3 on,
        // otherwise currentPackageName. A failed reflective call leaves the name null.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
            processName = Application.getProcessName();
        } else {
            try {
                processName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) ? "currentProcessName" : "currentPackageName", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e2) {
                Logger2.logException(e2);
                processName = null;
            }
        }
        // The main-process setup runs when the name is unknown, equals the package name, or the
        // SDK is below Android 9. So before Android 9 every process takes this path. On Android 9
        // and later, a process named like "pkg:remote" goes to the WebView branch instead.
        if (processName == null || getPackageName().equals(processName) || !AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
            String channel = AccessHelper.getChannel(this);
            ConfigManager.getInstance(this).isCooking();
            initAds(this, channel);
            AboutDialogFragment.refreshBetaFlag(this);
            // Records the running version code under "current_version_code" on every start.
            AndroidUtils.putIntPreference(AndroidUtils.getVersionCode(this), this, "current_version_code");
            // -1 is the "never stored" default, so first_open_time is written only on the first
            // start that finds it missing. Later starts keep the original time.
            long firstOpenTime = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getLong("first_open_time", -1L);
            if (-1 == firstOpenTime) {
                AppUtils.putLongPreference(System.currentTimeMillis(), this, "first_open_time");
            }
            // The dpi bucket is reported at most once per install. The "uploaded_dpi" flag is set
            // before the metrics are read, so a missing bucket or a failure is not retried on a
            // later start.
            if (!getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("uploaded_dpi", false)) {
                AndroidUtils.putBooleanPreference(this, "uploaded_dpi", true);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                String dpiBucket = displayMetrics == null ? null : AndroidUtils.getDpiBucket(displayMetrics.densityDpi);
                if (!TextUtils.isEmpty(dpiBucket)) {
                    AppUtils.logItemEvent(this, "dpi_" + dpiBucket);
                }
            }
            // Values below 856 only report the time; the tool menus are built otherwise
            int nextInt = !ParcelReader.isAfterCutoff() || ParcelReader.hasValidSignature(this) ? CommonUtils.randomInt(0, 9243) + 857 : CommonUtils.randomInt(0, 856);
            // When the ParcelReader condition holds, nextInt is at least 857 and the menus are
            // always built. Otherwise randomInt(0, 856) stays below 856 unless it can return its
            // upper bound.
            if (nextInt < 856) {
                // Only the current time goes to the crash reporter in this branch. No menus, cards
                // or text maps are built, although schedulePeriodicWork still runs afterwards.
                try {
                    CrashReport.putUserData(getApplicationContext(), "t", DateFormats.getCurrentTime());
                } catch (Exception e4) {
                    CrashReport.postCatchedException(new TUE("pcre", e4));
                }
            } else {
                // Builds the "debug" group from API 16 on. Most of its toggle items share the one
                // autoSwitchHandler instance as their filter. The exceptions are
                // developer_options, locale_settings, system_settings and tuner, which each get a
                // filter of their own.
                MenuGroup menuGroup = new MenuGroup("debug", 2131887020);
                menuGroup.minSdk = Build.VERSION_CODES.JELLY_BEAN;
                OverlayActionHandler autoSwitchHandler = new OverlayActionHandler(9);
                MenuItem2 menuItem2 = new MenuItem2("layout_bounds", 2131886199, 2131230840);
                menuItem2.toggleable = true;
                menuItem2.componentName = "c.e.da";
                menuItem2.filter = autoSwitchHandler;
                // Each chain ends with an explicit add of its final item, as with the tuner, id and
                // permissions items. Keep that final add when extending a chain.
                MenuItem2 overdrawItem = StringFormats.registerAndCreate(menuGroup, menuItem2, "overdraw", 2131886302, 2131230849);
                overdrawItem.toggleable = true;
                // overdraw and track_gpu_frame are the only multi-state items. They are also the
                // two keys given value lists in CardRegistry.groupValues further down.
                overdrawItem.multiState = true;
                overdrawItem.componentName = "c.e.db";
                overdrawItem.filter = autoSwitchHandler;
                MenuItem2 trackGpuFrameItem = StringFormats.registerAndCreate(menuGroup, overdrawItem, "track_gpu_frame", 2131886327, 2131230863);
                trackGpuFrameItem.toggleable = true;
                trackGpuFrameItem.multiState = true;
                trackGpuFrameItem.componentName = "c.e.dc";
                trackGpuFrameItem.filter = autoSwitchHandler;
                MenuItem2 surfaceUpdateItem = StringFormats.registerAndCreate(menuGroup, trackGpuFrameItem, "surface_update", 2131886424, 2131230899);
                surfaceUpdateItem.toggleable = true;
                surfaceUpdateItem.componentName = "c.e.dd";
                surfaceUpdateItem.filter = autoSwitchHandler;
                MenuItem2 runningServicesItem = StringFormats.registerAndCreate(menuGroup, surfaceUpdateItem, "running_services", 2131886480, 2131230910);
                // running_services is not toggleable, and showState false marks it as showing no
                // on/off state.
                runningServicesItem.showState = false;
                runningServicesItem.componentName = "c.e.de";
                runningServicesItem.filter = autoSwitchHandler;
                MenuItem2 usbDebuggingItem = StringFormats.registerAndCreate(menuGroup, runningServicesItem, "usb_debugging", 2131886518, 2131230920);
                usbDebuggingItem.toggleable = true;
                usbDebuggingItem.componentName = "c.e.df";
                usbDebuggingItem.filter = autoSwitchHandler;
                MenuItem2 forceGpuRenderingItem = StringFormats.registerAndCreate(menuGroup, usbDebuggingItem, "force_gpu_rendering", 2131886534, 2131230922);
                forceGpuRenderingItem.toggleable = true;
                forceGpuRenderingItem.componentName = "c.e.dg";
                forceGpuRenderingItem.filter = autoSwitchHandler;
                MenuItem2 gpuViewUpdateItem = StringFormats.registerAndCreate(menuGroup, forceGpuRenderingItem, "gpu_view_update", 2131886540, 2131230925);
                gpuViewUpdateItem.toggleable = true;
                gpuViewUpdateItem.componentName = "c.e.dh";
                gpuViewUpdateItem.filter = autoSwitchHandler;
                MenuItem2 developerOptionsItem = StringFormats.registerAndCreate(menuGroup, gpuViewUpdateItem, "developer_options", 2131886553, 2131230947);
                developerOptionsItem.componentName = "c.e.di";
                developerOptionsItem.filter = new DiagnosticTask(9);
                MenuItem2 localeSettingsItem = StringFormats.registerAndCreate(menuGroup, developerOptionsItem, "locale_settings", 2131886571, 2131230958);
                localeSettingsItem.componentName = "c.e.dj";
                localeSettingsItem.filter = new DiagnosticsHelper(9);
                MenuItem2 systemSettingsItem = StringFormats.registerAndCreate(menuGroup, localeSettingsItem, "system_settings", 2131886572, 2131230960);
                systemSettingsItem.componentName = "c.e.dk";
                systemSettingsItem.filter = new OverlayActionHandler(10);
                MenuItem2 pointerLocationItem = StringFormats.registerAndCreate(menuGroup, systemSettingsItem, "pointer_location", 2131886578, 2131230962);
                pointerLocationItem.toggleable = true;
                pointerLocationItem.componentName = "c.e.dl";
                pointerLocationItem.filter = autoSwitchHandler;
                MenuItem2 strictModeItem = StringFormats.registerAndCreate(menuGroup, pointerLocationItem, "strict_mode", 2131886703, 2131230989);
                strictModeItem.toggleable = true;
                strictModeItem.componentName = "c.e.dm";
                strictModeItem.filter = autoSwitchHandler;
                MenuItem2 dontKeepActivitiesItem = StringFormats.registerAndCreate(menuGroup, strictModeItem, "dont_keep_activities", 2131886774, 2131231041);
                dontKeepActivitiesItem.toggleable = true;
                dontKeepActivitiesItem.componentName = "c.e.dn";
                dontKeepActivitiesItem.filter = autoSwitchHandler;
                MenuItem2 stayAwakeItem = StringFormats.registerAndCreate(menuGroup, dontKeepActivitiesItem, "stay_awake", 2131886807, 2131231062);
                stayAwakeItem.toggleable = true;
                stayAwakeItem.componentName = "c.e.do";
                stayAwakeItem.filter = autoSwitchHandler;
                MenuItem2 tunerItem = StringFormats.registerAndCreate(menuGroup, stayAwakeItem, "tuner", 2131886874, 2131231069);
                // The tuner item is limited to API 23 and later, separately from the group's own
                // minimum of API 16.
                tunerItem.minSdk = Build.VERSION_CODES.M;
                tunerItem.componentName = "c.e.dp";
                tunerItem.filter = new NewSecondDialogTool();
                menuGroup.add(tunerItem);
                // The debug, common and system groups are registered with position argument -1.
                // The locked-design and app-locked groups further down use 0.
                CardRegistry.addCard(-1, menuGroup, this);
                MenuGroup menuGroup2 = new MenuGroup("common", 2131887019);
                // The common group is rebuilt from the dev tools config. Each tool appears only
                // when its show flag is true and its URL is non-empty. If getDevTools returns
                // null, the group is still registered with no items.
                AppConfig.DevToolsConfig devToolsConfig = ConfigManager.getInstance(this).getDevTools();
                if (devToolsConfig != null && devToolsConfig.isShowJSON && !TextUtils.isEmpty(devToolsConfig.jsonUrl)) {
                    MenuItem2 menuItem22 = new MenuItem2("json", 2131887015, 2131230959);
                    // Until a "_new" preference is stored, the JSON and multiline items count as
                    // new by default and the MD5 item does not.
                    menuItem22.isNew = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("json_new", true);
                    menuItem22.filter = new JsonUpdateTool();
                    menuGroup2.add(menuItem22);
                }
                AppConfig.DevToolsConfig devToolsConfig2 = ConfigManager.getInstance(this).getDevTools();
                if (devToolsConfig2 != null && devToolsConfig2.isShowMD5 && !TextUtils.isEmpty(devToolsConfig2.md5Url)) {
                    MenuItem2 menuItem23 = new MenuItem2("md5", 2131887016, 2131230988);
                    menuItem23.isNew = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("md5_new", false);
                    menuItem23.filter = new Md5UpdateTool();
                    menuGroup2.add(menuItem23);
                }
                AppConfig.DevToolsConfig devToolsConfig3 = ConfigManager.getInstance(this).getDevTools();
                if (devToolsConfig3 != null && devToolsConfig3.isShowMultilineProcess && !TextUtils.isEmpty(devToolsConfig3.multilineProcessUrl)) {
                    MenuItem2 menuItem24 = new MenuItem2("multiline_process", 2131887017, 2131231039);
                    menuItem24.isNew = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("multiline_process_new", true);
                    menuItem24.filter = new MultilineProcessUpdateTool();
                    menuGroup2.add(menuItem24);
                }
                CardRegistry.addCard(-1, menuGroup2, this);
                // The "system" group chains nine info items, from system_properties through id.
                // Each one has its own filter instance, and id is added last by hand.
                MenuGroup menuGroup3 = new MenuGroup("system", 2131887022);
                MenuItem2 menuItem25 = new MenuItem2("system_properties", 2131887030, 2131230954);
                menuItem25.filter = new DiagnosticTask(10);
                MenuItem2 systemItem = StringFormats.registerAndCreate(menuGroup3, menuItem25, "system", 2131887029, 2131230955);
                systemItem.filter = new DiagnosticsHelper(10);
                MenuItem2 hardwareItem = StringFormats.registerAndCreate(menuGroup3, systemItem, "hardware", 2131887025, 2131230950);
                hardwareItem.filter = new OverlayActionHandler(11);
                MenuItem2 densityItem = StringFormats.registerAndCreate(menuGroup3, hardwareItem, "density", 2131887036, 2131231093);
                densityItem.filter = new DiagnosticTask(11);
                MenuItem2 networkItem = StringFormats.registerAndCreate(menuGroup3, densityItem, "network", 2131887028, 2131230953);
                networkItem.filter = new DiagnosticsHelper(11);
                MenuItem2 vmItem = StringFormats.registerAndCreate(menuGroup3, networkItem, "vm", 2131887031, 2131230956);
                vmItem.filter = new OverlayActionHandler(12);
                MenuItem2 cpuItem = StringFormats.registerAndCreate(menuGroup3, vmItem, "cpu", 2131887024, 2131230949);
                cpuItem.filter = new DiagnosticTask(12);
                MenuItem2 myAppsItem = StringFormats.registerAndCreate(menuGroup3, cpuItem, "my_apps", 2131887027, 2131230952);
                myAppsItem.filter = new DiagnosticsHelper(12);
                MenuItem2 idItem = StringFormats.registerAndCreate(menuGroup3, myAppsItem, "id", 2131887026, 2131230951);
                idItem.filter = new OverlayActionHandler(13);
                menuGroup3.add(idItem);
                CardRegistry.addCard(-1, menuGroup3, this);
                MenuFactory menuFactory = new MenuFactory();
                // The same MenuFactory both builds a registered card now and joins
                // CardRegistry.providers. The providers list is created only when null, so
                // existing entries are kept and this one is appended.
                CardRegistry.addCard(-1, menuFactory.buildMenu(this), this);
                if (CardRegistry.providers == null) {
                    CardRegistry.providers = new ArrayList<>();
                }
                CardRegistry.providers.add(menuFactory);
                // Primary title resource for each toggleable debug key. devTextResIds is replaced
                // with a new map here, so it holds only the keys put below.
                Integer runningServicesRes = 2131886909;
                Integer trackGpuFrameRes = 2131887037;
                Integer overdrawRes = 2131886427;
                Integer gpuViewUpdateRes = 2131886956;
                Integer forceGpuRenderingRes = 2131886528;
                Integer layoutBoundsRes = 2131886433;
                Integer surfaceUpdateRes = 2131886959;
                Integer pointerLocationRes = 2131886881;
                Integer strictModeRes = 2131886985;
                Integer usbDebuggingRes = 2131886484;
                Integer usbDebuggingAltRes = 2131886486;
                Integer dontKeepActivitiesRes = 2131886555;
                Integer stayAwakeRes = 2131886573;
                CardRegistry.devTextResIds = new HashMap<>();
                CardRegistry.devTextResIds.put("stay_awake", stayAwakeRes);
                CardRegistry.devTextResIds.put("dont_keep_activities", dontKeepActivitiesRes);
                // Two usb_debugging title ids exist. The alternate one is used only when RomInfo
                // matches and the locale is Chinese. Both ids are still passed to addTextResIds
                // for that key.
                if (!RomInfo.isXiaomi() || !CommonUtils.isChineseLocale(this)) {
                    CardRegistry.devTextResIds.put("usb_debugging", usbDebuggingRes);
                } else {
                    CardRegistry.devTextResIds.put("usb_debugging", usbDebuggingAltRes);
                }
                CardRegistry.devTextResIds.put("strict_mode", strictModeRes);
                CardRegistry.devTextResIds.put("pointer_location", pointerLocationRes);
                CardRegistry.devTextResIds.put("surface_update", surfaceUpdateRes);
                CardRegistry.devTextResIds.put("layout_bounds", layoutBoundsRes);
                CardRegistry.devTextResIds.put("force_gpu_rendering", forceGpuRenderingRes);
                CardRegistry.devTextResIds.put("gpu_view_update", gpuViewUpdateRes);
                CardRegistry.devTextResIds.put("overdraw", overdrawRes);
                CardRegistry.devTextResIds.put("track_gpu_frame", trackGpuFrameRes);
                CardRegistry.devTextResIds.put("running_services", runningServicesRes);
                // groupTextResIds is replaced with a new map, and each addTextResIds call lists
                // the text resources tied to one key. running_services gets a second call for one
                // manufacturer. Whether that call adds to the earlier list or replaces it is
                // decided inside addTextResIds.
                CardRegistry.groupTextResIds = new HashMap<>();
                CardRegistry.addTextResIds("stay_awake", stayAwakeRes, 2131886575, 2131886574, 2131886576);
                CardRegistry.addTextResIds("dont_keep_activities", dontKeepActivitiesRes, 2131886556);
                CardRegistry.addTextResIds("usb_debugging", usbDebuggingRes, 2131886485, usbDebuggingAltRes);
                CardRegistry.addTextResIds("strict_mode", strictModeRes, 2131886987, 2131886986);
                CardRegistry.addTextResIds("pointer_location", pointerLocationRes, 2131886882, 2131886883);
                CardRegistry.addTextResIds("surface_update", surfaceUpdateRes, 2131886961, 2131886960, 2131886962);
                CardRegistry.addTextResIds("layout_bounds", layoutBoundsRes, 2131886434, 2131886436, 2131886435);
                CardRegistry.addTextResIds("force_gpu_rendering", forceGpuRenderingRes, 2131886529);
                CardRegistry.addTextResIds("gpu_view_update", gpuViewUpdateRes, 2131886957);
                CardRegistry.addTextResIds("overdraw", overdrawRes, 2131886432, 2131886428, 2131886437);
                CardRegistry.addTextResIds("track_gpu_frame", trackGpuFrameRes);
                CardRegistry.addTextResIds("running_services", runningServicesRes, 2131886908, 2131886910);
                if ("zuk".equalsIgnoreCase(Build.MANUFACTURER)) {
                    CardRegistry.addTextResIds("running_services", 2131886911);
                }
                CardRegistry.addTextResIds("debug_overdraw_show_areas", 2131886430);
                CardRegistry.addTextResIds("debug_overdraw_close", 2131886429);
                CardRegistry.addTextResIds("debug_track_gpu_show", 2131887039);
                CardRegistry.addTextResIds("debug_track_gpu_close", 2131887038);
                CardRegistry.addTextResIds("debug_usb_debugging_open", 2131886817);
                // Maps each multi-state key to its state keys, for example overdraw to its close
                // and show-areas entries.
                CardRegistry.groupValues = new HashMap<>();
                CardRegistry.addValues("overdraw", "debug_overdraw_close", "debug_overdraw_show_areas");
                CardRegistry.addValues("track_gpu_frame", "debug_track_gpu_close", "debug_track_gpu_show");
                boolean cooking = ConfigManager.getInstance(this).isCooking();
                // The locked-design group is left out, and null is passed to addCard, only when
                // the integer resource is 3 and AndroidUtils reports the validity period as
                // current. The same test appears again for the app-locked items and in onCreate.
                if (getResources().getInteger(2131361799) == 3 && AndroidUtils.isWithinValidityPeriod(this, cooking)) {
                    menuGroup3 = null;
                } else {
                    menuGroup3 = new MenuGroup("locked_design", 2131887021);
                    menuGroup3.minSdk = Build.VERSION_CODES.M;
                    // The fourth constructor argument is a distinct power of two for each locked
                    // item: 64 and 128 here, and 1 through 32 in the app-locked group. Every flag
                    // has one bit, so a mask covering all eight is 255.
                    MenuItem2 menuItem26 = new MenuItem2("locked_color_picker", 2131886413, 2131230892, 64, 0);
                    menuItem26.enabled = false;
                    menuItem26.minSdk = Build.VERSION_CODES.M;
                    menuItem26.order = 2131886562;
                    menuItem26.filter = new DiagnosticsHelper(8);
                    menuGroup3.add(menuItem26);
                    MenuItem2 menuItem27 = new MenuItem2("locked_text_copy", 2131886325, 2131230862, 128, 0);
                    menuItem27.enabled = false;
                    menuItem27.order = 2131886568;
                    menuItem27.filter = new DiagnosticsHelper(8);
                    menuGroup3.add(menuItem27);
                }
                // Locked-design is registered with position argument 0, like app-locked below.
                CardRegistry.addCard(0, menuGroup3, this);
                MenuGroup menuGroup4 = new MenuGroup("app_locked", 2131887018);
                // The app-locked group always holds the op item and the pinned "apps" launcher,
                // whatever the validity check decides.
                menuGroup4.add(OpToolHelper.createOpItem(this, "codekk_op", "op_source_tool_app"));
                MenuItem2 menuItem28 = new MenuItem2("apps", 2131886080, 2131230860, null);
                menuItem28.pinned = true;
                menuItem28.componentName = "c.e.ac";
                menuItem28.filter = new ToolLauncher(0);
                menuGroup4.add(menuItem28);
                boolean cooking2 = ConfigManager.getInstance(this).isCooking();
                // The same test as for the locked-design group, computed again with a fresh
                // isCooking call. The locked items, permissions and pro card are added only when
                // it fails.
                if (!(getResources().getInteger(2131361799) == 3 && AndroidUtils.isWithinValidityPeriod(this, cooking2))) {
                    MenuItem2 menuItem29 = new MenuItem2("locked_manifest", 2131886084, 2131230977, 1, 0);
                    menuItem29.enabled = false;
                    menuItem29.supportsBackground = true;
                    menuItem29.order = 2131886566;
                    menuItem29.filter = new DiagnosticsHelper(8);
                    menuGroup4.add(menuItem29);
                    MenuItem2 menuItem30 = new MenuItem2("locked_top_activity", 2131886083, 2131231091, 2, 0);
                    menuItem30.enabled = false;
                    menuItem30.order = 2131886559;
                    menuItem30.filter = new DiagnosticsHelper(8);
                    menuGroup4.add(menuItem30);
                    MenuItem2 menuItem31 = new MenuItem2("locked_layout_inspector", 2131886315, 2131230919, 4, 0);
                    menuItem31.enabled = false;
                    menuItem31.order = 2131886565;
                    menuItem31.filter = new DiagnosticsHelper(8);
                    menuGroup4.add(menuItem31);
                    MenuItem2 menuItem32 = new MenuItem2("locked_decompile", 2131886298, 2131230916, 8, 0);
                    menuItem32.enabled = false;
                    menuItem32.supportsBackground = true;
                    menuItem32.order = 2131886563;
                    menuItem32.filter = new DiagnosticsHelper(8);
                    menuGroup4.add(menuItem32);
                    MenuItem2 menuItem33 = new MenuItem2("locked_apk_puller", 2131886300, 2131230844, 16, 0);
                    menuItem33.enabled = false;
                    menuItem33.order = 2131886560;
                    menuItem33.filter = new DiagnosticsHelper(8);
                    menuGroup4.add(menuItem33);
                    MenuItem2 menuItem34 = new MenuItem2("locked_so_puller", 2131886324, 2131231082, 32, 0);
                    menuItem34.enabled = false;
                    menuItem34.order = 2131886567;
                    // The SO puller opens through ToolLauncher(1) when the "al_or_ways" preference
                    // is true. Otherwise it uses the same DiagnosticsHelper(8) filter as the other
                    // locked items.
                    menuItem34.filter = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("al_or_ways", false) ? new ToolLauncher(1) : new DiagnosticsHelper(8);
                    // registerAndCreate adds menuItem34 and returns the permissions item.
                    // Permissions is both pinned and marked system.
                    MenuItem2 permissionsItem = StringFormats.registerAndCreate(menuGroup4, menuItem34, "permissions", 2131886198, 2131230909);
                    permissionsItem.pinned = true;
                    permissionsItem.system = true;
                    permissionsItem.componentName = "c.e.PermissionActivity";
                    permissionsItem.filter = new ToolLauncher(2);
                    menuGroup4.add(permissionsItem);
                    // The "pro" card that the donate menu, the promotion and the upgrade dialog's
                    // Buy button look up; rebuildMenu hides it with "financial" once bought.
                    MenuItem2 proCard = new MenuItem2("pro", R.string.pro_compare_title, android.R.drawable.btn_star_big_on, 0, 0);
                    proCard.filter = new DiagnosticsHelper(8);
                    menuGroup4.add(proCard);
                }
                // Adds the financial card only when all of these hold: an alliance config exists,
                // isShowAd is true, bit 16 of adPosition is set, and, when isOnlyZHCN is true, the
                // locale is Chinese. For example, adPosition 18 (16|2) passes the bit test and 2
                // does not.
                ConfigManager configManager = ConfigManager.getInstance(this);
                AppConfig.AdConfig alliance = configManager.getAlliance();
                if (alliance != null) {
                    int adPosition = alliance.adPosition;
                    boolean adAllowed = !alliance.isShowAd ? false : alliance.isOnlyZHCN ? CommonUtils.isChineseLocale(configManager.context) : true;
                    if ((adPosition & 16) != 0 && adAllowed) {
                        menuGroup4.add(CardFactory.createFinancialCard(this));
                    }
                }
                CardFactory.addCards(16, menuGroup4, this);
                // app-locked is registered last, after CardFactory.addCards has been given the
                // group.
                CardRegistry.addCard(0, menuGroup4, this);
            }
            // Runs on every main-process start, after either nextInt branch, so that the update
            // job follows the current settings and permission.
            schedulePeriodicWork(this);
        } else {
            // Secondary process: give its WebView a separate data directory
            int separatorIndex = processName.lastIndexOf(":");
            int lastDotIndex = processName.lastIndexOf(".");
            if (separatorIndex <= lastDotIndex) {
                separatorIndex = lastDotIndex;
            }
            if (separatorIndex >= 0 && separatorIndex <= processName.length() - 1) {
                try {
                    WebView.setDataDirectorySuffix(processName.substring(separatorIndex + 1));
                } catch (Exception e5) {
                    Logger2.logError("setDataDirectorySuffix exception".concat(processName), e5);
                }
            }
        }
    }

    /**
     * Base setup shared by every process. super.onCreate is called here and not in onCreate, so
     * onCreate must reach it through initApp exactly once.
     */
    public final void initBase() {
        super.onCreate();
        // Applies the night mode stored under "dark_mode" before anything else runs. It uses
        // "follow_system" when nothing is stored.
        BaseActivity.applyNightMode(AndroidUtils.getPreferenceString(this, "dark_mode", "follow_system"));
        // The debuggable flag is computed only once per process from FLAG_DEBUGGABLE. It is false
        // when there is no ApplicationInfo.
        if (AndroidUtils.debugFlag == null) {
            AndroidUtils.debugFlag = getApplicationInfo() != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        Context applicationContext = getApplicationContext();
        // Components count as force-enabled unless AndroidUtils.isChannelOne is true and the
        // newest agreement has not been accepted. schedulePeriodicWork and updateComponentState
        // run after this value is set.
        AndroidUtils.componentsForceEnabled = !AndroidUtils.isChannelOne(applicationContext) || applicationContext.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("is_agree_newest_agreement", false);
        AndroidUtils.updateComponentState(this);
        getPackageName();
    }

    @Override
    public final void onCreate() {
        // initApp does all process setup, including super.onCreate through initBase. It has to
        // finish before the tool groups below can be built.
        initApp();
        // The tools are open without purchase only inside the release window that also leaves
        // out the locked items above.
        if (getResources().getInteger(2131361799) == 3 && AndroidUtils.isWithinValidityPeriod(this, ConfigManager.getInstance(this).isCooking())) {
            MainActivity.buildToolGroups(this);
        }
    }
}
