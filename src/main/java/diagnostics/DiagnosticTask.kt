package diagnostics

import accessibility.NodeInfo

import actions.ActionCallback
import actions.DeviceAction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.View

import androidx.core.view.x_2
import androidx.sqlite.db.framework.g_2

import appset.AppSetCallback
import appset.AppSetClient
import appset.AppSetServiceProxy

import attributes.AttributeNode

import basic.ClassDataStream
import basic.ConstructorInstantiator
import basic.StreamInstantiator

import blocks.BlockUtils

import bytes.Bounds

import calls.ClientCall

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.serializer.SerializerFeature
import com.google.android.gms.internal.ads.J6

import app.util3.ActivityLauncher
import app.util3.CommonUtils
import common.DeviceUtils
import common.HardwareInfo
import common.ModeRefreshRate
import common.ToastUtils

import compat.ViewController

import conditionals.IfBlock

import app.config.ConfigManager

import dalvik.LegacyInstantiator
import dalvik.ModernInstantiator

import database.OpenCallback

import executors.ExecutorWrapper

import flags.AFlag

import format.Concat

import grouping.BlockGroup

import handlers.EventHandler

import instantiator.Instantiator

import java.io.FileOutputStream
import java.io.IOException
import java.io.NotSerializableException
import java.io.ObjectInputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Comparator
import java.util.concurrent.Executors

import json.JsonDefaults

import kotlin.math.min

import listeners.EventListener

import messages.MessageHandler

import network.ContentTypes

import okhttp3.C_2
import okhttp3.MediaType

import org.objenesis.ObjenesisException

import passes.RegionVisitor

import profile.InstallResultCallback

import providers.InstanceProvider

import regions.BlockContainer
import regions.MethodItem

import requests.IdRequestParams

import retrofit2.Converter

import rewards.RewardInfo

import screens.ActivityUtils

import serializer.JsonWriter
import serializer.ObjectWriter
import serializer.SerializerConfig

import standard.StandardInstantiator

import storage.OpenHelper
import storage.OpenHelperFactory

import tasks.CompletionSource

import text.Strings

import timing.Clock

import types.TypeDescriptor

import viewer.ViewerActivity

import web.WebPage

import workers.BackgroundThread

class DiagnosticTask : Clock, ClientCall, InstanceProvider, Converter<Any, Any>, DeviceAction,
    InstallResultCallback, OpenHelperFactory, MessageHandler, EventListener, RewardInfo,
    EventHandler, RegionVisitor {

    // Selects which report get(context, callback) builds.
    @JvmField
    val id: Int

    constructor(id: Int) {
        this.id = id
    }

    /**
     * gen is ignored.
     */
    constructor(id: Int, gen: Any?) {
        this.id = id
    }

    /**
     * id 14 has no branch of its own in get(context, callback), so it builds the ABI report.
     */
    constructor(view: View) {
        id = 14
        if (Build.VERSION.SDK_INT >= 30) {
            x_2(11, view).d = view
        } else {
            ViewController(11, view)
        }
    }

    /**
     * Monotonic and counts deep sleep, so wall-clock changes do not affect it.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun accept(client: Any?, completion: Any?) {
        val appSetClient = client as AppSetClient
        val source = completion as CompletionSource?
        val service = appSetClient.getService() as AppSetServiceProxy
        val parcelable: Parcelable = IdRequestParams(null, null)
        val binder = AppSetCallback(source)
        val parcel = Parcel.obtain()
        // The token must match the remote interface descriptor, or the service rejects the call.
        parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // A 1 marks the parcelable that follows as non-null, as AIDL expects.
        parcel.writeInt(1)
        parcelable.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(binder)
        val reply = Parcel.obtain()
        try {
            // Flags 0 make this a two-way call that blocks for the reply. readException rethrows
            // any exception the service reported.
            service.remote.transact(1, parcel, reply, 0)
            reply.readException()
        } finally {
            // Both parcels are recycled even when the transaction throws.
            parcel.recycle()
            reply.recycle()
        }
    }

    override fun copy(context: J6): OpenHelper {
        return g_2(
            context.c as Context?, context.d as String?, context.e as OpenCallback?,
            context.a, context.b
        )
    }

    /**
     * Example: "kitten" and "sitting" give 3.0. Only two rows of t.length + 1 ints are kept.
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

                // Takes the cheapest of insertion, deletion and substitution (or a match, at cost
                // 0).
                v1[j + 1] = min(v1[j] + 1, min(v0[j + 1] + 1, v0[j] + cost))
            }

            // copy v1 (current row) to v0 (previous row) for next iteration
            // Flip references to current and previous row
            val t = v0
            // After the swap, v0 holds the row just computed. v1 is reused without clearing
            // because every slot is rewritten on the next pass.
            v0 = v1
            v1 = t
        }

        // v0 holds the final row because of the swap at the end of each pass.
        return v0[t1].toDouble()
    }

    // Invisible or does not have content.
    fun isEmptyNode(node: NodeInfo): Boolean {
        // && binds tighter than ||, so an invisible node always counts as empty. A visible node
        // counts as empty only when its text, content description, pane title and hint are all
        // empty.
        return !node.isVisibleToUser() || TextUtils.isEmpty(node.getText())
            && TextUtils.isEmpty(node.getContentDescription()) && TextUtils.isEmpty(node.getPaneTitle())
            && TextUtils.isEmpty(node.getHintText())
    }

    /**
     * Picks a creation strategy from the VM name and version. Dalvik with API 10 or lower and API
     * 11–17 each get their own variant, and later levels get ModernInstantiator(1).
     */
    fun getInstantiatorFor(cls: Class<*>): Instantiator {
        val vmName = Platform.vmName
        if (!vmName.startsWith("Java HotSpot") && !vmName.startsWith("OpenJDK")) {
            if (vmName.startsWith("Dalvik")) {
                if (Platform.modernRuntime) {
                    return StandardInstantiator(cls)
                }
                val apiLevel = Platform.androidApiLevel
                if (apiLevel <= 10) {
                    return LegacyInstantiator(0, cls)
                }
                if (apiLevel <= 17) {
                    return ModernInstantiator(0, cls)
                }
                return ModernInstantiator(1, cls)
            }
            if (vmName.startsWith("BEA")) {
                return ConstructorInstantiator(cls)
            }
            if (vmName.startsWith("GNU libgcj")) {
                return StreamInstantiator(cls)
            }
            if (vmName.startsWith("PERC")) {
                return LegacyInstantiator(1, cls)
            }
            return StandardInstantiator(cls)
        }
        if (Platform.extension != null && Platform.specVersion == "1.7") {
            if (Serializable::class.java.isAssignableFrom(cls)) {
                val inst = StreamInstantiator()
                if (!Serializable::class.java.isAssignableFrom(cls)) {
                    throw ObjenesisException(NotSerializableException("$cls not serializable"))
                }
                try {
                    inst.stream = ObjectInputStream(ClassDataStream(cls))
                    return inst
                } catch (e: IOException) {
                    // An IOException while opening the class stream is rethrown as an Error, not
                    // an ObjenesisException.
                    throw Error("IOException: " + e.message)
                }
            }
            val inst = ConstructorInstantiator()
            // A class without a declared no-arg constructor fails here, wrapped in
            // ObjenesisException.
            val ctor: Constructor<*>? = try {
                val declared = cls.getDeclaredConstructor()
                inst.declaredConstructor = declared
                declared
            } catch (e: Exception) {
                throw ObjenesisException(e)
            }
            if (ctor != null) {
                // Allows private no-arg constructors to be used.
                ctor.setAccessible(true)
            }
            return inst
        }
        return ConstructorInstantiator(cls)
    }

    override fun convert(value: Any): Any {
        val mediaType: MediaType = ContentTypes.JSON
        val features = emptyArray<SerializerFeature>()
        val writer = JsonWriter(JsonDefaults.generateFeatures, features)
        val bytes: ByteArray = try {
            ObjectWriter(writer, SerializerConfig.global).write(value)
            try {
                String(writer.buffer, 0, writer.count).toByteArray(StandardCharsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                throw JSONException("toBytes error", e)
            }
        } finally {
            // Closed even when serialization throws.
            writer.close()
        }
        val length = bytes.size
        Bounds.checkOffsetAndCount(bytes.size.toLong(), 0L, length.toLong())
        return C_2(mediaType, length, bytes)
    }

    override fun get(): Any {
        // Each call creates a new single-thread executor.
        return ExecutorWrapper(0, Executors.newSingleThreadExecutor())
    }

    override fun getAmount(): Int {
        return 1
    }

    override fun getType(): String {
        return ""
    }

    /**
     * Every branch except id 10 casts context to Activity.
     */
    override fun get(context: Context, callback: ActionCallback): Boolean {
        return when (id) {
            9 -> {
                val activity = context as Activity

                ActivityUtils.prepare(activity)

                // Returns false when developer mode is off, after the toast and the guide page.
                val enable = CommonUtils.isDeveloperModeEnabled(activity)

                if (!enable) {
                    ToastUtils.show(activity, 2131886323)

                    // Open the developer options guide page
                    val builder = StringBuilder()
                    val configurationPushUrl = ConfigManager.getInstance(activity).getConfig()
                    var justPhotoServerUrl: String? =
                        if (configurationPushUrl == null) null else configurationPushUrl.domain

                    // Falls back to a region-based host when the config is missing or its domain
                    // is empty.
                    if (TextUtils.isEmpty(justPhotoServerUrl)) {
                        justPhotoServerUrl = if (DeviceUtils.getRegion(activity) == 1) {
                            "https://mirror.example"
                        } else {
                            "https://main.example"
                        }
                    }

                    WebPage.open(
                        activity,
                        Strings.appendAll(builder, justPhotoServerUrl, "/developer-tools/open-developer-options"),
                        activity.getString(2131886544), "", "", ""
                    )
                }
                enable
            }

            10 -> {
                val buildSummary: String = ReportDialog.buildProperties()

                var outputStream: FileOutputStream? = null
                val fileName = "system_build.prop"
                try {
                    // MODE_PRIVATE overwrites any earlier copy. A write failure is swallowed and
                    // the viewer is still launched with this path.
                    outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                    outputStream.write(buildSummary.toByteArray(Charset.defaultCharset()))
                    outputStream.close()
                } catch (e: IOException) {
                    if (outputStream != null) {
                        try {
                            outputStream.close()
                        } catch (e2: IOException) {
                        }
                    }
                }

                val extra = Bundle()
                extra.putString("fp", context.filesDir.path + "/" + fileName)
                extra.putBoolean("nsp", false)
                extra.putBoolean("ifa", true)
                extra.putBoolean("ifs", true)
                extra.putBoolean("idhau", true)

                val provider = ActivityLauncher.getInstance()
                val launchContext = ActivityLauncher.wrapContext(context)
                val systemIntent = Intent(launchContext, ViewerActivity::class.java)
                systemIntent.setAction(Intent.ACTION_VIEW)
                // Needed because context need not be an Activity.
                systemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                systemIntent.putExtras(extra)

                // If the launch is refused, the properties are shown in a dialog, which needs
                // context to be an Activity.
                if (!provider.start(context, systemIntent, false, false, true)) {
                    ReportDialog.show(context as Activity, callback, ReportDialog.buildProperties())
                }
                true
            }

            11 -> {
                val activity = context as Activity
                val displayMetrics = activity.resources.displayMetrics
                var screenInfo: String? = null

                if (displayMetrics != null) {
                    // dpi
                    val dp =
                        displayMetrics.densityDpi.toString() + " dp (" + DeviceUtils.densityName(displayMetrics.densityDpi) +
                            " " + displayMetrics.density + "x)"
                    // dp size
                    val dpSize = displayMetrics.xdpi.toString() + " * " + displayMetrics.ydpi + " dp"
                    // screen size
                    val display = activity.windowManager.defaultDisplay
                    val screenSize = Point()

                    // The real size covers the whole display. widthPixels and heightPixels below
                    // can be smaller.
                    display.getRealSize(screenSize)

                    // Full size
                    val fullPx: String = Strings.appendNumber(
                        StringBuilder().append(screenSize.x).append(" * "), screenSize.y, " px"
                    )
                    val originPx: String = Strings.appendNumber(
                        StringBuilder().append(displayMetrics.widthPixels).append(" * "),
                        displayMetrics.heightPixels, " px"
                    )

                    val inch: Double = DeviceUtils.screenInches(displayMetrics, screenSize)

                    // Pixels divided by dpi per axis. Example: 1080 px at 400 xdpi gives 2.7".
                    val sizeInch: String = CommonUtils.round((screenSize.x / displayMetrics.xdpi).toDouble(), 1)
                        .toString() + "\" * " + CommonUtils.round(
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
                            // Arrays.asList is fixed-size, but sorting in place is allowed.
                            list.sortWith(Comparator.comparing(ModeRefreshRate()))
                        } else {
                            list = null
                        }
                        if (list != null) {
                            for (mode in list) {
                                if (mode != null) {
                                    if (!TextUtils.isEmpty(fps)) {
                                        fps = Concat.join(fps, ", ")
                                    }
                                    // Rates are truncated to whole numbers, so 59.94 becomes 59Hz.
                                    // The list reads like "60Hz, 90Hz".
                                    fps = Strings.appendNumber(Strings.builderOf(fps), mode.refreshRate.toInt(), "Hz")
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(fps)) {
                        // Without mode data, the single current refresh rate is shown as a raw
                        // float.
                        fps = Strings.builderOf(fps).append(display1.refreshRate).toString()
                    }

                    val title = HardwareInfo.getTitle(activity)
                    screenInfo = "$title\n" + String.format(
                        activity.getString(2131886929),
                        CommonUtils.round(inch, 1).toString(),
                        sizeInch,
                        dp,
                        dpSize,
                        fullPx,
                        originPx,
                        display1.refreshRate.toInt(),
                        fps
                    )
                }

                // screenInfo is still null if displayMetrics was null.
                ReportDialog.show(activity, callback, screenInfo)
                true
            }

            else -> {
                val activity = context as Activity
                val abiList: MutableList<String?> = ArrayList()
                val abiTitle: String
                if (DeviceUtils.isAtLeastSdk(21)) {
                    val supportedABIs = TextUtils.join(", ", Build.SUPPORTED_ABIS)
                    abiList.add(
                        activity.getString(2131886405, supportedABIs)
                    )
                    // Any ABI containing "64", such as "arm64-v8a", marks the device 64-Bit.
                    // Before API 21 it is always reported as 32-Bit.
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
                abiList.add(activity.getString(2131886408, proServ))
                abiList.add(activity.getString(2131886406, abiTitle))

                val soc: String? = HardwareInfo.getSocName()
                if (soc != null) {
                    abiList.add(
                        activity.getString(2131886407, soc)
                    )
                }

                // Lines are joined with CRLF. The SoC line appears only when a name is known.
                val value = TextUtils.join("\r\n", abiList)
                ReportDialog.show(activity, callback, value)
                true
            }
        }
    }

    override fun onDatabaseUpdate(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only failures are logged
        if (code != 6 && code != 7 && code != 8) {
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }

    override fun onResponse(identifier: MethodItem, event: BlockContainer): Boolean {
        if (event is IfBlock) {
            val options = event

            if (options.elseBranch != null) {
                val flag = AFlag.ELSE_IF_CHAIN
                if (!options.attributes.contains(flag)
                    && !(options.elseBranch as AttributeNode).attributes.contains(flag)
                ) {
                    val op1 = options.thenBranch
                    // The else branch is lifted out only when the then branch ends in a terminal
                    // or a jump. A void method whose two branches each hold exactly two items is
                    // left as it is.
                    if ((BlockUtils.isTerminal(op1) || BlockUtils.isJump(op1))
                        && (identifier.returnType !== TypeDescriptor.VOID
                            || BlockUtils.countItems(options.thenBranch) != 2
                            || BlockUtils.countItems(options.elseBranch) != 2)
                    ) {
                        val writer = options.parent
                        val modified = BlockGroup(writer)
                        // The tree is changed only after the parent accepts the swap. Clearing
                        // elseBranch afterwards keeps the branch in a single place, now following
                        // the if inside the new group.
                        if (writer.replaceChild(options, modified)) {
                            modified.add(options)
                            modified.add(options.elseBranch)
                            options.elseBranch = null
                            return true
                        }
                    }
                }
            }
        }
        // Returns true only when the tree was changed.
        return false
    }

    override fun handleMessage(message: String): Boolean {
        // Starts a new thread for every message and always reports it as handled.
        BackgroundThread(2, message).start()
        return true
    }

    companion object {
        private const val NEWLINE: Byte = 10

        @JvmField
        var callback: ActionCallback? = null

        @JvmField
        var defaultInstance: DiagnosticTask? = null

        @JvmField
        var sharedInstance: DiagnosticTask? = null

        // Binary search over the sorted, newline-separated entries in bs for the
        // dot-joined labels starting at labelIndex; returns the matching entry.
        @JvmStatic
        fun binarySearch(bs: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Searches byte offsets, not entry numbers. bs must be sorted byte-wise and every
            // entry, the last included, must end with a newline, or the forward scan below runs
            // past the array.
            var low = 0
            var high = bs.size
            while (low < high) {
                var mid = (low + high) / 2
                // Move back to the start of the entry that contains mid
                while (mid > -1 && bs[mid] != NEWLINE) {
                    mid--
                }
                val start = mid + 1
                // Starts at 1, so each entry is taken to hold at least one byte before its
                // newline.
                var offset = 1
                while (bs[start + offset] != NEWLINE) {
                    offset++
                }
                val entryEnd = start + offset
                val entryLength = entryEnd - start

                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var entryByte = 0
                var compareResult = 0
                // Compares the labels from labelIndex onward, joined by '.', against the entry,
                // byte by byte as unsigned values. It stops on a mismatch, at the end of the
                // entry, or at the end of the last label.
                while (true) {
                    val byte0: Int
                    if (expectDot) {
                        byte0 = 46 // '.'
                        expectDot = false
                    } else {
                        byte0 = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    val byte1 = bs[start + entryByte].toInt() and 0xff
                    compareResult = byte0 - byte1
                    if (compareResult != 0) {
                        break
                    }
                    entryByte++
                    labelByte++
                    if (entryByte == entryLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // The dot step increments this to 0, so the next label is read from its first
                    // byte.
                    labelByte = -1
                }
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        // The key sorts after this entry, so the search continues past its
                        // newline.
                        low = entryEnd + 1
                        continue
                    }
                    // A shared prefix leaves the length to decide the order. Dots between the
                    // remaining labels are not counted here.
                    val entryBytesLeft = entryLength - entryByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    currentLabel++
                    while (currentLabel < labels.size) {
                        labelBytesLeft += labels[currentLabel].size
                        currentLabel++
                    }
                    // Example: labels ["a","b"] against entry "a" gives 1 label byte left and 0
                    // entry bytes left, so the search moves higher. Against entry "a.b", both are
                    // 0, which is a match.
                    if (labelBytesLeft >= entryBytesLeft) {
                        if (labelBytesLeft <= entryBytesLeft) {
                            return String(bs, start, entryLength, StandardCharsets.UTF_8)
                        }
                        low = entryEnd + 1
                        continue
                    }
                }
                // Either the key sorts before this entry or the entry is longer than the key. Both
                // cases search below.
                high = mid
            }
            return null
        }
    }
}
