/*
 * Static entry point for loading an application advert from a context, an ad unit id and a
 * request.
 */
package ads;

import adformat.LoadableAd;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public abstract class AdLoader extends LoadableAd {
    /**
     * Loads an application advert.
     */
    public static void load(Context context, String adUnitId, AdBase adRequest, AdCallback loadCallback) {
        // Each check throws NullPointerException with its own message when that argument is null;
        // loadCallback is not checked.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdManagerAdRequest cannot be null.");
        throw null;
    }
}
