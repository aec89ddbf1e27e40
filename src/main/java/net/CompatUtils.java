package net;

import android.content.Context;

import app.util3.AndroidUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's User-Agent; without a network, asks for the cached answer up to maxStale seconds
 * old (a negative maxStale leaves the request as it is).
 */
public final class CompatUtils implements Interceptor {
    public final long maxStale;
    public final Context context;
    public final String ua;

    public CompatUtils(long maxStale, Context context, String ua) {
        this.maxStale = maxStale;
        this.context = context.getApplicationContext();
        this.ua = ua;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().header("User-Agent", ua);
        if (maxStale >= 0 && !AndroidUtils.isNetworkConnected(context)) {
            builder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }
        return chain.proceed(builder.build());
    }
}
