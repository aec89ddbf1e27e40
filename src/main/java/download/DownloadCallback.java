package download;

import android.content.Context;

import app.json.JsonCodec;
import app.update.UpdateManager;
import app.update2.DownloadInfo;
import app.update2.UpdateInfo;

/**
 * Told the DownloadManager id of an update download: -1 when the URL was opened in a browser
 * instead, -2 when the storage permission was refused. A real download is tracked in
 * UpdateManager.updateDownloadInfos (saved as update_download_infos) until it completes.
 */
public final class DownloadCallback {
    public final UpdateManager listener;
    public final boolean patch;
    public final UpdateInfo updateInfo;

    public DownloadCallback(UpdateManager listener, boolean patch, UpdateInfo updateInfo) {
        this.listener = listener;
        this.patch = patch;
        this.updateInfo = updateInfo;
    }

    public void onEnqueued(long downloadId) {
        if (downloadId < 0) {
            return;
        }
        UpdateManager.updateDownloadInfos.add(new DownloadInfo(downloadId, System.currentTimeMillis(), updateInfo.getPackageName()));
        ((Context) listener.data).getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).edit()
                .putString("update_download_infos", JsonCodec.serialize(UpdateManager.updateDownloadInfos)).apply();
        listener.refreshDownloadReceiver();
    }
}
