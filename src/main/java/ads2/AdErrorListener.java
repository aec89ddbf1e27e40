package ads2;

import com.google.android.gms.ads.AdError;

/**
 * Notified when an ad error occurs.
 */
public interface AdErrorListener {
    /**
     * @param adError is the error result.
     */
    void onError(final AdError adError);
}
