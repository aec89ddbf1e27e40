package app.handler

import adapter.AdapterMeta
import adapter.ItemClickListener
import app.accessibility.OverlayService
import app.entries.TipEntry
import app.inspector.InspectorService
import app.panel.WindowStateListener
import app.pkgs.AppListCallback
import app.ui.AppListState
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.ToastUtils
import app.widget.FloatingWindowActivity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

/**
 * One class serves several roles, picked by `kind`; `target` holds the object each callback casts
 * to, so calling a method whose cast does not match the current `target` throws
 * ClassCastException. Kind 3: rows of the floating current-activity window (target
 * OverlayService); kind 4: app list results (target AppListState); kind 8: inspector panel
 * expand/collapse (target InspectorService).
 */
class MultiTypeHandler(@JvmField val kind: Int, @JvmField var target: Any?) : ItemClickListener, WindowStateListener, AppListCallback {

    override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int) {
        val service = target as OverlayService
        val intent: Intent = Intent(service, FloatingWindowActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Falls back to starting the activity in a new task.
        if (!ActivityLauncher.getInstance().launchActivity(service, intent, false, false, true)) {
            ActivityLauncher.getInstance().tryStartActivity(service, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
        // Sent whether the first start attempt succeeded or the fallback was used.
        LocalBroadcastManager.getInstance(service.applicationContext)
            .sendBroadcast(Intent("window_item_clicked"))
    }

    /**
     * Only TipEntry items consume the long click; returning false for others lets it go
     * elsewhere.
     */
    override fun onItemLongClick(position: Int): Boolean {
        val service = target as OverlayService
        val item = service.listAdapter.getItem(position)
        if (item !is TipEntry) {
            return false
        }
        CommonUtils.copyToClipboard(service, "", item.className, true)
        return true
    }

    override fun onListReady(list: ArrayList<*>) {
        val items: ArrayList<Any?> = ArrayList<Any?>()
        val state = target as AppListState
        if (!AndroidUtils.isEmpty(list)) {
            items.addAll(list)
        }
        val activity = state.activity
        // Returns before the adapter is touched, so the previous items stay in it while the list
        // is hidden.
        if (AndroidUtils.isEmpty(items)) {
            activity.appList.visibility = View.GONE
            activity.emptyText.visibility = View.VISIBLE
            activity.emptyText.setText(2131886933)
            return
        }
        activity.emptyText.visibility = View.GONE
        activity.appList.visibility = View.VISIBLE
        // A single result for an empty query means only the default entry is there.
        if (items.size <= 1) {
            val query = state.filter
            if (query == null || query.trim { it <= ' ' }.isEmpty()) {
                ToastUtils.showShortRes(activity, 2131886286)
            }
        }
        if (activity.inputMethodManager != null && activity.currentFocus != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        activity.searchInput.clearFocus()
        // The first call builds the adapter and registers the binders; later calls only swap the
        // items.
        val adapter = activity.adapter
        if (adapter == null) {
            activity.adapter = AdapterMeta(activity, items)
            activity.setupRecycler()
        } else {
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing while the panel is not attached; hideLayout has the same guard.
     */
    override fun showLayout() {
        val service = target as InspectorService
        if (service.overlayShown) {
            service.titleView.visibility = View.VISIBLE
            service.resultView.visibility = View.VISIBLE
            service.hintView.visibility = View.GONE
            service.moreView.visibility = View.VISIBLE
            service.anchorView.visibility = View.GONE
            val adapter = service.nodeAdapter
            // The list and footer are shown only when the adapter has items; otherwise they keep
            // their current visibility.
            if (adapter != null && adapter.itemCount > 0) {
                service.nodeListView.visibility = View.VISIBLE
                service.footerView.visibility = View.VISIBLE
            }
            val layoutParams = service.overlayView.layoutParams as WindowManager.LayoutParams?
            if (layoutParams != null) {
                val screenSize = AndroidUtils.getScreenSizePx(service.serviceContext)
                val width = screenSize[0]
                // Portrait screens get a wider window than landscape ones.
                val widthFraction: Float = if (width < screenSize[1]) 0.7f else 0.5f
                // E.g. a 1080x2340 portrait screen gives 1080 * 0.7 = 756 px; 2340x1080 landscape
                // gives 2340 * 0.5 = 1170 px.
                layoutParams.width = (width.toFloat() * widthFraction).toInt()
                service.windowManager.updateViewLayout(service.overlayView, layoutParams)
            }
        }
    }

    override fun hideLayout() {
        val service = target as InspectorService
        if (service.overlayShown) {
            service.titleView.visibility = View.GONE
            service.resultView.visibility = View.GONE
            service.hintView.visibility = View.GONE
            service.moreView.visibility = View.GONE
            service.anchorView.visibility = View.VISIBLE
            service.nodeListView.visibility = View.GONE
            service.footerView.visibility = View.GONE
            val layoutParams = service.overlayView.layoutParams as WindowManager.LayoutParams?
            if (layoutParams != null) {
                // With no context the width is -1.0 + 0.5 = -0.5, which truncates to 0. At density
                // 2.75 it is 176 + 0.5, giving 176.
                val context: Context? = service.serviceContext
                // 64dp rounded to pixels.
                layoutParams.width = ((if (context == null) -1.0f else context.resources.displayMetrics.density * 64.0f)
                        + 0.5f).toInt()
                service.windowManager.updateViewLayout(service.overlayView, layoutParams)
            }
        }
    }

    override fun onDestroy() {}
}
