/*
 * Keeps a process-wide app config and refreshes it from the network. getInstance creates the
 * singleton around an unwrapped context. Whenever needsRefresh finds the interval elapsed, it
 * stamps the attempt time and calls requestConfig, whose ConfigCallback later writes the new
 * config into the static cachedConfig and preferences. getConfig fills cachedConfig on first use
 * through loadConfig, which tries the saved JSON and then a bundled asset. The ad, dev-tools and
 * donation accessors read that config and return null, 0 or false when none exists.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.common.utils.AppUtils;
import app.detail.Logger2;
import app.json.JsonCodec;
import app.network.ConfigService;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.SignatureUtils;
import config.AppConfig;
import config.AppConfig.AdConfig;
import config.AppConfig.DevToolsConfig;
import config.AppConfig.DonationConfig;
import net.HttpClientFactory;
import retrofit2.Call;
import app.signature.SignatureCheckResult;

public final class ConfigManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ConfigManager instance;
    public static AppConfig cachedConfig;
    /**
     * Time in milliseconds of the last request attempt; a value of zero or below means it has not
     * been read from preferences yet.
     */
    public static volatile long lastUpdateTime;
    /**
     * Time in milliseconds of the last response received by ConfigCallback; like lastUpdateTime,
     * zero or below means not yet loaded.
     */
    public static volatile long lastSuccessUpdateTime;
    public Context context;

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    Context appContext = ActivityLauncher.unwrapContext(context);
                    ConfigManager ins = new ConfigManager();
                    ins.context = ActivityLauncher.unwrapContext(appContext);
                    instance = ins;
                }
            }
        }
        // Request the remote config again once the refresh interval has passed.
        if (needsRefresh(context)) {
            synchronized (ConfigManager.class) {
                // Rechecked under the lock so concurrent callers start only one request. The
                // attempt time is stored before the call, so calls inside the interval skip the
                // request even if it later fails.
                if (needsRefresh(context)) {
                    long last = System.currentTimeMillis();
                    lastUpdateTime = last;
                    AppUtils.putLongPreference(last, context, "config_last_update");
                    instance.requestConfig();
                }
            }
        }
        return instance;
    }

    public static boolean needsRefresh(Context context) {
        // The preference default of -1 keeps a never-requested install at or below zero, so it is
        // read again on each call and makes the elapsed-time check below pass at once.
        if (lastUpdateTime <= 0) {
            lastUpdateTime = AndroidUtils.getPreferenceLong(-1, context, "config_last_update");
        }
        if (lastSuccessUpdateTime <= 0) {
            lastSuccessUpdateTime = AndroidUtils.getPreferenceLong(-1, context, "config_last_success_update");
        }
        // Interval in seconds; values outside 600..172800 fall back to 21600.
        long requestInterval = AppUtils.getLongPreference(0, context, "config_request_interval");
        if (requestInterval < 600 || requestInterval > 172800) {
            requestInterval = 21600;
        }
        // Example: a stored interval of 3600 s becomes 3,600,000 ms, so a request made at time T
        // is repeated only for calls at T + 3,600,000 or later; a stored 100 becomes 21600, six
        // hours.
        return System.currentTimeMillis() - lastUpdateTime >= requestInterval * 1000;
    }

    public final AdConfig getAlliance() {
        AppConfig config = this.getConfig();
        return config == null ? null : config.alliance;
    }

    public final AppConfig getConfig() {
        if (ConfigManager.cachedConfig == null) {
            synchronized (ConfigManager.class) {
                if (ConfigManager.cachedConfig == null) {
                    ConfigManager.cachedConfig = this.loadConfig();
                }
            }
        }
        return ConfigManager.cachedConfig;
    }

    public final AppConfig loadConfig() {
        Context context = this.context;
        AppConfig config = null;
        // When the saved "con_v" is lower than the integer resource, the saved JSON is cleared so
        // it cannot be parsed, and the resource value becomes the new saved version.
        int savedVersion = AndroidUtils.getPreferenceInt(-1, context, "con_v");
        int currentVersion = context.getResources().getInteger(2131361801);
        if (savedVersion < currentVersion) {
            AppUtils.putStringPreference(context, "config", "");
            AndroidUtils.putIntPreference(currentVersion, context, "con_v");
        }
        SharedPreferences sp = context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
        String spStr = sp.getString("config", null);

        // An empty or unparseable saved string leaves config null, which leads to the asset
        // fallback.
        if (!TextUtils.isEmpty(spStr)) {
            try {
                config = JsonCodec.parseObject(spStr, AppConfig.class);
            } catch (Exception e) {
                config = null;
            }
        }
        if (config == null) {
            // Fall back to the config bundled in the assets.
            String ac = "ac";
            spStr = "";
            if (!TextUtils.isEmpty(ac)) {
                StringBuilder stringBuilder = new StringBuilder(spStr);

                try (InputStreamReader assets = new InputStreamReader(context.getResources().getAssets().open(ac));
                     BufferedReader bufferedReader = new BufferedReader(assets)) {
                    // Lines are joined without newlines, which works for JSON whose line breaks
                    // are only whitespace.
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        stringBuilder.append(readLine);
                    }
                    spStr = stringBuilder.toString();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(spStr)) {
                String online = spStr;
                boolean isOocReplace = AndroidUtils.getChannelType(context) == 1;
                if (isOocReplace) {
                    online = spStr.replaceAll("(https?://([a-zA-Z0-9.-]+\\.)?)primary-site.example", "$1backup-site.example");
                }
                try {
                    // The asset config is returned without being saved to preferences; getConfig
                    // holds it only in memory until a response replaces it.
                    return JsonCodec.parseObject(online, AppConfig.class);
                } catch (AssertionError error) {
                    // An AssertionError from parsing is logged, while other exceptions are
                    // dropped; both end with null returned.
                    Logger2.logThrowable(error);
                } catch (Exception e) {
                }
            }
        }
        return config;
    }

    public final DevToolsConfig getDevTools() {
        AppConfig config = this.getConfig();
        return config == null ? null : config.devTools;
    }

    public final DonationConfig getDonation() {

        AppConfig config = this.getConfig();
        return config == null ? null : config.donation;
    }

    public final int getPromotionId() {
        DonationConfig donation = this.getDonation();
        return donation != null ? donation.promotionId : 0;
    }

    public final boolean isCooking() {
        AdConfig config = this.getAlliance();
        return config != null && config.isCooking;
    }

    public final boolean shouldShowGoogleAd() {
        boolean showGoogleAd;
        AdConfig ac = this.getAlliance();
        Context context = this.context;
        boolean cooking = ac != null && ac.isCooking;
        // Google ads are hidden when the integer resource is 2 or 3 and isWithinValidityPeriod
        // accepts the cooking flag. Otherwise isShowGoogleAd decides, and it is false when there
        // is no alliance config.
        if ((context.getResources().getInteger(2131361799) == 2 || context.getResources().getInteger(2131361799) == 3)
                && AndroidUtils.isWithinValidityPeriod(context, cooking)) {
            showGoogleAd = false;
        } else {
            showGoogleAd = ac != null && ac.isShowGoogleAd;
        }
        return showGoogleAd;
    }

    public final void requestConfig() {
        Context context = this.context;
        SignatureCheckResult signatureCheckResult = SignatureUtils.getSignatureResult(context);
        if (signatureCheckResult == null) {
            // A null result is replaced so that reading its signatures below cannot fail.
            signatureCheckResult = new SignatureCheckResult(false);
        }
        ConfigService configService = HttpClientFactory.getClient(context).create(ConfigService.class);
        String packageName = context.getPackageName();
        int versionCode = AndroidUtils.getVersionCode(context);
        String languageTag = CommonUtils.getLanguageTag(context);
        String[] signatures = signatureCheckResult.signatures;
        // Signatures are sent as one comma-joined string, for example {"a","b"} gives "a,b".
        String joinedSignatures = signatures == null ? "" : TextUtils.join(",", signatures);
        int channelType = AndroidUtils.getChannelType(context);
        Call call = configService.fetchConfig(packageName, versionCode, languageTag, joinedSignatures, channelType);
        // The call is asynchronous; its result is handled only in ConfigCallback and is not
        // returned here.
        call.enqueue(new ConfigCallback(this));
    }

}
