/*
 * Checks the update server for a newer build of this app, shows an update dialog for the answer
 * and downloads the offered package, through the system DownloadManager or, when the downloads
 * provider is disabled, by opening the link in another app. getInstance keeps one manager per live
 * activity, and the first construction in a process builds the shared statics: a query helper over
 * DownloadManager and a list of pending downloads restored as JSON from shared preferences.
 * checkUpdate sends the request asynchronously; showUpdateDialog filters the answer by version and
 * ignore rules before building the dialog; startUpdate chooses a patch or full URL and enqueues or
 * hands off the download. refreshDownloadReceiver prunes the pending list and keeps a
 * DOWNLOAD_COMPLETE receiver registered only while pending entries remain.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.work.D_2;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.util3.AndroidUtils;
import app.util3.ActivityLauncher;
import app.util3.DownloadHelper;
import app.util3.ToastUtils;
import app.util.MultiRoleHolder;
import app.permission.PermissionUtils;
import app.permission.DialogClickListener;
import app.billing.MultiActionReceiver;
import app.dashboard.DialogShowListener;
import app.detail.Logger2;
import app.json.JsonCodec;
import app.config.ConfigManager;
import config.AppConfig;
import app.update2.DownloadInfo;
import app.update2.UpdateApi;
import app.update2.UpdateInfo;
import app.signature.SignatureCheckResult;
import app.util3.CommonUtils;
import app.util3.SignatureUtils;
import net.HttpClientFactory;
import parcel.ApiResponse;
import retrofit2.Call;
import download.DownloadCallback;

/**
 * The app's update manager: checks the answer of the update API, shows the update dialog and
 * downloads the new package through DownloadManager. The statics are shared by all instances and
 * set up once per process by the first constructor call.
 */
public class UpdateManager {

    /**
     * Set once by the first constructor call so later instances reuse the statics below instead of
     * rebuilding them.
     */
    public static boolean initialized;
    /**
     * Non-null only between a registration and an unregistration in refreshDownloadReceiver, which
     * prevents registering a second receiver.
     */
    public static MultiActionReceiver downloadReceiver;
    /**
     * Wraps the system DownloadManager taken from the application context, and is used to read a
     * download's status column by id.
     */
    public static DownloadHelper downloadQuery;
    /**
     * DownloadInfo entries restored from the "update_download_infos" preference and pruned by
     * refreshDownloadReceiver.
     */
    public static ArrayList updateDownloadInfos;
    /**
     * Package names of entries still pending at a refresh; a name is added only if absent, and
     * this class never removes names.
     */
    public static ArrayList downloadedPackages;
    /**
     * Cached by getInstance and replaced once the activity it holds has been collected.
     */
    public static UpdateManager instance;
    /**
     * Weak handle to the update dialog, read by dismissDialog.
     */
    public static WeakReference dialogRef;

    // Selects which role this instance plays; data and extra hold the values of that role.
    public final int kind;
    /**
     * In role 0, the unwrapped Context, used for resources, preferences and receiver registration.
     */
    public Object data;
    /**
     * In role 0, a WeakReference to the activity, so a cached manager does not keep a finished
     * activity alive.
     */
    public Object extra;

    /**
     * Later constructions only bind the new activity; the statics, and any download list already
     * pruned, carry over.
     */
    public UpdateManager(Activity activity) {
        this.kind = 0;
        Context context = ActivityLauncher.unwrapContext(activity);
        this.data = context;
        this.extra = new WeakReference<>(activity);
        if (!initialized) {
            // The service is taken from the application context, so the shared helper holds no
            // activity.
            DownloadManager systemService = (DownloadManager) context.getApplicationContext()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadHelper helper = new DownloadHelper();
            helper.downloadManager = systemService;
            downloadQuery = helper;
            updateDownloadInfos = new ArrayList();
            downloadedPackages = new ArrayList();
            if (!initialized) {
                initialized = true;
                String savedInfos = context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
                        .getString("update_download_infos", null);
                // Entries are restored only when the downloads provider is enabled, because their
                // ids are queried from it.
                if (!TextUtils.isEmpty(savedInfos)
                        && AndroidUtils.isPackageEnabled(context, "com.android.providers.downloads", false)) {
                    try {
                        updateDownloadInfos = JsonCodec.parseArray(savedInfos);
                    } catch (Exception unused) {
                    }
                    // A parse failure keeps the empty list made above, and a null result is
                    // replaced here, so the list is never null afterwards.
                    if (updateDownloadInfos == null) {
                        updateDownloadInfos = new ArrayList();
                    }
                    // Drops finished or stale restored entries and registers the receiver if any
                    // remain pending.
                    refreshDownloadReceiver();
                }
            }
        }
    }

    /**
     * Acts only while dialogRef still holds a dialog, using the given manager's activity as the
     * context.
     */
    public static void dismissDialog(UpdateManager updateManager) {
        Reference reference = dialogRef;
        if (reference != null && reference.get() != null) {
            D_2.dismissDialog((Context) ((WeakReference) updateManager.extra).get(), (androidx.appcompat.app.AlertDialog) dialogRef.get());
        }
    }

    /**
     * Double-checked under the class lock; a new manager is built when there is none or its
     * activity is gone. For example, after activity A is collected, a call from B returns a fresh
     * manager bound to B.
     */
    public static UpdateManager getInstance(Activity activity) {
        UpdateManager instance = UpdateManager.instance;
        if (instance == null || ((WeakReference) instance.extra).get() == null) {
            synchronized (UpdateManager.class) {
                instance = UpdateManager.instance;
                if (instance == null || ((WeakReference) instance.extra).get() == null) {
                    UpdateManager.instance = new UpdateManager(activity);
                }
            }
        }
        return UpdateManager.instance;
    }

    /**
     * Returns true only when isAutoCheck is true and the current time is at or before a fixed
     * local-midnight instant set on a Calendar; it is false in every other case. showUpdateDialog
     * uses it to hide offers with a negative version code until that instant passes.
     */
    public static boolean isBeforeDeadline(boolean isAutoCheck) {
        if (isAutoCheck) {
            Calendar deadline = Calendar.getInstance();
            deadline.set(Calendar.YEAR, 2022);
            deadline.set(Calendar.MONTH, 7);
            deadline.set(Calendar.DAY_OF_MONTH, 31);
            deadline.set(Calendar.HOUR_OF_DAY, 0);
            deadline.set(Calendar.MINUTE, 0);
            deadline.set(Calendar.SECOND, 0);
            deadline.set(Calendar.MILLISECOND, 0);
            if (System.currentTimeMillis() <= deadline.getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the update server now, the way the check at start does but without its throttle; the
     * answer goes through UpdateCallback to showUpdateDialog. request and debug are not read.
     */
    public void checkUpdate(Object request, boolean forced, boolean silent, boolean debug) {
        Context context = (Context) this.data;
        // A null result sends signed flag 0 and an empty signature string.
        SignatureCheckResult sr = SignatureUtils.getSignatureResult(context);
        String[] signatures = sr == null ? null : sr.signatures;
        // Query values: package name, installed version code, language tag, signed flag 1 or 0,
        // comma-joined signatures and channel type.
        Call<ApiResponse<UpdateInfo>> call = HttpClientFactory.getClient(context).create(UpdateApi.class)
                .checkUpdate(context.getPackageName(), AndroidUtils.getVersionCode(context), CommonUtils.getLanguageTag(context),
                        sr != null && sr.signed ? 1 : 0, signatures == null ? "" : TextUtils.join(",", signatures),
                        AndroidUtils.getChannelType(context));
        UpdateCallback callback = new UpdateCallback();
        callback.manager = this;
        // Stored in seconds, not milliseconds.
        callback.checkTime = System.currentTimeMillis() / 1000;
        // Carries the forced and silent flags to the callback.
        callback.state = new UpdateState(this, forced, silent);
        call.enqueue(callback);
    }

    public void startUpdate(UpdateInfo updateInfo) {
        String url;
        DownloadManager.Request request;
        Context unwrapped = (Context) this.data;
        // The patch applies only to the exact base version: installed 41 with oldVersionCode 41
        // downloads the diff URL, while installed 40 falls back to the full URL.
        boolean isPatchUpdate = updateInfo.isDiffUpdate() && updateInfo.getOldVersionCode() == AndroidUtils.getVersionCode(unwrapped);
        if (isPatchUpdate) {
            url = updateInfo.getDiffUrl();
        } else {
            url = updateInfo.getUrl();
        }
        // With no URL, toast code 200 is shown and nothing starts.
        if (TextUtils.isEmpty(url)) {
            updateInfo.getPackageName();
            showToast(200, true);
            return;
        }
        // getExternalFilesDir can return null when shared storage is unavailable; then nothing is
        // downloaded.
        File externalFilesDir = unwrapped.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return;
        }
        // Same file name as the DownloadManager destination below, so this path points at the
        // downloaded file.
        String path = externalFilesDir.getAbsolutePath() +
            File.separator +
            "DevTools.apk";
        // Stays null when the downloads provider is disabled, which routes to the fallback that
        // opens the URL in another app.
        request = null;
        if (AndroidUtils.isPackageEnabled(unwrapped, "com.android.providers.downloads", false)) {
            request = new DownloadManager.Request(Uri.parse(url));
            String appName = null;
            ApplicationInfo appInfo = unwrapped.getApplicationInfo();
            if (appInfo != null) {
                try {
                    // A label resource of 0 means only the literal label exists; a null literal or
                    // missing resource throws, is caught and leaves appName empty for the fallback
                    // string.
                    if (appInfo.labelRes == 0) {
                        appName = appInfo.nonLocalizedLabel.toString();
                    } else {
                        appName = unwrapped.getString(appInfo.labelRes);
                    }
                } catch (Exception unused) {
                }
            }
            if (TextUtils.isEmpty(appName)) {
                appName = unwrapped.getString(2131887058);
            }
            request.setTitle(appName + " " + updateInfo.getVersion());
            if (!TextUtils.isEmpty(updateInfo.getAttraction())) {
                request.setDescription(updateInfo.getAttraction());
            }
            // The notification stays after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(unwrapped, null, "DevTools.apk");
            request.addRequestHeader("user-agent", AndroidUtils.getUserAgent(unwrapped));
            // The MIME type marks the file as a patch or as a full package archive.
            if (isPatchUpdate) {
                request.setMimeType("application/cn.trinea.download.file.diff");
            } else {
                request.setMimeType("application/vnd.android.package-archive");
            }
        }
        // With the activity gone, toast code 201 is shown and nothing starts.
        if (((WeakReference) this.extra).get() == null) {
            showToast(201, true);
            return;
        }
        Activity activity = (Activity) ((WeakReference) this.extra).get();
        Uri uri = Uri.parse(url);
        String md5 = updateInfo.getMd5();
        DownloadCallback callback = new DownloadCallback(this, isPatchUpdate, updateInfo);
        String purpose = unwrapped.getString(2131887059);
        if (request != null &&
            AndroidUtils.isPackageEnabled(activity, "com.android.providers.downloads", false)) {
            // Below Android 11 without the storage permission, an explanation dialog is shown
            // first; both buttons get the holder with the request, path, MD5 and callback, tagged
            // 1 for positive and 0 for negative.
            if (!AndroidUtils.isAndroid11OrLater()
                    && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                MultiRoleHolder holder = new MultiRoleHolder(activity, request, path, md5, callback);
                CharSequence permissionLabel = PermissionUtils.getPermissionLabel(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                Dialog permissionDialog = new AlertDialog.Builder(activity).setTitle(2131887014)
                        .setMessage(activity.getString(2131886383, permissionLabel, purpose))
                        .setPositiveButton(2131886205, new DialogClickListener(holder, 1))
                        .setNegativeButton(2131886203, new DialogClickListener(holder, 0)).create();
                // Not shown on a finishing activity.
                if (permissionDialog != null && !activity.isFinishing()) {
                    permissionDialog.show();
                }
            } else {
                // Receives the target path and expected MD5 along with the request.
                AndroidUtils.downloadWithMd5Check(activity, request, path, md5, callback);
            }
        } else if (uri != null) {
            // The URL opens in another app, and the callback is told id -1 because there is no
            // DownloadManager id.
            ActivityLauncher.getInstance().startActivityQuietly(activity, new Intent("android.intent.action.VIEW", uri), true);
            callback.onEnqueued(-1L);
        }
    }

    /**
     * An empty list only unregisters a registered receiver. Otherwise the list is pruned, and the
     * receiver is registered or unregistered to match whether any entry is still pending.
     */
    public void refreshDownloadReceiver() {
        Context context = (Context) this.data;
        if (AndroidUtils.isEmpty(updateDownloadInfos)) {
            MultiActionReceiver multiActionReceiver = downloadReceiver;
            if (multiActionReceiver != null) {
                ((Context) this.data).unregisterReceiver(multiActionReceiver);
                downloadReceiver = null;
                return;
            }
            return;
        }
        boolean hasActiveDownload = false;
        Iterator it = updateDownloadInfos.iterator();
        long currentTimeMillis = System.currentTimeMillis();
        AppConfig appConfig = ConfigManager.getInstance(context).getConfig();
        AppConfig.UpdateConfig updateConfig = appConfig == null ? null : appConfig.update;
        // The default window, used when the config or its update section is missing, is 86400000
        // ms, that is 24 hours.
        long validTime = updateConfig == null ? 86400000L : updateConfig.localDlValidTime;
        // With the default window, an entry started 25 hours ago gives 90000000 > 86400000 and is
        // dropped even if its download is still running.
        while (it.hasNext()) {
            DownloadInfo downloadInfo = (DownloadInfo) it.next();
            int downloadInt = downloadQuery.getDownloadInt(downloadInfo.getDownloadId(), DownloadManager.COLUMN_STATUS);
            // Failed and successful downloads and entries older than the validity window are dropped from the list.
            if (downloadInt != DownloadManager.STATUS_FAILED && downloadInt != DownloadManager.STATUS_SUCCESSFUL && currentTimeMillis - downloadInfo.getTime() <= validTime) {
                if (!downloadedPackages.contains(downloadInfo.getPackageName())) {
                    downloadedPackages.add(downloadInfo.getPackageName());
                }
                hasActiveDownload = true;
            } else {
                it.remove();
            }
        }
        if (hasActiveDownload && downloadReceiver == null) {
            // Action code 7 with this manager; created only when none is registered, so repeated
            // refreshes never register twice.
            MultiActionReceiver receiver = new MultiActionReceiver(7, this);
            downloadReceiver = receiver;
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            // From API 34 a runtime-registered receiver must declare its export state, so this
            // branch passes RECEIVER_EXPORTED so the downloads provider can reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // Unregisters once nothing is pending, so the receiver outlives no download.
        if (!hasActiveDownload && downloadReceiver != null) {
            ((Context) this.data).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    public void logMessage(int i) {
        // The message is a string-resource prefix followed by the numeric code, such as 901.
        Logger2.log(((Context) this.data).getString(2131887055) + i);
    }

    /**
     * A null answer shows toast 101 when showErrors is set and logs 901. A package mismatch only
     * logs 902 and continues. A negative version code logs 903 and returns while isBeforeDeadline
     * is true. Otherwise an offer not above the installed code logs and returns; for example,
     * installed 50 and offered 50 log "904: 50->50".
     */
    public void showUpdateDialog(UpdateInfo updateInfo, boolean checkIgnoredVersion, boolean showErrors, boolean blocking) {
        Context context = (Context) this.data;
        int versionCode;
        if (updateInfo == null) {
            showToast(101, showErrors);
            logMessage(901);
        } else {
            if (!context.getPackageName().equals(updateInfo.getPackageName())) {
                updateInfo.getPackageName();
                logMessage(902);
            }
            versionCode = AndroidUtils.getVersionCode(context);
            if (updateInfo.getVersionCode() < 0) {
                logMessage(903);
                if (isBeforeDeadline(true)) {
                    return;
                }
            } else if (updateInfo.getVersionCode() <= versionCode) {
                String message = "904: " + versionCode + "->" + updateInfo.getVersionCode();
                Logger2.log(context.getString(2131887055) + message);
                return;
            }
            // A non-forced offer is suppressed when a stored ignored version is positive and at
            // least the offered code: stored 52 hides 52 but shows 53.
            if (!updateInfo.isForce() && checkIgnoredVersion) {
                int preferenceInt = AndroidUtils.getPreferenceInt(-1, context, "update_ignore_version");
                if (preferenceInt > 0 && updateInfo.getVersionCode() <= preferenceInt) {
                    return;
                }
            }
            // With the activity gone, toast 105 and log 905 replace the dialog.
            if (((WeakReference) this.extra).get() == null) {
                showToast(105, showErrors);
                logMessage(905);
                return;
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder((Context) ((WeakReference) this.extra).get(), 2131951978);
            builder.setTitle(TextUtils.isEmpty(updateInfo.getAttraction()) ? context.getString(2131887054) : updateInfo.getAttraction());
            builder.setMessage(updateInfo.getDesc());
            int neutralTextId = 2131886206;
            // The neutral button's label depends on whether a full download URL is present.
            if (!TextUtils.isEmpty(updateInfo.getUrl())) {
                neutralTextId = 2131886208;
            }
            builder.setNeutralButton(neutralTextId, null);
            // A blocking dialog cannot be cancelled, so the cancel listener runs only for
            // non-blocking ones.
            builder.setCancelable(!blocking);
            builder.setOnCancelListener(new IgnoreVersionListener(this, updateInfo));
            // Positive and negative buttons are added only when there is a full URL and the
            // channel type is not 2; their click listeners are null here.
            if (AndroidUtils.getChannelType(context) != 2 && !TextUtils.isEmpty(updateInfo.getUrl())) {
                builder.setNegativeButton(2131886210, null);
                builder.setPositiveButton(2131886209, null);
            }
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogShowListener(this, updateInfo));
            // Back-key handling gets the same cancellable flag as setCancelable.
            dialog.setOnKeyListener(new BackKeyListener(this, !blocking));
            D_2.showDialog((Context) ((WeakReference) this.extra).get(), dialog);
            try {
                // The message view exists only after showing, so it is looked up after showDialog;
                // any failure leaves the text unselectable.
                TextView textView = dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setTextIsSelectable(true);
                }
            } catch (Exception unused) {
            }
        }
    }

    public void showToast(int i, boolean show) {
        Context context = (Context) this.data;
        // Nothing is shown when show is false, so callers pass their error flag straight through.
        if (show) {
            ToastUtils.showToastCompat(context, context.getString(2131887055) + i, Toast.LENGTH_LONG);
        }
    }
}
