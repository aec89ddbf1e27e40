/*
 * One listener class serves the update dialog's buttons, with action choosing the behavior.
 * holder.owner carries the UpdateInfo and holder.dialog the UpdateManager, and both are cast on
 * each click.
 */
package app.update;

import app.dashboard.DialogShowListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.update2.UpdateInfo;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.ToastUtils;

/**
 * 更新对话框的点击监听
 */
public final class UpdateClickListener implements View.OnClickListener
{
    public final int  action;
    public final DialogShowListener holder;

    public UpdateClickListener(DialogShowListener holder, int action)
    {
        this.action = action;
        this.holder = holder;
    }

    public final void onClick(View view)
    {
        switch (this.action) {
            case 0:
                DialogShowListener holder = this.holder;
                UpdateInfo info = (UpdateInfo) holder.owner;
                UpdateManager updater = (UpdateManager) holder.dialog;
                // Action 0 opens the store page for the package when isChannelTwo is true or the
                // update is not marked for download; otherwise it starts the in-app update.
                if (AndroidUtils.isChannelTwo((Context) updater.data) || !info.isUpdateByDownload()) {
                    AndroidUtils.openMarketDetail((Context) updater.data, info.getPackageName(), true);
                } else {
                    updater.startUpdate(info);
                }
                break;
            case 1:
                holder = this.holder;
                updater = (UpdateManager) holder.dialog;
                UpdateInfo info1 = (UpdateInfo) holder.owner;
                // The URL is copied before the VIEW intent is launched, so it stays on the
                // clipboard whatever the launch does. NEW_TASK is set because updater.data may be
                // a non-Activity Context.
                CommonUtils.copyToClipboard((Context) updater.data, "", info1.getUrl(), false);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(info1.getUrl());
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.getInstance().startActivityQuietly((Context) updater.data, intent, true);
                ToastUtils.showAutoRes((Context) updater.data, 2131887061);
                break;
            default:
                // Any action other than 0 and 1 starts the update directly, without the channel or
                // download checks.
                holder = this.holder;
                ((UpdateManager) holder.dialog).startUpdate((UpdateInfo) holder.owner);
                break;
        }
    }
}
