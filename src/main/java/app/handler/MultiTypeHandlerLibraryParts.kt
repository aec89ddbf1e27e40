package app.handler

// Library roles moved out of MultiTypeHandler.kt (lines kept unchanged; this file is not compiled), and the
// kind 1 listener of the billing connection (onResult, onStatusChanged): it needs session classes absent here,
// and ServiceConnectionHandler answers that connection itself.

import session.Session
import session.SessionHolder

import window.WindowService

import search.SearchCallback

import measurement.ConnectionCache
import measurement.MeasurementContext
import measurement.NetworkMonitor
import measurement.QueueStore
import measurement.TimestampPref
import measurement.UploadCallback
import measurement.UploadService

import clicks.ItemClickListener

import floating.FloatingWindow

import layout.WindowStateListener

import app.accessibility2.ResultListener

import listeners.SessionListener

import visitors.RecordVisitor

import records.Record

import tables.RecordTable

import graph.Entry
import graph.Node
import graph.NodeVisitor

import types.EntryType

import tasks.KindTask

import database.SchemaMigration

import app.ui.LauncherActivity

import util.ActivityStarter
import util.ClipboardUtils
import util.Conditions
import util.Toasts

import broadcast.LocalBroadcaster

import header.HeaderItem

import model.ResultItem
import model.SeparatorItem

import adapters.HeaderBinder
import adapters.ResultAdapter

import decor.SpacerBinder

import entries.TextEntry

import callbacks.ChangeListener

import async.PendingValue

import events.SessionEvent

import scheduling.TaskScheduler

import threads.WorkerThreadFactory
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.ResultReceiver
import android.os.SystemClock
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.A_2
import androidx.appcompat.widget.s0_2
import androidx.recyclerview.widget.c0_2
import androidx.work.impl.WorkDatabase

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.nonagon.signalgeneration.j_2
import com.google.android.gms.common.internal.z_2
import com.google.android.gms.internal.ads.eb
import com.google.android.gms.internal.ads.zzbkx
import com.google.android.gms.internal.ads.zzbky
import com.google.android.gms.internal.ads.zzcfk
import com.google.android.gms.internal.ads.zzcha
import com.google.android.gms.internal.ads.zzgdo
import com.google.android.gms.internal.play_billing.o_2

import java.util.BitSet
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
 * One class serves many roles, picked by `kind`; `target` holds the object each callback casts to,
 * so calling a method whose cast does not match the current `target` throws ClassCastException.
class MultiTypeHandler : ItemClickListener, NodeVisitor, WindowStateListener, ResultListener, UploadCallback, SessionListener, zzcha, zzgdo,
    ActivityResultCallback<Any?>, s0_2, Callback<Any?>, RecordVisitor {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
     * Acts only when the node holds exactly one MARKER entry. The sources are cloned so iteration
     * walks a fixed snapshot; each set bit must be a valid index into the `target` list.
     */
    override fun onStateChanged(node: Node, other: Node) {
        val entries = node.entries
        if (entries.size == 1 && (entries[0] as Entry).type() == EntryType.MARKER) {
            val set = (node.sources.clone() as BitSet)
            var i = set.nextSetBit(0)
            while (i >= 0) {
                ((target as ArrayList<*>)[i] as Node).update(
                    node.state,
                    node.data
                )
                // Moves past the current bit; nextSetBit returns -1 when none remain, ending the
                // loop.
                i = set.nextSetBit(++i)
            }
        }
    }

    /**
     * `target` maps start version to a TreeMap of end version to migration. A repeated start and
     * end pair replaces the earlier migration.
     */
    fun addMigrations(vararg migrations: SchemaMigration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            val byStart = target as LinkedHashMap<Int, Any>
            var existing = byStart[start]
            if (existing == null) {
                // TreeMap keeps each start version's end versions in ascending order.
                existing = TreeMap<Int, Any>()
                byStart[start] = existing
            }
            val byEnd = existing as TreeMap<Int, Any>
            if (byEnd.containsKey(end)) {
                Objects.toString(byEnd[end])
                migration.toString()
            }
            byEnd[end] = migration
        }
    }

    override fun onItemClicked(holder: c0_2, position: Int) {
        val service = target as WindowService
        val intent: Intent = Intent(service.context, LauncherActivity::class.java).setFlags(536870912)
        // Falls back to starting the activity in a new task.
        if (!ActivityStarter.getInstance().tryStart(service.context, intent, false, false, true)) {
            ActivityStarter.getInstance().start(
                service.context,
                intent.setFlags(805306368)
            )
        }
        // Sent whether the first start attempt succeeded or the fallback was used.
        LocalBroadcaster.getInstance(service.getApplicationContext())
            .send(Intent("window_item_clicked"))
    }

    /**
     * Only TextEntry items consume the long click; returning false for others lets it go
    override fun onItemLongClicked(position: Int): Boolean {
        val service = target as WindowService
        val item = service.adapter.getItem(position)
        if (item !is TextEntry) {
        val text = item.text
        ClipboardUtils.copy(service.context, "", text, true)
        val callback: SearchCallback = target as SearchCallback
        if (!CommonUtils.isEmpty(list)) {
            val header = HeaderItem()
            val source = callback.source
            if (Conditions.isSatisfied(source.primary, source.secondary) && callback.showHeader) {
                callback.source.load(null, null, KindTask(4, header))
                arrayList.add(header)
                arrayList.add(SeparatorItem())
            }
        val activity = callback.activity
        if (CommonUtils.isEmpty(arrayList)) {
            activity.getString(2131887013)
            activity.resultList.setVisibility(8)
            activity.emptyView.setVisibility(0)
            activity.emptyText.setVisibility(0)
            activity.findViewById<View>(2131296786).setVisibility(8)
            activity.updateState()
        if (!activity.layoutLocked) {
            activity.emptyView.setVisibility(8)
            activity.contentView.setVisibility(0)
            activity.resultList.setVisibility(0)
        }
        // The header is only added together with a separator and a non-empty list, so with a
        // header the size is at least 3; a size of 1 means one plain result.
            val query = activity.queryState.query
            // The trim predicate treats space and every character below it as blank.
                Toasts.show(activity.context, 2131886286)
            } else {
                activity.updateState()
        if (activity.inputManager != null && activity.currentFocus != null) {
            activity.inputManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                2
            )
        // The first call builds the adapter and registers binders; later calls only swap the
        // items. Header and separator binders exist only if showExtras was set when the adapter
        // was first built.
        var adapter = activity.adapter
            val binder = activity.createBinder(
                activity,
                activity.itemListener
            )
            adapter = ResultAdapter(activity.context, arrayList)
            activity.adapter = adapter
            if (activity.showExtras) {
                adapter.register(
                    HeaderItem::class.java,
                    HeaderBinder(
                        activity,
                        activity.getResources().getInteger(2131361796),
                        binder
                    )
                )
                activity.adapter.register(SeparatorItem::class.java, SpacerBinder(3))
            }
            activity.adapter.register(
                ResultItem::class.java,
                activity.createBinder(
                    activity,
                    activity.itemListener
                )
            )
            activity.resultList.setAdapter(activity.adapter)
            activity.adapter.notifyChanged()
     * The receiver, if set, gets the response code and extras. The activity finishes in every
     * case.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult: ActivityResult = result as ActivityResult
        val activity: ProxyBillingActivityV2 = this.target as ProxyBillingActivityV2
        val data: Intent? = activityResult.getData()
        val responseCode: Int = o_2.e(data, "ProxyBillingActivityV2").a
        val receiver: ResultReceiver? = activity.v
        if (receiver != null) {
            receiver.send(
                responseCode,
                if (data == null) null else data.getExtras()
            )
        }
        if (activityResult.getResultCode() != -1 || responseCode != 0) {
            activityResult.getResultCode()
        }
        activity.finish()
    }

    /**
     * Writes at writer.a, then advances it; writer.c must have room or the write throws. The
     * 0xFFFF mask reads the index entry as unsigned, e.g. -1 becomes 65535.
     */
    override fun encodeRecord(record: Record) {
        val code: Int = record.code
        val index: Short = record.index()
        val writer: A_2 = this.target as A_2
        (writer.c as Array<Record>)[writer.a++] = record.withValues(
            (writer.d as RecordTable).resolve(code),
            (writer.d as RecordTable).indices[index.toInt()].toInt() and 0xFFFF
        )
    }

    /**
     * Returns an unmodifiable view, not a copy. The lock is held only while the view is made, so
     * later reads through it are not synchronized.
     */
    val items: Set<*>
        get() {
            synchronized(target as HashSet<*>) {
                return Collections.unmodifiableSet(
                    target as HashSet<*>
                )
            }
        }

    /**
     * Only views with a parent are hidden, but the listener gets 0 either way.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.setVisibility(8)
        }
        (target as ChangeListener).onChanged(0)
    }

    /**
     * Does nothing while the window is not showing; hideLayout has the same guard.
        val b = target as FloatingWindow
        if (b.isShowing) {
            b.headerView.setVisibility(0)
            b.inputView.setVisibility(0)
            b.progressView.setVisibility(8)
            b.actionView.setVisibility(0)
            b.collapsedView.setVisibility(8)
            val n = b.adapter
            if (n != null) {
                // The list and footer are shown only when the adapter has items; otherwise they
                // keep their current visibility.
                if (CommonUtils.sizeOf(n.items) > 0) {
                    b.listView.setVisibility(0)
                    b.footerView.setVisibility(0)
                }
            val layoutParams = b.rootView.getLayoutParams() as WindowManager.LayoutParams?
                val screenSize = CommonUtils.getScreenSize(b.context)
                val f: Float = if (width < screenSize[1]) {
                    0.7f
                } else {
                    0.5f
                }
                // E.g. a 1080x2340 portrait screen gives 1080 * 0.7 = 756 px; 2340x1080 landscape
                // gives 2340 * 0.5 = 1170 px.
                b.windowManager.updateViewLayout(b.rootView, layoutParams)
    /**
     * Kind 24 reports to the h_2 target; every other kind treats `target` as f_2 and passes it the
     * wrapped failure.
     */
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        when (kind) {
            24 -> {
                eb.w(target as retrofit2.h_2, e)
            }
            else -> {
                (target as kotlinx.coroutines.f_2).f(kotlin.b_2.a(e))
    /**
     * A null child skips the cleanup, but removeViewAt is still called with the same index.
     */
    fun removeChildAt(index: Int) {
        val b: ViewGroup = target as RecyclerView
        val childAt = b.getChildAt(index)
        if (childAt != null) {
            RecyclerView.J(childAt)
            childAt.clearAnimation()
        }
        b.removeViewAt(index)
    }

    /**
     * Must run on the worker thread. The finally block resets `uploading` and calls
     * onUploadFinished on every path, including the early returns and any exception.
     */
    override fun onUploadResponse(
        name: String?,
        code: Int,
        e: Throwable?,
        response: ByteArray?,
        map: Map<*, *>?
    ) {
        val b: UploadService = target as UploadService
        b.zzaz().checkOnWorkerThread()
        b.ensureReady()
        try {
            val bytes = response ?: ByteArray(0)
            val rowIds = b.pendingRowIds
            z_2.h(rowIds)
            b.pendingRowIds = null
            // Only 200 or 204 with no throwable count as success; anything else falls through to
            // the retry path below.
            if ((code == 200 || code == 204) && e == null) {
                try {
                    val g: TimestampPref = b.uploadState.lastSuccessTime
                    g.set(System.currentTimeMillis())
                    b.uploadState.lastFailureTime.set(0L)
                    b.scheduleNext()
                    b.zzay().verbose.logWithValues(code, "Successful upload. Got network response. code, size", bytes.size)
                    val store: QueueStore = b.database
                    UploadService.ensureInitialized(store)
                    // All deletes share one transaction, and setTransactionSuccessful is reached
                    // only when every row was deleted or tolerated; one rethrown error ends the
                    // transaction without it.
                    store.beginTransaction()
                    try {
                        for (o in rowIds) {
                            val l = o as Long
                            try {
                                val queue: QueueStore = b.database
                                UploadService.ensureInitialized(queue)
                                val longValue: Long = l
                                queue.checkOnWorkerThread()
                                queue.checkInitialized()
                                val database: SQLiteDatabase = queue.getDatabase()
                                val args = arrayOf(longValue.toString())
                                try {
                                    // Exactly one row must go per id, so a row that is already
                                    // missing (0 deleted) counts as a failure too.
                                    if (database.delete("queue", "rowid=?", args) != 1) {
                                        throw SQLiteException("Deleted fewer rows from queue than expected")
                                    }
                                } catch (e3: SQLiteException) {
                                    val logger = (queue.owner as MeasurementContext).logger
                                    MeasurementContext.requireInitialized(logger)
                                    logger.error.logWithValue(e3, "Failed to delete a bundle in a queue table")
                                    throw e3
                                }
                            } catch (e3: SQLiteException) {
                                // Rows that already failed before may stay in the queue.
                                val y = b.failedRowIds
                                if (y == null || !y.contains(l)) {
                                    throw e3
                                }
                            }
                        }
                        val queue: QueueStore = b.database
                        UploadService.ensureInitialized(queue)
                        queue.setTransactionSuccessful()
                    } finally {
                        val queue: QueueStore = b.database
                        UploadService.ensureInitialized(queue)
                        queue.endTransaction()
                    }
                    // failedRowIds is cleared only after a batch's transaction was marked
                    // successful.
                    b.failedRowIds = null
                    val b1: NetworkMonitor = b.network
                    UploadService.ensureInitialized(b1)
                    // Uploads again at once while connected with more pending; otherwise clears
                    // nextUploadTime to -1 and reschedules.
                    if (b1.isConnected() && b.hasPendingUploads()) {
                        b.upload()
                    } else {
                        b.nextUploadTime = -1L
                        b.scheduleNext()
                    }
                    b.uploadDisabledTime = 0L
                    return
                } catch (e3: SQLiteException) {
                    b.zzay().error.logWithValue(e3, "Database error while trying to delete uploaded bundles")
                    b.uploadDisabledTime = SystemClock.elapsedRealtime()
                    b.zzay().verbose.logWithValue(b.uploadDisabledTime, "Disable upload, time")
                    return
                }
            }
            // On failure the rows stay queued and their retry counts go up; 503 and 429 also stamp
            // lastBackoffTime.
            b.zzay().verbose.logWithValues(code, "Network upload failed. Will retry later. code, error", e)
            val h: TimestampPref = b.uploadState.lastFailureTime
            h.set(System.currentTimeMillis())
            if (code == 503 || code == 429) {
                val f: TimestampPref = b.uploadState.lastBackoffTime
                f.set(System.currentTimeMillis())
            }
            val store: QueueStore = b.database
            UploadService.ensureInitialized(store)
            store.incrementRetryCount(rowIds)
            b.scheduleNext()
        } finally {
            b.uploading = false
            b.onUploadFinished()
        }
    }


    /**
     * Same split by kind as onFailure; non-success responses become HttpException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            24 -> {
                val b = target as retrofit2.h_2
                if (response.a.g()) {
                    eb.v(b, response.b)
                } else {
                    eb.x(b, HttpException(response))
                }
            }
            else -> {
                val b = target as kotlinx.coroutines.f_2
                if (response.a.g()) {
                    b.f(response.b)
                } else {
                    b.f(kotlin.b_2.a(HttpException(response)))
                }
            }
        }
    }

    /**
     * Runs the follow-up on the session's executor instead of on the calling thread.
     */
    override fun onResult(event: SessionEvent) {
        ((this.target as SessionHolder).session as Session).executor.execute(KindTask(1, this))
    }

    override fun hideLayout() {
        val b = target as FloatingWindow
        if (b.isShowing) {
            b.headerView.setVisibility(8)
            b.inputView.setVisibility(8)
            b.progressView.setVisibility(8)
            b.actionView.setVisibility(8)
            b.collapsedView.setVisibility(0)
            b.listView.setVisibility(8)
            b.footerView.setVisibility(8)
            val layoutParams = b.rootView.getLayoutParams() as WindowManager.LayoutParams?
            if (layoutParams != null) {
                // With no context the width is -1.0 + 0.5 = -0.5, which truncates to 0. At density
                // 2.75 it is 176 + 0.5, giving 176.
                val context: Context? = b.context
                // 64dp rounded to pixels.
                layoutParams.width = ((if (context == null) -1.0f else context.resources.displayMetrics.density * 64.0f)
                        + 0.5f).toInt()
                b.windowManager.updateViewLayout(b.rootView, layoutParams)
            }
        }
    }

    override fun onStatusChanged(state: Int) {
        ((this.target as SessionHolder).session as Session).updateState(state, false)
    }

    override fun zza(): PendingValue {
        val generator: j_2 = this.target as j_2
        return generator.H(generator.b, null, AdFormat.BANNER.name, null, null, Bundle())
            .O.zzb() as PendingValue
    }

    /**
     * `name` is not kept.
     */
    constructor(b: UploadService, name: String?) : this(6, b)
    constructor(context: Context, zzbky: zzbky) : this(9, zzbkx(context, zzbky))

    override fun zza(flag: Boolean, code: Int, first: String?, second: String?) {
        val view: zzcfk? = (this.target as com.google.android.gms.ads.internal.overlay.b_2).c
        if (view != null) {
            view.zzaa()
        }
    }

    constructor(workDatabase: WorkDatabase) : this(14, workDatabase)

    /**
     * Kind 13 gets the LinkedHashMap addMigrations needs, and 22 a ConnectionCache. Kind 23 leaves
     * `target` null, and any other kind gets the HashSet read by `items`.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                target = LinkedHashMap<Any, Any>()
            }
            22 -> {
                target = ConnectionCache(TaskScheduler.DEFAULT)
            }
            23 -> {
            }
            else -> {
                target = HashSet<Any>()
            }
        }
    }

    /**
     * `l` is not kept.
     */
    constructor(b: com.tencent.bugly.proguard.M_2, l: Long) : this(27, b)

    /**
     * Volatile so a write is seen by other threads.
     */
    companion object {
        @Volatile
        var instance: MultiTypeHandler? = null
    }

    /**
     * No core threads and an unbounded maximum. SynchronousQueue hands each task straight to a
     * thread, so a task arriving when none is idle starts a new thread. Idle threads end after 60
     * seconds.
     */
    constructor(b: WorkerThreadFactory) : this(7, ThreadPoolExecutor(
        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), b
    ))
