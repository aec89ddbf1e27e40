/*
 * Shows a snackbar with a feedback action on the main activity after a failed purchase or a
 * restore error. The when has only an else branch, so the same code runs for every kind value.
 */
package app.billing

import android.view.View
import app.R
import app.detail.Logger2
import app.pkgs.BillingService
import app.util2.JsonBundleHelpers
import com.google.android.material.snackbar.Snackbar

/**
 * Runnable that shows the purchase result snackbar (kind 0).
 */
class StopWorkRunnable private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val target: Any?,
    private val startId: Int,
    private val flag: Boolean
) : Runnable {

    /**
     * Sets kind 0, storing the click handler as owner (the snackbar action) and the activity as
     * target.
     */
    constructor(navigator: MainActivity?, startId: Int, flag: Boolean, handler: ClickHandler?) :
        this(0, handler, navigator, startId, flag)

    override fun run() {
        when (kind) {
            else -> {
                val mct = startId
                val uca = flag
                val activity = target as MainActivity
                Logger2.log("mct is $mct, is uca $uca")
                // A true flag picks the restore network-error text and a short LENGTH_LONG
                // snackbar. A false flag builds the rejection message from startId through
                // describeCode and keeps the snackbar until dismissed.
                val content: String = if (uca) {
                    activity.getString(R.string.restore_network_error)
                } else {
                    activity.getString(R.string.purchase_rejected, BillingService.describeCode(activity.activityRef, mct))
                }
                val snackView: View = activity.findViewById<View>(R.id.coordinator_layout)!!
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
