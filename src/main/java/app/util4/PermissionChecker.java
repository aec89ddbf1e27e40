/*
 * Resolves colors and color state lists across API levels and checks permissions for the running
 * app. Color state lists inflated from XML are cached in ColorCache, keyed by resources and theme,
 * and a cached entry is used only if the configuration and theme hash still match.
 * checkPermissionOp combines the runtime permission with its app op, and checkPermissionStatus
 * answers the notification permission on older releases from whether notifications are enabled.
 */
package app.util4;

import app.common.ObjectUtils;
import app.compat.AppOpsApi23;
import app.compat.AppOpsApi29;
import app.compat.NotificationAccess;
import app.task.ColorCache;
import app.task.ColorCacheEntry;
import app.task.ColorCacheKey;
import app.task.ColorListInflater;
import app.task.ColorListLoader;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;

public abstract class PermissionChecker {
    /**
     * @param context Context for accessing resources.
     * @param id      The desired resource identifier.
     * @return int representing the compatible color
     * @see Resources#getColor(int, Resources.Theme)
     */
    public static int getColorCompat(Context context, int id) {
        // Below API 23 this uses the themeless Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) return DeviceChecks.getColor(context, id);
        else return context.getResources().getColor(id);
    }

    public static final Object placeholder = null;


    public static ColorStateList getColorStateListCompat(Context context, int id) {
        final Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();

        ColorCacheKey wrapper = new ColorCacheKey(resources, theme);

        ColorStateList tint;

        // Reads happen under ColorCache.lock, and a stale entry is removed so later calls do not
        // keep testing it; a null theme matches only entries stored with themeHash 0.
        synchronized (ColorCache.lock) {
            SparseArray<ColorCacheEntry> entries = (SparseArray<ColorCacheEntry>) ColorCache.entries.get(wrapper);
            if (entries != null && entries.size() > 0) {
                ColorCacheEntry entry = (ColorCacheEntry) entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                        && ((((theme == null)
                        && (entry.themeHash == 0))
                        || ((theme != null)
                        && (entry.themeHash == theme.hashCode()))))) tint = entry.value;
                    else {
                        entries.remove(id);
                        tint = null;
                    }
                } else tint = null;
            } else tint = null;
        }

        if (tint != null) return tint;

        // One TypedValue is reused per thread, so concurrent callers never share it.
        ThreadLocal<TypedValue> value_ = ColorCache.tempValue;
        TypedValue value = (TypedValue) value_.get();
        if (value == null) {
            value = new TypedValue();
            value_.set(value);
        }
        // Passing true resolves references, so an alias to a color yields its final type.
        resources.getValue(id, value, true);

        // Plain color values are not inflated from XML.
        if (value.type >= 28
            && value.type <= 31) tint = null;
        else {
            XmlResourceParser parser = resources.getXml(id);

            try {
                // Any inflation error is swallowed and leaves tint null, which sends the lookup to
                // the platform loader below.
                tint = ColorListInflater.inflate(resources, parser, theme);
            } catch (Exception ignored) {
                tint = null;
            } finally {
                parser.close();
            }
        }

        // Only XML-inflated lists are cached, so plain colors and failed inflations go through the
        // loader again on every call.
        if (tint != null) ColorCache.put(wrapper, id, tint, theme);
        else {
            if (Build.VERSION.SDK_INT >= 23) tint = ColorListLoader.load(resources, id, theme);
            else tint = resources.getColorStateList(id);
        }

        return tint;
    }

    /**
     * Checks the permission and, where it maps to an app op, the op mode for this app.
     *
     * @param context the app's context
     * @param permission the permission to check
     * @return 0 if granted, -1 if the permission is denied, -2 if the app op denies it
     */
    public static int checkPermissionOp(Context context, String permission) {
        final int myPid = android.os.Process.myPid();
        final int myUid = android.os.Process.myUid();
        String myPackageName = context.getPackageName();

        // Returns -1 at once when the runtime permission is denied, with no app op check.
        int permState = context.checkPermission(permission, myPid, myUid);

        if (permState == PackageManager.PERMISSION_DENIED) return PackageManager.PERMISSION_DENIED;

        if (Build.VERSION.SDK_INT >= 23) {
            // A permission without an app op keeps the plain runtime result.
            String op = AppOpsApi23.permissionToOp(permission);
            if (op != null) {
                // Without a package name, the first package listed for this uid is used, and if
                // there is none the result is denied.
                if (myPackageName == null) {
                    String[] packageNames = context.getPackageManager().getPackagesForUid(myUid);
                    if (packageNames == null || packageNames.length <= 0) return PackageManager.PERMISSION_DENIED;

                    myPackageName = packageNames[0];
                }

                final int callingUid = android.os.Process.myUid();
                String callingPackage = context.getPackageName();
                int mode = AppOpsManager.MODE_IGNORED;
                // Both uids come from myUid, so this branch is skipped only when the package name
                // had to be looked up in place of the context's own.
                if (callingUid == myUid && ObjectUtils.equal(callingPackage, myPackageName)) {
                    // From API 29 the op must be allowed both for the binder calling uid and for
                    // this uid with the op package name.
                    if (Build.VERSION.SDK_INT >= 29) {
                        AppOpsManager appOps = AppOpsApi29.getAppOps(context);
                        mode = AppOpsApi29.checkOp(
                            appOps, op, Binder.getCallingUid(), myPackageName);
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            mode = AppOpsApi29.checkOp(
                                appOps, op, myUid, AppOpsApi29.getOpPackageName(context));
                        }
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        // Noting the op records it as well as checking it, unlike the API 29 path.
                        mode = AppOpsApi23.noteProxyOp(
                            AppOpsApi23.getService(context, AppOpsManager.class), op, myPackageName);

                    }
                } else if (Build.VERSION.SDK_INT >= 23) {
                    mode =
                        AppOpsApi23.noteProxyOp(
                            AppOpsApi23.getService(context, AppOpsManager.class), op, myPackageName);
                }

                // -2: the permission is held but its app op is not allowed.
                permState = mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : -2;
            }
        }

        return permState;
    }

    /**
     * Returns whether the given {@code permission} has been granted to the current app. Before
     * API 33 the notification permission is answered by whether notifications are enabled.
     *
     * @param context the app's context
     * @param permission the permission being checked
     * @return the permission status which can be {@link PackageManager#PERMISSION_GRANTED} or {@link
     *     PackageManager#PERMISSION_DENIED}.
     */
    public static int checkPermissionStatus(Context context, String permission) {
        // The explicit check fails fast with a clear message.
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }

        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            NotificationAccess notificationCompatManager = new NotificationAccess(context);
            return notificationCompatManager.areEnabled() ? PackageManager.PERMISSION_GRANTED
                : PackageManager.PERMISSION_DENIED;
        }
        // Unlike checkPermissionOp, no app op is consulted here.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
