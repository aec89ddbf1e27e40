/*
 * Lazily builds one shared PackageLookup and gives the same instance to every caller. The null
 * check and the creation both run under INSTANCE's monitor, so first calls made at the same time
 * create only one lookup.
 */
package app.packageinfo;

import android.content.Context;

public final class LookupSingleton {
    public static final LookupSingleton INSTANCE;

    public PackageLookup lookup = null;

    static {
        INSTANCE = new LookupSingleton();
    }

    public static PackageLookup getLookup(Context context) {
        PackageLookup packageLookup;
        LookupSingleton singleton = INSTANCE;
        synchronized (singleton) {
            if (singleton.lookup == null) {
                // The application context is kept when there is one, so the cached lookup does not
                // hold on to the first caller's context; otherwise the given context is used.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                singleton.lookup = new PackageLookup(context);
            }
            packageLookup = singleton.lookup;
        }
        return packageLookup;
    }
}
