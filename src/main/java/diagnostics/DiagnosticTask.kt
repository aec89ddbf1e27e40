/*
 * Bundles several behaviours in one class, so a single instance can serve as a Retrofit
 * request-body converter, a UI node filter, a menu item handler and a charge. The converter
 * serializes any object to JSON bytes with fastjson, and the node filter decides whether a node
 * carries anything to show. levenshteinDistance is a standalone string metric. Most of the code is
 * onItemClick, which switches on the id given at construction: 9 opens developer settings with a
 * web guide as fallback, 10 dumps system properties to a private file for a text viewer, 11
 * reports screen metrics, and any other id reports CPU and ABI details. Branches 9 and 11 and the
 * default branch cast the context to Activity up front, and 10 does so only when the viewer fails
 * to launch, so callers must pass an Activity.
 */
package diagnostics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Display

import app.charge.Charge
import app.config.ConfigManager
import app.dashboard.SystemDialogs
import app.menu.ItemFilter
import app.menu.MenuItem2
import app.tips.UINodeInfo
import app.ui.click.NodeFilter
import app.util2.AccessHelper
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.RomInfo
import app.util3.RefreshRateMapper
import app.util3.ToastUtils
import app.viewer.TextViewerActivity
import app.web.ShareIntentFactory

import com.alibaba.fastjson.JSON

import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Comparator

import kotlin.math.min

import net.JsonConverterFactory

import okhttp3.RequestBody

import retrofit2.Converter

class DiagnosticTask : Converter<Any, RequestBody>, ItemFilter, NodeFilter, Charge {

    // Selects which report get(context, callback) builds.
    @JvmField
    val id: Int

    /**
     * id is the only state the class keeps, and both constructors set it and nothing else.
     */
    constructor(id: Int) {
        this.id = id
    }

    constructor(id: Int, gen: Any?) {
        this.id = id
    }

    /**
     * Computes edit distance with the two-row dynamic-programming form, so memory grows with t's
     * length instead of the full table. v0 holds the distances from the first i characters of s to
     * every prefix of t, and v1 is built from it. Equal strings short-circuit to 0, and an empty
     * side returns the other side's length. Example: "kitten" and "sitting" yield 3.0, from two
     * substitutions and one insertion.
     */
    fun levenshteinDistance(s: String, t: String): Double {
        if (s == t) {
            return 0.0
        }

        val s1 = s.length
        val t1 = t.length

        if (s1 == 0) {
            return t1.toDouble()
        }

        if (t1 == 0) {
            return s1.toDouble()
        }

        // create two work vectors of integer distances
        // initialize v0 (the previous row of distances)
        // this row is A[0][i]: edit distance for an empty s
        // the distance is just the number of characters to delete from t
        var v0 = IntArray(t1 + 1)
        var v1 = IntArray(t1 + 1)

        for (i in v0.indices) {
            v0[i] = i
        }

        for (i in 0 until s1) {
            // calculate v1 (current row distances) from the previous row v0

            // first element of v1 is A[i+1][0]
            // edit distance is delete (i+1) chars from s to match empty t
            v1[0] = i + 1

            for (j in 0 until t1) {
                val cost: Int = if (s[i] == t[j]) 0 else 1

                // Each cell takes the cheapest of three moves: an insertion (left neighbour plus
                // one), a deletion (cell above plus one), or a substitution or match (diagonal
                // plus cost, where cost is 0 on equal characters).
                v1[j + 1] = min(v1[j] + 1, min(v0[j + 1] + 1, v0[j] + cost))
            }

            // copy v1 (current row) to v0 (previous row) for next iteration
            // Flip references to current and previous row
            val t = v0
            v0 = v1
            v1 = t
        }

        // After the last swap the finished row sits in v0, so its final cell is the distance
        // between all of s and all of t.
        return v0[t1].toDouble()
    }

    // Invisible or does not have content.
    override fun isEmptyNode(node: UINodeInfo): Boolean {
        // Because && binds tighter than ||, a node counts as empty when it is not visible. A
        // visible node counts as empty only when its text, content description, pane title and
        // hint text are all empty, so a visible node with nothing but a hint is not empty.
        return !node.isVisibleToUser() || TextUtils.isEmpty(node.getText())
            && TextUtils.isEmpty(node.getContentDescription()) && TextUtils.isEmpty(node.getPaneTitle())
            && TextUtils.isEmpty(node.getHintText())
    }

    override fun convert(value: Any): RequestBody {
        // Serializes the value with fastjson straight to bytes and wraps them with the JSON media
        // type from JsonConverterFactory, so no intermediate String is built.
        return RequestBody.create(JsonConverterFactory.JSON_MEDIA_TYPE, JSON.toJSONBytes(value))
    }

    /**
     * Each use charges a fixed amount of 1.
     */
    override fun getAmount(): Int {
        return 1
    }

    override fun getType(): String {
        return ""
    }

    override fun onItemClick(context: Context, callback: MenuItem2): Boolean {
        // Branch 9 returns whether developer settings opened, and every other branch returns true
        // once its report is launched or shown.
        return when (id) {
            9 -> {
                val activity = context as Activity

                AccessHelper.prepareAccess(activity)

                val enable = CommonUtils.openDeveloperSettings(activity)

                // When developer settings cannot be opened, a toast is shown and a guide page is
                // opened in-app instead.
                if (!enable) {
                    ToastUtils.showAutoRes(activity, 2131886323)

                    // Open the developer options guide page
                    val builder = StringBuilder()
                    val configurationPushUrl = ConfigManager.getInstance(activity).getConfig()
                    var justPhotoServerUrl: String? =
                        if (configurationPushUrl == null) null else configurationPushUrl.domain

                    // With no config or an empty domain, the base address is chosen by locale, and
                    // Chinese locales get a separate host. The guide path is then appended to
                    // whichever base was picked.
                    if (TextUtils.isEmpty(justPhotoServerUrl)) {
                        justPhotoServerUrl = if (CommonUtils.isChineseLocale(activity)) {
                            "https://mirror.example"
                        } else {
                            "https://main.example"
                        }
                    }

                    ShareIntentFactory.openWebPage(
                        activity,
                        builder.append(justPhotoServerUrl).append("/developer-tools/open-developer-options").toString(),
                        activity.getString(2131886544), "", "", ""
                    )
                }
                enable
            }

            10 -> {
                val buildSummary: String = SystemDialogs.getSystemProperties()

                var outputStream: FileOutputStream? = null
                val fileName = "system_build.prop"
                try {
                    // MODE_PRIVATE overwrites any earlier dump in the app's files directory, so
                    // repeated taps reuse one file.
                    outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                    outputStream.write(buildSummary.toByteArray(Charset.defaultCharset()))
                    outputStream.close()
                } catch (e: IOException) {
                    // On a write failure the stream is closed and any error from closing is
                    // ignored, so the method carries on to launch the viewer.
                    if (outputStream != null) {
                        try {
                            outputStream.close()
                        } catch (e2: IOException) {
                        }
                    }
                }

                val extra = Bundle()
                // The viewer receives the file's absolute path rather than the text itself,
                // together with four boolean flags.
                extra.putString("fp", context.filesDir.path + "/" + fileName)
                extra.putBoolean("nsp", false)
                extra.putBoolean("ifa", true)
                extra.putBoolean("ifs", true)
                extra.putBoolean("idhau", true)

                val provider = ActivityLauncher.getInstance()
                val launchContext = ActivityLauncher.unwrapContext(context)
                val systemIntent = Intent(launchContext, TextViewerActivity::class.java)
                systemIntent.setAction(Intent.ACTION_VIEW)
                systemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                systemIntent.putExtras(extra)

                // If the launcher reports failure, the properties are read again and shown in an
                // info dialog instead. This is the only place this branch needs the context to be
                // an Activity.
                if (!provider.launchActivity(context, systemIntent, false, false, true)) {
                    SystemDialogs.showInfoDialog(context as Activity, callback, SystemDialogs.getSystemProperties())
                }
                true
            }

            11 -> {
                val activity = context as Activity
                val displayMetrics = activity.resources.displayMetrics
                var screenInfo: String? = null

                // When metrics are missing, screenInfo stays null and the dialog below is shown
                // with null.
                if (displayMetrics != null) {
                    // dpi
                    val dp =
                        displayMetrics.densityDpi.toString() + " dp (" + AndroidUtils.getDpiBucket(displayMetrics.densityDpi) +
                            " " + displayMetrics.density + "x)"
                    // dp size
                    val dpSize = displayMetrics.xdpi.toString() + " * " + displayMetrics.ydpi + " dp"
                    // screen size
                    val display = activity.windowManager.defaultDisplay
                    val screenSize = Point()

                    display.getRealSize(screenSize)

                    // Full size
                    val fullPx: String = StringBuilder().append(screenSize.x).append(" * ").append(screenSize.y).append(" px").toString()
                    // fullPx comes from the display's real size, while originPx comes from the
                    // metrics' width and height, which can leave out system decorations, so the
                    // two can differ.
                    val originPx: String = StringBuilder().append(displayMetrics.widthPixels).append(" * ").append(displayMetrics.heightPixels).append(" px").toString()

                    val inch: Double = AndroidUtils.getDiagonalInches(displayMetrics, screenSize)

                    // Physical size per axis is real pixels divided by that axis's pixels per
                    // inch, rounded to one decimal. For example, 1080 px at an xdpi of 400 gives
                    // 2.7 inches.
                    val sizeInch: String = CommonUtils.roundTo((screenSize.x / displayMetrics.xdpi).toDouble(), 1)
                        .toString() + "\" * " + CommonUtils.roundTo(
                        (screenSize.y / displayMetrics.ydpi).toDouble(),
                        1
                    ) + "\""
                    val display1 =
                        activity.windowManager.defaultDisplay

                    // FPS
                    var fps = ""
                    if (Build.VERSION.SDK_INT >= 24) {
                        val modes: Array<Display.Mode>? =
                            activity.windowManager.defaultDisplay.supportedModes

                        val list: MutableList<Display.Mode>?
                        if (modes != null) {
                            list = Arrays.asList(*modes)
                            // Modes are sorted by the Float that RefreshRateMapper extracts. Each
                            // mode then adds its refresh rate truncated to an integer, so modes at
                            // 60.0 and 120.0 give "60Hz, 120Hz" when the mapper orders them that
                            // way. Modes that differ only in resolution each add their own entry.
                            list.sortWith(Comparator.comparing(RefreshRateMapper() as java.util.function.Function<Display.Mode, Float>))
                        } else {
                            list = null
                        }
                        if (list != null) {
                            for (mode in list) {
                                if (mode != null) {
                                    if (!TextUtils.isEmpty(fps)) {
                                        fps = fps + ", "
                                    }
                                    fps = StringBuilder(fps).append(mode.refreshRate.toInt()).append("Hz").toString()
                                }
                            }
                        }
                    }

                    // When the SDK is below 24 or no modes were listed, the current refresh rate
                    // is used as raw float text, such as 60.0, without a Hz suffix.
                    if (TextUtils.isEmpty(fps)) {
                        fps = StringBuilder(fps).append(display1.refreshRate).toString()
                    }

                    val title = RomInfo.getDeviceDisplayName(activity)
                    // The device name heads the report, followed by a localized template filled in
                    // this order: diagonal, physical size, density, pixels per inch, both pixel
                    // sizes, current rate and the mode list.
                    screenInfo = "$title\n" + String.format(
                        activity.getString(2131886929),
                        CommonUtils.roundTo(inch, 1).toString(),
                        sizeInch,
                        dp,
                        dpSize,
                        fullPx,
                        originPx,
                        display1.refreshRate.toInt(),
                        fps
                    )
                }

                SystemDialogs.showInfoDialog(activity, callback, screenInfo)
                true
            }

            else -> {
                val activity = context as Activity
                val abiList: MutableList<String?> = ArrayList()
                val abiTitle: String
                // From API 21 the full supported ABI list is reported, and bitness is inferred
                // from whether the joined list contains 64, so "arm64-v8a, armeabi-v7a" gives
                // 64-Bit. Older devices list CPU_ABI and CPU_ABI2 and are always labelled 32-Bit.
                if (AndroidUtils.isSdkAtLeast(21)) {
                    val supportedABIs = TextUtils.join(", ", Build.SUPPORTED_ABIS)
                    abiList.add(
                        activity.getString(2131886405, supportedABIs)
                    )
                    abiTitle = if (supportedABIs.contains("64")) "64-Bit" else "32-Bit"
                } else {
                    val cpuAbi = TextUtils.join(
                        ", ", arrayOf<String?>(
                            Build.CPU_ABI,
                            Build.CPU_ABI2
                        )
                    )
                    abiList.add(
                        activity.getString(2131886405, cpuAbi)
                    )
                    abiTitle = "32-Bit"
                }
                val proServ: String =
                    Runtime.getRuntime().availableProcessors().toString()
                // availableProcessors gives the number of processors currently available to the
                // runtime, which can be lower than the number of physical cores.
                abiList.add(activity.getString(2131886408, proServ))
                abiList.add(activity.getString(2131886406, abiTitle))

                val soc: String? = RomInfo.getCpuHardware()
                // The SoC line is added only when a hardware name was found.
                if (soc != null) {
                    abiList.add(
                        activity.getString(2131886407, soc)
                    )
                }

                // Lines are joined with CRLF into one dialog body.
                val value = TextUtils.join("\r\n", abiList)
                SystemDialogs.showInfoDialog(activity, callback, value)
                true
            }
        }
    }

    companion object {
        @JvmField
        var fallbackHandler: MenuItem2? = null

        @JvmField
        var defaultInstance: DiagnosticTask? = null

        @JvmField
        var instance: DiagnosticTask? = null
    }
}
