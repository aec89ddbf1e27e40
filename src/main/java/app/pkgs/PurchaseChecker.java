/*
 * Checks a purchase token with a report call and tells a ResultListener the outcome, either as
 * onResult for a verified purchase or as a numeric status. Verification is remembered in a static
 * set, so once it is marked, checkPrerequisites answers every later call at once. A rejected
 * purchase clears four stored preferences before its code is passed on.
 */
package app.pkgs;

import android.content.Context;
import android.text.TextUtils;

import app.accessibility2.ResultListener;
import app.api.ReportApi;
import app.common.utils.AppUtils;
import app.detail.Logger2;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;

import parcel.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.HttpClientFactory;

import java.text.SimpleDateFormat;
import java.util.HashSet;

public final class PurchaseChecker {
  /**
   * Process-wide record of verified keys; markVerified adds to it and checkPrerequisites reads it.
   */
  public static final HashSet verifiedTokens = new HashSet();
  public BillingService context;
  /**
   * Checked only when checkPrerequisites is asked to require readiness.
   */
  public volatile boolean ready;

  /**
   * Blanks the stored values one by one and stops at the first write that reports failure, then
   * passes the status to the listener.
   */
  public static void reportPurchase(PurchaseChecker checker, BillingService service, ResultListener listener, int status) {
    if (AppUtils.putStringPreference(service, "dpa-ati", "")
        && AppUtils.putStringPreference(service, "dpa-ame", "")
        && AppUtils.putStringPreference(service, "dpa-ack", "")) {
      AppUtils.putStringPreference(service, "dpa-ass", "");
    }

    notifyStatus(listener, status, (Throwable)null);
  }

  public static void notifyStatus(ResultListener listener, int status, Throwable error) {
    listener.onStatusChanged(status);
    // Statuses 1240, 1000, 0 and 1102 are not logged; every other status is logged with its
    // throwable.
    if (status != 1240 && status != 1000 && status != 0 && status != 1102) {
      Logger2.log("vs code is " + status, error);
    }

  }

  public static void markVerified(ResultListener listener) {
    verifiedTokens.add("a");
    listener.onResult(null);
  }

  /**
   * Returns true when it has already answered the listener, so the caller must stop; false means
   * verification goes on. With requireReady, a checker that is not ready answers 1102.
   */
  public final boolean checkPrerequisites(ResultListener listener, boolean requireReady) {
    if (TextUtils.isEmpty("a")) {
      notifyStatus(listener, 1101, (Throwable)null);
      return true;
    } else if (verifiedTokens.contains("a")) {
      markVerified(listener);
      return true;
    } else {
      if (requireReady) {
        if (!this.ready) {
          notifyStatus(listener, 1102, (Throwable)null);
          return true;
        }
      }

      return false;
    }
  }

  public final void verifyPurchase(String token, final ResultListener listener) {
    Context appContext = this.context;
    // An empty token returns without notifying the listener.
    if (this.checkPrerequisites(listener, false) || TextUtils.isEmpty(token)) {
      return;
    }

    // Tokens shorter than 10 characters are answered with 1303 and never sent; a 9-character token
    // stops here.
    if (token.length() < 10) {
      notifyStatus(listener, 1303, (Throwable)null);
      return;
    }

    ReportApi api = (ReportApi) HttpClientFactory.getClient(appContext).create(ReportApi.class);
    String packageName = appContext.getPackageName();
    int versionCode = AndroidUtils.getVersionCode(appContext);
    String languageTag = CommonUtils.getLanguageTag(appContext);
    SimpleDateFormat dateFormat = DateFormats.defaultFormat;
    final PurchaseChecker checker = this;
    // A server answer of code 0 marks the purchase verified; any other code clears the stored
    // activation and is reported; no answer reports 1240.
    api.report(token, packageName, versionCode, languageTag, System.currentTimeMillis()).enqueue(new Callback<ApiResponse<Object>>() {
      @Override
      public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        ApiResponse body = response.body();
        if (body == null) {
          notifyStatus(listener, 1240, null);
        } else if (body.getCode() == 0) {
          markVerified(listener);
        } else {
          reportPurchase(checker, checker.context, listener, body.getCode());
        }
      }

      @Override
      public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
        notifyStatus(listener, 1240, t);
      }
    });
  }
}
