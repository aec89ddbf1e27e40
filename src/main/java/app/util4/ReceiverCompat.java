/*
 * Registers broadcast receivers with a fallback for the not-exported flag, and starts foreground
 * services.
 */
package app.util4;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

public abstract class ReceiverCompat {
    static final String RECEIVER_NOT_EXPORTED_SUFFIX =
        ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    public static Intent registerReceiverCompat(Context context,
        BroadcastReceiver receiver, IntentFilter filter,
        String broadcastPermission, Handler scheduler, int flags) {

        // If not-exported is requested without a permission, the app's own package name plus the
        // suffix becomes the permission.
        if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0 && broadcastPermission == null) {
            String permission = context.getPackageName() + RECEIVER_NOT_EXPORTED_SUFFIX;

            int perm = PermissionChecker.checkPermissionOp(context, permission);

            // Any result other than granted throws, including -2, where the permission is held but
            // its app op is not allowed.
            if (perm != PackageManager.PERMISSION_GRANTED) throw new RuntimeException(StringFormats.buildThree(
                "Permission ", permission,
                " is required by your application to receive broadcasts, please add it to your manifest"));

            // This path drops the flags and protects the receiver with the derived permission
            // instead.
            return context.registerReceiver(receiver, filter, permission, scheduler);
        }

        // The mask keeps only the instant-apps bit, so every other flag passed in is dropped here.
        return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags &
            Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }

    public static ComponentName startForegroundCompat(Context context, Intent service) {
        return context.startForegroundService(service);
    }

}
