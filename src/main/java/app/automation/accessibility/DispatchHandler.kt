/*
 * A Handler subclass that routes each message to one of several owners, chosen by the kind fixed
 * at construction. The owner is kept in target and cast on every message: kind 9 forwards to
 * another Handler, 3 drives DevToolsActivity, 1 InspectorService, 0
 * AutoSwitchAccessibilityService, 2 BaseActivity, and any other value ManifestViewerActivity.
 * Within each owner, msg.what picks the action and msg.obj carries its payload, either a String or
 * a DrawableHolder. The casts are to non-null types, so target must be set and must match kind
 * before the first message arrives.
 */
package app.automation.accessibility

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import app.automation.accessibility.AutoSwitchAccessibilityService
import export.BaseActivity
import app.common.utils.AppUtils
import app.config.ConfigManager
import app.detail.Logger2
import app.devtools.DevToolsActivity
import app.inspector.InspectorService
import app.manifest2.ManifestViewerActivity
import app.nativelib.PathClickListener
import app.tips.DrawableHolder
import app.util2.JsonBundleHelpers
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.RomInfo
import app.util3.SignatureUtils
import app.util3.ToastUtils
import app.web.ShareIntentFactory
import app.work.util.checkRateLimit
import app.work.util.eventSink
import androidx.work.D_2
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.lang.ref.WeakReference

/**
 * One instance serves exactly one owner type, so every branch below assumes the target matches
 * kind.
 */
class DispatchHandler : Handler {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null and binds to the calling thread's Looper, so target must be assigned
     * before any message is handled.
     */
    constructor(kind: Int) : super() {
        this.kind = kind
    }

    /**
     * Same result as the next constructor; only the parameter order differs.
     */
    constructor(looper: Looper, target: Any?, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    /**
     * Binds to the calling thread's Looper, like the kind-only constructor, but supplies the
     * target at once.
     */
    constructor(target: ContextWrapper, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Each branch calls super.handleMessage first, except kind 9, and then acts on msg.what; a
     * what value not listed in a branch is ignored.
     */
    override fun handleMessage(msg: Message) {
        when (kind) {
            9 -> {
                try {
                    (target as Handler).handleMessage(msg)
                } catch (e2: Exception) {
                    // An exception from the forwarded handler is logged and not rethrown, so it
                    // never reaches this handler's Looper.
                    Logger2.logException(e2)
                }
            }
            3 -> {
                super.handleMessage(msg)
                val activity = target as DevToolsActivity
                when (msg.what) {
                    // The trimmed apk filter and the storage path plus "/so" fill the string's
                    // format arguments; for example, a filter of "  lib " becomes "lib". An empty
                    // or null filter gives "".
                    2 -> {
                        val failureText = msg.obj as String
                        activity.showApkList()
                        // The indefinite snackbar's action is a PathClickListener built from the
                        // message text, and the returned value is kept in pendingJob.
                        activity.pendingJob = JsonBundleHelpers.makeSnackbarWithResId(
                                activity.findViewById<View>(2131296877)!!,
                                activity.getString(2131886927,
                                    if (TextUtils.isEmpty(activity.apkFilterValue)) "" else activity.apkFilterValue!!.trim(),
                                    AppUtils.getStorageDisplayPath(activity) + File.separator + "so"),
                                Snackbar.LENGTH_INDEFINITE,
                                2131886846,
                                PathClickListener(activity, failureText, 0))
                    }
                    // Mirrors what=2 for the installed list: it uses installedFilterValue and
                    // passes 1 instead of 0 to PathClickListener.
                    12 -> {
                        val verifiedText = msg.obj as String
                        activity.showInstalledList()
                        activity.pendingJob = JsonBundleHelpers.makeSnackbarWithResId(
                                activity.findViewById<View>(2131296877)!!,
                                activity.getString(2131886927,
                                    if (TextUtils.isEmpty(activity.installedFilterValue)) "" else activity.installedFilterValue!!.trim(),
                                    AppUtils.getStorageDisplayPath(activity) + File.separator + "so"),
                                Snackbar.LENGTH_INDEFINITE,
                                2131886846,
                                PathClickListener(activity, verifiedText, 1))
                    }
                    // Counterparts of what=2 and what=12 with no payload: the list is refreshed
                    // and only a short toast is shown.
                    3 -> {
                        activity.showApkList()
                        ToastUtils.showShortRes(activity, 2131886921)
                    }
                    13 -> {
                        activity.showInstalledList()
                        ToastUtils.showShortRes(activity, 2131886921)
                    }
                }
            }
            1 -> {
                super.handleMessage(msg)
                val service = target as InspectorService
                when (msg.what) {
                    1 -> {
                        val failureText = msg.obj as String
                        // Tries to start the share intent built from the message text; a false
                        // result picks the first toast resource, otherwise the second, and both
                        // show the text.
                        if (!ActivityLauncher.getInstance().launchActivity(service,
                                ShareIntentFactory.createShareIntent(service, failureText),
                                false, false, true)) {
                            ToastUtils.showLongFormatted(service.serviceContext, 2131886849,
                                failureText)
                        } else {
                            ToastUtils.showLongFormatted(service.serviceContext, 2131886924,
                                failureText)
                        }
                        // Runs whichever way the launch went.
                        RomInfo.checkBackgroundStartPermission(service.serviceContext, service.getString(2131886243))
                    }
                    2 -> ToastUtils.showShortRes(service.serviceContext, 2131886921)
                }
            }
            // Same flow as kind 1, except that the toasts use service.context instead of
            // serviceContext.
            0 -> {
                super.handleMessage(msg)
                val service = target as AutoSwitchAccessibilityService
                when (msg.what) {
                    1 -> {
                        val failureText = msg.obj as String
                        if (!ActivityLauncher.getInstance().launchActivity(service,
                                ShareIntentFactory.createShareIntent(service, failureText),
                                false, false, true)) {
                            ToastUtils.showLongFormatted(service.context, 2131886849,
                                failureText)
                        } else {
                            ToastUtils.showLongFormatted(service.context, 2131886924,
                                failureText)
                        }
                        RomInfo.checkBackgroundStartPermission(service.context, service.getString(2131886243))
                    }
                    2 -> ToastUtils.showShortRes(service.context, 2131886921)
                }
            }
            2 -> {
                super.handleMessage(msg)
                val activity = target as BaseActivity
                when (msg.what) {
                    1 -> {
                        // The payload may be null; accountInfo is assigned before any check, so a
                        // null message clears it.
                        val holder = msg.obj as DrawableHolder?
                        activity.accountInfo = holder
                        // An excluded app only reloads; the rate-limit check and the permission
                        // request are skipped.
                        if (holder != null &&
                            SignatureUtils.isExcludedApp(activity, holder.cacheKey)) {
                            activity.onReload()
                            return
                        }
                        // When checkRateLimit returns false, the storage permission is not
                        // requested.
                        if (!checkRateLimit(activity, activity
                                .config)) {
                            return
                        }
                        activity.requestStoragePermission()
                    }
                    // While eventSink is null nothing happens. Mode 1 adds two gates: D_2.o must
                    // pass, and the stored count must stay below mTC.
                    7 -> {
                        val activity2 = activity
                        val config = activity.config
                        if (eventSink != null) {
                            if (config.mode == 1) {
                                if (!D_2.o(activity2, config)) {
                                    ToastUtils.showLongRes(activity2, 2131886477)
                                    return
                                }
                                // The count is read from the preference store that matches
                                // isMultiProcess, keyed by D_2.n(config.code), and defaults to 0.
                                val usedCodes = if (config
                                        .isMultiProcess) JsonBundleHelpers.getIntPref(0,
                                    activity2, D_2.n(config.code)) else AndroidUtils
                                    .getPreferenceInt(0, activity2,
                                        D_2.n(config.code))
                                val devTools = ConfigManager
                                    .getInstance(activity2).getDevTools()
                                // Without dev-tools config the limit is 0, so any count blocks.
                                // With mTC 5, a count of 4 goes on and a count of 5 shows the
                                // toast and stops.
                                if (usedCodes >= (devTools?.mTC ?: 0)) {
                                    ToastUtils.showLongRes(activity2, 2131886477)
                                    return
                                }
                            }
                            // Only reached when mode is not 1, or when both mode 1 gates passed;
                            // obj must be a non-null DrawableHolder.
                            activity.onAccountLoaded(msg.obj as DrawableHolder)
                        }
                    }
                    // The gates are the same as for what=7; only the last step differs, calling
                    // onPostLoad.
                    6 -> {
                        val activity2 = activity
                        val config = activity.config
                        // Same guard as what=7. Nothing happens while eventSink is null.
                        if (eventSink != null) {
                            if (config.mode == 1) {
                                if (!D_2.o(activity2, config)) {
                                    ToastUtils.showLongRes(activity2, 2131886477)
                                    return
                                }
                                val usedCodes = if (config
                                        .isMultiProcess) JsonBundleHelpers.getIntPref(0,
                                    activity2, D_2.n(config.code)) else AndroidUtils
                                    .getPreferenceInt(0, activity2,
                                        D_2.n(config.code))
                                val devTools = ConfigManager
                                    .getInstance(activity2).getDevTools()
                                if (usedCodes >= (devTools?.mTC ?: 0)) {
                                    ToastUtils.showLongRes(activity2, 2131886477)
                                    return
                                }
                            }
                            val item = msg.obj as DrawableHolder
                            activity.onPostLoad()
                        }
                    }
                    // what=4 and what=3 both hide the error state; they differ only in the toast,
                    // and what=4 formats it with the screen title.
                    4 -> {
                        activity.hideErrorState()
                        ToastUtils.showShortFormatted(activity, 2131886925,
                            activity.getScreenTitle())
                    }
                    // The payload is passed on as is, without a cast.
                    5 -> activity.onDataLoaded(msg.obj)
                    2 -> activity.showSnackbar(msg.obj as String)
                    3 -> {
                        activity.hideErrorState()
                        ToastUtils.showShortRes(activity, 2131886921)
                    }
                }
            }
            else -> {
                // Reached for every kind other than 9, 3, 1, 0 and 2; the cast happens before
                // super.handleMessage.
                val viewer = target as ManifestViewerActivity
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        // The menu is enabled again on success as well as on failure, below.
                        enableMenu(viewer.menu)
                        // options is required non-null only when query is non-empty. menuDisabled is
                        // cleared in every case.
                        if (!TextUtils.isEmpty(viewer.query)) {
                            val options = viewer.manifestOptions!!
                            // For example, mode 0 with width 1024 shows the long toast; width 640
                            // or any other mode does not.
                            if (options.mode == 0 && viewer.manifest!!.width >= 800) {
                                ToastUtils.showToastCompat(viewer.activity, viewer.getString(2131886679, viewer.appName), Toast.LENGTH_LONG)
                            }
                            val view: WebView? = viewer.webView
                            // The page is loaded as HTML from the query string with a null base
                            // URL; when webView is null the load is skipped.
                            view?.loadDataWithBaseURL(null, viewer.query, "text/html", "utf-8", null)
                        }
                        viewer.menuDisabled = false
                    }
                    2 -> {
                        ToastUtils.showShortRes(viewer.activity, 2131886674)
                        // A failed load enables the menu again too, so another load can be tried.
                        enableMenu(viewer.menu)
                        viewer.menuDisabled = false
                    }
                }
            }
        }
    }

    /**
     * Enables every item of the menu. A null or empty menu makes lastIndex null or -1, so nothing
     * runs.
     */
    private fun enableMenu(menu: Menu?) {
        val lastIndex: Int? = if (menu != null) menu.size() - 1 else null
        if (lastIndex != null && lastIndex >= 0) {
            // re-enable every menu item once loading has ended
            var index = 0
            while (true) {
                if (menu != null) {
                    val item: MenuItem? = menu.getItem(index)
                    if (item != null) {
                        item.isEnabled = true
                    }
                }
                // The exit is checked after the item is handled, so lastIndex is included; a menu
                // of size 3 visits indices 0, 1 and 2.
                if (index == lastIndex) {
                    break
                }
                index++
            }
        }
    }
}

