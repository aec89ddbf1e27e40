package app.network;

import parcel.ApiResponse;

import config.AppConfig;

import http.GetRequest;
import http.QueryParam;

import retrofit2.Call;

public interface ConfigService {
    /**
     * Returns a retrofit2 Call, so no request is sent until the caller executes or enqueues it.
     */
    @GetRequest("/common/config")
    Call<ApiResponse<AppConfig>> fetchConfig(
            @QueryParam("packageName") String packageName,
            @QueryParam("versionCode") int versionCode,
            @QueryParam("lang") String language,
            @QueryParam("m") String market,
            @QueryParam("c") int channel);
}
