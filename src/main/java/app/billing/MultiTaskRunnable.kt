package app.billing

import android.text.TextUtils
import android.view.View
import androidx.core.view.C_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.config.ConfigManager
import app.util2.JsonBundleHelpers
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar
import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.proguard.al
import com.tencent.bugly.proguard.r_2

/**
 * The kind values are: 0 for promotions or the FAQ snackbar, 1 for the swipe-dismiss follow-up, 2
 * for a one-shot lifecycle event, and any other value for recording user info.
 */
class MultiTaskRunnable(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
    private var flag: Boolean
) : Runnable {

    /**
     * The int argument is discarded. In kind 0, a false flag checks promotions and a true flag
     * shows the FAQ snackbar.
     */
    constructor(navigator: MainActivity?, i: Int, flag: Boolean, faq: FaqClickListener?) : this(0, navigator, faq, flag)

    /**
     * The event is stored as target and the registry as payload, the reverse of the parameter
     * order.
     */
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) : this(2, event, registry, false)

    override fun run() {
        when (kind) {
            1 -> {
                val view = payload as View
                val device = target as SwipeDismissBehavior<*>
                val viewDragHelper = device.a
                // While the drag helper check is true, this runnable is handed back to C_2.m with
                // the view. The listener is only reached once that check is false.
                if (viewDragHelper != null && viewDragHelper.f()) {
                    C_2.m(view, this)
                } else {
                    if (flag) {
                        val listener = device.b
                        listener?.h(view)
                    }
                }
            }
            2 -> {
                // flag is set after dispatch, so running the same instance again never delivers
                // the event twice.
                if (!flag) {
                    val registry = payload as LifecycleRegistry
                    registry.d(target as Lifecycle.Event)
                    flag = true
                }
            }
            0 -> {
                val activity = target as MainActivity
                if (!flag) {
                    activity.checkPromotions()
                } else {
                    val cm: ConfigManager = ConfigManager.getInstance(activity.hostActivity)
                    val devt = cm.getDevTools()
                    // Nothing is shown unless dev tools exist, FAQ is enabled and the URL is
                    // non-empty.
                    if (devt != null && devt.isShowFAQ && !TextUtils.isEmpty(devt.faqUrl)) {
                        val view: View = activity.findViewById(R.id.coordinator_layout)
                        val listener = payload as FaqClickListener
                        JsonBundleHelpers.makeSnackbar(view, view.getResources().getText(R.string.faq_note),
                            Snackbar.LENGTH_INDEFINITE, view.getResources().getText(R.string.feedback_now), listener, false)
                    }
                }
            }
            else -> {
                val userInfo = payload as UserInfoBean?
                val manager = target as r_2
                if (r_2.a(manager)) {
                    try {
                        // A null user info skips recording, but manager.b() still runs when flag
                        // is set.
                        if (userInfo != null) {
                            r_2.a(userInfo)
                            al.c("[UserInfo] Record user info.")
                            r_2.a(manager, userInfo, false)
                        }
                        if (flag) {
                            manager.b()
                        }
                    } catch (e: Throwable) {
                        if (!al.a(e)) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
