package app.update2;

/**
 * One update download handed to DownloadManager, kept as JSON in update_download_infos.
 */
public class DownloadInfo {
    public long downloadId;
    public long time;
    public String packageName;
    // A diff (patch) download; MultiActionReceiver installs only full downloads.
    public boolean isDiff;

    public DownloadInfo() {
    }

    public DownloadInfo(long downloadId, long time, String packageName) {
        this.downloadId = downloadId;
        this.time = time;
        this.packageName = packageName;
    }

    public long getDownloadId() { return downloadId; }
    public long getTime() { return time; }
    public String getPackageName() { return packageName; }
}
