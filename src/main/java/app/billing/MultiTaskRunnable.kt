/*
 * Runs deferred work for the main activity: with kind 0, a false flag starts a promotion check and
 * a true flag shows an FAQ snackbar. The snackbar appears only when the dev-tools config enables
 * FAQ with a non-empty URL. It stays until dismissed and uses the payload as its click listener.
 */
package app.billing

import android.text.TextUtils
import android.view.View
import app.R
import app.config.ConfigManager
import app.util2.JsonBundleHelpers
import com.google.android.material.snackbar.Snackbar

/**
 * Kind 0: checks promotions, or shows the FAQ snackbar after a billing failure.
 */
class MultiTaskRunnable(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
    private var flag: Boolean
) : Runnable {

    /**
     * Fixes kind 0, keeping the activity as target and the FAQ listener as payload for the
     * snackbar action.
     */
    constructor(navigator: MainActivity?, i: Int, flag: Boolean, faq: FaqClickListener?) : this(0, navigator, faq, flag)

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                if (!flag) {
                    activity.checkPromotions()
                } else {
                    val cm: ConfigManager = ConfigManager.getInstance(activity.activityRef)
                    val devt = cm.getDevTools()
                    if (devt != null && devt.isShowFAQ && !TextUtils.isEmpty(devt.faqUrl)) {
                        // The activity must contain the coordinator layout, or the non-null
                        // assertion throws.
                        val view: View = activity.findViewById<View>(R.id.coordinator_layout)!!
                        val listener = payload as FaqClickListener
                        JsonBundleHelpers.makeSnackbar(view, view.getResources().getText(R.string.faq_note),
                            Snackbar.LENGTH_INDEFINITE, view.getResources().getText(R.string.feedback_now), listener, false)
                    }
                }
            }
            else -> {}
        }
    }
}
