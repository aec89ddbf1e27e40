package app.bridge

// Library roles and dead branches moved out of DelegatingBridge.kt (lines kept unchanged; this file is not compiled).

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import accessibility.ViewCommand

import adexec.AdExecutors
import adoverlay.OverlayState
import adquery.QueryCallback
import adrequest.AdRequestInfo
import adsconfig.ClientConfig
import adtracking.Tracker

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import android.os.ResultReceiver

import android.view.View
import android.view.Window
import android.webkit.WebView

import androidx.appcompat.widget.A_2
import androidx.core.view.D_2
import androidx.core.view.T_2
import androidx.profileinstaller.ProfileInstallReceiver

import androidx.recyclerview.widget.S_2
import androidx.recyclerview.widget.c0_2

import binder.BinderProxy

import broadcast.LocalBroadcaster

import callbacks.EventCallback

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.common.internal.d_2
import com.google.android.gms.common.internal.n_2
import com.google.android.gms.internal.ads.zzapt
import com.google.android.gms.internal.ads.zzapy
import com.google.android.gms.internal.ads.zzbce
import com.google.android.gms.internal.ads.zzbcn
import com.google.android.gms.internal.ads.zzbel
import com.google.android.gms.internal.ads.zzbtx
import com.google.android.gms.internal.ads.zzcaj
import com.google.android.gms.internal.ads.zzcao
import com.google.android.gms.internal.ads.zzfqs
import com.google.android.gms.internal.ads.zzfvh
import com.google.android.gms.internal.ads.zzfvi
import com.google.android.gms.internal.measurement.d1_2
import com.google.android.material.behavior.SwipeDismissBehavior

import common.Helpers

import config.BuildFlags

import core.AppContext

import device.DeviceInfo

import events.ItemClickListener

import handlers.CallbackAdapter

import intents.ToolIntents

import java.lang.reflect.Type


import jobs.JobRunnable

import license.Quota

import listeners.ResultCallback

import loading.LoadCallback

import measurement.MeasurementService
import measurement.NetworkClient
import measurement.ResponseListener
import measurement.TaskRunnable

import menu.ActionMenu
import menu.MenuCallback

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

import profile.InstallCallback

import queue.TaskQueue

import remote.ServiceClient
import remote.ServiceProxy

import reporting.CrashReporter

import results.LoadResult

import retrofit2.O_2
import retrofit2.f_2
import retrofit2.g_2

import services.ServiceCall

import settings.Settings

import shortcuts.ShortcutCompat

import sorting.SwitchComparator

import store.PrefStore

import symbols.SymbolTable

import tasks.TaskSource

import text.Strings

import tokens.Token

import toolkit.ToolAction
import toolkit.ToolItem

import tools.LoadingPanel
import tools.ToolsActivity

import app.update.UpdateManager

import updatemodel.UpdateRequest

import app.util3.CommonUtils
import utils.Randoms
import utils.Toasts

import webview.ProviderFactory

import work.WorkRunnable

        /**
         * zzbcn.zza(context) runs before any flag is read. When both flags are on, the query runs
         * on the background executor and this call returns at once; otherwise it runs on the
         * calling thread.
         */

        fun generateQueryInfo(context: Context, format: AdFormat, request: AdRequestInfo, callback: QueryCallback) {
            zzbcn.zza(context)
            if (zzbel.zzj.zze() as Boolean) {
                val flag: zzbce = zzbcn.zzkP
                if (ClientConfig.current.flags.zza(flag) as Boolean) {
                    AdExecutors.background.execute(TaskRunnable(context, format, request, callback, 7, false))
                    return
                }
            }
            zzbtx(context, format, request.requestParcel, null).zzb(callback)
        }

        @JvmStatic
        fun getInstance(context: AppContext): DelegatingBridge {

     * Type 14 gives the map used by putValuesBoxed. Any other type gives a node provider chosen by
     * SDK level 26.
     */
    constructor(type: Int) {
        when (type) {
            14 -> delegate = LinkedHashMap<String, Any?>()
            else -> delegate = if (Build.VERSION.SDK_INT >= 26) {
                NodeProviderApi26(this)
            } else {
                NodeProviderLegacy(this)
            }
        }
    }

    /**

    /**
     * Marks attached and cached holders in [positionStart, positionStart + itemCount) as changed;
     * for example, start 3 with count 2 covers positions 3 and 4 but not 5.
     */
    fun notifyItemRangeChanged(positionStart: Int, payload: Any?, itemCount: Int) {
        val recyclerView = delegate as RecyclerView
        val childCount = recyclerView.f.rawChildCount()
        val positionEnd = itemCount + positionStart

        for (position in 0 until childCount) {
            val childView: View = recyclerView.f.rawChildAt(position)
            val item: c0_2? = RecyclerView.J(childView)
            if (item != null && !item.o()) {
                val itemPosition = item.c
                if (itemPosition >= positionStart && itemPosition < positionEnd) {
                    item.a(2)
                    // A null payload sets flag 1024, and once that flag is set later payloads are
                    // no longer collected for that holder.
                    if (payload == null) {
                        item.a(1024)
                    } else if ((item.j and 1024) == 0) {
                        // l is an unmodifiable view of k, so both are created together and later
                        // additions to k show through l.
                        if (item.k == null) {
                            item.k = ArrayList()
                            item.l = Collections.unmodifiableList(item.k)
                        }

                        item.k.add(payload)
                    }

                    (childView.layoutParams as androidx.recyclerview.widget.M_2).c = true
                }
            }
        }

        val recycler: S_2 = recyclerView.c
        val cached = recycler.c
        // Walks from the end so entries not yet visited keep their index if g(index) shifts the
        // cached list.
        for (index in cached.size - 1 downTo 0) {
            val viewHolder = cached[index] as c0_2?
            if (viewHolder != null) {
                val holderPosition = viewHolder.c
                if (holderPosition >= positionStart && holderPosition < positionEnd) {
                    viewHolder.a(2)
                    recycler.g(index)
                }
            }
        }

        recyclerView.A0 = true
    }

    /**
     * Shifts every holder at or after positionStart by itemCount; inserting 2 items at 5 moves a
     * holder at 5 to 7 and leaves one at 4 alone.
     */
    fun offsetPositionsForAdd(positionStart: Int, itemCount: Int) {
        val recyclerView = delegate as RecyclerView
        val childCount = recyclerView.f.rawChildCount()

        for (position in 0 until childCount) {
            val item = RecyclerView.J(recyclerView.f.rawChildAt(position))
            if (item != null && !item.o() && item.c >= positionStart) {
                item.l(itemCount, false)
                recyclerView.w0.f = true
            }
        }

        val cached = recyclerView.c.c
        val size = cached.size
        for (index in 0 until size) {
            val viewHolder = cached[index] as c0_2?
            if (viewHolder != null && viewHolder.c >= positionStart) {
                viewHolder.l(itemCount, false)
            }
        }

        recyclerView.requestLayout()
        recyclerView.z0 = true
    }

    /**
     * The moved holder jumps by to - from and every other holder in the closed range steps one
     * toward the gap. Moving 2 to 5 gives 2→5 and 3, 4, 5→2, 3, 4; moving 5 to 2 gives 5→2 and 2,
     * 3, 4→3, 4, 5.
     */
    fun offsetPositionsForMove(from: Int, to: Int) {
        val recyclerView: RecyclerView = delegate as RecyclerView
        val childCount = recyclerView.f.rawChildCount()
        var cachedOffset = -1
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        // When from equals to, the else branch runs, but only the holder at from is in range and
        // it shifts by 0.
        if (from < to) {
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            end = from
            start = to
            inBetweenOffset = 1
        }

        for (index in 0 until childCount) {
            val childViewHolder = RecyclerView.J(recyclerView.f.rawChildAt(index))
            if (childViewHolder != null) {
                val holderPosition = childViewHolder.c
                if (holderPosition >= start && holderPosition <= end) {
                    if (holderPosition == from) {
                        childViewHolder.l(to - from, false)
                    } else {
                        childViewHolder.l(inBetweenOffset, false)
                    }

                    recyclerView.w0.f = true
                }
            }
        }

        // Repeats the same shift for cached holders; cachedOffset starts at -1 and becomes 1 only
        // when from >= to, matching inBetweenOffset.
        val cached = recyclerView.c.c
        val cachedStart: Int
        val cachedEnd: Int
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }

        val size = cached.size
        for (index in 0 until size) {
            val viewHolder = cached[index] as c0_2?
            if (viewHolder != null) {
                val holderPosition = viewHolder.c
                if (holderPosition >= cachedStart && holderPosition <= cachedEnd) {
                    if (holderPosition == from) {
                        viewHolder.l(to - from, false)
                    } else {
                        viewHolder.l(cachedOffset, false)
                    }
                }
            }
        }

        recyclerView.requestLayout()
        recyclerView.z0 = true
    }

    /**
     * Always false, so no virtual-view action is handled here.
     */
    fun performActionForItem(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    // Stores each value, boxing primitive arrays into object arrays.
    fun putValuesBoxed(values: HashMap<*, *>) {
        // The delegate must be the map built by the type 14 constructor. A non-String key throws
        // ClassCastException.
        for (entry in values.entries) {
            val key = entry.key as String
            var value = entry.value
            @Suppress("UNCHECKED_CAST")
            val map = delegate as LinkedHashMap<String, Any?>
            // Null values are stored as null. Boxed arrays and the listed scalar types are stored
            // unchanged.
            if (value != null) {
                val type = value::class
                val supported = type == Boolean::class || type == Byte::class || type == Int::class ||
                    type == Long::class || type == Float::class || type == Double::class ||
                    type == String::class || type == Array<Boolean>::class || type == Array<Byte>::class ||
                    type == Array<Int>::class || type == Array<Long>::class || type == Array<Float>::class ||
                    type == Array<Double>::class || type == Array<String>::class
                if (!supported) {
                    value = when (type) {
                        BooleanArray::class -> {
                            val source = value as BooleanArray
                            Array(source.size) { source[it] }
                        }
                        ByteArray::class -> {
                            val source = value as ByteArray
                            Array(source.size) { source[it] }
                        }
                        IntArray::class -> {
                            val source = value as IntArray
                            Array(source.size) { source[it] }
                        }
                        LongArray::class -> {
                            val source = value as LongArray
                            Array(source.size) { source[it] }
                        }
                        FloatArray::class -> {
                            val source = value as FloatArray
                            Array(source.size) { source[it] }
                        }
                        DoubleArray::class -> {
                            val source = value as DoubleArray
                            Array(source.size) { source[it] }
                        }
                        else -> throw IllegalArgumentException("Key $key has invalid type $type")
                    }
                }
            }
            map[key] = value
        }
    }

    fun shouldLogDebug(): Boolean {
        val service = delegate as MeasurementService
        // True only when instanceId is empty and the logger tag is loggable at level 3, which is
        // Log.DEBUG.
        if (TextUtils.isEmpty(service.instanceId)) {
            val logger = service.logger
            MeasurementService.checkInitialized(logger)
            if (Log.isLoggable(logger.tag(), 3)) {
                return true
            }
        }

        return false
    }

    override fun onCloseMenu(menu: ActionMenu, allMenusAreClosing: Boolean) {
        (delegate as WindowDelegate).closeActionMenu(menu)
    }

    override fun accept(target: Any?, completion: Any?) {
        val client: com.google.android.gms.common.internal.f_2 = target as ServiceClient
        val taskSource = completion as TaskSource
        val service: BinderProxy = client.getService() as ServiceProxy
        val request: Parcelable? = delegate as n_2?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is read and the call does not wait
            // for the remote side.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        // The task completes as soon as the call is sent. If transact throws, the parcel is still
        // recycled and the result is never set.
        taskSource.task.setResult(null)
    }

    override fun b(result: com.google.android.gms.common.b_2) {
        val client = delegate as com.google.android.gms.common.internal.f_2
        // On success the remote service is fetched. On failure the result goes to v only when a
        // listener is set.
        if (result.isSuccess) {
            client.getRemoteService(null, client.d())
            return
        }
        val failedListener = client.v
        failedListener?.onConnectionFailed(result)
    }

    override fun onItemClick(holder: c0_2, position: Int) {
        val activity = delegate as ToolsActivity

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return Helpers.castTo(WebViewProviderBoundaryInterface::class.java, (this.delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)) as WebViewProviderBoundaryInterface
    }

    /**
     * Returns false and changes nothing when r(view) rejects the view.
     */
    override fun execute(view: View): Boolean {
        val swipeDismissBehavior = delegate as SwipeDismissBehavior<*>
        if (swipeDismissBehavior.r(view)) {
            val isRtl = D_2.d(view) == 1
            val swipeDir = swipeDismissBehavior.e
            // Swipe direction 0 in RTL or 1 in LTR sends the view off to the left with a negative
            // width; every other case goes right.
            T_2.j(view, if (swipeDir == 0 && isRtl || swipeDir == 1 && !isRtl) -view.width else view.width)
            view.alpha = 0.0f
            val listener = swipeDismissBehavior.b
            listener?.onDismiss(view)

            return true
        }
        return false
    }

    override fun e(output: Any?) {
        val activity = delegate as ProxyBillingActivityV2
        val result = output as androidx.activity.result.a_2
        val data: Intent? = result.getData()
        val responseCode = com.google.android.gms.internal.play_billing.o_2.e(data, "ProxyBillingActivityV2").a
        val receiver: ResultReceiver? = activity.w
        // The receiver gets the code parsed from the result data, even when the activity result is
        // not RESULT_OK (-1). The activity then finishes either way.
        receiver?.send(responseCode, data?.extras)
        if (result.getResultCode() != -1 || responseCode != 0) {
            result.getResultCode()
        }

        activity.finish()
    }

    /**
     * Stores the token at index a and then advances a, so c must have room for one more entry.
     */
    override fun consume(token: Token) {
        val symbol = token.symbol
        val builder = delegate as A_2
        val resolved = (builder.d as SymbolTable).lookup(symbol)
        A_2.b(resolved, token.type == 27)
        @Suppress("UNCHECKED_CAST")
        (builder.c as Array<Token?>)[builder.a++] = token.withId(resolved)
    }

    override fun g(): Type {
        return delegate as Type
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return Helpers.castTo(StaticsBoundaryInterface::class.java, (this.delegate as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }

    override fun onOpenSubMenu(menu: ActionMenu): Boolean {
        val callback: Window.Callback? = (delegate as WindowDelegate).window.callback
        if (callback != null) {
            // 108 is AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR. The sub-menu counts as handled
            // even without a window callback.
            callback.onMenuOpened(108, menu)
        }

        return true
    }


    override fun j(call: retrofit2.d_2, t: Throwable) {
        (delegate as kotlinx.coroutines.f_2).f(kotlin.b_2.a(t))
    }

    override fun onResultReceived(code: Int, data: Any?) {
        var message = ""
        when (code) {
            1 -> message = "RESULT_INSTALL_SUCCESS"
            2 -> message = "RESULT_ALREADY_INSTALLED"
            3 -> message = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> message = "RESULT_NOT_WRITABLE"
            5 -> message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> message = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> message = "RESULT_IO_EXCEPTION"
            8 -> message = "RESULT_PARSE_EXCEPTION"
            10 -> message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }

        // Only codes 6, 7 and 8 are logged, and for these data must be a Throwable or null. Code 9
        // and unknown codes leave message empty.
        if (code == 6 || code == 7 || code == 8) {
            Log.e(
                "ProfileInstaller",
                message,
                data as Throwable?
            )
        }

        (delegate as ProfileInstallReceiver).setResultCode(code)
    }



    override fun supportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun onLoaded(result: LoadResult) {
        LoadingPanel.finishLoading(delegate as LoadingPanel, false)
    }

    override fun onResponse(url: String, code: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        (delegate as NetworkClient).handleResponse(url, code, error, body, headers)
    }

    override fun p(call: retrofit2.d_2, response: O_2) {
        (delegate as kotlinx.coroutines.f_2).f(response)
    }

    /**
     * Always null, so no virtual view is ever found.
     */
    fun findFragment(virtualViewId: Int): NodeInfo? {
        return null
    }

    override fun onQueryChanged(query: String) {
        val queue = delegate as TaskQueue
        val task = WorkRunnable(9, this, query, false)
        // Busy is set before the task is posted, so the queue shows as busy from the moment the
        // task is queued.
        queue.busy = true
        queue.post(null, null, task)
    }

    override fun s(call: retrofit2.v_2): Any {
        val future = retrofit2.h_2(call)
        // Returns the future right away. It completes later through the callback registered on the
        // call.
        call.g(CallbackAdapter(24, future))
        return future
    }

    override fun onQuerySubmitted(query: String) {
        val queue = delegate as TaskQueue
        val task = d1_2(9, this, query, false)
        queue.busy = true
        queue.post(null, null, task)
    }

    /**
     * Only the values 1, 2, 4 and 8 reach the layout manager; any other value of type.a is
     * ignored.
     */
    fun dispatchUpdate(type: androidx.recyclerview.widget.a_2) {
        val recyclerView = delegate as RecyclerView
        when (type.a) {
            1 -> {
                recyclerView.n.Y(type.b, type.d)
            }
            2 -> {
                recyclerView.n.b0(type.b, type.d)
            }
            4 -> {
                recyclerView.n.c0(type.b, type.d)
            }
            8 -> {
                recyclerView.n.a0(type.b, type.d)
            }
        }
    }

    /**
     * Always null, as in findFragment.
     */
    fun findSpan(virtualViewId: Int): NodeInfo? {
        return null
    }

    /**
     * Prefers a matching holder that is not in hiddenViews; a hidden match is kept while the loop
     * goes on looking.
     */
    fun findViewHolderForPosition(position: Int): c0_2? {
        val recyclerView = delegate as RecyclerView
        val childCount = recyclerView.f.rawChildCount()
        var found: c0_2? = null

        for (childIndex in 0 until childCount) {
            val holder = RecyclerView.J(recyclerView.f.rawChildAt(childIndex))
            if (holder != null && !holder.h() &&
                holder.c == position
            ) {
                if (!(recyclerView.f.hiddenViews as ArrayList<*>).contains(holder.a)) {
                    found = holder
                    break
                }

                found = holder
            }
        }

        // A hidden match is rejected here too, so the result is null when the only holders at that
        // position are hidden.
        if (found != null) {
            if (!(recyclerView.f.hiddenViews as ArrayList<*>).contains(found.a)) {
                return found
            }
        }

        return null
    }

    override fun onLoadFailed(code: Int) {
        LoadingPanel.failLoading(delegate as LoadingPanel, false, code)
    }

    /**
     * Elapsed time is wall-clock milliseconds since startMillis, so a clock change can skew it.
     */
    override fun zza(code: Int, startMillis: Long) {
        (delegate as Tracker).reporter.zzd(code, System.currentTimeMillis() - startMillis)
    }

    override fun zzb(code: Int, startMillis: Long, message: String?) {
        (delegate as Tracker).reporter.zze(code, System.currentTimeMillis() - startMillis, message)
    }

    override fun zza(zzapy: zzapy) {
        (delegate as zzcao).zzd(zzapy)
    }

    override fun zza(event: zzfvh) {
        val state = delegate as OverlayState
        if (!TextUtils.isEmpty(event.zzb())) {
            val flag: zzbce = zzbcn.zzlf
            // The token is taken only when the event carries a non-empty one and the flag is off.
            if (!(ClientConfig.current.flags.zza(flag) as Boolean)) {
                state.token = event.zzb()
            }
        }

        when (event.zza()) {
            8152 -> {
                val params = HashMap<String, String>()
                zzcaj.zze.execute(JobRunnable(14, state, params, "onLMDOverlayOpened"))
            }
            8153 -> {
                val params = HashMap<String, String>()
                zzcaj.zze.execute(JobRunnable(14, state, params, "onLMDOverlayClicked"))
            }
            8155 -> {
                val params = HashMap<String, String>()
                zzcaj.zze.execute(JobRunnable(14, state, params, "onLMDOverlayClose"))
            }
            // 8157 resets the overlay state and starts no job.
            8157 -> {
                state.token = null
                state.info = null
                state.active = false
            }
            // These three codes report a failed open and pass the code as "error". Codes not
            // listed are ignored.
            8160, 8161, 8162 -> {
                val params = HashMap<String, String>()
                params["error"] = event.zza().toString()
                zzcaj.zze.execute(JobRunnable(14, state, params, "onLMDOverlayFailedToOpen"))
            }
        }
    }

