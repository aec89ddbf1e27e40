/*
 * Shows the manifest of an installed app in a web view, with in-page search, display options,
 * saving and sharing. onCreate calls initViews to set up the web view and search bar, then
 * initData builds a ManifestStyle from saved settings and calls loadManifest. loadManifest
 * disables the menu and, on a worker thread, parses the manifest (only while nothing is cached)
 * and formats it with the current style. It then posts a success or failure message to
 * ManifestHandler, which on the main thread loads the result and re-enables the menu. Menu options
 * persist their choice in AppSettings and reload; saving first asks for storage permission, and
 * the request code carries the chosen format.
 */
package cn.trinea.android.developertools.manifest

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.trinea.android.developertools.R
import cn.trinea.android.developertools.manifest.format.ManifestFormatter
import cn.trinea.android.developertools.manifest.format.ManifestStyle
import cn.trinea.android.lib.settings.AppSettings
import cn.trinea.android.lib.tencent.x5.ProgressWebView
import cn.trinea.android.lib.util.AppUtils
import cn.trinea.android.lib.util.DisplayUtils
import cn.trinea.android.lib.util.FileUtils
import cn.trinea.android.lib.util.IntentUtils
import cn.trinea.android.lib.util.IoUtils
import cn.trinea.android.lib.util.LogUtils
import cn.trinea.android.lib.util.PermissionUtils
import cn.trinea.android.lib.util.ToastUtils
import cn.trinea.android.lib.util.VersionUtils
import cn.trinea.android.lib.view.BaseActivity
import cn.trinea.android.lib.view.SnackbarUtils
import cn.trinea.android.lib.view.file.FileUriUtils
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * Show manifest of app
 */
class AppManifestActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set to the activity itself in onCreate and used for toasts, dialogs, settings and intents.
     */
    private var context: Context? = null

    /**
     * 输入法manager
     * input method manager
     */
    private var imm: InputMethodManager? = null

    private var webView: ProgressWebView? = null

    private var searchLayout: View? = null
    private var searchText: EditText? = null
    private var matchResult: TextView? = null
    private var lastButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var closeButton: ImageView? = null

    /**
     * Package whose manifest is shown, taken from the PACKAGE_NAME extra, or this tool's own
     * package when the extra is absent.
     */
    private var packageName: String? = null
    /**
     * Formatted output written by the loader thread and read by ManifestHandler when the success
     * message arrives.
     */
    private var manifestText: String? = null
    /**
     * Parsed manifest cached across reloads, so changing mode or wrap only re-formats it. It stays
     * null until a load succeeds, and while it is null, share, save and the permission request
     * only show a toast.
     */
    private var manifestContent: ManifestFormatter? = null
    private var style: ManifestStyle? = null
    /**
     * True from loadManifest until the handler gets a result; onCreateOptionsMenu reads it to
     * disable a menu that is created while a load is running.
     */
    private var loading: Boolean = false

    /**
     * Kept so loadManifest and the handler can toggle every item. It is null until
     * onCreateOptionsMenu runs, and then both toggles do nothing.
     */
    private var menu: Menu? = null
    private var modeMenuItem: MenuItem? = null
    /**
     * Keys into AppSettings; the mode value is 0 for auto, 1 for text and 2 for html.
     */
    private val modeKey = "manifest_mode"
    private val wrapKey = "manifest_wrap"
    private val scalableKey = "manifest_scalable"

    /**
     * Created on the main thread along with the activity, so messages sent from the loader thread
     * are handled on the UI thread.
     */
    private val handler = ManifestHandler()

    // 是否是空闲状态, 空闲状态时点击向下按钮, 则开始查找，否则跳转下一个
    // is idle, if idle, call find, otherwise search next
    private var searchIdle = true

    /**
     * True until the first successful load. It gates parsing in loadManifest and decides whether
     * the handler blanks the page before loading new content.
     */
    private var parseOnLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manifest)

        context = this
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The same title is passed to the formatter and used as the save dialog title.
        title = getString(R.string.manifest, intent.getStringExtra("APP_NAME"))

        // initViews must run first because initData ends in loadManifest, which uses webView.
        initViews()
        initData()
    }

    fun initViews() {
        webView = findViewById(R.id.web_view) as ProgressWebView?
        webView?.setProgressBar(findViewById(R.id.progress_bar) as ProgressBar?)
        // Show the horizontal scrollbar when the content width is greater than the view width
        webView?.setHorizontalScrollBarEnabled(true)
        // 100 is a scale of 100 percent, so content starts unscaled.
        webView?.setInitialScale(100)

        // Zoom is applied from the saved setting before any content loads.
        setZoomControls(AppSettings.getBoolean(this, scalableKey, false))

        // Set the listener via which the view is notified of matches.
        if (VersionUtils.isApiAtLeast(16)) {
            // Only registered on API 16 and later, which is also when findInPage uses
            // findAllAsync, whose results arrive here.
            webView?.setFindListener(object : WebView.FindListener {
                // The active ordinal is zero-based, so one is added for display. The third of
                // seven matches reads "3 / 7", and no matches reads "0 / 0".
                override fun onFindResultReceived(activeMatchOrdinal: Int, numberOfMatches: Int, isDoneCounting: Boolean) {
                    if (isDoneCounting) {
                        val matchResultText = StringBuilder()
                        if (numberOfMatches > 0) {
                            matchResultText.append(activeMatchOrdinal + 1)
                        } else {
                            matchResultText.append(0)
                        }
                        matchResultText.append(" / ").append(numberOfMatches.toString())
                        matchResult?.text = matchResultText.toString()
                    }
                }
            })
        }

        // Set renderer priority according to your application's needs.
        if (Build.VERSION.SDK_INT < 18) {
            // Render priority is only set on SDK levels below 18.
            webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        // Set a LayerType. Valid LayerType values are LAYER_TYPE_HARDWARE,
        // LAYER_TYPE_SOFTWARE, and LAYER_TYPE_NONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        searchLayout = findViewById(R.id.search_layout)
        searchText = findViewById(R.id.search_text) as EditText?
        matchResult = findViewById(R.id.match_result) as TextView?
        lastButton = findViewById(R.id.last) as ImageView?
        nextButton = findViewById(R.id.next) as ImageView?
        closeButton = findViewById(R.id.close) as ImageView?

        searchText?.setOnKeyListener(object : View.OnKeyListener {
            // Enter starts a search on key down only. Returning false lets the EditText still
            // handle the key itself.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        findInPage()
                    }
                }
                return false
            }
        })

        // The activity handles all three buttons, and onClick tells them apart by view id.
        nextButton?.setOnClickListener(this)
        lastButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    fun initData() {
        val displayMetrics = DisplayUtils.getDisplayMetrics(this)
        // Density becomes 0 when display metrics are unavailable, which makes the margin below
        // fall back to 40.
        val density = displayMetrics?.density ?: 0f

        // Falls back to 14 pixels only when context is null.
        val textSize = context?.resources?.getDimensionPixelSize(R.dimen.sp_14) ?: 14
        // The margin is density times 40 / 3.5, rounded. A density of 3.5 gives 40 pixels; a
        // density of 2 gives round(22.857) = 23.
        val leftMargin = if (density > 0) Math.round(density * (40 / 3.5f)) else 40
        // The last argument is the saved wrap setting; mode and scalable are set on the style
        // afterwards.
        style = ManifestStyle("#FFFFFF", "#000000", "#000080",
                "#0000FF", "#660E7A", "#0000FF", "#0000FF", "#008000",
                "#000000", "#000000", textSize, leftMargin,
                AppSettings.getBoolean(this, wrapKey, false))
        style?.scalable = AppSettings.getBoolean(this, scalableKey, false)
        // Any stored value other than 1 or 2 is treated as 0, auto.
        val mode = AppSettings.getInt(this, modeKey, 0)
        // 0: auto, 1: text, 2: html
        style?.mode = when (mode) {
            2 -> 2
            1 -> 1
            else -> 0
        }
        packageName = intent.getStringExtra("PACKAGE_NAME")
        if (packageName == null) {
            packageName = "cn.trinea.android.developertools"
        }
        loadManifest()
    }

    /**
     * Runs on first start and after each mode or wrap change. The menu stays disabled and loading
     * stays true until ManifestHandler gets one of the two messages.
     */
    fun loadManifest() {
        disableMenuItems(menu)
        loading = true
        webView?.reset()

        object : Thread() {
            override fun run() {
                // Parsing happens only before the first success and only when nothing is cached.
                // Later reloads reuse manifestContent and just format it again with the current
                // style.
                if (parseOnLoad && manifestContent == null) {
                    manifestContent = ManifestLoader.load(context, packageName)
                }
                if (manifestContent == null) {
                    // only notify while the activity is alive
                    if (!this@AppManifestActivity.isDestroyed) {
                        handler.sendMessage(Message.obtain(handler, failureCode))
                    }
                } else {
                    // Mode and wrap changes take effect here, because the style object is read at
                    // format time.
                    manifestText = manifestContent?.format(title, style)
                    if (!this@AppManifestActivity.isDestroyed) {
                        handler.sendMessage(Message.obtain(handler, successCode))
                    }
                }
            }
        }.start()
    }

    /**
     * One flag drives zoom support, the built-in zoom controls and their on-screen display.
     * Nothing happens if the web view or its settings are null.
     */
    fun setZoomControls(useZoom: Boolean) {
        // Enable or disable zooming
        val webSettings = webView?.settings
        if (webSettings != null) {
            webSettings.setDisplayZoomControls(useZoom)
            webSettings.setSupportZoom(useZoom)
            webSettings.setBuiltInZoomControls(useZoom)
        }
    }

    /**
     * Check marks and the mode title follow the stored settings, using the same 0/1/2 mapping as
     * initData.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.manifest, menu)
        this.menu = menu
        modeMenuItem = menu?.findItem(R.id.mode)
        val modePreference = AppSettings.getInt(this, modeKey, 0)
        when (modePreference) {
            2 -> {
                modeMenuItem?.setTitle(R.string.manifest_mode_html)
                menu?.findItem(R.id.mode_html)?.isChecked = true
            }
            1 -> {
                modeMenuItem?.setTitle(R.string.manifest_mode_text)
                menu?.findItem(R.id.mode_text)?.isChecked = true
            }
            else -> {
                modeMenuItem?.setTitle(R.string.manifest_mode_auto)
                menu?.findItem(R.id.mode_auto)?.isChecked = true
            }
        }
        menu?.findItem(R.id.wrap)?.isChecked = AppSettings.getBoolean(this, wrapKey, false)
        menu?.findItem(R.id.scalable)?.isChecked = AppSettings.getBoolean(this, scalableKey, false)

        // A menu created mid-load starts disabled until the handler enables it again.
        if (loading) {
            disableMenuItems(menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // When clickInterval.allowed() is false, the selection is passed on to the superclass
        // without acting.
        if (!clickInterval.allowed()) {
            return super.onOptionsItemSelected(item)
        }
        when (item?.itemId) {
            R.id.mode_auto -> {
                // Each mode option stores its code, sets it on the style, retitles the mode item
                // and reloads.
                item!!.setChecked(!item.isChecked())
                AppSettings.putInt(this, modeKey, 0)
                style?.mode = 0
                modeMenuItem?.title = getString(R.string.manifest_mode_auto)
                loadManifest()
            }
            R.id.mode_html -> {
                item!!.setChecked(!item.isChecked())
                AppSettings.putInt(this, modeKey, 2)
                style?.mode = 2
                modeMenuItem?.title = getString(R.string.manifest_mode_html)
                loadManifest()
            }
            R.id.mode_text -> {
                item!!.setChecked(!item.isChecked())
                AppSettings.putInt(this, modeKey, 1)
                style?.mode = 1
                modeMenuItem?.title = getString(R.string.manifest_mode_text)
                loadManifest()
            }
            // Wrap is stored on the style and needs a reload, because it changes the formatted
            // output.
            R.id.wrap -> {
                item!!.setChecked(!item.isChecked())
                AppSettings.putBoolean(this, wrapKey, item.isChecked())
                style?.wrap = item.isChecked()
                loadManifest()
            }
            // Zoom only changes web view settings, so no reload is needed.
            R.id.scalable -> {
                item!!.setChecked(!item.isChecked())
                AppSettings.putBoolean(this, scalableKey, item.isChecked())
                setZoomControls(item.isChecked())
            }
            // The search item toggles the bar. If the bar is visible, it reuses the close button's
            // handling; otherwise it shows the bar, selects any earlier query and opens the
            // keyboard.
            R.id.search -> if (searchLayout != null && searchLayout!!.visibility == View.VISIBLE) {
                closeButton?.performClick()
            } else {
                searchLayout?.visibility = View.VISIBLE
                searchText?.requestFocus()
                searchText?.selectAll()
                imm?.showSoftInput(searchText, 0)
            }
            // The first dialog entry (which == 0) saves as text, and any other entry as HTML. Both
            // go through the permission request first.
            R.id.save -> AlertDialog.Builder(context).setTitle(title)
                    .setIcon(R.drawable.manifest)
                    .setItems(R.array.manifest_save_menus) { dialog, which -> requestStoragePermission(which == 0) }
                    .show()
            // Sharing sends the parsed content's toString as plain text, not the formatted page.
            R.id.share -> if (manifestContent == null) {
                ToastUtils.show(context, R.string.save_failed_no_content)
            } else {
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TEXT, manifestContent.toString())
                sharingIntent.type = "text/plain"
                IntentUtils.startActivity(context, Intent.createChooser(sharingIntent,
                        resources.getText(R.string.share)))
            }
            R.id.start_app -> if (!TextUtils.isEmpty(packageName)) {
                AppUtils.startApp(context, packageName)
            }
            R.id.start_app_info -> if (!TextUtils.isEmpty(packageName)) {
                AppUtils.openAppInfo(context, packageName)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The previous and next buttons start a fresh search while searchIdle is true; after that they
     * step backward or forward through the matches.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == lastButton?.id) {
            if (searchIdle) {
                findInPage()
            } else {
                webView?.findNext(false)
            }
        } else if (viewId == nextButton?.id) {
            if (searchIdle) {
                findInPage()
            } else {
                webView?.findNext(true)
            }
        } else if (viewId == closeButton?.id) {
            // Clearing highlights and resetting searchIdle make the next button press start a new
            // search.
            webView?.clearMatches()
            searchIdle = true
            searchLayout?.visibility = View.GONE
            val focus = currentFocus
            if (focus != null) {
                imm?.hideSoftInputFromWindow(focus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Codes 200 and 201 come from requestStoragePermission and mean text and HTML. Both the grant
     * result and the current permission state must show the permission granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            200 ->
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveManifest(true)
                } else {
                    ToastUtils.show(context, R.string.content_disabled_request_permission)
                }
            201 ->
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveManifest(false)
                } else {
                    ToastUtils.show(context, R.string.content_disabled_request_permission)
                }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun disableMenuItems(menu: Menu?) {
        if (menu != null) {
            // For an empty menu the range 0..-1 is empty, so the loop does not run.
            for (i in 0..menu.size() - 1) {
                menu.getItem(i)?.isEnabled = false
            }
        }
    }

    fun enableMenuItems(menu: Menu?) {
        if (menu != null) {
            for (i in 0..menu.size() - 1) {
                menu.getItem(i)?.isEnabled = true
            }
        }
    }

    /**
     * 保存manifest到预先设置目录下
     * save manifest to {baseFolder}/manifest/{packageName}.txt or .html
     */
    fun saveManifest(saveAsText: Boolean) {
        // Saving stops with a toast when no base folder is set or nothing has been parsed.
        val baseFolder = AppSettings.getBaseFolder(context)
        if (TextUtils.isEmpty(baseFolder)) {
            ToastUtils.show(context, R.string.save_failed_no_base_folder)
            return
        }

        if (manifestContent == null) {
            ToastUtils.show(context, R.string.save_failed_no_content)
            return
        }

        val folderName = baseFolder + File.separator + "manifest" + File.separator
        // For package com.example.app saved as text, the path is
        // {baseFolder}/manifest/com.example.app.txt.
        val fileName = if (saveAsText) (packageName + ".txt") else (packageName + ".html")
        val saveFilePath = folderName + fileName
        val saveFile = File(saveFilePath)
        var fileWriter: FileWriter? = null
        var saveSuccess = true
        try {
            // The folder is created if needed, and the writer's append flag is false, so an
            // existing file is overwritten.
            saveFile.parentFile.mkdirs()
            fileWriter = FileWriter(saveFile, false)
            if (saveAsText) {
                // The text file holds the parsed content's toString. The HTML file is formatted
                // again with the current style rather than reusing manifestText.
                fileWriter.write(manifestContent.toString())
            } else {
                fileWriter.write(manifestContent?.format(title, style))
            }
            fileWriter.flush()
        } catch (e: IOException) {
            saveSuccess = false
            LogUtils.e("Save manifest error", e)
        } finally {
            // The writer is closed on both the success and the failure path.
            IoUtils.closeQuietly(fileWriter)
        }

        if (saveSuccess) {

            val resultView = findViewById(R.id.snackbar_layout)
            // The !! throws if no root path is set.
            val rootPath = AppSettings.getRootPath(context)!!
            val curFolder = FileUtils.getFolderName(saveFilePath)
            // Every occurrence of the root path is removed, so a root of /storage/emulated/0 and a
            // folder of /storage/emulated/0/X/manifest give /X/manifest in the message.
            val folder = curFolder.replace(rootPath, "")
            SnackbarUtils.show(resultView, getString(R.string.save_to_path_success, FileUtils.getFileName(saveFilePath), folder), 0,
                    R.string.open, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val openIntent = Intent(Intent.ACTION_VIEW)
                    openIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The MIME type matches the saved format, so a viewer for that type is
                    // offered.
                    openIntent.setDataAndType(FileUriUtils.getUri(context, saveFile), if (saveAsText) "text/plain" else "text/html")
                    IntentUtils.startActivity(context, Intent.createChooser(openIntent, getString(R.string.open_file)))
                }
            })
        } else {
            ToastUtils.show(context, R.string.save_failed)
        }
    }

    /**
     * The query is trimmed, and a blank query does nothing, leaving searchIdle unchanged.
     */
    fun findInPage() {
        val searchContent = searchText?.text?.toString()?.trim()
        if (!TextUtils.isEmpty(searchContent)) {
            // Below API 16, the synchronous findAll is used and no match count is shown;
            // otherwise, findAllAsync reports to the find listener.
            if (VersionUtils.isApiBelow(16)) {
                webView?.findAll(searchContent)
            } else {
                webView?.findAllAsync(searchContent)
            }
            // From here on, the arrow buttons step through the matches until the bar is closed.
            searchIdle = false
            // Close the soft keyboard
            val focus = currentFocus
            if (focus != null) {
                imm?.hideSoftInputFromWindow(focus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Content is checked before asking, and the request code encodes the format: 200 for text, 201
     * for HTML.
     */
    fun requestStoragePermission(asText: Boolean) {
        if (manifestContent == null) {
            ToastUtils.show(context, R.string.save_failed_no_content)
            return
        }
        PermissionUtils.requestPermissions(this
                , arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                , if (asText) 200 else 201)
    }

    inner class ManifestHandler : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            // On success the menu is enabled again and the loading flag is cleared. On failure
            // a toast is shown, and the menu is enabled and the flag cleared as well.
            if (msg?.what == successCode) {
                enableMenuItems(menu)
                if (!TextUtils.isEmpty(manifestText)) {
                    if (!parseOnLoad) {
                        // On every successful load after the first, a blank page is loaded before
                        // the new content.
                        webView?.loadUrl("about:blank")
                    }
                    webView?.loadDataWithBaseURL(null, manifestText, "text/html", "utf-8", null)
                }
                // After the first success, later reloads skip parsing and reuse manifestContent.
                parseOnLoad = false
                loading = false
            } else if (msg?.what == failureCode) {
                ToastUtils.show(context, R.string.manifest_parse_failed)
                enableMenuItems(menu)
                loading = false
            }
        }
    }

    /**
     * The two message codes tell ManifestHandler whether the loader thread produced formatted
     * text.
     */
    companion object {

        private val MSG_SUCCESS = 1
        private val MSG_FAILED = 2

        val successCode: Int
            get() = MSG_SUCCESS

        val failureCode: Int
            get() = MSG_FAILED
    }
}
