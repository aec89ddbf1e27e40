package ads2;

import adcore.VideoController;

import nativead.NativeImage;

import android.os.Bundle;

import java.util.List;

/**
 * An object containing the assets comprising a native ad.
 */
public abstract class NativeAdMapping {
    public String headline;
    public List images;
    public String body;
    public NativeImage icon;
    public String callToAction;
    public String advertiser;
    /**
     * Boxed, so null can mean that no rating is given.
     */
    public Double starRating;
    public String store;
    public String price;
    public Bundle extras;
    // The view that is used to display media.
    public Object mediaView;
    /**
     * When set, the mapping handles impressions and clicks itself and does not rely on default
     * tracking.
     */
    public boolean overridesImpressions;
    public boolean overridesClicks;
    public VideoController videoController;
}
