package app.interop

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.common.utils.AppUtils
import app.detail.Logger2
import app.graph.state.NodeType
import app.graph2.ClassBlock
import app.graph2.GraphContext
import app.holder.ErrorCollector
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.ToastUtils
import com.google.android.gms.common.internal.z_2
import dispatch.DispatchedContinuations
import features.Feature
import features.FeatureRegistry
import passes.GraphPass
import platform.SdkVersion
import reflection.ThrowableMethods
import stream.BufferingSink
import stream.BufferingSource
import stream.Sink
import stream.SocketSink
import stream.SocketSource
import stream.Source
import stream.TimeoutSocketCloser
import java.io.File
import java.io.IOException
import java.lang.reflect.Array
import java.net.Socket
import java.util.Collections
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.a_2

/**
 * Library helpers of InteropUtils (okio sockets/buffers, kotlin addSuppressed, preconditions,
 * androidx.webkit feature check, coroutine start, jadx pass traversal, GMS bundle equality), moved
 * here unchanged but for a mended fault in bundlesEqual. Not compiled (listed in app/excludes.txt).
 */
object InteropLibraryParts {

    /**
     * The leading int is a presence flag. 0 means null, and nothing more is read.
     */
    fun <T> Parcel.readParcelableOrNull(parcelableCreator: Parcelable.Creator<T>) =
        if (readInt() != 0) parcelableCreator.createFromParcel(this) else null

    fun addSuppressed(e1: Throwable, exception: Throwable) {
        // Throwable rejects itself as a suppressed exception with IllegalArgumentException, so
        // that case is skipped.
        if (e1 !== exception) {
            // A null version counts as new enough for the direct call.
            val sdkVersion = SdkVersion.value
            // Below API 19 the method is only reached by reflection
            if (sdkVersion != null && sdkVersion < 19) {
                // If the reflective handle is null, the suppressed exception is silently dropped.
                ThrowableMethods.addSuppressed?.invoke(e1, exception)
            } else {
                (e1 as java.lang.Throwable).addSuppressed(exception)
            }
        }
    }

    inline fun Sink.toBufferedSink() = BufferingSink(this)

    inline fun Source.toBufferedSource() = BufferingSource(this)

    fun checkArgument(errorMessage: String, expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    fun checkNonNegative(value: Int) {
        if (value < 0) {
            throw IllegalArgumentException()
        }
    }

    fun checkNotNull(reference: Any?, errorMessage: String) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    // Recognises an AssertionError caused by a failed getsockname call
    fun isGetsockNameError(error: AssertionError): Boolean {
        return error.cause != null &&
                error.message?.contains("getsockname failed") == true
    }

    fun hasFeature(s: String): Boolean {
        // Touch the registry so its class is initialized before the lookup
        FeatureRegistry.firstFeature
        val allFeatures: Collection<*> = Collections.unmodifiableSet(Feature.values)
        val matching = HashSet<Any?>()
        for (feature in allFeatures) {
            if ((feature as Feature).name == s) {
                matching.add(feature)
            }
        }
        // An unknown name throws instead of returning false.
        if (matching.isEmpty()) {
            throw RuntimeException("Unknown feature $s")
        }
        for (feature in matching) {
            val candidate = feature as Feature
            // One supported match is enough, whether the platform or the provider supports it.
            if (candidate.isSupportedByPlatform() || candidate.isSupportedByProvider()) {
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun newSocketSink(socket: Socket): SocketSink {
        val timeoutSink = TimeoutSocketCloser(socket)
        val outputStream = socket.getOutputStream()
        val sink = SocketSink(outputStream, 1, timeoutSink)
        // The same TimeoutSocketCloser is handed to both the inner stream-backed sink and the
        // outer sink.
        return SocketSink(timeoutSink, 0, sink)
    }

    @Throws(IOException::class)
    fun newSocketSource(socket: Socket): SocketSource {
        val timeoutSource = TimeoutSocketCloser(socket)
        val inputStream = socket.getInputStream()
        val source = SocketSource(inputStream, 1, timeoutSource)
        // Mirrors newSocketSink: one closer is shared by the inner and outer source.
        return SocketSource(timeoutSource, 0, source)
    }

    fun startCoroutineSafely(block: suspend Any?.() -> Any?, receiver: a_2<Any?>, completion: a_2<Any?>) {
        try {
            // intercepted() makes the first resume go through the dispatcher of the completion's
            // context rather than the calling thread.
            val continuation = block.createCoroutineUnintercepted(receiver, completion).intercepted()
            DispatchedContinuations.resumeCancellable(Unit, continuation)
        } catch (e: Throwable) {
            // A failure while creating or starting is reported to the completion and also rethrown
            // to the caller.
            completion.resumeWith(Result.failure(e))
            throw e
        }
    }

    fun runPassOnGraph(pass: GraphPass, graph: ClassBlock) {
        try {
            // A false return from visitBlock skips this block's inner blocks and contexts.
            if (!pass.visitBlock(graph)) return

            graph.innerBlocks?.forEach {
                runPassOnGraph(pass, it)
            }

            graph.contexts?.forEach {
                runPassOnNode(pass, it)
            }
        } catch (e: Exception) {
            // The failure is recorded and the rest of this block is abandoned. Sibling blocks
            // visited by the caller still run. Example text: "NullPointerException in pass:
            // SomePass".
            val where = "${e.javaClass.simpleName} in pass: ${pass.javaClass.simpleName}"
            (graph.unit.environment.errorCollector as ErrorCollector)
                .recordFailure(graph, where, e)
        }
    }

    // Runs a pass on a single node unless the node is marked to be skipped
    fun runPassOnNode(pass: GraphPass, n: GraphContext) {
        // Skipped nodes are never visited and record nothing.
        if (n.primary.contains(NodeType.SKIP)) return
        try {
            pass.visitContext(n)
        } catch (e: Exception) {
            val where = "${e.javaClass.simpleName} in pass: ${pass.javaClass.simpleName}"
            (n.environment().errorCollector as ErrorCollector)
                .recordFailure(n, where, e)
        }
    }

    fun bundlesEqual(a: Bundle?, b: Bundle?): Boolean {
        if (a == null || b == null) {
            // Two null bundles are equal; exactly one null is not.
            return a == null && b == null
        }
        // Equal sizes plus every key of a present in b means the key sets are identical.
        if (a.size() != b.size()) {
            return false
        }
        val setA = a.keySet()
        for (key in setA) {
            if (!b.containsKey(key)) {
                return false
            }
            val aValue = a[key]
            val bValue = b[key]
            if (aValue == null || bValue == null) {
                if (aValue != null || bValue != null) return false
                continue
            }
            if (aValue is Bundle) {
                // Nested bundles are compared recursively with the same rules.
                if (bValue !is Bundle || !bundlesEqual(aValue, bValue)) {
                    return false
                }
            } else if (aValue.javaClass.isArray) {
                val length = Array.getLength(aValue)
                // Arrays must match in length before their items are compared one by one by index.
                if (!bValue.javaClass.isArray || length != Array.getLength(bValue)) {
                    return false
                }

                // check arrays item by item
                for (i in 0 until length) {
                    val aItem = Array.get(aValue, i)
                    val bItem = Array.get(bValue, i)
                    if (!z_2.l(aItem, bItem)) {
                        return false
                    }
                }
            } else if (aValue != bValue) {
                // Any other value falls back to equals().
                return false
            }
        }
        return true
    }
}
