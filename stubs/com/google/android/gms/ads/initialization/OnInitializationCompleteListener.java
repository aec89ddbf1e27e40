/* Stand-in for Google Mobile Ads (play-services-ads), not the real library: the registry here does not serve it. It shows nothing and reports no ad. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
