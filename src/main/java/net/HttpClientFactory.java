/*
 * Builds the app's shared Retrofit client from an OkHttp client that has a disk cache and one
 * interceptor, plus the JSON converter factory. Cache name, cache size, user agent, suffix and
 * offline max-stale come from the net section of the app config, with defaults for any that are
 * missing. getClient creates the Retrofit instance once, with a base URL taken from preferences,
 * and returns that same instance afterwards.
 */
package net;

import android.content.Context;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.util3.AndroidUtils;
import app.util3.SignatureUtils;

import config.AppConfig;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.signature.SignatureCheckResult;

public abstract class HttpClientFactory {
    public static Retrofit client;

    public static OkHttpClient buildClient(Context context) {
        AppConfig net = ConfigManager.getInstance(context).getConfig();
        AppConfig.NetConfig netConfig = net == null ? null : net.net;

        String cacheFileName = null;
        String ua = null;
        String uaSuffix = null;
        // -1 marks a value as unset. A negative cache size falls back to the default, while the
        // max-stale value is passed on unchanged.
        long cacheSize = -1;
        long maxStaleOutLine = -1;

        if (netConfig != null) {
            cacheFileName = netConfig.cacheFileName;
            cacheSize = netConfig.cacheSize;
            ua = netConfig.ua;
            uaSuffix = AndroidUtils.formatAppInfo(context, netConfig.uaSuffix, context.getString(2131886244));
            maxStaleOutLine = netConfig.outLineMaxStale;
        }
        if (TextUtils.isEmpty(cacheFileName))
            cacheFileName = "kkcache";
        if (cacheSize < 0)
            cacheSize = 10000000;
        if (TextUtils.isEmpty(ua)) {
            try {
                // A failure to read the default user agent is ignored and leaves ua null, which
                // later becomes an empty string.
                ua = AndroidUtils.getUserAgent(context);
            } catch (Exception ex) {
            }
        }

        SignatureCheckResult scr = SignatureUtils.getSignatureResult(context);
        if (scr == null)
            scr = new SignatureCheckResult(false);
        // With ua "X", suffix "S" and signatures a and b, this gives "XS it/a,b". With no suffix,
        // the signature part is dropped as well.
        ua = (ua == null ? "" : ua) + (uaSuffix == null ? "" : uaSuffix + " it/" + (scr.signatures == null ? "" : TextUtils.join(",", (String[]) scr.signatures)));

        File base = new File(context.getCacheDir(), cacheFileName);
        Cache cache = new Cache(base, cacheSize);
        CompatUtils cacheInterceptor = new CompatUtils(maxStaleOutLine, context, ua);
        return new OkHttpClient.Builder().cache(cache).addInterceptor(cacheInterceptor).build();
    }

    public static Retrofit getClient(Context context) {
        if (client == null) {
            synchronized (HttpClientFactory.class) {
                // This is checked again under the lock, so threads that race past the first check
                // build only one client.
                if (client == null) {
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    String root = AndroidUtils.getPreferenceBoolean(context, "config_https", true) ? "https://" : "http://";
                    // The host is a setting, so a run can point the client at a local server.
                    root += AndroidUtils.getPreferenceString(context, "config_host", "service.example/");
                    // Retrofit rejects a base URL whose path lacks a trailing slash, so a host
                    // setting must end in one, as the default does.
                    retrofitBuilder.baseUrl(root);
                    retrofitBuilder.client(buildClient(context));
                    retrofitBuilder.addConverterFactory(new JsonConverterFactory());
                    client = retrofitBuilder.build();
                }
            }
        }
        return client;
    }
}
