package app.update2;

/**
 * The data of an update check answer (JSON bean): the offered version, where to get it and how to
 * present it; count is the number of new operations in the operations check.
 */
public class UpdateInfo {
    public int versionCode;
    public boolean force;
    public boolean updateByDownload;
    public String packageName;
    public String url;
    public boolean diffUpdate;
    public int oldVersionCode;
    public String diffUrl;
    public String version;
    public String attraction;
    public String desc;
    public String md5;
    public int count;

    public int getVersionCode() { return versionCode; }
    public boolean isForce() { return force; }
    public boolean isUpdateByDownload() { return updateByDownload; }
    public String getPackageName() { return packageName; }
    public String getUrl() { return url; }
    public boolean isDiffUpdate() { return diffUpdate; }
    public int getOldVersionCode() { return oldVersionCode; }
    public String getDiffUrl() { return diffUrl; }
    public String getVersion() { return version; }
    public String getAttraction() { return attraction; }
    public String getDesc() { return desc; }
    public String getMd5() { return md5; }
    public int getCount() { return count; }
}
