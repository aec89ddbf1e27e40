package ads2;

import nativead.NativeAdOptions;

import nativeoptions.NativeAdRequestOptions;

import java.util.Map;

/**
 * {@code NativeAdRequestParams} provides specifications for a Native ad request.
 */
public interface NativeAdRequestParams extends AdTargetingParams {

    /**
     * Returns {@code true} if unified native ads were requested.
     */
    boolean isUnifiedNativeAdRequested();

    /**
     * Raw map of custom targeting pairs sent with the request.
     */
    Map getCustomTargeting();

    /**
     * Returns whether ad option views were asked for in this request.
     */
    boolean isAdOptionsRequested();

    /**
     * Return the NativeAdOptions requested by the developer.
     */
    NativeAdOptions getNativeAdOptions();

    /**
     * Return the NativeAdRequestOptions.
     */
    NativeAdRequestOptions getNativeAdRequestOptions();
}
