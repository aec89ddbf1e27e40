package app.update2;

import parcel.ApiResponse;

import model.UpdateInfo;

import http.GetRequest;
import http.QueryParam;

import retrofit2.Call;

public interface UpdateApi {
    /**
     * Returns an unexecuted retrofit2 Call; nothing is sent until the caller executes or enqueues
     * it. Each argument goes under its shown query key.
     */
    @GetRequest("/common/update")
    Call<ApiResponse<UpdateInfo>> checkUpdate(@QueryParam("packageName") String packageName,
                                              @QueryParam("versionCode") int versionCode,
                                              @QueryParam("lang") String lang,
                                              @QueryParam("l") int platform,
                                              @QueryParam("md5") String md5,
                                              @QueryParam("c") int market);
}
