/*
 * A background thread that lists the installed packages, turns each one into a DrawableHolder and
 * publishes the map on its owner. It checks the owner's generation before each package and again
 * at the end, so a scan overtaken by a newer request publishes nothing. Unless it was overtaken,
 * it clears firstLoad and calls flushRequests, even when it found no packages.
 */
package app.pkgs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.tips.DrawableHolder;
import app.util3.AndroidUtils;

import java.util.HashMap;
import java.util.List;

public final class InstalledPackagesScanner extends Thread {
  public final AppInfoManager owner;
  public final int generation;
  public final boolean includeSystemApps;
  public final boolean includeIcons;

  public InstalledPackagesScanner(AppInfoManager owner, int generation, boolean includeSystemApps, boolean includeIcons) {
    this.owner = owner;
    this.generation = generation;
    this.includeSystemApps = includeSystemApps;
    this.includeIcons = includeIcons;
  }

  @Override
  public final void run() {
    PackageManager packageManager = this.owner.packageManager;
    if (packageManager != null) {
      // Flags 0 fetch only basic package info.
      List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
      if (!AndroidUtils.isEmpty(installedPackages)) {
        HashMap apps = new HashMap();

        try {
          for (PackageInfo info : installedPackages) {
            // A newer scan has been requested; stop this one.
            if (this.generation != this.owner.generation) {
              break;
            }

            DrawableHolder app = this.owner.buildAppInfo(info, this.includeSystemApps, this.includeIcons);
            if (app != null && !TextUtils.isEmpty(app.cacheKey)) {
              apps.put(app.cacheKey, app);
            }
          }
        } catch (Exception e) {
          // Keeps whatever was collected before the failure.
        }

        // An overtaken scan leaves loading and the queue to the newer one.
        if (this.generation != this.owner.generation) {
          return;
        }

        // The map is replaced as a whole, never merged.
        this.owner.installedApps = apps;
        synchronized(AppInfoLoader.class) {
          this.owner.firstLoad = false;
        }
        this.owner.flushRequests();
        return;
      }
    }

    // With no package manager or no packages, firstLoad is still cleared, so flushRequests runs
    // against the existing map and resets loading.
    synchronized(AppInfoLoader.class) {
      this.owner.firstLoad = false;
    }
    this.owner.flushRequests();
  }
}
