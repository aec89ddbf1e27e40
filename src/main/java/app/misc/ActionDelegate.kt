/*
 * Routes list taps, menu taps and billing callbacks to the object the delegate was built with.
 * Taps and long presses on the inspector's result rows read the adapter item and act only when it
 * is a ViewNode with node info. A menu tap on a tip card copies text, shows a toast, opens a page
 * or launches an intent, records when it was tapped, and clears the new mark on related cards.
 * Billing results and status changes go to the controller, with kind picking which controller call
 * runs.
 */
package app.misc

import adapter.ItemClickListener
import app.accessibility2.ResultListener
import app.billing.BillingController
import app.common.utils.AppUtils
import app.dashboard.CardRegistry
import app.dialog.ResultValue
import app.inspector.InspectorActivity
import app.menu.ItemFilter
import app.menu.MenuItem2
import app.tips.TipCard
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.ToastUtils
import app.web.ShareIntentFactory
import list.ItemViewFactory
import view.node.ViewNode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

/**
 * One class serves several unrelated callbacks. Each method casts target to the one type it
 * expects, so calling a method on a delegate built around a different target throws
 * ClassCastException. Only onResult and onStatusChanged also look at kind.
 */
class ActionDelegate(val kind: Int, target: Any?) : ResultListener, ItemFilter, ItemClickListener {

    /**
     * Set only by the constructor, since the setter is private.
     */
    var target: Any? = target
        private set

    /**
     * The holder argument is unused; only the position is used, to fetch the adapter item.
     */
    override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {
        val receiver = target as InspectorActivity
        val entry = receiver.resultAdapter.getItem(position)
        if (entry != null && entry is ViewNode) {
            val nodeInfo = entry.nodeInfo
            if (nodeInfo != null) {
                // The node list has one row per node, so the row position is the node index.
                receiver.selectedIndex = position
                receiver.showingResults = true
                receiver.clearSelection()
                receiver.showNodeDetails(nodeInfo, false)
            }
        }
    }

    /**
     * Copying and the toast each run only when their text is non-empty, so a card can copy, toast,
     * navigate, or do any mix of these.
     */
    override fun onItemClick(context: Context, item: MenuItem2): Boolean {
        val toolEntity = target as TipCard
        if (!TextUtils.isEmpty(toolEntity.copyText)) {
            CommonUtils.copyToClipboard(context, "", toolEntity.copyText, false)
        }
        if (!TextUtils.isEmpty(toolEntity.toast)) {
            ToastUtils.showToastCompat(context, toolEntity.toast, Toast.LENGTH_LONG)
        }
        // A card with pathType 1 opens as a web page only from an Activity context; from any other
        // context it goes through the intent launch branch below.
        if (1 == toolEntity.pathType && context is Activity) {
            ShareIntentFactory.openWebPage(context, toolEntity.path, "", "", "", null)
        } else if (!ActivityLauncher.getInstance().launchActivity(context, ItemViewFactory.resolveLaunchIntent(context, toolEntity), true, false, true) && "alipay" == toolEntity.id) {
            // Launching failed: copy the code and fall back to opening the Alipay app directly.
            val copyText = toolEntity.copyText
            CommonUtils.copyToClipboard(context, "", copyText, false)
            // One of two string resources is chosen depending on whether the app package is
            // enabled, and either one is formatted with the copied code.
            ToastUtils.showToastCompat(context, context.getString(if (AndroidUtils.isPackageEnabled(context, "com.eg.android.AlipayGphone", true)) 2131886894 else 2131886895, copyText), Toast.LENGTH_LONG)
            val alipayIntent = context.packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
            ActivityLauncher.getInstance().launchActivity(context, alipayIntent, false, false, true)
        }
        val cacheKey = ItemViewFactory.createCacheKey(toolEntity)
        // The current time in milliseconds is stored under a key built from the card.
        AppUtils.putLongPreference(System.currentTimeMillis(), context, cacheKey)
        if (item.isNew) {
            val id = toolEntity.id
            // For a card id "abc" the keys are "abc_1", "abc_16" and "abc_256"; keys with no
            // registered card are skipped.
            val menuKeys = arrayOf(id + "_1", id + "_16", id + "_256")
            val result = java.util.ArrayList<MenuItem2?>()
            for (key in menuKeys) {
                val card = CardRegistry.findCard(context, key)
                if (card != null) {
                    result.add(card)
                }
            }
            // If none of the three keys matches a card, no mark is cleared and no broadcast is
            // sent.
            if (!AndroidUtils.isEmpty(result)) {
                for (card: MenuItem2? in result) {
                    card?.isNew = false
                }
                AppUtils.putLongPreference(System.currentTimeMillis(), context, ItemViewFactory.createCacheKey(toolEntity))
                // A local broadcast on this action lets receivers in the same app refresh their
                // tool views after the marks change.
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.example.android.lib.ACTION_TOOL_UPDATE"))
            }
        }
        // The tap is reported as handled on every path, including when launching fails.
        return true
    }

    /**
     * Unlike a plain tap, a long press changes no selection or details view; it only copies the
     * node summary.
     */
    override fun onItemLongClick(position: Int): Boolean {
        val receiver = target as InspectorActivity
        val entry = receiver.resultAdapter.getItem(position)
        if (entry != null && entry is ViewNode) {
            val nodeInfo = entry.nodeInfo
            if (nodeInfo != null) {
                CommonUtils.copyToClipboard(receiver, "", receiver.buildNodeSummary(nodeInfo), true)
            }
        }
        // False is returned even after the summary is copied.
        return false
    }

    /**
     * The ResultValue argument is ignored; only kind decides what happens.
     */
    override fun onResult(value: ResultValue?) {
        when (kind) {
            1 -> {
                // Kind 1 is the billing connection: it reports with false and logs nothing; every
                // other kind passes true and logs "vs".
                val billingController = target as BillingController
                BillingController.showLoadingError(billingController, false)
                return
            }
            else -> {
                val billingController = target as BillingController
                BillingController.showLoadingError(billingController, true)
                AppUtils.logItemEvent(billingController.context, "vs")
                return
            }
        }
    }

    /**
     * Kind 1 passes status to dismissWithMessage with true; other kinds pass it to
     * showResultMessage with false.
     */
    override fun onStatusChanged(status: Int) {
        when (kind) {
            1 -> {
                // The same split as onResult: kind 1 hands the status to the controller; other
                // kinds show the result message and log "vf".
                val billingController = target as BillingController
                billingController.dismissWithMessage(status, true)
                return
            }
            else -> {
                val billingController = target as BillingController
                BillingController.showResultMessage(billingController, false, status)
                AppUtils.logItemEvent(billingController.context, "vf")
                return
            }
        }
    }
}
