/*
 * Retrofit interface that issues a GET to /common/config. Each argument becomes a query parameter,
 * and the response wraps AppConfig in ApiResponse.
 */
package app.network;

import parcel.ApiResponse;

import config.AppConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigService {
    @GET("/common/config")
    Call<ApiResponse<AppConfig>> fetchConfig(
            @Query("packageName") String packageName,
            @Query("versionCode") int versionCode,
            @Query("lang") String language,
            @Query("m") String market,
            @Query("c") int channel);
}
