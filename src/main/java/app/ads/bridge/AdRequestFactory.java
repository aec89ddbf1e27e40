/*
 * Builds an AdRequest from caller options merged with global settings. buildRequest copies the
 * option collections into fresh lists. It marks the device as a test device when its id appears in
 * either the options or the settings. It also scans the current stack trace to find which class
 * outside the app's own package called a known loadAd method. The remaining constructor arguments
 * are fixed constants or values read straight from options and settings.
 */
package app.ads.bridge;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import adconfig.SettingsHolder;
import adutil.AdsHelper;

public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();

    public static AdRequest buildRequest(Context context, AdRequestOptions options) {
        Set neighboringContentUrls = options.neighboringContentUrls;
        List neighboringContentUrlList = null;
        // An empty set yields null rather than an empty list.
        if (!neighboringContentUrls.isEmpty()) {
            neighboringContentUrlList = Collections
                    .unmodifiableList(new ArrayList(neighboringContentUrls));
        }
        SettingsHolder settings = AdsSettings.getInstance().settingsHolder;
        AdsHelper helper = AdsRuntime.INSTANCE.helper;
        Set testDeviceIds = options.testDeviceIds;
        String deviceId = AdsHelper.getDeviceId(context);
        boolean isTestDevice;
        // The options' ids are checked first; the settings list is consulted only when they miss.
        if (testDeviceIds.contains(deviceId)) {
            isTestDevice = true;
        } else {
            if (new ArrayList(settings.testDeviceIds).contains(deviceId)) {
                isTestDevice = true;
            } else {
                isTestDevice = false;
            }
        }

        // Null when the network extras hold no bundle under the AdMob adapter's class name.
        Bundle mediationExtras = options.networkExtras.getBundle(AdMobAdapter.class.getName());

        String callerPackage = null;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            String appPackage = appContext.getPackageName();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Stops one short of the end so stackTrace[i + 1], the frame that called loadAd,
            // always exists; the first matching loadAd frame wins.
            for (int i = 0; i + 1 < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                String className = element.getClassName();
                String methodName = element.getMethodName();
                if ("loadAd".equalsIgnoreCase(methodName)) {
                    if (AdsHelper.bannerAdClassName.equalsIgnoreCase(className)
                            || AdsHelper.managerBannerAdClassName.equalsIgnoreCase(className)
                            || AdsHelper.interstitialAdClassName.equalsIgnoreCase(className)
                            || AdsHelper.rewardedAdClassName.equalsIgnoreCase(className)
                            || AdsHelper.appOpenAdClassName.equalsIgnoreCase(className)
                            || AdsHelper.adLoaderClassName.equalsIgnoreCase(className)) {
                        callerPackage = stackTrace[i + 1].getClassName();
                        break;
                    }
                }
            }
            String trimmedCallerPackage = callerPackage;
            if (appPackage != null) {
                // Keeps at most the first three dot-separated parts of the app package, e.g.
                // com.example.app.debug becomes com.example.app.
                StringTokenizer tokenizer = new StringTokenizer(appPackage, ".");
                StringBuilder trimmed = new StringBuilder();
                if (tokenizer.hasMoreElements()) {
                    trimmed.append(tokenizer.nextToken());
                    for (int depth = 2; depth > 0 && tokenizer.hasMoreElements(); depth--) {
                        trimmed.append(".");
                        trimmed.append(tokenizer.nextToken());
                    }
                    appPackage = trimmed.toString();
                }
                // A caller whose class name contains the trimmed app package counts as the app
                // itself and is dropped; e.g. com.example.app.MainActivity gives null, while
                // org.lib.Loader is kept.
                if (trimmedCallerPackage != null && !trimmedCallerPackage.contains(appPackage)) {
                    callerPackage = trimmedCallerPackage;
                } else {
                    callerPackage = null;
                }
            } else {
                callerPackage = null;
            }
        }

        boolean queryInfoWithoutContent = options.queryInfoWithoutContent;
        SettingsHolder dateSettings = AdsSettings.getInstance().settingsHolder;
        // Any offset below -1 is clamped to -1, e.g. -5 becomes -1 while 3 stays 3.
        int maxDateOffset = Math.max(options.dateOffset, -1);
        // Picks whichever of the two candidates sits later in SettingsHolder.valueOrder; on a tie,
        // including when neither is listed and both index as -1, Collections.max keeps the first
        // candidate, null.
        String keywords = (String) Collections.max(Arrays.asList(null, ""), new ListOrderComparator());
        List testDevices = new ArrayList<>(options.extraValues);
        Bundle requestOptions = options.networkExtras;
        List customTargeting = Collections.unmodifiableList(new ArrayList(options.customTargeting));
        return new AdRequest(8, -1L, mediationExtras, -1, neighboringContentUrlList,
                isTestDevice, maxDateOffset, false, null, null, null, null, requestOptions,
                options.requestExtras, customTargeting, null, callerPackage, queryInfoWithoutContent, null, -1,
                keywords, testDevices, options.requestTimeout, null, dateSettings.flag.get(),
                options.exclusionLabel);
    }
}
