/*
 * Background WorkManager job that asks the update API for a count of available updates, at most
 * once per hour after the settings screen was last opened. The time that
 * UpdateSettingsActivity.onCreate stores under op_accessed_time decides whether the request runs,
 * and it is also sent as the request's first argument. A code-0 response with data stores the
 * count and the check time, broadcasts through UpdateSettingsActivity.broadcastAction and returns
 * success.
 */
package app.update3;

import app.signature.SignatureCheckResult;
import app.util4.StringFormats;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.utils.AppUtils;
import app.detail.Logger2;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.SignatureUtils;

import java.io.IOException;

import net.HttpClientFactory;

import parcel.ApiResponse;
import app.update2.UpdateInfo;
import api.UpdateApi;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateCheckWorker extends Worker {

    public UpdateCheckWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        AndroidUtils.logFootprint(getApplicationContext(), "doWork begin");
        Context applicationContext = getApplicationContext();
        boolean updateFound = false;
        // The AppUtils read, defaulting to 0, is handed to JsonBundleHelpers as its starting
        // value. If no visit was ever recorded the time is 0, so the elapsed-time test passes and
        // the request is sent.
        long checkedTime = JsonBundleHelpers.getLongPref(AppUtils.getLongPreference(0L, applicationContext, "op_accessed_time"), applicationContext, "op_accessed_time");
        // 3600000 ms is one hour. A visit within the last hour skips the request and returns success.
        if (System.currentTimeMillis() - checkedTime > 3600000L) {
            // A null signature result is replaced by one built with false, so its signatures field
            // can be read below without a null check on the result.
            SignatureCheckResult signatureCheckResult = SignatureUtils.getSignatureResult(applicationContext);
            if (signatureCheckResult == null) {
                signatureCheckResult = new SignatureCheckResult(false);
            }
            UpdateApi updateApi = HttpClientFactory.getClient(applicationContext).create(UpdateApi.class);
            String languageTag = CommonUtils.getLanguageTag(applicationContext);
            // A null signature array is sent as an empty string; otherwise the entries are
            // comma-joined, so {"a","b"} becomes "a,b".
            String[] packages = signatureCheckResult.signatures;
            Call<ApiResponse<UpdateInfo>> updateRequest = updateApi.fetchUpdates(checkedTime, languageTag,
                    packages == null ? "" : TextUtils.join(",", packages),
                    AndroidUtils.getChannelType(applicationContext));

            ApiResponse response = null;
            try {
                // execute() blocks until the response arrives, which is allowed here because
                // WorkManager calls doWork off the main thread.
                Response<ApiResponse<UpdateInfo>> retrofitResponse = updateRequest.execute();
                if (retrofitResponse != null) {
                    response = retrofitResponse.body();
                    // An update counts as found only when the parsed body has code 0 and its data
                    // is non-null.
                    if (response != null && response.getCode() == 0) {
                        UpdateInfo updateInfo = (UpdateInfo) response.getData();
                        if (updateInfo != null) {
                            updateFound = true;
                            JsonBundleHelpers.setIntPref(updateInfo.getCount(), applicationContext, "c");
                            AndroidUtils.logFootprint(getApplicationContext(), "doWork found count is " + updateInfo.getCount());
                            // The check time is stored as the decimal string of the epoch
                            // milliseconds.
                            JsonBundleHelpers.putStoredValue(applicationContext, "op_checked_time", Long.toString(System.currentTimeMillis()));
                        }
                    }
                }
                // Any other outcome returns failure without a broadcast.
                if (!updateFound) {
                    // The body can be null when the HTTP call gave no parsable result, and then
                    // nothing is logged before returning failure.
                    if (response != null) {
                        AndroidUtils.logFootprint(getApplicationContext(), "doWork getUpdate failure, code is " + response.getCode() + ", msg is" + response.getMessage());
                    }
                    return ListenableWorker.Result.failure();
                }
            } catch (IOException e) {
                // After an IOException the broadcast is still sent, and the result is failure because
                // updateFound stays false.
                Logger2.logException(e);
                AndroidUtils.logFootprint(getApplicationContext(), "doWork getUpdate exception, " + e.toString());
            }
        } else {
            // Logs the elapsed time in whole minutes: 1,500,000 ms / 1000 / 60 = 25 min.
            AndroidUtils.logFootprint(getApplicationContext(),
                    StringFormats.buildLongBuilder("doWork ignore1, lastAccessedTime is ", ", diff is: ",
                            checkedTime).append((System.currentTimeMillis() - checkedTime) / 1000L / 60L).append("min").toString());
            return ListenableWorker.Result.success();
        }

        AndroidUtils.logFootprint(getApplicationContext(), "doWork sendBroadcast");
        UpdateSettingsActivity.broadcastAction(applicationContext, "c.t.d.o.p.u");
        // Only a found update or an IOException gets this far, so updateFound alone decides
        // between success and failure.
        return updateFound ? ListenableWorker.Result.success() : ListenableWorker.Result.failure();
    }
}
