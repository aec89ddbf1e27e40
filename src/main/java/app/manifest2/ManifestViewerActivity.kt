/*
 * Displays an app's manifest in a WebView and lets the user search it, change how it is shown,
 * export or share it, and open the target app. onCreate first checks the launch intent's timestamp
 * with checkRateLimit and finishes at once if that fails. It then wires the views, builds
 * manifestOptions from the shared preferences file "TrineaAndroidCommon" and calls loadManifest,
 * which disables the menu and starts a TaskRunner thread. Menu choices write a preference, update
 * manifestOptions and reload. The needsSearch flag is shared by findQueryInPage and onClick to
 * decide between a fresh search and stepping through matches.
 */
package app.manifest2

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ads.TaskRunner
import app.automation.accessibility.DispatchHandler
import app.common.utils.AppUtils
import app.dashboard.SettingsClickListener
import app.html.RenderOptions
import app.html.XmlNode
import app.R
import app.permission.PermissionUtils
import androidx.core.content.ContextCompat
import app.util.ActionGuard
import app.util2.JsonBundleHelpers
import app.util3.ActionCallback
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.ToastUtils
import app.viewer.ViewerWebView
import app.web.BaseActivity
import app.web.FindResultListener
import app.work.util.checkRateLimit
import app.work.util.readTimeStamp
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 *
 * @description android app 全局manifest查询、分析工具
 */
abstract class ManifestViewerActivity : BaseActivity(), View.OnClickListener, ActionCallback {
    lateinit var activity: ManifestViewerActivity
    var inputMethodManager: InputMethodManager? = null
    /**
     * Preference keys in the "TrineaAndroidCommon" file: modeKey holds an int mode, while wrapKey
     * and scalableKey hold booleans that default to false.
     */
    val modeKey = "manifest_mode"
    val wrapKey = "manifest_wrap"
    val scalableKey = "manifest_scalable"
    val dispatchHandler = DispatchHandler(this, 10)

    var webView: ViewerWebView? = null
    var searchBar: View? = null
    var searchInput: EditText? = null
    var matchCountText: TextView? = null
    var previousButton: ImageView? = null
    var nextButton: ImageView? = null
    var closeButton: ImageView? = null

    var appName: String? = null
    var targetPackage: String? = null
    var query = ""
    var manifest: XmlNode? = null
    /**
     * True means the next arrow press runs a new search instead of moving to the next or previous
     * match; only a non-empty search clears it, and closing the search bar sets it again.
     */
    var needsSearch = true
    var manifestOptions: RenderOptions? = null
    /**
     * Set once loading starts, so that onCreateOptionsMenu can disable a menu that is built after
     * loadManifest has run.
     */
    var menuDisabled = false
    var menu: Menu? = null
    var modeItem: MenuItem? = null


    /**
     * 加载manifest
     */
    fun loadManifest() {
        // From onCreate this runs before any menu exists, so menu is null and nothing is disabled
        // here; menuDisabled makes onCreateOptionsMenu disable the items later.
        disableMenuItems(menu)
        menuDisabled = true
        webView?.progressBar?.visibility = View.VISIBLE
        // A new thread is started on every call, including each display-option change, with a
        // TaskRunner given code 16 and this activity.
        Thread(TaskRunner(16, this)).start()
    }


    /**
     * 导出
     */
    fun exportManifest(isText: Boolean) {
        // The documents path is checked for emptiness before manifest is checked, so a missing
        // path gives its own message even when nothing has been loaded yet.
        val rootPath = AppUtils.getAppDocumentsPath(activity)
        if (TextUtils.isEmpty(rootPath)) {
            ToastUtils.showShortRes(activity, R.string.message_file_path_empty)
            return
        }
        if (manifest == null) {
            ToastUtils.showShortRes(activity, R.string.message_not_parsed_yet)
            return
        }

        // For a documents path "/docs" and package "a.b", the text export goes to
        // "/docs/manifest/a.b.txt" and the HTML export to "/docs/manifest/a.b.html".
        val path = "${rootPath}${File.separator}manifest${File.separator}$targetPackage"
        val manifestPath = if (isText) {
            path + ".txt"
        } else {
            path + ".html"
        }
        // 确保父目录存在
        val manifestFile = File(manifestPath)
        // Creates the manifest folder on the first export; the result of mkdirs is not checked, so
        // a failure only shows up as an IOException from FileWriter.
        val parentFile = manifestFile.parentFile
        if (parentFile != null) {
            parentFile.mkdirs()
        }
        var writer: FileWriter? = null
        try {
            // Passing false opens the file for overwriting, so a second export of the same package
            // replaces the earlier file.
            writer = FileWriter(manifestFile, false)
            if (isText) {
                writer.write(manifest.toString())
            } else {
                // The HTML export uses the current title and manifestOptions, so it matches the
                // mode and wrap setting chosen in the menu.
                writer.write(manifest?.toHtmlDocument(this.title, manifestOptions))
            }
            writer.flush()
        } catch (e: IOException) {
            ToastUtils.showShortRes(activity, R.string.message_export_failed)
            // The finally block still closes the writer before this return, and no snackbar is
            // shown.
            return
        } finally {
            AndroidUtils.closeQuietly(writer)
        }
        val rootView = this.findViewById<View>(R.id.root)
        val fileName = CommonUtils.getFileName(manifestPath)
        // For "/docs/manifest/a.b.html" the snackbar names "a.b.html" and, after the documents
        // path is removed, the folder "/manifest".
        val parentPath = CommonUtils.getParentPath(manifestPath)
        val documentsPath = AppUtils.getAppDocumentsPath(activity)
        JsonBundleHelpers.makeSnackbarWithResId(
            rootView!!,
            getString(R.string.message_save_to, fileName, parentPath.replace(documentsPath!!, "")),
            Snackbar.LENGTH_LONG,
            R.string.action_open,
            ExportClickListener(this, manifestFile, isText)
        )
    }


    /*------------------工具方法----------*/


    fun findQueryInPage() {
        // A null or blank query returns early, leaving needsSearch unchanged so the next arrow
        // press tries again.
        val keyword = searchInput?.text?.toString()?.trim()
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        // Below Jelly Bean the synchronous findAll is used; FindResultListener is only registered
        // on Jelly Bean and above, where findAllAsync reports results through it.
        if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN)) {
            webView?.findAll(keyword)
        } else if (keyword != null) {
            webView?.findAllAsync(keyword)
        }
        // Later arrow presses now step through the matches from this search until the bar is
        // closed.
        needsSearch = false
        if (currentFocus != null) {
            inputMethodManager?.hideSoftInputFromWindow(
                currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * 点击事件监听
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            previousButton?.id -> {
                // The first press after opening the search bar runs the search, so both arrows act
                // as a search button until matches exist.
                if (needsSearch) {
                    findQueryInPage()
                } else {
                    // false moves backward, and the down arrow passes true to move forward.
                    webView?.findNext(false)
                }
            }
            nextButton?.id -> {
                if (needsSearch) {
                    findQueryInPage()
                } else {
                    webView?.findNext(true)
                }
            }

            closeButton?.id -> {
                // Clearing highlights and resetting needsSearch means reopening the bar always
                // starts a fresh search, even with the same text.
                webView?.clearMatches()
                needsSearch = true
                searchBar?.visibility = View.GONE
                if (currentFocus != null) {
                    inputMethodManager?.hideSoftInputFromWindow(
                        currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }

    /**
     * 点击主菜单项监听
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A refused click skips every action below and only passes the item to the superclass.
        if (!ActionGuard.isClickAllowed()) {
            return super.onOptionsItemSelected(item)
        }

        when (item.itemId) {
            // 搜索
            R.id.action_find -> {
                if (searchBar?.visibility == View.VISIBLE) {
                    // Reuses the close button's handler so closing from the menu also clears
                    // matches and hides the keyboard.
                    closeButton?.performClick()
                } else {
                    searchBar?.visibility = View.VISIBLE
                    searchInput?.requestFocus()
                    // Selecting the old query lets new typing replace it in one step.
                    searchInput?.selectAll()
                    inputMethodManager?.showSoftInput(searchInput, 0)
                }
            }
            // 显示模式
            R.id.menu_display -> {
                AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setIcon(R.drawable.ic_launcher)
                    .setItems(R.array.dialog_display_option,
                        SettingsClickListener(this, 1))
                    .show()
            }
            // 自动
            R.id.menu_display_concise -> {
                // Each mode choice stores its number, updates manifestOptions, retitles the mode
                // menu item and reloads, because the rendered page depends on the mode.
                item.isChecked = !item.isChecked
                // Modes are 0 auto, 1 plain text and 2 colored HTML. They are saved under modeKey and read
                // back in onCreate and onCreateOptionsMenu.
                AndroidUtils.putIntPreference(0, this, modeKey)
                manifestOptions?.mode = 0
                modeItem?.setTitle(getString(R.string.menu_display_concise))
                loadManifest()
            }
            // 彩色 HTML
            R.id.menu_display_long -> {
                item.setChecked(!item.isChecked)
                AndroidUtils.putIntPreference(2, this, modeKey)
                manifestOptions?.mode = 2
                modeItem?.setTitle(getString(R.string.menu_display_long))
                loadManifest()
            }
            // 纯文本
            R.id.menu_display_short -> {
                item.setChecked(!item.isChecked)
                AndroidUtils.putIntPreference(1, this, modeKey)
                manifestOptions?.mode = 1
                modeItem?.setTitle(getString(R.string.menu_display_short))
                loadManifest()
            }
            // 换行
            R.id.menu_wrap -> {
                item.setChecked(!item.isChecked)
                // Wrap is stored and applied to manifestOptions and then needs a reload, since it
                // changes the rendered content.
                AndroidUtils.putBooleanPreference(this, wrapKey, item.isChecked)
                manifestOptions?.wrap = item.isChecked
                loadManifest()
            }
            // 缩放
            R.id.menu_scalable -> {
                // Zoom only changes WebView settings, so no reload is needed; settings!! throws if
                // webView was never found.
                item.setChecked(!item.isChecked)
                AndroidUtils.putBooleanPreference(this, scalableKey, item.isChecked)
                val settings: WebSettings? = webView?.settings
                val checked = item.isChecked
                // The same three settings are applied from the stored value in onCreate, so a new
                // launch keeps the choice.
                settings!!.displayZoomControls = checked
                settings.setSupportZoom(checked)
                settings.builtInZoomControls = checked
            }
            // 导出 xml
            R.id.menu_export_to_text -> {
                if (manifest == null) {
                    ToastUtils.showShortRes(activity, R.string.message_not_parsed_yet)
                } else {
                    // Shares the plain-text form through a chooser instead of writing a file, so
                    // no storage access is involved.
                    val sendIntent = Intent()
                    sendIntent.setAction(Intent.ACTION_SEND)
                    sendIntent.putExtra(Intent.EXTRA_TEXT, manifest.toString())
                    sendIntent.setType("text/plain")
                    ActivityLauncher.getInstance().tryStartActivity(
                        activity, Intent.createChooser(sendIntent, getResources().getText(
                            R.string.setting_dev_export_manifest_share_manifest)))
                }
            }
            // 打开应用
            R.id.menu_launch_app -> {
                // Both app actions do nothing when targetPackage is null or empty.
                if (!TextUtils.isEmpty(targetPackage)) {
                    ActivityLauncher.getInstance().tryStartActivity(activity, activity.packageManager.getLaunchIntentForPackage(targetPackage!!))
                }
            }
            // 管理应用
            R.id.menu_manage_app -> {
                if (!TextUtils.isEmpty(targetPackage)) {
                    AndroidUtils.openAppDetailsSettings(activity, targetPackage)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 菜单项
     */
    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_manifest_viewer, menu)
        // Kept so that loadManifest can disable these items whenever a load starts.
        this.menu = menu
        modeItem = menu?.findItem(R.id.menu_display_mode)
        // An unknown or missing mode falls back to auto, matching DEFAULT_MODE.
        when (getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getInt(modeKey, 0)) {
            2 -> {
                modeItem?.setTitle(R.string.menu_display_long)
                menu?.findItem(R.id.menu_display_long)?.isChecked = true
            }
            1 -> {
                modeItem?.setTitle(R.string.menu_display_short)
                menu?.findItem(R.id.menu_display_short)?.isChecked = true
            }

            else -> {
                modeItem?.setTitle(R.string.menu_display_concise)
                menu?.findItem(R.id.menu_display_concise)?.isChecked = true
            }
        }
        // Checked states come from the same keys onOptionsItemSelected writes, so the menu matches
        // the stored options.
        menu?.findItem(R.id.menu_wrap)?.isChecked = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean(wrapKey, false)
        menu?.findItem(R.id.menu_scalable)?.isChecked = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean(scalableKey, false)
        // Covers a load that started before the menu existed, as with the one started from
        // onCreate.
        if (menuDisabled) {
            disableMenuItems(menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     *  请求权限结果
     */
    final override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Code 201 leads to an HTML export and 200 to a text export; each needs the first
            // result granted and WRITE_EXTERNAL_STORAGE still granted, otherwise a denial message
            // is shown.
            201 -> if (grantResults.size > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                exportManifest(false)
            } else {
                PermissionUtils.showStorageDeniedMessage(activity)
            }
            200 -> if (grantResults.size > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                exportManifest(true)
            } else {
                PermissionUtils.showStorageDeniedMessage(activity)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Activity创建
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manifest_viewer)

        /**
         * 准备
         */
        activity = this
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val launchIntent = activity.intent
        val rateLimit = readTimeStamp(launchIntent)
        // A missing timestamp or a failed rate check closes the activity before any view is set up
        // or any manifest is loaded.
        if (rateLimit == null || !checkRateLimit(activity, rateLimit)) {
            finish()
            return
        }


        /**
         * 设置布局
         */
        appName = launchIntent.getStringExtra("APP_NAME")
        // A missing APP_NAME extra leaves appName null, and that null is passed into the title
        // format unchanged.
        setTitle(getString(R.string.application_title, appName))
        webView = findViewById(R.id.webView)
        webView?.progressBar = findViewById<ProgressBar>(R.id.progressBar)
        webView?.isHorizontalScrollBarEnabled = true
        // Starts at 100% scale, so zoom controls are the only way to scale when scalable is on.
        webView?.setInitialScale(100)
        val settings: WebSettings? = webView?.settings
        val scalable = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean(scalableKey, false)
        settings!!.displayZoomControls = scalable
        settings.setSupportZoom(scalable)
        settings.builtInZoomControls = scalable
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            webView?.setFindListener(FindResultListener(this))
        }
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        searchBar = findViewById(R.id.search_layout)
        searchInput = findViewById(R.id.search_input)
        matchCountText = findViewById(R.id.text_more)
        previousButton = findViewById(R.id.arrow_up)
        nextButton = findViewById(R.id.arrow_down)
        closeButton = findViewById(R.id.arrow_close)

        /**
         * 设置事件监听
         */
        searchInput?.setOnKeyListener(IntentLauncher(this))
        nextButton?.setOnClickListener(this)
        previousButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)

        var indentSize = 0
        val density = resources.displayMetrics?.density ?: 0f
        // Falls back to 14 only when resources is null; otherwise this is a pixel size taken from
        // the dimension resource.
        val textSize = activity.resources?.getDimensionPixelSize(R.dimen.setting_item_height) ?: 14
        // indent size
        indentSize = if (density > 0) {
            Math.round(density * (80 / 7f))
        } else {
            80 shr 1
        }

        /**
         * 设置参数
         */
        val wrap = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean(wrapKey, false)
        manifestOptions = RenderOptions()
        manifestOptions?.textSize = textSize
        manifestOptions?.indent = indentSize
        manifestOptions?.wrap = wrap
        manifestOptions?.mode = 0

        AndroidUtils.getPreferenceBoolean(this, scalableKey, false)
        // Any stored value other than 1 or 2 gives mode 0, which matches DEFAULT_MODE and the
        // fallback used in onCreateOptionsMenu.
        when (getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getInt(modeKey, 0)) {
            1 -> manifestOptions?.mode = 1
            2 -> manifestOptions?.mode = 2
            else -> manifestOptions?.mode = 0
        }

        // When the PACKAGE_NAME extra is missing, a fixed package name is used, so targetPackage
        // is never null after this point.
        targetPackage = launchIntent.getStringExtra("PACKAGE_NAME")
        if (targetPackage == null) {
            targetPackage = "com.example.developertools"
        }
        // Called last, after manifestOptions and targetPackage are set.
        loadManifest()

    }


    /**
     * 伴随对象
     */
    companion object {
        @JvmStatic
        fun disableMenuItems(menu: Menu?) {
            if (menu == null) return
            // An empty menu gives -1 and returns early; otherwise every item from 0 through size-1
            // is disabled.
            val count = menu.size() - 1
            if (count < 0) return
            for (index in 0..count) {
                menu.getItem(index)?.isEnabled = false
            }
        }

        const val DEFAULT_MODE = 0
    }


}
