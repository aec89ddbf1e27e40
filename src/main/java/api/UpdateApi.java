package api;

import app.update2.UpdateInfo;

import parcel.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The operations check: how many operations appeared since the page was last opened.
 */
public interface UpdateApi {
    @GET("/common/opUpdate")
    Call<ApiResponse<UpdateInfo>> fetchUpdates(@Query("time") long lastAccessedTime,
                                               @Query("lang") String lang,
                                               @Query("md5") String md5,
                                               @Query("c") int market);
}
