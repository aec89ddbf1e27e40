package guide;

import android.content.Context;

import app.util3.AndroidUtils;

/**
 * Pro unlock state: the flag PurchaseHandler grants as "p" + product id.
 */
public abstract class AccessGuard {
    public static boolean isUnlocked(Context context) {
        return AndroidUtils.getPreferenceBoolean(context, "pa", false);
    }
}
