/*
 * Sets up the application process: crash reporting and analytics hooks, a gate on starting guarded
 * components, and, in the main process, stored startup values, plugin setup and an hourly
 * background check. Secondary processes on Android P or later only get a WebView data directory
 * suffix and stop there. The scheduled OPUpdateWorker asks the server for an update count, stores
 * it in preferences and broadcasts. shouldInitSdk, false here and open to override, is passed to
 * each plugin provider the factory creates.
 */
package cn.trinea.developertools;

import lib.common.core.base.appinfo.AppFilter;
import lib.common.core.base.appinfo.AppInfoStore;
import lib.common.core.base.application.BaseApplication;
import lib.common.core.base.intent.IntentInterceptor;
import lib.common.core.base.net.client.ApiClient;
import lib.common.core.base.net.operation.api.OperationApi;
import lib.common.core.base.net.operation.model.UpdateCount;
import lib.common.core.base.net.response.model.ApiResponse;
import lib.common.core.base.report.ExceptionReporter;
import lib.common.core.base.report.ExceptionReports;
import lib.common.core.base.util.AppInfoUtils;
import lib.common.core.base.util.AppRuntime;
import lib.common.core.base.util.DebugLog;
import lib.common.core.base.util.GuardedComponent;
import lib.common.core.base.util.LocaleUtils;
import lib.common.core.base.util.TimeUtils;
import lib.common.core.base.util.VersionUtils;
import lib.common.feature.plugin.DefaultPlugin;
import lib.common.feature.plugin.ExtraPlugin;
import lib.common.feature.plugin.PluginManager;
import lib.common.feature.plugin.PluginProviders;
import lib.common.feature.provider.Provider;
import lib.common.feature.provider.ProviderFactory;

import OooO0o.OooOoO0.o0000O0O;
import OooO0o.OooOoO0.o0000Ooo;
import OooO0o.OooOoO0.o0OOO0o;

import OooOOoo.o000000;

import crash.upload.error.TrineaUploadException;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class MyApplication extends BaseApplication implements o0OOO0o.OooO0OO {

    /**
     * Filled lazily by getFirebaseAnalytics; it stays null if getInstance threw, so the next call
     * tries again.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Double-checked under the class lock so that one thread creates the instance. A failure is
     * reported through ExceptionReports, and null is returned.
     */
    public static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        if (firebaseAnalytics == null) {
            synchronized (MyApplication.class) {
                if (firebaseAnalytics == null) {
                    try {
                        firebaseAnalytics = FirebaseAnalytics.getInstance(AppRuntime.getAppContext(context));
                    } catch (Exception e) {
                        ExceptionReports.report(e);
                    }
                }
            }
        }
        return firebaseAnalytics;
    }

    @Override
    public o0OOO0o OooO00o() {
        // Builds the o0OOO0o handed out through o0OOO0o.OooO0OO, passing Log.INFO to the builder
        // before finishing it.
        o0OOO0o.OooO0O0 builder = new o0OOO0o.OooO0O0();
        builder.OooO0O0(Log.INFO);
        return builder.OooO00o();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //bugly
            CrashReport.initCrashReport(getApplicationContext());
            // Every ExceptionReports overload ends up in Bugly as a caught exception wrapped in
            // TrineaUploadException.
            ExceptionReports.setReporter(new ExceptionReporter() {
                @Override
                public void report(String tag, String thowable) {
                    CrashReport.postCatchedException(new TrineaUploadException(tag, thowable));
                }

                @Override
                public void report(Throwable thowable) {
                    CrashReport.postCatchedException(new TrineaUploadException(thowable));
                }

                @Override
                public void report(String tag, Throwable thowable) {
                    CrashReport.postCatchedException(new TrineaUploadException(tag, thowable));
                }

                @Override
                public void report(String thowable) {
                    CrashReport.postCatchedException(new TrineaUploadException(thowable));
                }
            });
        lib.common.core.base.event.EventTracker.setListener(new lib.common.core.base.event.EventListener() {
            @Override
            public void onEvent(Context context, String value, String source) {
                // Both events share one bundle whose item_id is source, so each call logs an event
                // named source and then one named value.
                Bundle bundle = new Bundle();
                bundle.putString("item_id", source);
                getFirebaseAnalytics(context).logEvent(source, bundle);
                getFirebaseAnalytics(context).logEvent(value, bundle);
            }
        });
        try {
            // Attaches the UI language to crash reports; a failure here is posted itself instead
            // of stopping startup.
            CrashReport.putUserData(getApplicationContext(), "lang", LocaleUtils.getLanguage(this));
        } catch (Exception e) {
            CrashReport.postCatchedException(new TrineaUploadException("putCrashReportUserData", e));
        }

        // Blocks a start only when the target class lives in this package and implements
        // GuardedComponent, and then PluginManager.canStart decides. Null intents, missing
        // components, empty class names, other packages and classes that fail to load all return
        // true.
        AppRuntime.getInstance().setIntentInterceptor(new IntentInterceptor() {
            @Override
            public boolean shouldStart(Context context, Intent intent) {
                if (intent != null) {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        String clazz = componentName.getClassName();
                        if (TextUtils.isEmpty(clazz)) {
                            return true;
                        }
                        // components of other packages are not checked
                        if (!context.getPackageName().equals(componentName.getPackageName())) {
                            return true;
                        }

                        try {
                            // Class.forName loads and initializes the target class. A lookup
                            // failure lands in the catch, is reported, and the start is allowed.
                            if (GuardedComponent.class.isAssignableFrom(Class.forName(clazz))) {
                                return PluginManager.canStart(context);
                            }
                        } catch (Exception e) {
                            CrashReport.postCatchedException(new TrineaUploadException(e));
                        }
                    }
                }
                return true;
            }
        });
        String processName = AppInfoUtils.getProcessName(this);
        // Secondary processes below Android P fail this test and run the full main-process setup
        // below.
        if (processName != null && !getPackageName().equals(processName) && VersionUtils.isAtLeast(Build.VERSION_CODES.P)) {
            // secondary processes need their own WebView data directory
            int lastColonIndex = processName.lastIndexOf(":");
            int lastDotIndex = processName.lastIndexOf(".");
            if (lastColonIndex <= lastDotIndex) {
                lastColonIndex = lastDotIndex;
            }
            if (lastColonIndex >= 0 && lastColonIndex <= processName.length() - 1) {
                WebView.setDataDirectorySuffix(processName.substring(lastColonIndex + 1));
            }
            // Returns before prefs, plugins and scheduling, so those run only in the main process
            // (or in secondary processes below P).
            return;
        }
        lib.common.feature.startup.StartupInitializer.init(this);
        // Overwritten on every start, whereas first_open_time below is written only while it still
        // holds the -1 default.
        lib.common.core.base.prefs.PrefsUtils.put(this, "current_version_code", AppInfoUtils.getVersionCode(this));
        if (-1L == lib.common.core.base.prefs.PrefsUtils.getLong(this, "first_open_time", -1L)) {
            lib.common.core.base.prefs.PrefsUtils.putLong(this, "first_open_time", TimeUtils.currentTimeMillis());
        }

        if (!lib.common.core.base.prefs.PrefsUtils.getBoolean(this, "uploaded_dpi", false)) {
            // The flag is stored before the dpi is read, so the event is tried at most once, even
            // when the dpi comes back empty.
            lib.common.core.base.prefs.PrefsUtils.putBoolean(this, "uploaded_dpi", true);
            String dpi = lib.common.core.base.util.DisplayUtils.getDpi(this);
            if (!TextUtils.isEmpty(dpi)) {
                lib.common.feature.analytics.AnalyticsHelper.logEvent(getFirebaseAnalytics(this), "dpi_" + dpi);
            }
        }

        PluginManager.register(this, DefaultPlugin.create());
        PluginManager.register(this, ExtraPlugin.create());
        // The factory calls shouldInitSdk each time a provider is created, so a subclass override
        // takes effect here.
        PluginManager.setProviderFactory(this, new ProviderFactory() {
            @Override
            public Provider create(Context context) {
                return PluginProviders.create(context, shouldInitSdk());
            }
        });
        PluginManager.init(this);
        PluginManager.start();
        PluginManager.preload();

        lib.common.feature.FeatureManager.init(this);

        scheduleOpUpdate(this);
}

    /**
     * Returns false in this class; subclasses may override it to change what
     * PluginProviders.create receives.
     */
    public boolean shouldInitSdk() {
        return false;
    }

    /**
     * Returns whether the work was scheduled. When op updates are disabled, the "opu" tag is
     * passed to o0000O0O's OooO00o instead of scheduling, and false is returned.
     */
    public static boolean scheduleOpUpdate(Context context) {
        if (!shared.tools.AppUtils.isOpUpdateEnabled(context)) {
            o0000O0O.OooO0o0(context).OooO00o("opu");
            return false;
        }
        o0000Ooo.OooO00o builder = new o0000Ooo.OooO00o(OPUpdateWorker.class, 60, TimeUnit.MINUTES).OooO00o("opu");
        // With ExistingPeriodicWorkPolicy.REPLACE, each startup replaces any existing "opu"
        // periodic work with a fresh 60-minute schedule instead of adding a second one.
        o0000O0O.OooO0o0(context).OooO0Oo("opu", ExistingPeriodicWorkPolicy.REPLACE, builder.OooO0O0());
        return true;
    }

    public void initOperationCheck() {
        // Installs an AppInfoStore filter that hides null or excluded entries, though its
        // isEnabled reports false; the second argument is null.
        AppInfoStore.getInstance(this).setFilter(new AppFilter() {
            @Override
            public boolean shouldFilter(String packageName, lib.common.core.base.model.AppEntry appInfo, int flag) {
                return appInfo == null || appInfo.isExcluded();
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        }, null);
    }


    /**
     * Runs on the periodic "opu" schedule. It returns OooO0OO when the check is skipped or a count
     * was stored, and OooO00o otherwise.
     */
    public static class OPUpdateWorker extends Worker {

        public OPUpdateWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @Override
        public Result doWork() {
            DebugLog.log(getApplicationContext(), "devtest", "doWork begin");
            Context context = getApplicationContext();
            // Defaults to 0 when never stored, so the hour test below then passes and the server
            // is queried.
            long lastAccessedTime = lib.common.core.base.prefs.PrefsUtils.getLong(context, "op_accessed_time", 0L);
            // INTERVAL_HOUR is 3,600,000 ms. An access 30 minutes ago gives a difference of
            // 1,800,000, so the run is skipped with the same result as a stored update.
            if (TimeUtils.currentTimeMillis() - lastAccessedTime <= AlarmManager.INTERVAL_HOUR) {
                DebugLog.log(getApplicationContext(), "devtest", "doWork ignore1, lastAccessedTime is " + lastAccessedTime
                        + ", diff is: " + ((TimeUtils.currentTimeMillis() - lastAccessedTime) / 1000 / 60) + "min");
                return Result.OooO0OO();
            }

            boolean isUpdated = false;
            // The request carries the last access time and the locale tag. OooO0oo on the returned
            // object may throw the IOException caught below.
            o000000<ApiResponse<UpdateCount>> future = ApiClient.getInstance(context).create(OperationApi.class).getUpdate(lastAccessedTime, LocaleUtils.getLocaleTag(context));
            try {
                OooOOoo.o0000O0<ApiResponse<UpdateCount>> response = future.OooO0oo();
                ApiResponse<UpdateCount> apiResponse = null;
                if (response != null) {
                    apiResponse = response.OooO00o();
                    // Only a code of 0 with non-null data counts as an update. The count goes to
                    // key "c" and op_checked_time is stamped, while op_accessed_time is left as it
                    // was.
                    if (apiResponse != null && apiResponse.getCode() == 0) {
                        UpdateCount updateCount = apiResponse.getData();
                        if (updateCount != null) {
                            lib.common.core.base.prefs.PrefsUtils.put(context, "c", updateCount.getCount());
                            DebugLog.log(getApplicationContext(), "devtest", "doWork found count is " + updateCount.getCount());
                            lib.common.core.base.prefs.PrefsUtils.putLong(context, "op_checked_time", TimeUtils.currentTimeMillis());
                            isUpdated = true;
                        }
                    }
                }
                // A null response, a non-zero code or missing data returns here without
                // broadcasting.
                if (!isUpdated) {
                    if (apiResponse != null) {
                        DebugLog.log(getApplicationContext(), "devtest", "doWork getUpdate failure, code is " + apiResponse.getCode() + ", msg is" + apiResponse.getMessage());
                    }
                    return Result.OooO00o();
                }
            } catch (IOException e) {
                DebugLog.logException(e);
                ExceptionReports.report(e);
                DebugLog.log(getApplicationContext(), "devtest", "doWork getUpdate exception, " + e.toString());
            }
            DebugLog.log(getApplicationContext(), "devtest", "doWork sendBroadcast");
            // Reached only after a stored count or an IOException.
            shared.tools.AppUtils.sendBroadcast(context, "c.t.d.o.p.u", null);
            if (isUpdated) {
                return Result.OooO0OO();
            }
            return Result.OooO00o();
        }
    }


}
