/*
 * A single shared AppInfoLoader that scans on a background thread and also looks packages up one
 * at a time. startScan hands a full scan to an InstalledPackagesScanner. findAppInfo fetches or
 * refreshes one package and stores it in installedApps. onPackageChanged uses findAppInfo to
 * refresh the changed package and then dispatches the registered requests again. PackageManager
 * calls here are serialized on the PackageManager class lock, and a package manager that has died
 * is logged and answered with null instead of an exception.
 */
package app.pkgs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.DeadSystemException;
import android.text.TextUtils;
import android.util.AndroidException;

import app.detail.Logger2;
import app.tips.DrawableHolder;
import app.util3.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class AppInfoManager extends AppInfoLoader {
    public static AppInfoManager instance;

    /**
     * Double-checked creation under the class lock; the first caller's context is the one kept.
     */
    public static AppInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    AppInfoManager manager = new AppInfoManager(context);
                    manager.notifyOnMain = true;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    @Override
    public final void onPackageChanged(String packageName, int action, Collection apps) {
        synchronized (AppInfoLoader.class) {
            DrawableHolder app = this.findAppInfo(packageName, true);
            ArrayList registered = this.requests;
            int size = registered.size();
            for (int index = 0; index < size; index++) {
                AppListRequest request = (AppListRequest) registered.get(index);
                AppFilter filter = request.filter;
                if (filter != null && filter.accepts(app)) {
                    continue;
                }

                // apps is a live view of the map, so a package just stored by findAppInfo is
                // already in it.
                this.dispatch(request, apps);
            }

        }
    }

    @Override
    public final void startScan(int generation, boolean includeSystemApps, boolean includeIcons) {
        (new InstalledPackagesScanner(this, generation, includeSystemApps, includeIcons)).start();
    }

    /**
     * Returns the entry from the map or builds it from PackageManager, accepting system apps. With
     * isNewApp, a cached entry whose drawable fails to load is rebuilt with its icon. Entries
     * built here are added to installedApps.
     */
    public final DrawableHolder findAppInfo(String packageName, boolean isNewApp) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            DrawableHolder result = null;
            if (!CommonUtils.isMapEmpty(this.installedApps)) {
                result = (DrawableHolder) this.installedApps.get(packageName);
            }

            // A cached entry whose icon can no longer be loaded is looked up again.
            if (isNewApp && result != null) {
                if (result.loadDrawable(this.appContext, false) == null) {
                    result = null;
                }
            }

            if (result == null && this.packageManager != null) {
                try {
                    synchronized (PackageManager.class) {
                        result = this.buildAppInfo(this.packageManager.getPackageInfo(packageName, 0), true, isNewApp);
                        if (result != null && !TextUtils.isEmpty(result.cacheKey)) {
                            this.installedApps.put(result.cacheKey, result);
                        }
                    }
                    return result;
                } catch (PackageManager.NameNotFoundException e) {
                    return result;
                } catch (RuntimeException e) {
                    // Only a dead package manager is absorbed; any other runtime failure
                    // propagates.
                    if (e.getMessage() == null || !e.getMessage().contains("Package manager has died")) {
                        throw e;
                    }
                    Logger2.log("Package manager has died", e);
                    return result;
                }
            }

            return result;
        }
    }

    /**
     * Returns null for an empty name, an unknown package, any other Android exception or a dead
     * package manager; other runtime exceptions propagate.
     */
    public final PackageInfo getPackageInfoSafe(int flags, String packageName) {
        if (!TextUtils.isEmpty(packageName) && this.packageManager != null) {
            try {
                PackageInfo packageInfo;
                synchronized (PackageManager.class) {
                    packageInfo = this.packageManager.getPackageInfo(packageName, flags);
                }
                return packageInfo;
            } catch (AndroidException e) {
                if (e instanceof PackageManager.NameNotFoundException) {
                    Logger2.log("b", e);
                    return null;
                }
                // DeadSystemException exists only from N on, hence the version check before
                // testing for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && e instanceof DeadSystemException) {
                    Logger2.log("b".concat("DeadSystemException"), e);
                }
                return null;
            } catch (RuntimeException e) {
                if (e.getMessage() == null || !e.getMessage().contains("Package manager has died")) {
                    throw e;
                }
                Logger2.log("Package manager has died", e);
                return null;
            }
        }

        return null;
    }

    public AppInfoManager(Context context) {
        super(context);
    }
}
