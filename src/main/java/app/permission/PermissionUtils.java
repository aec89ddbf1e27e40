/*
 * Static helpers for Android runtime permissions. They look up a permission's label, open a
 * settings screen for this package with a result callback, request permissions with codes drawn
 * from counters, and show toasts on failure or denial. Callbacks are filed with the host activity
 * under the same code passed to the system, so a later result can be matched back to them.
 */
package app.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import app.accessibility.ClickRequest;
import app.overlay.OverlayActionHandler;
import app.host.ResultHost;
import app.util3.ActivityLauncher;
import app.util3.ToastUtils;
import app.web.BaseActivity;
import app.web.ToolbarDelegate;
import androidx.core.app.ActivityCompat;

public abstract class PermissionUtils {
    /**
     * Each callback-registering request takes the next value upward from 129, so concurrent
     * requests get distinct codes.
     */
    public static final AtomicInteger requestCodes = new AtomicInteger(129);

    public static CharSequence getPermissionLabel(Context context, String permission) {
        PackageManager pm;
        PackageItemInfo info;
        // Returns null for a null context, a missing package manager, an unknown permission or
        // absent info.
        if (context == null || (pm = context.getPackageManager()) == null) return null;
        try {
            // Lookups from every caller of this method run one at a time under the PackageManager
            // class lock.
            synchronized (PackageManager.class) {
                info = pm.getPermissionInfo(permission, 0);
                if (info != null) {
                    return info.loadLabel(pm);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    public static void startSettingsForResult(Activity activity, String action, ClickRequest request) {
        String pkgName = activity.getPackageName();
        ActivityLauncher launcher = ActivityLauncher.getInstance();
        Intent intent = new Intent(action, Uri.parse("package:" + pkgName));
        // When a resolver is set and no activity can handle the intent, a long toast is shown and
        // nothing launches.
        if (launcher.intentResolver != null) {
            launcher.intentResolver.getClass();
            if (!OverlayActionHandler.canHandleIntent(activity, intent)) {
                ToastUtils.showLongRes(activity, 2131886775);
                return;
            }
        }
        // Any throwable from launching or filing the callback ends in a short toast.
        try {
            int requestCode = ActivityLauncher.requestCounter.getAndIncrement();
            activity.startActivityForResult(intent, requestCode);
            // The callback is filed only for result hosts, under the delegate's lock, after the
            // launch returns.
            if (activity instanceof ResultHost) {
                ToolbarDelegate delegate = ((BaseActivity) ((ResultHost) activity)).delegate;
                synchronized (delegate) {
                    delegate.activityResultCallbacks.put(requestCode, request);
                }
            }
        } catch (Throwable ignored) {
            ToastUtils.showShortRes(activity.getApplicationContext(), 2131886980);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int code) {
        try {
            ActivityCompat.requestPermissions(activity, permissions, code);
        } catch (ActivityNotFoundException ignored) {
            ToastUtils.showAutoRes(activity, 2131886790);
        }
    }

    public static void requestPermissionsWithCallbacks(Activity activity, String[] permissions, PermissionCallback[] callbacks) {
        try {
            int code = requestCodes.getAndIncrement();
            // Callbacks are registered before the request goes out, so that the result can find
            // them.
            if (activity instanceof PermissionHost) {
                ((BaseActivity) ((PermissionHost) activity)).registerPermissionCallbacks(code, permissions, callbacks);
            }
            ActivityCompat.requestPermissions(activity, permissions, code);
        } catch (ActivityNotFoundException ignored) {
            ToastUtils.showAutoRes(activity, 2131886790);
        }
    }

    public static void showPermissionDeniedMessage(BaseActivity activity, String permission) {
        CharSequence label = getPermissionLabel(activity, permission);
        // A null or empty label picks the first resource and a real label picks the second. The
        // label is passed as the format argument either way.
        int res = TextUtils.isEmpty(label) ? 2131886379 : 2131886381;
        ToastUtils.showLongFormatted(activity, res, label);
    }

    public static void showStorageDeniedMessage(Context context) {
        CharSequence label = getPermissionLabel(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        int res = TextUtils.isEmpty(label) ? 2131886380 : 2131886382;
        ToastUtils.showLongFormatted(context, res, label);
    }
}
