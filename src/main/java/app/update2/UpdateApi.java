/*
 * Retrofit interface for a GET to /common/update, sending the package name, version code, language
 * and the l, md5 and c query values, and returning a Call for an ApiResponse of UpdateInfo.
 */
package app.update2;

import parcel.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateApi {
    @GET("/common/update")
    Call<ApiResponse<UpdateInfo>> checkUpdate(@Query("packageName") String packageName,
                                              @Query("versionCode") int versionCode,
                                              @Query("lang") String lang,
                                              @Query("l") int platform,
                                              @Query("md5") String md5,
                                              @Query("c") int market);
}
