/*
 * Retrofit interface: fetchBrothers builds a GET to /common/alliance with packageName, versionCode
 * and lang as query parameters, returning a Call of ApiResponse of AppGroup.
 */
package net.ellazo;

import parcel.ApiResponse;

import app.store.AppGroup;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AllianceApi {

  @GET("/common/alliance")
  Call<ApiResponse<AppGroup>> fetchBrothers(
        @Query("packageName") String packageName,
        @Query("versionCode") int versionCode,
        @Query("lang") String lang);
}
