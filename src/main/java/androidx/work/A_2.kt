/*
 * Runs action c inside an optional trace section, then passes either the shared C_2.b value or the
 * thrown error to both d and e.
 */
package androidx.work

import android.os.Trace
import functions.WorkAction
import tracing.TraceUtil

/**
 * Runs an action inside a trace section and reports success or failure
 * to both the live data and the future.
 */
class A_2(
    @JvmField val a: C_2,
    @JvmField val b: String,
    @JvmField val c: WorkAction,
    @JvmField val d: androidx.lifecycle.x_2,
    @JvmField val e: androidx.concurrent.futures.h_2
) : Runnable {
    override fun run() {
        val tag2 = b
        val doWork = c
        val liveData2 = d
        val future2 = e
        // The flag is read once, so endSection runs only when beginSection did.
        val traceEnabled = TraceUtil.isEnabled()
        try {
            if (traceEnabled) {
                Trace.beginSection(TraceUtil.truncatedLabel(tag2))
            }
            try {
                doWork.invoke()
                val result = C_2.b
                liveData2.h(result)
                future2.a(result)
            } catch (throwable: Throwable) {
                // A Throwable from c or from the success calls lands here and is passed on instead
                // of being rethrown.
                liveData2.h(x_2(throwable))
                future2.b(throwable)
            }
        } finally {
            if (traceEnabled) {
                Trace.endSection()
            }
        }
    }
}
