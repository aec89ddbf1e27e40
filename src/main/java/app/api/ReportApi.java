package app.api;

import parcel.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReportApi {
    /**
     * Asks the server to verify a purchase or activation token; code 0 means verified.
     */
    @GET("/common/report")
    Call<ApiResponse<Object>> report(
            @Query("token") String token,
            @Query("packageName") String packageName,
            @Query("versionCode") int versionCode,
            @Query("lang") String lang,
            @Query("time") long time);
}
