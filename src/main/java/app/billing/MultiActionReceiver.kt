/*
 * Routes each broadcast to one of several handlers, picked by the kind number fixed at
 * construction, and casts the stored target to the type that handler needs: main activity, overlay
 * or inspector service, file-picking activities, update manager or package-change handler.
 * Window-state broadcasts carry an AccessibilityEventInfo extra under "accessibility_event_simple"
 * and refresh the list or node panel of the running service. Other actions stop a service, toggle
 * auto-hide, resume a storage-permission flow, finish an update download or report a package
 * change. The target is cast with `as`, so a kind paired with the wrong target type throws
 * ClassCastException; kinds with no branch do nothing.
 */
package app.billing

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.AppHelpers
import app.R
import app.accessibility.OverlayService
import export.BaseActivity
import app.common.utils.AppUtils
import app.devtools.DevToolsActivity
import app.update2.DownloadInfo
import app.inspector.InspectorService
import app.interop.InteropUtils
import app.json.JsonCodec
import app.nativelib.ForwardingCallback
import app.tips.AccessibilityEventInfo
import app.tips.LabeledValue
import app.entries.TipEntry
import app.packages.PackageChangeHandler
import app.permission.PermissionCallback
import app.permission.PermissionUtils
import app.pkgs.AppInfoManager
import app.automation.accessibility.TaskDispatcher
import app.update.UpdateManager
import inspector.AccessibilityWindow
import app.util3.AccessibilityUtils
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.SignatureUtils
import app.util3.ToastUtils
import java.lang.ref.WeakReference

/**
 * BroadcastReceiver that dispatches each broadcast to one of several handlers, chosen by [kind].
 */
class MultiActionReceiver(private val kind: Int, private val target: Any?) : BroadcastReceiver() {

    /**
     * Secondary constructor that fixes the kind at 16, so every broadcast goes to the package
     * added/removed branch with the given handler as target.
     */
    constructor(b: PackageChangeHandler?) : this(16, b)

    /**
     * Each branch reads only the action and extras it expects and drops every other broadcast, so
     * one receiver class can be registered for unrelated filters.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // The action is matched ignoring case. The tool_id extra, which may be null, is
                // stored as pendingOp before openPendingTool is called.
                if (intent != null && "org.sample.android.developertools.ACTION_AUTO_CLICK_TOOL".equals(intent.action, ignoreCase = true)) {
                    activity.pendingOp = intent.getStringExtra("tool_id")
                    activity.openPendingTool()
                }
            }
            1 -> {
                val service = target as OverlayService
                // Events are handled only while OverlayService.running is set; otherwise the
                // broadcast is dropped without touching the list.
                if (OverlayService.running) {
                    val eventInfo = intent!!.getParcelableExtra<AccessibilityEventInfo>("accessibility_event_simple")
                    // Only window-state-changed events reach the list; other event types in the
                    // extra are ignored.
                    if (eventInfo != null && eventInfo.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                        val packageName = CommonUtils.toStringOrNull(eventInfo.packageName)
                        val className = CommonUtils.toStringOrNull(eventInfo.className)

                        // Deduplicates: a row is considered only when package, class or event type
                        // differs from the event stored in settings, and a null settings lets the
                        // first event through. Example: two broadcasts in a row for the same
                        // package and class produce one entry.
                        if (service.settings == null
                            || !AndroidUtils.equalsSafe(service.settings!!.packageName, packageName)
                            || !AndroidUtils.equalsSafe(service.settings!!.className, className)
                            || service.settings!!.eventType != eventInfo.eventType
                        ) {
                            // Stored as the comparison base for the next broadcast even when the
                            // class name turns out empty below and no row is added.
                            service.settings = eventInfo

                            // A package with no app info leaves appName null; the row is still
                            // added with just the class name.
                            val appInfo = AppInfoManager.getInstance(service.instance).findAppInfo(packageName, false)
                            val appName: String? = appInfo?.assetName

                            // An empty or null class name adds no row, though settings was already
                            // replaced above.
                            if (!TextUtils.isEmpty(className)) {
                                val item = TipEntry()
                                item.appName = appName
                                item.className = className
                                item.current = true
                                service.items.add(item)

                                // Only the newest activity entry stays marked as current
                                var isFirst = true
                                // The scan runs from the end, so the row just added is the first
                                // TipEntry met. Earlier ActivityItems are cleared, and rows of
                                // other types are left alone.
                                for (i in service.items.indices.reversed()) {
                                    val entry = service.items[i]
                                    if (entry is TipEntry) {
                                        if (!isFirst) {
                                            entry.current = false
                                        } else {
                                            isFirst = false
                                        }
                                    }
                                }

                                // Without an adapter the new row stays in service.items but
                                // nothing is redrawn. The scroll target size - 1 is the row just
                                // appended, e.g. position 4 after the fifth row.
                                val adapter = service.listAdapter
                                if (adapter != null) {
                                    adapter.setItems(service.items)
                                    adapter.notifyDataSetChanged()
                                    service.listView.scrollToPosition(service.items.size - 1)
                                }
                            }
                        }
                    }
                }
            }
            // Inspector service handler that dispatches on the action string; a null intent or an
            // empty action is ignored.
            3 -> {
                if (intent != null) {
                    val action = intent.action
                    if (!TextUtils.isEmpty(action)) {
                        if ("window_state_changed" == action) {
                            // Window events are processed only while InspectorService.running is
                            // set.
                            if (InspectorService.running) {
                                val eventInfo = intent.getParcelableExtra<AccessibilityEventInfo>("accessibility_event_simple")
                                if (eventInfo != null) {
                                    val sourceNodePackageName = eventInfo.packageName
                                    // Packages in SignatureUtils.excludedPackages are skipped
                                    // before the target is cast or any lookup runs.
                                    if (!SignatureUtils.excludedPackages.contains(sourceNodePackageName)) {
                                        val service = target as InspectorService
                                        val packageName = CommonUtils.toStringOrNull(eventInfo.packageName)
                                        val className = CommonUtils.toStringOrNull(eventInfo.className)

                                        // Events from the system UI package and from this
                                        // service's own package are skipped, so those windows do
                                        // not replace cachedText. A null package name passes the
                                        // check.
                                        if (packageName == null || "com.android.systemui" != packageName && packageName != service.serviceContext.packageName) {
                                            // cachedText is updated even when the overlay is
                                            // hidden; only the panel refresh below depends on
                                            // overlayShown.
                                            InspectorService.cachedText = className

                                            if (service.overlayShown) {
                                                val items = ArrayList<LabeledValue>()
                                                val assetName: String? = AppInfoManager.getInstance(service.serviceContext).findAppInfo(packageName, false)?.assetName

                                                // The app-name row is added only for a non-empty
                                                // name, so the list holds two or three rows.
                                                // Example: an unknown package yields only the
                                                // package and class rows.
                                                if (assetName != null && !TextUtils.isEmpty(assetName)) {
                                                    items.add(LabeledValue(service.getString(R.string.app_name), assetName))
                                                }

                                                items.add(LabeledValue(service.getString(R.string.package_name), packageName))
                                                items.add(LabeledValue(service.getString(R.string.class_name), className))

                                                val adapter = service.nodeAdapter
                                                if (adapter != null) {
                                                    adapter.setItems(items)
                                                    // The footer and node list are made visible only
                                                    // when showNumberedNodes is on; this branch never
                                                    // hides them.
                                                    if (!AndroidUtils.isEmpty(items) && service.inspectorController.showNumberedNodes) {
                                                        service.footerView.visibility = View.VISIBLE
                                                        service.nodeListView.visibility = View.VISIBLE
                                                    }
                                                    service.nodeAdapter.notifyDataSetChanged()
                                                }

                                                // The toast shows whenever incrementUseCountAndCheck
                                                // returns false for the tips_click_view_button key,
                                                // so how often it appears is decided by that helper.
                                                if (!AppUtils.incrementUseCountAndCheck(service.serviceContext, "tips_click_view_button")) {
                                                    ToastUtils.showLongRes(service.serviceContext, R.string.click_view_button_tips)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if ("action_permissionResultReceiver" == action) {
                            // A missing permissionSeqID reads as -1 and is rejected. A reply is
                            // acted on only if its id equals the service's current
                            // permissionSeqId, so replies to earlier requests are dropped.
                            val permissionSeqID = intent.getLongExtra("permissionSeqID", -1L)
                            if (permissionSeqID >= 0 && permissionSeqID == (target as InspectorService).permissionSeqId) {
                                // The result extra must be present; any value other than ok is
                                // treated as a denial and shows the storage-denied message.
                                if (intent.getStringExtra("result")!! == "ok") {
                                    val service = target as InspectorService
                                    val node = AccessibilityUtils.getCachedNode()
                                    val pending = service.permissionRequestPending
                                    // The pending flag is read and then set, so an ok reply that
                                    // arrives while the flag is still set schedules nothing. The
                                    // TaskDispatcher runs on the shared executor with code 21 and
                                    // the cached node.
                                    if (!pending.get()) {
                                        pending.set(true)
                                        AppHelpers.getExecutor().execute(
                                            TaskDispatcher(service, 21, node)
                                        )
                                    }
                                } else {
                                    PermissionUtils.showStorageDeniedMessage(context)
                                }
                            }
                        } else if ("c.t.d.l.v.e" == action) {
                            // Shutdown action: stops the inspector, cancels notification 30021
                            // with no tag, then stops the service.
                            val service = target as InspectorService
                            service.stopInspector()
                            NotificationManagerCompat.from(service.serviceContext).cancel(null, 30021)
                            service.stopSelf()
                        } else if ("c.t.d.s.c" == action
                            && intent.getBooleanExtra("auto_hide_changed", false)
                        ) {
                            // Reached only when auto_hide_changed is true. The inspector auto-hide
                            // preference, read with default true, picks hideLayout or showLayout.
                            if (AndroidUtils.getPreferenceBoolean(context, "layout_inspector_op_auto_hide", true)) {
                                (target as InspectorService).inspectorController.hideLayout()
                            } else {
                                (target as InspectorService).inspectorController.showLayout()
                            }
                        }
                    }
                }
            }
            // Base activity handler for the file-picked action: the fn extra goes to extraText,
            // then on Android 11 or later onStoragePermitted runs at once; otherwise
            // WRITE_EXTERNAL_STORAGE is requested with request code 202.
            4 -> {
                val activity = target as BaseActivity
                if (intent != null && "c.t.d.p.sf" == intent.action) {
                    intent.getStringExtra("fp")
                    activity.extraText = intent.getStringExtra("fn")
                    if (AndroidUtils.isAndroid11OrLater()) {
                        activity.onStoragePermitted()
                    } else {
                        PermissionUtils.requestPermissions(activity, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 202)
                    }
                }
            }
            5 -> {
                val activity = target as DevToolsActivity
                if (intent != null) {
                    val action = intent.action
                    // The fp extra becomes the APK filter key and its file name the filter value;
                    // an empty key ends the branch without loading anything.
                    if ("c.t.d.p.sf" == action) {
                        val apkFilterKey = intent.getStringExtra("fp")
                        activity.apkFilterKey = apkFilterKey
                        activity.apkFilterValue = CommonUtils.getFileName(apkFilterKey)
                        if (!TextUtils.isEmpty(activity.apkFilterKey)) {
                            // Android 11 or later loads at once. Older versions first request
                            // WRITE_EXTERNAL_STORAGE and pass the result to a ForwardingCallback
                            // built with 0 here and 1 in the sf2 branch, so the two flows get
                            // distinct callbacks.
                            if (AndroidUtils.isAndroid11OrLater()) {
                                activity.startApkLoad()
                            } else {
                                PermissionUtils.requestPermissionsWithCallbacks(
                                    activity, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    arrayOf<PermissionCallback>(ForwardingCallback(0, activity))
                                )
                            }
                        }
                    } else if ("c.t.d.p.sf2" == action) {
                        // Same flow as the branch above, but it fills the installed-package filter
                        // fields and uses startInstalledLoad.
                        val installedFilterKey = intent.getStringExtra("fp")
                        activity.installedFilterKey = installedFilterKey
                        activity.installedFilterValue = CommonUtils.getFileName(installedFilterKey)
                        if (!TextUtils.isEmpty(activity.installedFilterKey)) {
                            if (AndroidUtils.isAndroid11OrLater()) {
                                activity.startInstalledLoad()
                            } else {
                                PermissionUtils.requestPermissionsWithCallbacks(
                                    activity, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    arrayOf<PermissionCallback>(ForwardingCallback(1, activity))
                                )
                            }
                        }
                    }
                }
            }
            // AccessibilityWindow handler. It follows the inspector branch, but window events only
            // trigger the tip toast, and it uses its own preference key and notification id.
            6 -> {
                if (intent != null) {
                    val action = intent.action
                    if (TextUtils.isEmpty(action)) {
                        // ignore
                    } else if ("window_state_changed" == action) {
                        // Window events count only while AccessibilityWindow.showing is set; the
                        // toast further requires the window to be attached.
                        if (AccessibilityWindow.showing) {
                            val eventInfo = intent.getParcelableExtra<AccessibilityEventInfo>("accessibility_event_simple")
                            if (eventInfo != null) {
                                val sourceNodePackageName = eventInfo.packageName
                                if (!SignatureUtils.excludedPackages.contains(sourceNodePackageName)) {
                                    val service = target as AccessibilityWindow
                                    val packageName = CommonUtils.toStringOrNull(eventInfo.packageName)
                                    // Same package filter as the inspector branch: system UI and
                                    // this app's own package are skipped, and a null package
                                    // passes.
                                    if (packageName == null || "com.android.systemui" != packageName && packageName != service.context.packageName) {
                                        if (service.attached && !AppUtils.incrementUseCountAndCheck(service.context, "tc_tips_click_view_button")) {
                                            ToastUtils.showLongRes(service.context, R.string.tc_click_view_button_tips)
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("c.t.d.t.c.e" == action) {
                        // Close action: dismisses the overlay, cancels notification 30020 with no
                        // tag, then stops the service.
                        val service = target as AccessibilityWindow
                        service.dismissOverlay()
                        NotificationManagerCompat.from(service.context).cancel(null, 30020)
                        service.stopSelf()
                    } else if ("c.t.d.s.c" == action
                        && intent.getBooleanExtra("auto_hide_changed", false)
                    ) {
                        // Uses text_copy_op_auto_hide, default true, in place of the inspector's
                        // auto-hide preference.
                        if (AndroidUtils.getPreferenceBoolean(context, "text_copy_op_auto_hide", true)) {
                            (target as AccessibilityWindow).inspectorController.hideLayout()
                        } else {
                            (target as AccessibilityWindow).inspectorController.showLayout()
                        }
                    }
                }
            }
            // Download-complete handler for the update manager. It matches the DownloadManager id
            // against pending downloads, saves the shortened list, and for a successful non-diff
            // download installs the APK while the activity is still alive.
            7 -> {
                val manager = target as UpdateManager
                // The download id is read into action; a missing extra gives -1, which fails the
                // check below.
                val action = intent!!.getLongExtra("extra_download_id", -1L)
                // check if it is the download I want, it is possible there are other downloads
                if (action >= 0) {
                    var downloadInfo: DownloadInfo? = null
                    // Removes only the first entry with a matching id, through the iterator so the
                    // list can shrink during the loop.
                    val downloadInfoIterator = UpdateManager.updateDownloadInfos.iterator()
                    while (downloadInfoIterator.hasNext()) {
                        val next = downloadInfoIterator.next() as DownloadInfo
                        if (action == next.downloadId) {
                            downloadInfoIterator.remove()
                            downloadInfo = next
                            break
                        }
                    }
                    // The remaining entries are saved as JSON under update_download_infos only
                    // when one was removed, then refreshDownloadReceiver is called.
                    if (downloadInfo != null) {
                        val json = JsonCodec.serialize(UpdateManager.updateDownloadInfos)
                        AppUtils.putStringPreference(manager.data as Context, "update_download_infos", json)
                        manager.refreshDownloadReceiver()
                    }
                    if (downloadInfo != null) { // clear downloaded signal
                        val packageName = context!!.packageName
                        // Removes this app's own package name from downloadedPackages, whatever
                        // the download status.
                        UpdateManager.downloadedPackages.remove(packageName)
                        // The activity is held weakly. If it is gone, installation is skipped, but
                        // the list and preference updates above have already happened.
                        val activity = (manager.extra as WeakReference<Activity>).get()
                        if (activity != null) {
                            // Only STATUS_SUCCESSFUL continues to installation, and diff downloads
                            // are not installed in this branch.
                            if (UpdateManager.downloadQuery.getDownloadInt(action, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_SUCCESSFUL) {
                                if (!downloadInfo.isDiff) {
                                    val downloadQuery = UpdateManager.downloadQuery
                                    val query = DownloadManager.Query().setFilterById(action)
                                    var cursor: Cursor? = null
                                    var uri: String? = null
                                    try {
                                        // Queries the single row for this id; the cursor is closed
                                        // in finally even if reading the column throws. A missing
                                        // row leaves uri null, so nothing is installed.
                                        cursor = downloadQuery.downloadManager.query(query)
                                        if (cursor != null && cursor.moveToFirst()) {
                                            uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                        }
                                    } finally {
                                        cursor?.close()
                                    }
                                    if (uri != null) {
                                        ToastUtils.showLongRes(context, R.string.pkg_downloaded)
                                        // The local URI string is parsed and turned into a file
                                        // path by InteropUtils before installApk runs with the
                                        // live activity.
                                        AndroidUtils.installApk(
                                            activity,
                                            InteropUtils.getPathFromUri(
                                                context, Uri.parse(uri), false
                                            )
                                        )
                                    }
                                }
                            } else {
                                UpdateManager.downloadQuery.getDownloadInt(action, DownloadManager.COLUMN_REASON)
                            }
                        }
                    }
                }
            }
            // Package change handler. The package name is the text after the first colon of the
            // data string, e.g. package:a.b gives a.b.
            16 -> {
                var packageName: String? = null
                val handler = target as PackageChangeHandler
                if (intent != null) {
                    val data = intent.dataString
                    if (!TextUtils.isEmpty(data)) {
                        val index = data!!.indexOf(":")
                        // index > 0 rejects data with no colon or a leading colon. A trailing
                        // colon gives an empty name, which the empty check below stops.
                        if (index > 0 && index < data.length) {
                            packageName = data.substring(index + 1)
                        }
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        // The two actions are tested separately; any other action with a package
                        // name does nothing.
                        if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                            handler.onPackageRemoved(packageName)
                        }
                        if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                            handler.onPackageAdded(packageName)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
