package diagnostics

// Library roles moved out of DiagnosticTask.kt (lines kept unchanged; this file is not compiled).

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
