package app.billing

import android.view.View
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import app.detail.Logger2
import app.pkgs.BillingService
import app.util2.JsonBundleHelpers
import com.google.android.material.snackbar.Snackbar

/**
 * Runnable that either stops work on a processor or shows the purchase result snackbar, depending on [kind].
 */
class StopWorkRunnable private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val target: Any?,
    private val startId: Int,
    private val flag: Boolean
) : Runnable {

    constructor(processor: Processor, token: StartStopToken, flag: Boolean, startId: Int) :
        this(1, processor, token, startId, flag)

    /**
     * Kind 0 stores the handler as owner and the activity as target, swapped from the parameter
     * order. startId carries the result code, and flag marks a restore failure.
     */
    constructor(navigator: MainActivity?, startId: Int, flag: Boolean, handler: ClickHandler?) :
        this(0, handler, navigator, startId, flag)

    /**
     * The kind chosen by the constructor fixes which cast run() performs. A mismatched owner or
     * target would throw ClassCastException here.
     */
    override fun run() {
        when (kind) {
            1 -> {
                val mProcessor = owner as Processor
                val startId = startId
                val token = target as StartStopToken

                if (flag) {
                    // Detach the worker under the processor lock, then interrupt it outside the lock
                    val workSpecId = token.a.a
                    // The lookup and detach happen while holding mProcessor.k. That keeps the
                    // worker from being stopped twice by concurrent callers.
                    val workerWrapper = synchronized(mProcessor.k) {
                        mProcessor.b(workSpecId)
                    }
                    Processor.e(workerWrapper, startId)
                } else {
                    // Without flag, the token and startId are passed through unchanged and no lock
                    // is taken here.
                    mProcessor.j(token, startId)
                }

                Logger.get()
                Logger.tagWithPrefix("StopWorkRunnable")
            }
            else -> {
                val mct = startId
                val uca = flag
                val activity = target as MainActivity
                Logger2.log("mct is $mct, is uca $uca")
                // A restore failure shows a fixed message. A rejection puts the described result
                // code into the message text.
                val content: String = if (uca) {
                    activity.getString(R.string.restore_network_error)
                } else {
                    activity.getString(R.string.purchase_rejected, BillingService.describeCode(activity.hostActivity, mct))
                }
                val snackView: View = activity.findViewById(R.id.coordinator_layout)
                // Rejections stay until dismissed, while restore errors go away after LENGTH_LONG.
                // Both offer the feedback action through the handler.
                JsonBundleHelpers.makeSnackbarWithResId(
                    snackView,
                    content,
                    if (!uca) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG,
                    R.string.feedback_now,
                    (owner as ClickHandler)
                )
            }
        }
    }
}
