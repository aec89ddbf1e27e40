/*
 * Keeps a map of installed packages and answers list requests from it, each one filtered, sorted
 * and handed to a callback. submitRequest queues a request. It then either flushes the queue at
 * once, when a finished scan has filled the map, or calls the subclass's startScan. The scan in
 * this package fills installedApps, clears firstLoad and calls flushRequests. A generation
 * counter, raised whenever a fresh scan is forced, lets an older scan see that it is stale.
 * register hooks a receiver for package add and remove broadcasts, and onPackageAdded and
 * onPackageRemoved forward such changes to onPackageChanged.
 */
package app.pkgs;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.billing.MultiActionReceiver;
import app.packages.PackageChangeHandler;
import app.tips.DrawableHolder;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util4.StringFormats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AppInfoLoader implements PackageChangeHandler {
  public final Context appContext;
  public final PackageManager packageManager;
  /**
   * Package name to DrawableHolder; a finished scan swaps in a whole new map, while single lookups
   * and removals edit the current one.
   */
  public HashMap installedApps;
  /**
   * Package name to a weak reference to its icon, so the icon can be reclaimed and is loaded again
   * on the next miss.
   */
  public final HashMap iconCache;
  /**
   * Raised by submitRequest when a fresh scan is forced; a scan started under an older value stops
   * and drops its results.
   */
  public volatile int generation;
  public final Handler mainHandler;
  /**
   * Requests waiting for the next flush; a flush after a finished scan clears them whether or not
   * any were dispatched.
   */
  public final ArrayList pendingRequests;
  public final ArrayList requests;
  public final MultiActionReceiver receiver;
  /**
   * Counts register calls; only the call that brings it to 1 registers the receiver.
   */
  public final AtomicInteger requestCounter;
  /**
   * True until a scan finishes; while it is set, flushRequests leaves the queue untouched, so
   * requests wait for the scan.
   */
  public volatile boolean firstLoad;
  /**
   * Set while a scan or flush is under way, so submitRequest does not start a second one.
   */
  public volatile boolean loading;
  public boolean notifyOnMain;
  public volatile boolean registered;
  /**
   * Whether the last request was enabled; together with registered, it decides whether the next
   * enabled request forces a rescan.
   */
  public volatile boolean pendingUpdate;

  public AppInfoLoader(Context context) {
    this.requestCounter = new AtomicInteger();
    this.firstLoad = true;
    this.loading = false;
    this.notifyOnMain = true;
    this.registered = false;
    this.pendingUpdate = false;
    this.appContext = ActivityLauncher.unwrapContext(context);
    this.packageManager = this.appContext.getPackageManager();
    this.installedApps = new HashMap();
    this.iconCache = new HashMap();
    this.generation = 0;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.pendingRequests = new ArrayList();
    this.requests = new ArrayList();
    this.receiver = new MultiActionReceiver(this);
  }

  /**
   * Returns the cached reference while its drawable is still alive; otherwise it loads the icon
   * from PackageManager and caches a fresh weak reference.
   */
  public final WeakReference getAppIcon(String packageName) {
    HashMap cache = this.iconCache;
    WeakReference reference = (WeakReference) cache.get(packageName);
    if (reference != null && reference.get() != null) {
      return reference;
    }

    try {
      reference = new WeakReference(this.packageManager.getApplicationIcon(packageName));
      cache.put(packageName, reference);
      return reference;
    } catch (PackageManager.NameNotFoundException e) {
      // Unknown package: returns what the cache held, which may be null or a cleared reference.
      return reference;
    }
  }

  /**
   * Queues a request and makes sure it gets answered, from the current map if a scan has finished
   * and otherwise by starting one; a null filter counts as enabled. Example: the first enabled
   * call finds registered false, raises generation from 0 to 1 and starts a scan. A second enabled
   * call after that scan skips the bump and is answered from the map. A call with a disabled
   * filter sets pendingUpdate false, so the next enabled call forces a new scan.
   */
  public final void submitRequest(AppFilter filter, Comparator comparator, AppListCallback callback) {
    boolean enabled;
    boolean hasCallback;
    synchronized(AppInfoLoader.class) {
      if (filter == null) {
        enabled = true;
      } else {
        enabled = filter.isEnabled();
      }

      hasCallback = false;
      // Resetting firstLoad and loading and raising generation forces a fresh scan below, and it
      // makes any running scan throw its work away.
      if (enabled && (!this.registered || !this.pendingUpdate)) {
        this.registered = true;
        this.firstLoad = true;
        this.loading = false;
        ++this.generation;
      }

      if (callback != null) {
        this.pendingRequests.add(new AppListRequest(filter, comparator, callback));
      }

      this.pendingUpdate = enabled;
    }

    // hasCallback becomes the scan's includeIcons argument.
    if (!AndroidUtils.isEmpty(this.pendingRequests)) {
      ArrayList pending = this.pendingRequests;
      int size = pending.size();
      for (int index = 0; index < size; index++) {
        AppListRequest request = (AppListRequest) pending.get(index);
        if (request != null && request.callback != null) {
          hasCallback = true;
        }
      }
    }

    // Checked again under the lock, so two callers cannot both start a scan or flush.
    if (!this.loading) {
      synchronized(AppInfoLoader.class) {
        if (this.loading) {
          return;
        }
        this.loading = true;
        // A finished scan with a non-empty map is answered from memory; an empty map or an
        // unfinished first load starts a scan, with enabled deciding whether system apps are
        // included.
        if (!this.firstLoad && !CommonUtils.isMapEmpty(this.installedApps)) {
          this.flushRequests();
        } else {
          this.startScan(this.generation, enabled, hasCallback);
        }
      }
    }

  }

  public abstract void startScan(int generation, boolean includeSystemApps, boolean includeIcons);

  /**
   * Action 1 means added and 2 means removed; apps is a live view of the installedApps values.
   */
  public abstract void onPackageChanged(String packageName, int action, Collection apps);

  @Override
  public final void onPackageAdded(String packageName) {
    onPackageChanged(packageName, 1, this.installedApps.values());
  }

  @Override
  public final void onPackageRemoved(String packageName) {
    // Removed before notifying, so the request handlers no longer see the package.
    this.installedApps.remove(packageName);
    onPackageChanged(packageName, 2, this.installedApps.values());
  }

  /**
   * Answers every queued request from installedApps once a scan has finished, then clears the
   * queue and the loading flag. While firstLoad is still set, it does nothing and leaves loading
   * set until the scan calls it again.
   */
  public final void flushRequests() {
    synchronized(AppInfoLoader.class) {
      if (!this.firstLoad) {
        if (!CommonUtils.isMapEmpty(this.installedApps)) {
          ArrayList pending = this.pendingRequests;
          int size = pending.size();
          for (int index = 0; index < size; index++) {
            this.dispatch((AppListRequest) pending.get(index), this.installedApps.values());
          }
        }

        this.loading = false;
        this.pendingRequests.clear();
      }
    }

  }

  /**
   * The first call registers the receiver and resets firstLoad, so the next request rescans; later
   * calls only raise the counter.
   */
  public void register() {
    if (this.requestCounter.incrementAndGet() == 1) {
      this.firstLoad = true;
      Context context = this.appContext;
      MultiActionReceiver packageReceiver = this.receiver;
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.PACKAGE_ADDED");
      filter.addAction("android.intent.action.PACKAGE_REMOVED");
      filter.addDataScheme("package");
      // From API level UPSIDE_DOWN_CAKE, the receiver is registered with an explicit exported
      // flag.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        context.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
      } else {
        context.registerReceiver(packageReceiver, filter);
      }

    }
  }

  /**
   * Builds a fresh list of the apps the filter does not accept, sorts it if a comparator is set
   * and hands it to the callback. A null request or an empty apps collection means the callback is
   * never called. Example: three apps with a filter accepting one give a two-item list.
   */
  public final void dispatch(AppListRequest request, Collection apps) {
    if (request != null && !AndroidUtils.isEmpty(apps)) {
      ArrayList result = new ArrayList();
      for (DrawableHolder app : (Collection<DrawableHolder>) apps) {
        AppFilter filter = request.filter;
        if (filter != null) {
          // Apps for which the filter answers true are left out of the result.
          if (filter.accepts(app)) {
            continue;
          }
        }
        result.add(app);
      }

      Comparator comparator = request.comparator;
      if (comparator != null) {
        Collections.sort(result, comparator);
      }

      final AppListCallback callback = request.callback;
      if (callback != null) {
        if (this.notifyOnMain) {
          // Posted to the main looper, so the callback runs later on the main thread.
          this.mainHandler.post(() -> callback.onListReady(result));
          return;
        }
        callback.onListReady(result);
      }
    }

  }

  /**
   * Returns null for a null info, a missing ApplicationInfo, or a system app when
   * includeSystemApps is false.
   */
  public final DrawableHolder buildAppInfo(PackageInfo info, boolean includeSystemApps, boolean includeIcons) {
    String missingLabel = null;
    if (info != null) {
      ApplicationInfo applicationInfo = info.applicationInfo;
      if (applicationInfo != null && (includeSystemApps || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
        DrawableHolder app = new DrawableHolder();
        app.loadCount = 0;
        app.loadTime = -1L;
        app.expireTime = -1L;
        app.remoteUrl = applicationInfo.publicSourceDir;
        String nativeDir = CommonUtils.toNonNullString(applicationInfo.nativeLibraryDir);
        String secondaryNativeDir;
        // The secondary native library dir is read by reflection, and only from LOLLIPOP on;
        // before that it counts as empty.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
          secondaryNativeDir = (String) AndroidUtils.getFieldValue(applicationInfo, "secondaryNativeLibraryDir", true);
        } else {
          secondaryNativeDir = "";
        }

        // With a secondary dir, the label joins both dirs with a semicolon: dirs A and B give
        // "A;B".
        if (!TextUtils.isEmpty(secondaryNativeDir)) {
          app.label = StringFormats.concatThree(nativeDir, ";", secondaryNativeDir);
        } else {
          app.label = nativeDir;
        }

        // The package name is the key for installedApps and the icon cache.
        app.cacheKey = applicationInfo.packageName;
        app.loadCount = applicationInfo.flags;
        app.expireTime = info.lastUpdateTime;
        app.loadTime = info.firstInstallTime;
        app.hits = info.versionCode;
        app.localPath = info.versionName;
        CharSequence appLabel = applicationInfo.loadLabel(this.packageManager);
        app.assetName = appLabel != null ? appLabel.toString() : missingLabel;
        // Icons load only when asked for, and a null reference leaves drawableRef as it was.
        if (includeIcons) {
          WeakReference icon = this.getAppIcon(app.cacheKey);
          if (icon != null) {
            app.drawableRef = icon;
          }
        }

        return app;
      }
    }

    return null;
  }
}
