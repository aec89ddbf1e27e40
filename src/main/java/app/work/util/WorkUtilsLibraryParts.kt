// Library internals that R8 had merged into WorkUtils.kt (WorkManager type converters and
// NetworkRequest serialization, trace and edge-effect compat, dynamite loader, decompiler helpers).
// Nothing of the app calls them; this file is not compiled.
package app.work.util

import android.content.Intent
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.Trace
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EdgeEffect
import android.widget.TextView
import androidx.work.BackoffPolicy
import androidx.work.D_2
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.d_2
import androidx.work.impl.utils.NetworkRequestCompat
import androidx.work.impl.utils.c_2
import app.R
import app.config.ConfigManager
import app.misc.DecodeResult
import app.resources.model.ResourceFile
import app.resources.model.StreamParser
import app.util2.JsonBundleHelpers
import app.util3.AndroidUtils
import app.util3.ToastUtils
import app.web.BaseActivity
import archive.EntryFilter
import args.IntArgProvider
import coroutines.CoroutineCtx
import diagnostics.DiagnosticTask
import dynamite.LoaderThread
import edgeeffect.EdgeEffectApi31
import edgeeffect.EdgeEffectLegacy
import settings.ConfigHolder
import tools.app.core.errors.DevToolsAppE
import tools.app.core.errors.DevToolsAppRE
import tools.decompiler.instructions.InsnType
import tracing.TraceCompat
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

var dynamiteClassLoader: ClassLoader? = null
var loaderThread: Thread? = null

fun parseTriggers(data: ByteArray): Set<d_2> {
    val triggers = mutableSetOf<d_2>()
    if (data.isEmpty()) return triggers

    // On an IOException the triggers read so far are still returned, so truncated bytes give a
    // partial set rather than an error.
    ByteArrayInputStream(data).use { stream ->
        try {
            ObjectInputStream(stream).use { ois ->
                val size = ois.readInt()
                repeat(size) {
                    val uri = Uri.parse(ois.readUTF())
                    val wildcard = ois.readBoolean()
                    triggers.add(d_2(uri, wildcard))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return triggers
}

@Throws(DevToolsAppE::class)
fun decodeSource(
    resource: ResourceFile,
    parser: StreamParser
): DecodeResult? {
    val resPath = resource.name

    try {
        return if (resource.content == null) {
            val file = File(resPath)
            file.inputStream().buffered().use { input ->
                parser.parse(file.length(), input)
            }
        } else {
            val source = resource.content!!
            // content holds the zip file and the entry name. entry.size is -1 when the zip does
            // not record the size.
            ZipFile(source.first as File).use { zip ->
                val entry = zip.getEntry(source.second as String)
                    ?: throw IOException("Zip entry not found: $source")

                // An entry refused by the filter gives null instead of an error; the zip is still
                // closed on this return.
                if (!EntryFilter.accepts(entry)) return null

                zip.getInputStream(entry).buffered().use { input ->
                    parser.parse(entry.size, input)
                }
            }
        }
    } catch (e: Exception) {
        throw DevToolsAppE("Error decode: $resPath", e)
    }
}

fun matchesWrapped(current: String, expected: String?): Boolean {
    if (current == expected) return true
    if (current.isEmpty()) return false
    var depth = 0
    // Only one outer pair of parentheses is stripped. "(abc)" matches "abc", and "((x))" matches
    // "(x)". "(a)(b)" fails because the depth returns to 0 before the last character, and "(a"
    // fails because the depth stays 1.
    current.forEachIndexed { idx, c ->
            if (idx == 0 && c != '(') return false
            if (c == '(') depth++
            else if (c == ')') {
                depth--
                if (depth == 0 && idx != current.length - 1) return false
            }
        }

    return depth == 0 && current.substring(1, current.length - 1).trim() == expected
}

fun serializeNetworkRequest(networkRequestCompat: NetworkRequestCompat): ByteArray {
    // Below API 28, or with no request, the result is an empty array, which parseNetworkRequest
    // turns back into NetworkRequestCompat(null).
    if (Build.VERSION.SDK_INT < 28) return ByteArray(0)

    val request = networkRequestCompat.a as NetworkRequest? ?: return ByteArray(0)
    val baos = ByteArrayOutputStream()

    ObjectOutputStream(baos).use { out ->
        val transportTypes: IntArray = if (Build.VERSION.SDK_INT >= 31) {
            request.transportTypes
        } else {
            // Below API 31 there is no bulk getter, so each known transport is probed one by one;
            // a transport missing from this list is dropped from the bytes.
            val allTransports = intArrayOf(
                NetworkCapabilities.TRANSPORT_BLUETOOTH,
                NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_ETHERNET,
                NetworkCapabilities.TRANSPORT_LOWPAN,
                NetworkCapabilities.TRANSPORT_SATELLITE,
                NetworkCapabilities.TRANSPORT_THREAD,
                NetworkCapabilities.TRANSPORT_USB,
                NetworkCapabilities.TRANSPORT_VPN,
                NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_WIFI_AWARE
            )

            allTransports
                .filter { transport -> request.hasTransport(transport) }
                .toIntArray()
        }

        val capabilities: IntArray = if (Build.VERSION.SDK_INT >= 31) {
            request.capabilities
        } else {
            val allCapabilities = intArrayOf(
                NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL,
                NetworkCapabilities.NET_CAPABILITY_CBS,
                NetworkCapabilities.NET_CAPABILITY_DUN,
                NetworkCapabilities.NET_CAPABILITY_EIMS,
                NetworkCapabilities.NET_CAPABILITY_ENTERPRISE,
                NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
                NetworkCapabilities.NET_CAPABILITY_FOTA,
                NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT,
                NetworkCapabilities.NET_CAPABILITY_IA,
                NetworkCapabilities.NET_CAPABILITY_IMS,
                NetworkCapabilities.NET_CAPABILITY_INTERNET,
                NetworkCapabilities.NET_CAPABILITY_LOCAL_NETWORK,
                NetworkCapabilities.NET_CAPABILITY_MCX,
                NetworkCapabilities.NET_CAPABILITY_MMS,
                NetworkCapabilities.NET_CAPABILITY_MMTEL,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                NetworkCapabilities.NET_CAPABILITY_PRIORITIZE_BANDWIDTH,
                NetworkCapabilities.NET_CAPABILITY_PRIORITIZE_LATENCY,
                NetworkCapabilities.NET_CAPABILITY_RCS,
                NetworkCapabilities.NET_CAPABILITY_SUPL,
                NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED,
                NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_WIFI_P2P,
                NetworkCapabilities.NET_CAPABILITY_XCAP
            )

            allCapabilities.filter { cap -> request.hasCapability(cap) }
                .toIntArray()
        }

        // The stream layout is a count followed by that many ints, transports first and then
        // capabilities; parseNetworkRequest reads it back in the same order.
        out.writeInt(transportTypes.size)
        for (type in transportTypes) out.writeInt(type)

        out.writeInt(capabilities.size)
        for (cap in capabilities) out.writeInt(cap)
    }
    baos.close()
    return baos.toByteArray()
}

fun selectArgument(provider: IntArgProvider, index: Int): Int {
    // Only indexes 0 to 4 are valid; anything else throws DevToolsAppRE.
    when (index) {
        0 -> return provider.first()
        1 -> return provider.second()
        2 -> return provider.third()
        3 -> return provider.fourth()
        4 -> return provider.fifth()
        else -> throw DevToolsAppRE("Wrong argument number: $index")
    }
}

fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
    // Before API 31 the distance is always 0.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect)
    else 0f
}

fun onPullEdgeEffect(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement)
    } else {
        EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement)
        // Before API 31 the whole delta is reported as consumed.
        deltaDistance
    }
}

fun serializeTriggers(triggers: Set<d_2>): ByteArray {
    if (triggers.isEmpty()) return ByteArray(0)
    val baos = ByteArrayOutputStream()
    // The layout is an int count, then a UTF string and a boolean for each trigger, the order
    // parseTriggers reads. An empty set is written as zero bytes, not as a count of 0.
    ObjectOutputStream(baos).use { oos ->
        oos.writeInt(triggers.size)
        for (trigger in triggers) {
            oos.writeUTF(trigger.a.toString())
            oos.writeBoolean(trigger.b)
        }
    }
    baos.close()
    return baos.toByteArray()
}

fun parseNetworkRequest(data: ByteArray): NetworkRequestCompat {
    if (Build.VERSION.SDK_INT < 28 || data.size == 0) return NetworkRequestCompat(null)
    return data.inputStream().use {
        // Reads the layout written by serializeNetworkRequest: transport count and values, then
        // capability count and values. Capabilities are passed to c_2.c before transports, the
        // reverse of the stream order.
        ObjectInputStream(it).use { ois ->
            val transportCount = ois.readInt()
            val transports = IntArray(transportCount) { ois.readInt() }

            val capabilityCount = ois.readInt()
            val capabilities = IntArray(capabilityCount) { ois.readInt() }

            c_2.c(capabilities, transports)
        }
    }
}

fun isTraceEnabled(): Boolean {
    if (Build.VERSION.SDK_INT >= 29) {
        return TraceCompat.isEnabled()
    }

    // Below API 29 the flag comes from a hidden Trace method, looked up once and cached in the
    // fields below.
    try {
        if (isTagEnabledMethod == null) {
            traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            isTagEnabledMethod =
                Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
        }
        return (isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean?)!!
    } catch (e: Exception) {
        rethrowInvocationCause(e)
        return false
    }
}

var isTagEnabledMethod: Method? = null
var beginSectionMethod: Method? = null
var endSectionMethod: Method? = null
var traceTagApp: Long = 0

fun rethrowInvocationCause(e: Exception) {
    if (e is InvocationTargetException) {
        val cause = e.cause
        when (cause) {
            is RuntimeException -> throw cause
            else -> throw RuntimeException(cause)
        }
    }
}

fun formatInsnType(insnType: InsnType?): String {
    // A null type prints as "null"; two spaces always follow.
    return "$insnType  "
}

fun <T> startFuture(context: CoroutineCtx, block: suspend CoroutineScope.() -> T): androidx.concurrent.futures.k_2<T> {
    return androidx.concurrent.futures.l_2.e(androidx.work.m_2(context,
        CoroutineStart.DEFAULT,
        block
    ))
}

fun truncateTo127(text: String): String {
    // A 200-character text keeps its first 127 characters.
    return if (text.length <= 127) text else text.substring(0, 127)
}

fun networkTypeToInt(networkType: NetworkType): Int {
    when (networkType) {
        NetworkType.NOT_REQUIRED -> return 0
        NetworkType.CONNECTED -> return 1
        NetworkType.UNMETERED -> return 2
        NetworkType.NOT_ROAMING -> return 3
        NetworkType.METERED -> return 4
        // Code 5 exists only on API 30 and above; below that this type throws.
        NetworkType.TEMPORARILY_UNMETERED -> if (Build.VERSION.SDK_INT >= 30) return 5
    }
    throw IllegalArgumentException("Could not convert $networkType to int")
}

fun toNetworkType(value: Int): NetworkType {
    // Must stay the inverse of networkTypeToInt, since the ints are what get stored.
    when (value) {
        0 -> return NetworkType.NOT_REQUIRED
        1 -> return NetworkType.CONNECTED
        2 -> return NetworkType.UNMETERED
        3 -> return NetworkType.NOT_ROAMING
        4 -> return NetworkType.METERED
        5 -> if (Build.VERSION.SDK_INT >= 30) return NetworkType.TEMPORARILY_UNMETERED
    }
    throw IllegalArgumentException("Could not convert $value to NetworkType")
}

fun toOutOfQuotaPolicy(value: Int): OutOfQuotaPolicy {
    when (value) {
        0 -> return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
        1 -> return OutOfQuotaPolicy.DROP_WORK_REQUEST
    }
    throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
}

fun toBackoffPolicy(value: Int): BackoffPolicy {
    when (value) {
        0 -> return BackoffPolicy.EXPONENTIAL
        1 -> return BackoffPolicy.LINEAR
    }
    throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
}

/**
 * Codes 0 to 5 must stay the inverse of workStateToInt; any other value throws.
 */
fun toWorkInfoState(value: Int): WorkInfo.State {
    when (value) {
        0 -> return WorkInfo.State.ENQUEUED
        1 -> return WorkInfo.State.RUNNING
        2 -> return WorkInfo.State.SUCCEEDED
        3 -> return WorkInfo.State.FAILED
        4 -> return WorkInfo.State.BLOCKED
        5 -> return WorkInfo.State.CANCELLED
    }
    throw IllegalArgumentException("Could not convert $value to State")
}

fun workStateToInt(state: WorkInfo.State): Int {
    return when (state) {
        WorkInfo.State.ENQUEUED -> 0
        WorkInfo.State.RUNNING -> 1
        WorkInfo.State.SUCCEEDED -> 2
        WorkInfo.State.FAILED -> 3
        WorkInfo.State.BLOCKED -> 4
        WorkInfo.State.CANCELLED -> 5
    }
}

fun reverseLookup(value: Int): Int {
    // Each entry stands for the value one below it; 1 is the fallback.
    for (candidate in intArrayOf(1, 2, 3, 4, 5, 6)) {
        // 0 gives 1 and 5 gives 6; any other value, such as -1 or 6, gives 1.
        if (candidate - 1 == value) return candidate
    }
    return 1
}

fun walkViewParents(info: EditorInfo, ic: InputConnection?, tv: TextView) {
    if (ic != null && info.hintText == null) {
        var v = tv.parent
        while (v is View) {
            v = v.parent
        }
    }
}

@Synchronized
fun getDynamiteClassLoader(): ClassLoader? {
    // A non-null loader is cached for good; a null result is retried on the next call.
    if (dynamiteClassLoader == null) {
        var iBinder: Thread? = loaderThread
        if (iBinder == null) {
            // The "dynamiteLoader" group and the "GmsDynamite" thread are looked up under the main
            // thread's group and reused, so callers in the process share one loader thread.
            val loaderGroup = Looper.getMainLooper().thread.threadGroup ?: return null
            // Locks on Void's class object, so this also excludes any other code that synchronizes
            // on that class.
            synchronized(Void::class.java) {
                try {
                    run {
                        val groupCount = loaderGroup.activeGroupCount()
                        val threadGroups = arrayOfNulls<ThreadGroup>(groupCount)
                        loaderGroup.enumerate(threadGroups)
                        var dynamiteLoaderGroup: ThreadGroup? = null
                        var i = 0
                        while (true) {
                            if (i >= groupCount) break
                            val group = threadGroups[i]
                            // Enumerate may fill fewer slots than the active count, so empty slots
                            // are skipped through the null-safe name check.
                            if ("dynamiteLoader" == group?.name) {
                                dynamiteLoaderGroup = group
                                break
                            }
                            i++
                        }
                        if (dynamiteLoaderGroup == null) {
                            dynamiteLoaderGroup = ThreadGroup(loaderGroup, "dynamiteLoader")
                        }
                        val threadCount = dynamiteLoaderGroup.activeCount()
                        val threads = arrayOfNulls<Thread>(threadCount)
                        dynamiteLoaderGroup.enumerate(threads)
                        var thread: Thread? = null
                        i = 0
                        while (true) {
                            if (i >= threadCount) break
                            val existing = threads[i]
                            if ("GmsDynamite" == existing?.name) {
                                thread = existing
                                break
                            }
                            i++
                        }
                        if (thread == null) {
                            val newThread = LoaderThread(dynamiteLoaderGroup, "GmsDynamite")
                            // The created thread is kept even if starting it fails.
                            iBinder = newThread
                            // Cleared before start, so the loader read below is whatever the
                            // thread sets for itself.
                            newThread.contextClassLoader = null
                            newThread.start()
                            thread = newThread
                        }
                        iBinder = thread
                    }
                } catch (e: SecurityException) {
                    e.message
                }
                loaderThread = iBinder
            }
            if (iBinder == null) {
                return null
            }
        }
        // The loader is read while holding the loader thread's own monitor.
        synchronized(iBinder!!) {
            try {
                dynamiteClassLoader = loaderThread!!.contextClassLoader
            } catch (e: SecurityException) {
                e.message
            }
        }
    }
    return dynamiteClassLoader
}
