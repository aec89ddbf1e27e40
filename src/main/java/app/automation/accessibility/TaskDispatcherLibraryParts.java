package app.automation.accessibility;

import app.browser.AnalyticsCore;
import app.browser.AppMetadata;
import app.browser.AppStartPayload;
import app.browser.BrowserSession;
import app.browser.Component;
import app.browser.ComponentEvent;
import app.browser.ConsentSettings;
import app.browser.DebugFlags;
import app.browser.DelayedTask;
import app.browser.DiagnosticLogger;
import app.browser.EventProcessor;
import app.browser.EventStore;
import app.browser.FirstOpenTracker;
import app.browser.Flags;
import app.browser.HeartbeatTask;
import app.browser.IdentityManager;
import app.browser.LatencyReporter;
import app.browser.Logger;
import app.browser.MeasurementRecord;
import app.browser.PendingEvent;
import app.browser.ReferrerTask;
import app.browser.ReportingModule;
import app.browser.ResourceNames;
import app.browser.SchedulerWrapper;
import app.browser.ScreenInfo;
import app.browser.ScreenReporter;
import app.browser.ServiceBinder;
import app.browser.ServiceHolder;
import app.browser.ServiceSettings;
import app.browser.ServiceStarter;
import app.browser.SessionConfig;
import app.browser.SharedStorage;
import app.browser.ThreadChecker;

import app.tasks.CancelListener;
import app.tasks.CompleteListener;
import app.tasks.Continuation;
import app.tasks.OnFailureListener;
import app.tasks.SuccessListener;
import app.tasks.Task;
import app.tasks.TaskExecutors;
import app.tasks.TaskImpl;
import app.tasks.TaskPair;

import app.callback.DownloadCallback;

import app.dispatch.TaskLoop;

import app.inspector.InspectorService;

import app.context.AppContext;

import app.ads.AdLoader;
import app.ads.AdRequestHolder;
import app.ads.AdViewHolder;
import app.ads.bridge.AdRequestData;
import app.ads.bridge.AdRequestFactory;
import app.ads.bridge.FlagRegistry;
import app.ads.bridge.ListScreenState;
import app.ads.log.AdLogger;
import app.ads.overlay.OverlayHolder;

import app.tips.DrawableHolder;
import app.tips.UINodeInfo;

import app.adskip.ApkPullTask;

import app.base.BaseActivity;

import app.util3.CommonUtils;
import app.util3.DateFormats;

import app.common.utils.AppUtils;

import app.bridge.DelegatingBridge;

import app.holder.ActionDispatcher;

import app.packageinfo.LookupSingleton;

import app.browser.PropertyAwareParser;

import app.binder.BinderProxy;

import app.service.ServiceTask;

import app.font.FontCallback;

import app.value.ValueCallback;

import app.text.StringFormats;

import app.wrapper.ViewSource;
import app.wrapper.ViewUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.room.t_2;

import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.internal.ads.zzavd;
import com.google.android.gms.internal.ads.zzbce;
import com.google.android.gms.internal.ads.zzbcn;
import com.google.android.gms.internal.ads.zzbuj;
import com.google.android.gms.internal.ads.zzdoc;
import com.google.android.gms.internal.ads.zzdsm;
import com.google.android.gms.internal.ads.zzffs;
import com.google.android.gms.internal.ads.zzfxd;
import com.google.android.gms.internal.ads.zzgei;
import com.google.android.gms.internal.measurement.A_2;
import com.google.android.gms.internal.measurement.B2_2;
import com.google.android.gms.internal.measurement.C2_2;
import com.google.android.gms.internal.measurement.O_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.o_2;
import kotlinx.coroutines.s_2;

/**
 * Library kinds moved out of TaskDispatcher (not built). Runnable that performs one of several
 * small tasks, selected by {@code kind}.
 */
public final class TaskDispatcherLibraryParts implements Runnable {

    // Selects which task run() performs.
    public final int kind;
    /**
     * What payload and target hold depends on kind. run() casts them without checks, so a
     * mismatched pair fails with ClassCastException.
     */
    public final Object payload;
    public Object target;

    /**
     * The boolean is ignored. obj becomes target and obj2 becomes payload.
     */
    public TaskDispatcherLibraryParts(int kind, Object obj, Object obj2, boolean unused) {
        this.kind = kind;
        target = obj;
        payload = obj2;
    }

    /**
     * The first argument is stored as payload and the third as target, opposite to their parameter
     * names.
     */
    public TaskDispatcherLibraryParts(Object target, int kind, Object payload) {
        this.kind = kind;
        this.payload = target;
        this.target = payload;
    }

    /**
     * Always kind 4. The second ReferrerTask argument is not stored.
     */
    public TaskDispatcherLibraryParts(ReferrerTask referrerTask, A_2 pRef, ReferrerTask referrerTask2) {
        kind = 4;
        payload = referrerTask;
        target = pRef;
    }

    /**
     * Any kind outside 0 to 28 falls through to the default branch.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                TaskLoop taskLoop = (TaskLoop) payload;
                o_2 dispatcher = taskLoop.dispatcher;
                int i = 0;
                // After 16 tasks in a row, hands itself back to the dispatcher when it needs to dispatch.
                do {
                    try {
                        ((Runnable) target).run();
                    } catch (Throwable th) {
                        s_2.j(th, EmptyCoroutineContext.a);
                    }
                    Runnable next = taskLoop.nextTask();
                    if (next == null) {
                        return;
                    }
                    target = next;
                } while (++i < 16 || !dispatcher.G(taskLoop));
                // Handing this same object to E lets the loop resume later with target already
                // pointing at the next task.
                dispatcher.E(taskLoop, this);
                return;
            }
            case 3: {
                ServiceSettings serviceSettings = (ServiceSettings) target;
                serviceSettings.verifyState();
                // On the main thread the task is posted to the scheduler instead.
                if (DebugFlags.isMainThread()) {
                    serviceSettings.getScheduler().post(this);
                    return;
                }
                // The scheduled time is read and cleared before execute, so a second run of this
                // runnable without a new schedule sees zero and does nothing.
                boolean z = ((DelayedTask) payload).scheduledTime != 0L;
                ((DelayedTask) payload).scheduledTime = 0L;
                if (z) {
                    ((DelayedTask) payload).execute();
                }
                return;
            }
            case 4: {
                ReferrerTask referrerTask = (ReferrerTask) payload;
                DownloadCallback callback = referrerTask.callback;
                String str3 = referrerTask.packageName;
                A_2 pRef = (A_2) target;
                AnalyticsCore analyticsCore = (AnalyticsCore) callback.owner;
                ThreadChecker threadChecker = analyticsCore.scheduler;
                AnalyticsCore.requireInitialized(threadChecker);
                threadChecker.checkOnWorkerThread();
                // The request is a bundle with only package_name, sent with transaction code 1.
                Bundle bundle = new Bundle();
                bundle.putString("package_name", str3);
                try {
                    BinderProxy referrerServiceStub = (y_2) pRef;
                    Parcel parcelH = referrerServiceStub.obtainRequest();
                    x_2.c(parcelH, bundle);
                    Parcel parcelI = referrerServiceStub.transact(parcelH, 1);
                    Bundle bundle2 = (Bundle) x_2.a(parcelI, Bundle.CREATOR);
                    // The reply parcel is recycled once the bundle has been read from it; a null
                    // bundle is logged.
                    parcelI.recycle();
                    if (bundle2 == null) {
                        DiagnosticLogger diagnosticLogger = analyticsCore.logger;
                        AnalyticsCore.requireInitialized(diagnosticLogger);
                        diagnosticLogger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e3) {
                    DiagnosticLogger diagnosticLogger2 = analyticsCore.logger;
                    AnalyticsCore.requireInitialized(diagnosticLogger2);
                    diagnosticLogger2.error.logValue(e3.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                ThreadChecker threadChecker2 = analyticsCore.scheduler;
                AnalyticsCore.requireInitialized(threadChecker2);
                threadChecker2.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 5: {
                AnalyticsCore analyticsCore2 = (AnalyticsCore) payload;
                SharedStorage sharedStorage = analyticsCore2.settings;
                AppStartPayload appStartPayload = (AppStartPayload) target;
                ThreadChecker threadChecker3 = analyticsCore2.scheduler;
                AtomicInteger atomicInteger = analyticsCore2.initializedCount;
                DiagnosticLogger diagnosticLogger3 = analyticsCore2.logger;
                AnalyticsCore.requireInitialized(threadChecker3);
                threadChecker3.checkOnWorkerThread();
                AppMetadata appMetadata = analyticsCore2.config;
                ((AnalyticsCore) appMetadata.core).getClass();
                // Components are created and initialized in this order: heartbeat, session config,
                // service starter, event processor. The identity manager, shared storage and
                // session config are then set up further below. Each of those setups throws "Can't
                // initialize twice" if its flag is already set, so this task may run only once per
                // core.
                HeartbeatTask heartbeatTask = new HeartbeatTask(analyticsCore2);
                heartbeatTask.register();
                analyticsCore2.heartbeat = heartbeatTask;
                SessionConfig sessionConfig = new SessionConfig(analyticsCore2, appStartPayload.timestamp);
                sessionConfig.initialize();
                analyticsCore2.sessionConfig = sessionConfig;
                ServiceStarter serviceStarter = new ServiceStarter(analyticsCore2);
                serviceStarter.initialize();
                analyticsCore2.serviceStarter = serviceStarter;
                EventProcessor eventProcessor = new EventProcessor(analyticsCore2);
                eventProcessor.initialize();
                analyticsCore2.eventProcessor = eventProcessor;
                IdentityManager identityManager = analyticsCore2.identity;
                boolean identityInitialized = identityManager.initialized;
                AnalyticsCore analyticsCore3 = (AnalyticsCore) identityManager.core;
                if (identityInitialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                identityManager.checkOnWorkerThread();
                // A zero draw is retried once. If the second draw is also zero it is logged, and
                // that draw is still stored.
                Random random = new SecureRandom();
                long jNextLong = random.nextLong();
                if (jNextLong == 0 && (jNextLong = random.nextLong()) == 0) {
                    DiagnosticLogger diagnosticLogger4 = ((AnalyticsCore) identityManager.core).logger;
                    AnalyticsCore.requireInitialized(diagnosticLogger4);
                    diagnosticLogger4.alert.log("Utils falling back to Random for random id");
                }
                identityManager.randomSeed.set(jNextLong);
                analyticsCore3.onComponentInitialized();
                identityManager.initialized = true;
                if (sharedStorage.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                Context context = ((AnalyticsCore) sharedStorage.core).context;
                sharedStorage.preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                // hasBeenOpened keeps the value from before this start, so it is false on the
                // first launch and true afterwards. The flag is written only once.
                boolean z2 = sharedStorage.preferences.getBoolean("has_been_opened", false);
                sharedStorage.hasBeenOpened = z2;
                if (!z2) {
                    SharedPreferences.Editor editorEdit = sharedStorage.preferences.edit();
                    editorEdit.putBoolean("has_been_opened", true);
                    editorEdit.apply();
                }
                // A negative timeout flag is clamped to 0.
                long jMax = Math.max(0L, ((Long) Flags.prefsMonitorTimeout.get(null)).longValue());
                sharedStorage.monitor = new SchedulerWrapper(sharedStorage, jMax);
                ((AnalyticsCore) sharedStorage.core).onComponentInitialized();
                sharedStorage.initialized = true;
                SessionConfig sessionConfig2 = analyticsCore2.sessionConfig;
                boolean sessionInitialized = sessionConfig2.initialized;
                AnalyticsCore analyticsCore4 = (AnalyticsCore) sessionConfig2.core;
                if (sessionInitialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                Context context2 = analyticsCore4.context;
                String str4 = analyticsCore4.appPackage;
                String str5 = analyticsCore4.initAppId;
                DiagnosticLogger diagnosticLogger5 = analyticsCore4.logger;
                String packageName = context2.getPackageName();
                Context context3 = analyticsCore4.context;
                PackageManager packageManager = context3.getPackageManager();
                // Defaults are used when lookups fail: installer "unknown", version name
                // "Unknown", version code Integer.MIN_VALUE.
                String installer = "unknown";
                String versionName = "Unknown";
                int i2 = Integer.MIN_VALUE;
                if (packageManager == null) {
                    AnalyticsCore.requireInitialized(diagnosticLogger5);
                    diagnosticLogger5.error.logValue(DiagnosticLogger.safeAppId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
                    i2 = Integer.MIN_VALUE;
                } else {
                    try {
                        installer = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e4) {
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.error.logValue(DiagnosticLogger.safeAppId(packageName), "Error retrieving app installer package name. appId");
                    }
                    // A null installer is recorded as "manual_install". The Play Store installer
                    // is recorded as an empty string.
                    if (installer == null) {
                        installer = "manual_install";
                    } else if ("com.android.vending".equals(installer)) {
                        installer = "";
                    }
                    String appName = "Unknown";
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(context3.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                            versionName = packageInfo.versionName;
                            i2 = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e5) {
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.error.logValues(DiagnosticLogger.safeAppId(packageName), "Error retrieving package info. appId, appName", appName);
                        i2 = Integer.MIN_VALUE;
                    }
                }
                sessionConfig2.packageName = packageName;
                sessionConfig2.installerPackage = installer;
                sessionConfig2.versionName = versionName;
                sessionConfig2.versionCode = i2;
                sessionConfig2.timestamp = 0L;
                // The init app id is used as the AdMob id only when the init origin is "am".
                boolean z3 = !TextUtils.isEmpty(str5) && "am".equals(analyticsCore4.initOrigin);
                int iG = analyticsCore4.getCollectionState();
                switch (iG) {
                    case 0:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.debug.log("App measurement collection enabled");
                        break;
                    case 1:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.info.log("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.debug.log("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.info.log("App measurement disabled via the manifest");
                        break;
                    case 5:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.debug.log("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.warning.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.info.log("App measurement disabled via the global data collection setting");
                        break;
                    // Any collection state other than 0 to 7 is reported as denied storage
                    // consent.
                    default:
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.info.log("App measurement disabled due to denied storage consent");
                        break;
                }
                sessionConfig2.gmpAppId = "";
                sessionConfig2.admobAppId = "";
                if (z3) {
                    sessionConfig2.admobAppId = str5;
                }
                try {
                    String strI = ResourceNames.getGoogleAppId(context3, str4);
                    sessionConfig2.gmpAppId = !TextUtils.isEmpty(strI) ? strI : "";
                    // When a Google app id resource exists, admobAppId is replaced by the
                    // admob_app_id string resource. This is null when the resource is missing,
                    // even if the init app id was set just above.
                    if (!TextUtils.isEmpty(strI)) {
                        Resources resources = context3.getResources();
                        // An empty app package falls back to the package name from ResourceNames.
                        int identifier = resources.getIdentifier("admob_app_id", "string", TextUtils.isEmpty(str4) ? ResourceNames.getPackageName(context3) : str4);
                        String string;
                        if (identifier != 0) {
                            try {
                                string = resources.getString(identifier);
                            } catch (Resources.NotFoundException e6) {
                                string = null;
                            }
                        } else {
                            string = null;
                        }
                        sessionConfig2.admobAppId = string;
                    }
                    if (iG == 0) {
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.debug.logValues(sessionConfig2.packageName, "App measurement enabled for app package, google app id", TextUtils.isEmpty(sessionConfig2.gmpAppId) ? sessionConfig2.admobAppId : sessionConfig2.gmpAppId);
                    }
                } catch (IllegalStateException e6) {
                    AnalyticsCore.requireInitialized(diagnosticLogger5);
                    diagnosticLogger5.error.logValues(DiagnosticLogger.safeAppId(packageName), "Fetching Google App Id failed with exception. appId", e6);
                }
                sessionConfig2.safelistedEvents = null;
                AppMetadata appMetadata2 = analyticsCore4.config;
                AnalyticsCore analyticsCore5 = (AnalyticsCore) appMetadata2.core;
                z_2.d("analytics.safelisted_events");
                // analytics.safelisted_events holds a string-array resource id. The list stays
                // null when the metadata, the key or the resource is missing.
                BaseBundle baseBundleQ = appMetadata2.getMetadata();
                Integer numValueOf;
                if (baseBundleQ == null) {
                    DiagnosticLogger diagnosticLogger6 = analyticsCore5.logger;
                    AnalyticsCore.requireInitialized(diagnosticLogger6);
                    diagnosticLogger6.error.log("Failed to load metadata: Metadata bundle is null");
                    numValueOf = null;
                } else if (baseBundleQ.containsKey("analytics.safelisted_events")) {
                    numValueOf = baseBundleQ.getInt("analytics.safelisted_events");
                } else {
                    numValueOf = null;
                }
                List list;
                if (numValueOf != null) {
                    try {
                        String[] stringArray = analyticsCore5.context.getResources().getStringArray(numValueOf);
                        list = stringArray != null ? Arrays.asList(stringArray) : null;
                    } catch (Resources.NotFoundException e7) {
                        DiagnosticLogger diagnosticLogger6 = analyticsCore5.logger;
                        AnalyticsCore.requireInitialized(diagnosticLogger6);
                        diagnosticLogger6.error.logValue(e7, "Failed to load string array from metadata: resource not found");
                        list = null;
                    }
                } else {
                    list = null;
                }
                // An empty list is ignored with a warning rather than stored, so safelistedEvents
                // stays null.
                if (list != null) {
                    if (list.isEmpty()) {
                        AnalyticsCore.requireInitialized(diagnosticLogger5);
                        diagnosticLogger5.warning.log("Safelisted event list is empty. Ignoring");
                    } else {
                        // The list is only kept when every entry is a valid event name.
                        boolean allValid = true;
                        for (Object item : list) {
                            IdentityManager identityManager2 = analyticsCore4.identity;
                            AnalyticsCore.requireReady(identityManager2);
                            if (!identityManager2.checkName("safelisted event", (String) item)) {
                                allValid = false;
                                break;
                            }
                        }
                        if (allValid) {
                            sessionConfig2.safelistedEvents = list;
                        }
                    }
                }
                // Without a PackageManager the app is recorded as not instant.
                if (packageManager != null) {
                    sessionConfig2.instantApp = kotlin.collections.a_2.k(context3) ? 1 : 0;
                } else {
                    sessionConfig2.instantApp = 0;
                }
                analyticsCore4.onComponentInitialized();
                sessionConfig2.initialized = true;
                AnalyticsCore.requireInitialized(diagnosticLogger3);
                Logger logger = diagnosticLogger3.info;
                appMetadata.getVersion();
                logger.logValue(73000L, "App measurement initialized, version");
                AnalyticsCore.requireInitialized(diagnosticLogger3);
                logger.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = sessionConfig.getAppPackage();
                if (TextUtils.isEmpty(analyticsCore2.initAppId)) {
                    if (TextUtils.isEmpty(appPackage) ? false : analyticsCore3.config.getSystemProperty("debug.firebase.analytics.app").equals(appPackage)) {
                        AnalyticsCore.requireInitialized(diagnosticLogger3);
                        logger.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        AnalyticsCore.requireInitialized(diagnosticLogger3);
                        logger.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appPackage)));
                    }
                }
                AnalyticsCore.requireInitialized(diagnosticLogger3);
                diagnosticLogger3.verbose.log("Debug-level message logging enabled");
                // A count mismatch is only logged; initialization still completes and initialized
                // is set.
                if (analyticsCore2.componentCount != atomicInteger.get()) {
                    AnalyticsCore.requireInitialized(diagnosticLogger3);
                    diagnosticLogger3.error.logValues(analyticsCore2.componentCount, "Not all components initialized", atomicInteger.get());
                }
                analyticsCore2.initialized = true;
                O_2 initParams = appStartPayload.initParams;
                Context context4 = analyticsCore2.context;
                long j = analyticsCore2.startTime;
                EventStore eventStore = analyticsCore2.eventStore;
                AnalyticsCore.requireInitialized(threadChecker3);
                threadChecker3.checkOnWorkerThread();
                AnalyticsCore.requireReady(sharedStorage);
                BrowserSession rolloutsState = sharedStorage.rolloutsState;
                BrowserSession browserSession = sharedStorage.appInstanceId;
                FirstOpenTracker firstOpenTracker = sharedStorage.firstOpenTime;
                ConsentSettings consentSettingsO = sharedStorage.getConsent();
                sharedStorage.checkOnWorkerThread();
                // A missing consent_source reads as 100, which matches none of the sources checked
                // below.
                int i4 = sharedStorage.getPreferences().getInt("consent_source", 100);
                Object metadataCore = appMetadata.core;
                Boolean boolR = appMetadata.getBoolean("google_analytics_default_allow_ad_storage");
                Boolean boolR2 = appMetadata.getBoolean("google_analytics_default_allow_analytics_storage");
                ConsentSettings consentSettings;
                int consentSource;
                // Manifest defaults for ad storage and analytics storage win, at source -10, when
                // at least one of the two is set and source -10 is still allowed to overwrite the
                // stored consent. Otherwise a stored consent_source of 0, 10, 30 or 40 with a GMP
                // app id present is reset to DEFAULT at -10. Without a GMP app id, consent carried
                // in the init params is applied at source 30, unless it parses to DEFAULT.
                if (boolR == null && boolR2 == null || !sharedStorage.isConsentSourceAllowed(-10)) {
                    if (!TextUtils.isEmpty(analyticsCore2.getSessionConfig().getGmpAppId())
                            && (i4 == 0 || i4 == 30 || i4 == 10 || i4 == 30 || i4 == 30 || i4 == 40)) {
                        AnalyticsCore.requireStarted(eventStore);
                        eventStore.setConsent(ConsentSettings.DEFAULT, -10, j);
                        consentSettings = null;
                        consentSource = 100;
                    } else if (TextUtils.isEmpty(analyticsCore2.getSessionConfig().getGmpAppId()) && initParams != null && initParams.zzg != null && sharedStorage.isConsentSourceAllowed(30)) {
                        consentSettings = ConsentSettings.parse(initParams.zzg);
                        if (!consentSettings.equals(ConsentSettings.DEFAULT)) {
                            consentSource = 30;
                        } else {
                            consentSettings = null;
                            consentSource = 100;
                        }
                    } else {
                        consentSettings = null;
                        consentSource = 100;
                    }
                } else {
                    consentSettings = new ConsentSettings(boolR, boolR2);
                    consentSource = -10;
                }
                // consentSettingsO keeps the stored consent unless a new one was chosen above, and
                // that value is what gets applied next.
                if (consentSettings != null) {
                    AnalyticsCore.requireStarted(eventStore);
                    eventStore.setConsent(consentSettings, consentSource, j);
                    consentSettingsO = consentSettings;
                }
                AnalyticsCore.requireStarted(eventStore);
                eventStore.applyConsent(consentSettingsO);
                // First open is persisted only when no earlier value is stored.
                if (firstOpenTracker.get() == 0L) {
                    AnalyticsCore.requireInitialized(diagnosticLogger3);
                    diagnosticLogger3.debug.logValue(j, "Persisting first open");
                    firstOpenTracker.set(j);
                }
                AnalyticsCore.requireStarted(eventStore);
                PropertyAwareParser propertyAwareParser = eventStore.consentParser;
                if (propertyAwareParser.isActive() && propertyAwareParser.isReady()) {
                    SharedStorage sharedStorage2 = ((AnalyticsCore) propertyAwareParser.owner).settings;
                    AnalyticsCore.requireReady(sharedStorage2);
                    sharedStorage2.storedRecord.set(null);
                }
                // The permission, receiver and service diagnostics are logged only while
                // measurement is enabled. Instant apps and the service side skip the receiver and
                // service checks.
                if (!analyticsCore2.canUpload()) {
                    if (analyticsCore2.isEnabled()) {
                        AnalyticsCore.requireReady(identityManager);
                        if (!identityManager.hasPermission("android.permission.INTERNET")) {
                            AnalyticsCore.requireInitialized(diagnosticLogger3);
                            diagnosticLogger3.error.log("App is missing INTERNET permission");
                        }
                        if (!identityManager.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            AnalyticsCore.requireInitialized(diagnosticLogger3);
                            diagnosticLogger3.error.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        if (!LookupSingleton.of(context4).isCallerInstantApp() && !appMetadata.isServiceSide()) {
                            if (!IdentityManager.isReceiverEnabled(context4)) {
                                AnalyticsCore.requireInitialized(diagnosticLogger3);
                                diagnosticLogger3.error.log("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!IdentityManager.isServiceEnabled(context4)) {
                                AnalyticsCore.requireInitialized(diagnosticLogger3);
                                diagnosticLogger3.error.log("AppMeasurementService not registered/enabled");
                            }
                        }
                        AnalyticsCore.requireInitialized(diagnosticLogger3);
                        diagnosticLogger3.error.log("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    Component component = identityManager;
                    boolean hasAppId = !TextUtils.isEmpty(analyticsCore2.getSessionConfig().getGmpAppId());
                    if (!hasAppId) {
                        SessionConfig sessionConfigJ3 = analyticsCore2.getSessionConfig();
                        sessionConfigJ3.checkInitialized();
                        hasAppId = !TextUtils.isEmpty(sessionConfigJ3.admobAppId);
                    }
                    if (hasAppId) {
                        AnalyticsCore.requireReady(component);
                        String strN = analyticsCore2.getSessionConfig().getGmpAppId();
                        sharedStorage.checkOnWorkerThread();
                        String string2 = sharedStorage.getPreferences().getString("gmp_app_id", null);
                        SessionConfig sessionConfigZza = analyticsCore2.getSessionConfig();
                        sessionConfigZza.checkInitialized();
                        String str7 = sessionConfigZza.admobAppId;
                        sharedStorage.checkOnWorkerThread();
                        // When the stored app ids differ from the current ones, every preference
                        // is cleared except measurement_enabled. Local data and event processor
                        // state are reset, first open becomes the start time, and the app instance
                        // id is dropped, so nothing recorded under the old id carries over.
                        if (IdentityManager.hasAppIdChanged(strN, string2, str7, sharedStorage.getPreferences().getString("admob_app_id", null))) {
                            AnalyticsCore.requireInitialized(diagnosticLogger3);
                            diagnosticLogger3.info.log("Rechecking which service to use due to a GMP App Id change");
                            sharedStorage.checkOnWorkerThread();
                            sharedStorage.checkOnWorkerThread();
                            // measurement_enabled is read before the clear and written back
                            // afterwards only if it was present, so an absent key stays absent.
                            Boolean boolValueOf = sharedStorage.getPreferences().contains("measurement_enabled") ? Boolean.valueOf(sharedStorage.getPreferences().getBoolean("measurement_enabled", true)) : null;
                            SharedPreferences.Editor editorEdit2 = sharedStorage.getPreferences().edit();
                            editorEdit2.clear();
                            editorEdit2.apply();
                            if (boolValueOf != null) {
                                sharedStorage.checkOnWorkerThread();
                                SharedPreferences.Editor editorEdit3 = sharedStorage.getPreferences().edit();
                                editorEdit3.putBoolean("measurement_enabled", boolValueOf.booleanValue());
                                editorEdit3.apply();
                            }
                            analyticsCore2.getLocalStore().resetData();
                            analyticsCore2.eventProcessor.resetState();
                            analyticsCore2.eventProcessor.resetConnection();
                            firstOpenTracker.set(j);
                            browserSession.set(null);
                        }
                        // The current ids are stored on every run with an app id, so the next
                        // start compares against them.
                        String strN2 = analyticsCore2.getSessionConfig().getGmpAppId();
                        sharedStorage.checkOnWorkerThread();
                        SharedPreferences.Editor editorEdit4 = sharedStorage.getPreferences().edit();
                        editorEdit4.putString("gmp_app_id", strN2);
                        editorEdit4.apply();
                        SessionConfig sessionConfigZza2 = analyticsCore2.getSessionConfig();
                        sessionConfigZza2.checkInitialized();
                        String str8 = sessionConfigZza2.admobAppId;
                        sharedStorage.checkOnWorkerThread();
                        SharedPreferences.Editor editorEdit5 = sharedStorage.getPreferences().edit();
                        editorEdit5.putString("admob_app_id", str8);
                        editorEdit5.apply();
                    }
                    // Without analytics storage consent the app instance id is cleared before it
                    // is copied into the event store.
                    if (!sharedStorage.getConsent().isGranted(zzah.ANALYTICS_STORAGE)) {
                        browserSession.set(null);
                    }
                    AnalyticsCore.requireStarted(eventStore);
                    String strF = browserSession.get();
                    eventStore.appInstanceId.set(strF);
                    ((C2_2) B2_2.b.a.zza()).getClass();
                    // If the Remote Config class can't be loaded, any stored rollout state is
                    // cleared, with an alert logged.
                    if (appMetadata.isEnabled(null, Flags.remoteConfigFlag)) {
                        AnalyticsCore.requireReady(component);
                        try {
                            ((AnalyticsCore) component.core).context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e8) {
                            if (!TextUtils.isEmpty(rolloutsState.get())) {
                                AnalyticsCore.requireInitialized(diagnosticLogger3);
                                diagnosticLogger3.alert.log("Remote config removed with active feature rollouts");
                                rolloutsState.set(null);
                            }
                        }
                    }
                    // With neither a GMP nor an AdMob app id, start-up ends here. initializedFlag
                    // is still set, but collection, the timer reset and the service call below are
                    // skipped.
                    if (TextUtils.isEmpty(analyticsCore2.getSessionConfig().getGmpAppId())) {
                        SessionConfig sessionConfigJ4 = analyticsCore2.getSessionConfig();
                        sessionConfigJ4.checkInitialized();
                        if (TextUtils.isEmpty(sessionConfigJ4.admobAppId)) {
                            sharedStorage.initializedFlag.set(true);
                            return;
                        }
                    }
                    boolean enabled = analyticsCore2.isEnabled();
                    SharedPreferences sharedPreferences = sharedStorage.preferences;
                    // Deferred collection is set only when neither the preferences nor the
                    // manifest specify it; it is set to the opposite of the enabled state.
                    if ((sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection")) && !appMetadata.isDeferredCollectionSet()) {
                        sharedStorage.setDeferredCollection(!enabled);
                    }
                    if (enabled) {
                        AnalyticsCore.requireStarted(eventStore);
                        eventStore.startCollection();
                    }
                    ReportingModule reportingModule = analyticsCore2.reportingModule;
                    AnalyticsCore.requireStarted(reportingModule);
                    reportingModule.timer.reset();
                    analyticsCore2.getEventProcessor().requestValue(new AtomicReference<>());
                    EventProcessor eventProcessorN = analyticsCore2.getEventProcessor();
                    Bundle bundleI = sharedStorage.defaultEventParams.toBundle();
                    eventProcessorN.checkOnWorkerThread();
                    eventProcessorN.checkInitialized();
                    MeasurementRecord measurementRecord = eventProcessorN.getAppInfo(false);
                    eventProcessorN.runOnService(new ServiceTask(eventProcessorN, measurementRecord, bundleI, 9));
                }
                // initializedFlag is set on every path that gets past the component
                // initialization, whether or not uploading is possible.
                sharedStorage.initializedFlag.set(true);
                return;
            }
            case 6: {
                ServiceHolder serviceHolder = ((ServiceBinder) payload).service;
                serviceHolder.checkReady();
                PendingEvent pendingEvent = (PendingEvent) target;
                // A null property value clears the conditional property, and any other value sets
                // it. Both are skipped when no app info exists for the app id.
                if (pendingEvent.property.getValue() == null) {
                    serviceHolder.getClass();
                    String appId = pendingEvent.appId;
                    z_2.h(appId);
                    MeasurementRecord record = serviceHolder.getAppInfo(appId);
                    if (record != null) {
                        serviceHolder.clearConditionalProperty(pendingEvent, record);
                    }
                } else {
                    serviceHolder.getClass();
                    String appId = pendingEvent.appId;
                    z_2.h(appId);
                    MeasurementRecord record = serviceHolder.getAppInfo(appId);
                    if (record != null) {
                        serviceHolder.setConditionalProperty(pendingEvent, record);
                    }
                }
                return;
            }
            case 7: {
                EventStore eventStore2 = (EventStore) target;
                String str9 = (String) payload;
                SessionConfig sessionConfigO = ((AnalyticsCore) eventStore2.core).getSessionConfig();
                String str10 = sessionConfigO.lastId;
                // onIdChanged fires only when a previous id existed and differs. The first
                // assignment over null, or setting the same id, doesn't trigger it.
                boolean z4 = (str10 == null || str10.equals(str9)) ? false : true;
                sessionConfigO.lastId = str9;
                if (z4) {
                    ((AnalyticsCore) eventStore2.core).getSessionConfig().onIdChanged();
                }
                return;
            }
            case 8:
                ((EventStore) payload).setMeasurementEnabled((Boolean) target, true);
                return;
            case 9: {
                EventProcessor eventProcessor2 = (EventProcessor) payload;
                ScreenReporter screenReporter = eventProcessor2.service;
                AnalyticsCore analyticsCore8 = (AnalyticsCore) eventProcessor2.core;
                // Without a connected service the screen is dropped with an error log.
                if (screenReporter == null) {
                    DiagnosticLogger diagnosticLogger7 = analyticsCore8.logger;
                    AnalyticsCore.requireInitialized(diagnosticLogger7);
                    diagnosticLogger7.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screenInfo = (ScreenInfo) target;
                    // A null screen is sent as null name and class with id 0.
                    if (screenInfo == null) {
                        screenReporter.sendCurrentScreen(null, null, analyticsCore8.context.getPackageName(), 0L);
                    } else {
                        long screenId = screenInfo.id;
                        screenReporter.sendCurrentScreen(screenInfo.name, screenInfo.className, analyticsCore8.context.getPackageName(), screenId);
                    }
                    // onServiceCalled runs only after the call returned without a RemoteException.
                    eventProcessor2.onServiceCalled();
                } catch (RemoteException e9) {
                    DiagnosticLogger diagnosticLogger8 = ((AnalyticsCore) eventProcessor2.core).logger;
                    AnalyticsCore.requireInitialized(diagnosticLogger8);
                    diagnosticLogger8.error.logValue(e9, "Failed to send current screen to the service");
                }
                return;
            }
            case 10: {
                ComponentEvent componentEvent = (ComponentEvent) payload;
                EventProcessor.handleDisconnect(componentEvent.processor, (ComponentName) target);
                return;
            }
            case 11: {
                ServiceHolder serviceHolder2 = (ServiceHolder) target;
                serviceHolder2.checkReady();
                Runnable runnable = (Runnable) payload;
                serviceHolder2.getScheduler().checkOnWorkerThread();
                // The pending list is created lazily on the worker thread, and processPending runs
                // after every add.
                if (serviceHolder2.pendingTasks == null) {
                    serviceHolder2.pendingTasks = new ArrayList<>();
                }
                serviceHolder2.pendingTasks.add(runnable);
                serviceHolder2.processPending();
                return;
            }
            case 12: {
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) payload;
                EventStore eventStore3 = appMeasurementDynamiteService.a.eventStore;
                AnalyticsCore.requireStarted(eventStore3);
                ActionDispatcher actionDispatcher = (ActionDispatcher) target;
                eventStore3.checkOnWorkerThread();
                eventStore3.checkInitialized();
                ActionDispatcher actionDispatcher2 = eventStore3.eventInterceptor;
                // The check runs only when the new interceptor differs from the current one, so
                // setting the same instance again always passes.
                if (actionDispatcher != actionDispatcher2) {
                    z_2.j("EventInterceptor already set.", actionDispatcher2 == null);
                }
                eventStore3.eventInterceptor = actionDispatcher;
                return;
            }
            case 13: {
                DelegatingBridge delegatingBridge = (DelegatingBridge) target;
                Typeface typeface = (Typeface) payload;
                FontCallback fontCallback = (FontCallback) delegatingBridge.delegate;
                // With no delegate the typeface is dropped without notice.
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(typeface);
                }
                return;
            }
            case 14:
                ((ValueCallback) target).onValue(payload);
                return;
            case 15: {
                // A canceled source cancels the result without calling the continuation.
                if (((TaskImpl) (Task) target).canceled) {
                    ((TaskImpl) ((TaskPair) payload).first).setCanceled();
                    return;
                }
                Object objThen;
                try {
                    objThen = ((Continuation) ((TaskPair) payload).second).then((Task) target);
                } catch (RuntimeExecutionException e10) {
                    // A RuntimeExecutionException is unwrapped to its cause when that cause is an
                    // Exception; otherwise the wrapper itself is stored.
                    if (e10.getCause() instanceof Exception) {
                        ((TaskImpl) ((TaskPair) payload).first).setException((Exception) e10.getCause());
                        return;
                    } else {
                        ((TaskImpl) ((TaskPair) payload).first).setException(e10);
                        return;
                    }
                } catch (Exception e11) {
                    ((TaskImpl) ((TaskPair) payload).first).setException(e11);
                    return;
                }
                ((TaskImpl) ((TaskPair) payload).first).setResult(objThen);
                return;
            }
            case 16: {
                TaskPair taskPair = (TaskPair) payload;
                TaskImpl taskImpl = (TaskImpl) taskPair.first;
                Task task;
                try {
                    // Unlike kind 15, a canceled source is not checked here; the continuation
                    // decides.
                    task = (Task) ((DownloadCallback) taskPair.second).then((Task) target);
                } catch (RuntimeExecutionException e12) {
                    if (e12.getCause() instanceof Exception) {
                        taskImpl.setException((Exception) e12.getCause());
                        return;
                    } else {
                        taskImpl.setException(e12);
                        return;
                    }
                } catch (Exception e13) {
                    taskImpl.setException(e13);
                    return;
                }
                // A null continuation task fails the result with NullPointerException instead of
                // leaving it pending forever.
                if (task == null) {
                    taskPair.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                TaskImpl continuationTask = (TaskImpl) task;
                // The pair is registered as success, failure and cancel listener on the returned
                // task, so whatever that task ends with is passed on to the result. Each flush
                // runs the listener at once if the task is already complete.
                continuationTask.listeners.add(new TaskPair((Executor) TaskExecutors.direct, (SuccessListener) taskPair));
                continuationTask.flushListeners();
                continuationTask.listeners.add(new TaskPair((Executor) TaskExecutors.direct, (OnFailureListener) taskPair));
                continuationTask.flushListeners();
                continuationTask.listeners.add(new TaskPair((Executor) TaskExecutors.direct, (CancelListener) taskPair));
                continuationTask.flushListeners();
                return;
            }
            case 17: {
                TaskPair taskPair2 = (TaskPair) payload;
                // Callbacks run while holding the lock on second, so they can't overlap other code
                // synchronized on that object.
                synchronized (taskPair2.second) {
                    ((CompleteListener) ((TaskPair) payload).first).onComplete((Task) target);
                }
                return;
            }
            case 18: {
                TaskPair taskPair3 = (TaskPair) payload;
                synchronized (taskPair3.second) {
                    OnFailureListener onFailureListener = (OnFailureListener) ((TaskPair) payload).first;
                    // Only runs for a failed task, which must carry an exception.
                    Exception exception = ((Task) target).getException();
                    z_2.h(exception);
                    onFailureListener.onFailure(exception);
                }
                return;
            }
            case 19: {
                TaskPair taskPair4 = (TaskPair) payload;
                synchronized (taskPair4.second) {
                    ((SuccessListener) ((TaskPair) payload).first).onSuccess(((Task) target).getResult());
                }
                return;
            }
            case 20: {
                TaskImpl taskImpl2 = (TaskImpl) target;
                try {
                    // Exceptions are stored as they are. Errors and other Throwables are wrapped
                    // in RuntimeException, so the task always completes.
                    taskImpl2.setResult(((Callable) payload).call());
                    return;
                } catch (Exception e14) {
                    taskImpl2.setException(e14);
                    return;
                } catch (Throwable th2) {
                    taskImpl2.setException(new RuntimeException(th2));
                    return;
                }
            }
            case 22: {
                AdLoader adLoader = (AdLoader) target;
                AdRequestData adRequestData = (AdRequestData) payload;
                try {
                    // A RemoteException is logged and not rethrown, so the caller gets no failure
                    // signal.
                    adLoader.loaderService.zzg(AdRequestFactory.create(adLoader.context, adRequestData));
                    return;
                } catch (RemoteException e16) {
                    AdLogger.error("Failed to load ad.", e16);
                    return;
                }
            }
            case 23: {
                AdViewHolder adViewHolder = (AdViewHolder) target;
                AdRequestHolder adRequestHolder = (AdRequestHolder) payload;
                try {
                    adViewHolder.delegate.loadAd(adRequestHolder.data);
                    return;
                } catch (IllegalStateException e17) {
                    // An IllegalStateException from loadAd is reported under the
                    // "BaseAdView.loadAd" tag and swallowed.
                    zzbuj.zza(adViewHolder.getContext()).zzh(e17, "BaseAdView.loadAd");
                    return;
                }
            }
            case 24: {
                zzdsm zzdsmVar = (zzdsm) target;
                Long l = (Long) payload;
                AppContext.instance.clock.getClass();
                // payload must come from SystemClock.elapsedRealtime too. A start of 10000 and a
                // now of 10250 reports 250 ms under "cld_r".
                LatencyReporter.reportLatency(zzdsmVar, "cld_r", SystemClock.elapsedRealtime() - l.longValue());
                return;
            }
            case 25: {
                ListScreenState listScreenState = (ListScreenState) target;
                // The unwrapped view is added to the ad view held by the screen state.
                View view = (View) ViewUtils.unwrap((ViewSource) payload);
                ((AdViewHolder) listScreenState.adView).addView(view);
                return;
            }
            case 26: {
                // finally ensures d() runs under the lock on e even when the runnable throws.
                try {
                    ((Runnable) payload).run();
                } finally {
                    synchronized (((t_2) target).e) {
                        ((t_2) target).d();
                    }
                }
                return;
            }
            case 27:
                ((com.google.android.gms.ads.internal.overlay.b_2) ((OverlayHolder) target).overlay).a.getWindow().setBackgroundDrawable((BitmapDrawable) payload);
                return;
            case 28: {
                com.google.android.gms.ads.nonagon.signalgeneration.j_2 signalGenerator = (com.google.android.gms.ads.nonagon.signalgeneration.j_2) target;
                zzdoc[] zzdocVarArr = (zzdoc[]) payload;
                signalGenerator.getClass();
                // Only the first array element is used, and a null element is skipped.
                zzdoc zzdocVar = zzdocVarArr[0];
                if (zzdocVar != null) {
                    signalGenerator.e.zzb(zzgei.zzh(zzdocVar));
                }
                return;
            }
            default: {
                com.google.android.gms.ads.nonagon.signalgeneration.a_2 jsInterface = (com.google.android.gms.ads.nonagon.signalgeneration.a_2) target;
                String str11 = (String) payload;
                WebView webView = jsInterface.b;
                Context context5 = jsInterface.a;
                Uri uri = Uri.parse(str11);
                try {
                    zzbce zzbceVar = zzbcn.zzlI;
                    // With the flag on, the click goes through d when present, else through c.
                    // With the flag off it always goes through c.
                    if ((Boolean) FlagRegistry.instance.flags.zza(zzbceVar)) {
                        zzffs zzffsVar = jsInterface.d;
                        if (zzffsVar != null) {
                            uri = zzffsVar.zza(uri, context5, webView, null);
                        } else {
                            uri = jsInterface.c.zza(uri, context5, webView, null);
                        }
                    } else {
                        uri = jsInterface.c.zza(uri, context5, webView, null);
                    }
                } catch (zzavd zzavdVar) {
                    zzfxd sharedExecutor = AdLogger.sharedExecutor;
                    AppContext.instance.errorReporter.zzw(zzavdVar, "TaggingLibraryJsInterface.recordClick");
                }
                jsInterface.i.zzc(uri.toString(), null);
                return;
            }
        }
    }
}
