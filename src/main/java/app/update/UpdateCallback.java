/*
 * Handles the result of an update-check call. state holds an UpdateState and manager an
 * UpdateManager, both as Object fields cast on each callback, so they must be set before the call
 * completes. Failures and error responses dismiss state.updater's dialog unless forced; a
 * successful result may show the update dialog and is saved as JSON.
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;

import parcel.ApiResponse;
import app.common.utils.AppUtils;
import app.json.JsonCodec;
import app.update2.UpdateInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 检查更新请求的回调
 */
public final class UpdateCallback implements Callback {
    public Object state;
    public long checkTime;
    public Object manager;

    @Override
    public void onFailure(Call call, Throwable t) {
        UpdateState state = (UpdateState) this.state;
        //请求失败
        String reason = ((Context) ((UpdateManager) manager).data).getString(2131887057);
        boolean forced = state.forced;

        if (!forced) {
            UpdateManager.dismissDialog(state.updater);
        }

        TextUtils.isEmpty(reason);
    }

    @Override
    public void onResponse(Call call, Response response) {
        UpdateState state = (UpdateState) this.state;
        UpdateManager updater = state.updater;
        boolean forced = state.forced;
        // Dialog calls go to state.updater, while preferences and strings use manager.data, so the
        // two objects can differ.
        UpdateManager manager = (UpdateManager) this.manager;

        // 记录更新检查完成的时间
        AppUtils.putLongPreference(checkTime, (Context) manager.data, "update_last_check_time");

        ApiResponse resp = (ApiResponse) response.body();
        if (resp == null) {
            //没有返回结果
            String reason = ((Context) manager.data).getString(2131887056);
            if (!forced) {
                UpdateManager.dismissDialog(updater);
            }

            TextUtils.isEmpty(reason);
            return;
        }

        int code = resp.getCode();
        if (code != 0) {
            String reason = resp.getMessage();
            if (!forced) {
                UpdateManager.dismissDialog(updater);
            }

            TextUtils.isEmpty(reason);
            return;
        }

        // A null data field returns before dismissDialog, so a non-forced dialog is left as it
        // was.
        UpdateInfo info = (UpdateInfo) resp.getData();
        if (info == null) {//数据为空，不需要更新
            return;
        }

        // For example, forced false with info.isForce() true gives isForce true: the dialog is not
        // dismissed, and showUpdateDialog gets true as its last argument.
        boolean isForce = forced || info.isForce();
        if (!isForce) {
            UpdateManager.dismissDialog(updater);
        }
        //显示升级对话框
        if (!UpdateManager.isBeforeDeadline(state.silent)) {
            updater.showUpdateDialog(info, true, false, isForce);
        }

        // The response is saved even when isBeforeDeadline suppresses the dialog.
        AppUtils.putStringPreference((Context) manager.data, "update_response", JsonCodec.serialize(info));
    }
}
