/*
 * Provides a lazily created singleton that starts activities, with optional pre-checks and error
 * toasts. The convenience methods all pass through launchActivity. It first asks
 * OverlayActionHandler whether the intent can be handled, when validateIntent is set and an
 * intentResolver is present. It then queries the package manager for matching activities when
 * checkResolve is set. Any throwable from starting is turned into a false result.
 */
package app.util3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.overlay.OverlayActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityLauncher {
	public static final AtomicInteger requestCounter = new AtomicInteger(357);

	public static volatile ActivityLauncher instance;

	public volatile OverlayActionHandler intentResolver;

	/**
	 * Returns the base context when the application context is an Application. Otherwise it
	 * returns the application context itself, or ctx when there is none.
	 */
	public static Context unwrapContext(Context ctx) {
		if (ctx == null) return null;
		Context app = ctx.getApplicationContext();
		if (app == null) return ctx;
		return app instanceof Application ? ((Application) app).getBaseContext() : app;
	}

	public void startActivityQuietly(Context ctx, Intent intent, boolean toastError) {
		launchActivity(ctx, intent, toastError, false, true);
	}

	public static ActivityLauncher getInstance() {
		// Double-checked locking; instance is volatile, so other threads see a fully built object.
		if (instance == null) {
			synchronized (ActivityLauncher.class) {
				if (instance == null) {
					instance = new ActivityLauncher();
					new AtomicBoolean(false);
				}
			}
		}
		return instance;
	}

	public boolean tryStartActivity(Context ctx, Intent intent) {
		return launchActivity(ctx, intent, true, false, true);
	}

	public boolean launchActivity(Context ctx, Intent intent, boolean toastError, boolean checkResolve, boolean validateIntent) {
		if (validateIntent && intentResolver != null && !OverlayActionHandler.canHandleIntent(ctx, intent)) {
			ToastUtils.showLongRes(ctx, 2131886775);
			return false;
		}
		try {
			if (checkResolve) {
				// Every caller's lookup is serialized by locking on the PackageManager class
				// object.
				synchronized (PackageManager.class) {
					PackageManager pm = ctx.getPackageManager();
					if (pm != null && AndroidUtils.isEmpty(pm.queryIntentActivities(intent, 0))) return false;
				}
			}
			ctx.startActivity(intent);
			return true;
		} catch (Throwable e) {
			// On failure only a toast is shown, and the exception itself is not logged.
			if (toastError) ToastUtils.showShortRes(ctx.getApplicationContext(), 2131886980);
			return false;
		}
	}
}
