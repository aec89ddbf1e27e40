/*
 * Carries two untyped values and a type code. run() casts the values to whatever pair that code
 * expects, so a mismatched pairing fails with ClassCastException at run time. The cases run a
 * command and then call d() on a helper, notify listeners under a lock, or pass an id or state to
 * other objects. They also apply a typeface and finish a scheduled job. Two cases are helpers that
 * hand a delegate to a DelegateProvider or a provider to a ProviderSet under that object's own
 * lock.
 */
package app.task

import android.app.job.JobParameters
import android.graphics.Typeface
import androidx.room.t_2
import androidx.work.impl.k_2
import androidx.work.impl.p_2
import app.browser.SchedulerWrapper
import app.components.DelegateProvider
import app.components.ProviderSet
import app.constraints.ConstraintsState
import app.holder.ExecutionResult
import app.holder.Scheduler
import app.inject.Provider
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.UUID

class TaskRunnable(
    val mContext: Any,
    val type: Int,
    val mConf: Any
) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                val command = mContext as Runnable
                val executor = mConf as t_2
                try {
                    command.run()
                } finally {
                    // In the finally block, so d() runs even when the command throws.
                    executor.d()
                }
            }
            3 -> {
                val processor = mContext as androidx.work.impl.e_2
                val result = mConf as ExecutionResult
                // Iterates by index up to the size read at the start while holding processor.k,
                // and passes each listener the same result with false.
                synchronized(processor.k) {
                    val listeners = processor.j
                    val size = listeners.size
                    var i = 0
                    while (i < size) {
                        val listener = listeners[i]
                        i++
                        (listener as androidx.work.impl.b_2).d(result, false)
                    }
                }
            }
            4 -> {
                val workImpl = mContext as p_2
                val uuid = (mConf as UUID).toString()
                androidx.work.impl.utils.c_2.a(workImpl, uuid)
            }
            5 -> {
                val helper = mContext as t_2
                val work = mConf as Runnable
                try {
                    work.run()
                } finally {
                    // As in case 2, d() is called whether or not the work throws.
                    helper.d()
                }
            }
            6 -> provideDelegate()
            7 -> addToSet()
            8 -> {
                val holder = (mContext as SchedulerWrapper).scheduler as Scheduler
                holder.dispatch(mConf as k_2, 3)
            }
            0 -> {
                (mContext as CompatUtils).applyTypeface(mConf as Typeface)
            }
            1 -> {
                // Passes false as the reschedule flag, so the finished job is not requested to run
                // again.
                val mParams = mConf as JobParameters
                (mContext as JobInfoSchedulerService).jobFinished(mParams, false)
            }
            else -> {
                val state = mConf as ConstraintsState
                // Each controller receives the same specs from the given state, in list order.
                for (controller in mContext as List<androidx.work.impl.constraints.controllers.a_2>) {
                    controller.a(state.specs)
                }
            }
        }
    }

    // Sets the delegate exactly once, takes the pending handler out of the provider and hands it
    // the delegate.
    private fun provideDelegate() {
        val provider = mContext as DelegateProvider
        val delegate = mConf as Provider<Any>
        // A delegate other than EMPTY_DELEGATE means it was already set, so a second call fails
        // before touching any state.
        if (provider.delegate !== DelegateProvider.EMPTY_DELEGATE) {
            throw IllegalStateException("provide() can be called only once.")
        }
        // Takes the pending handler, clears it and sets the delegate under one lock, so these
        // changes happen together.
        val handler = synchronized(provider) {
            val pending = provider.pendingHandler
            provider.pendingHandler = null
            provider.delegate = delegate
            pending
        }
        // The handler is called outside the lock; null means none was waiting.
        handler?.handle(delegate)
    }

    // Queues the provider until values are available, otherwise adds its value directly.
    private fun addToSet() {
        val providerSet = mContext as ProviderSet<Any>
        val provider = mConf as Provider<Any>
        synchronized(providerSet) {
            val values = providerSet.values
            // A null values list means the set has not started collecting, so the provider is
            // queued and get() is deferred.
            if (values == null) {
                providerSet.pendingProviders.add(provider)
            } else {
                // get() is called while holding the set's lock.
                values.add(provider.get())
            }
        }
    }
}
