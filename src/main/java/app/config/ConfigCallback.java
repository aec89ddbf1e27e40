/*
 * Handles the asynchronous result of the config request that ConfigManager.requestConfig enqueues.
 * A failure only shows a toast, and only when AndroidUtils.isDebugEnabled returns true. A response
 * records the success time. A body with code 0 and non-null data then replaces the static
 * ConfigManager.cachedConfig and saves it with its refresh interval and HTTPS flag. A local "cacu"
 * broadcast is sent first when the new config differs from the cached one.
 */
package app.config;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import parcel.ApiResponse;
import app.common.utils.AppUtils;
import app.json.JsonCodec;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;
import config.AppConfig;
import config.AppConfig.NetConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfigCallback implements Callback {
    public final ConfigManager owner;

    public ConfigCallback(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        Context context = this.owner.context;
        String message = "g c fail, exception is: " + t;
        if (AndroidUtils.isDebugEnabled()) {
            ToastUtils.showAutoText(context, message);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Context context = this.owner.context;
        long now = System.currentTimeMillis();
        // Retrofit calls onResponse for any HTTP response, and the success time is stored before
        // the body is checked, so a null body or a non-zero code still counts as a successful
        // update.
        ConfigManager.lastSuccessUpdateTime = now;
        AppUtils.putLongPreference(now, context, "config_last_success_update");
        ApiResponse apiResponse = (ApiResponse) response.body();
        if (apiResponse == null) {
            return;
        }
        if (apiResponse.getCode() == 0) {
            AppConfig ac = (AppConfig) apiResponse.getData();
            if (ac != null) {
                AppConfig previous = ConfigManager.cachedConfig;
                // The broadcast fires when nothing was cached yet or when equals reports a
                // difference; an identical config is still saved again below.
                boolean changed = previous == null || !previous.equals(ac);
                if (changed) {
                    Intent intent = new Intent("cacu");
                    AppConfig oldConfig = ConfigManager.cachedConfig;
                    if (oldConfig != null) {
                        // On the first load there is no old config, so receivers must allow
                        // "cacuoc" to be absent.
                        intent.putExtra("cacuoc", oldConfig);
                    }
                    intent.putExtra("cacunc", ac);
                    LocalBroadcastManager.getInstance(this.owner.context).sendBroadcast(intent);
                }
                ConfigManager.cachedConfig = ac;
                AppUtils.putStringPreference(this.owner.context, "config", JsonCodec.serialize(ac));
                AppUtils.putLongPreference(ac.requestInterval, context, "config_request_interval");
                // HTTPS defaults to true when the config carries no net section.
                boolean https = true;
                NetConfig net = ac.net;
                if (net != null) {
                    https = net.isCodeKKHttps;
                }
                AndroidUtils.putBooleanPreference(context, "config_https", https);
                return;
            }
        }
        apiResponse.getMessage();
    }
}
