package net.ellazo;

import parcel.ApiResponse;

import app.store.AppGroup;

import http.GetRequest;
import http.QueryParam;

import retrofit2.Call;

public interface AllianceApi {

  /**
   * Fetches the alliance group for one app package, version code and language.
   */
  @GetRequest("/common/alliance")
  Call<ApiResponse<AppGroup>> fetchAlliance(
        @QueryParam("packageName") String packageName,
        @QueryParam("versionCode") int versionCode,
        @QueryParam("lang") String lang);
}
