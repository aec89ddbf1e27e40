package app.dispatch

// Library roles moved out of BackgroundTask.kt (lines kept unchanged; this file is not compiled).

import app.autoscroll.AutoScrollHelper
import app.autoscroll.ListScrollCompat
import app.collections.MapIterator
import app.common.utils.DispatchAdapter
import app.concurrent.Task
import app.concurrent.TaskRunner
import app.dialog.PrimaryActionDialog
import app.dialog.SecondaryActionDialog
import app.dragging.DragHelper
import app.flush.FlushRequest
import app.flush.FlushTarget
import app.inspector.InspectorPermissionListener
import app.inspectorwindow.InspectorWindowActivity
import inspector.PermissionDialogClickListener
import app.listener.NoOpClickListener
import app.log.ErrorReporter
import app.logging.AdsLog
import app.measurement.BackgroundEvent
import app.measurement.MeasurementService
import app.measurement.RecordStore
import app.measurement.SessionTracker
import app.measurement.TimeoutTask
import app.measurement.UploadCallback
import app.measurement.UploadPreferences
import app.measurement.UploadProcessor
import app.measurement.UploadScheduler
import app.measurement.UploadService
import app.measurement.UploadStore
import app.misc.ActionDelegate
import app.overlay.OverlaySettingsListener
import app.services.AdClosedTask
import app.services.AdLoadTask
import app.services.InitStatusTask
import app.services.SqlQuery
import app.update.UpdateCheckRequest
import app.util.parcel.ParcelReader
import app.util2.AccessHelper
import app.holder.ListUtil
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils

import androidx.core.view.C_2
import androidx.core.view.T_2
import androidx.lifecycle.x_2
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.room.i

import com.google.android.gms.common.internal.z_2
import com.google.android.gms.internal.ads.zzbxj
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.tencent.bugly.proguard.ag

import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
 * Executes one of many unrelated jobs chosen by kind. Target must be the type that run() casts it
 * to for that kind, or a ClassCastException is thrown. Any kind not listed treats target as a
 * List.
class BackgroundTask : Runnable {
    val kind: Int
    val target: Any

    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * Always kind 4, so run() calls processUploads on the callback's service.
     */
    constructor(callback: UploadCallback, flag: Boolean) {
        kind = 4
        target = callback
    }

    /**
     * Always kind 6, so run() performs the full upload-service startup sequence.
     */
    constructor(service: UploadService, adapter: DispatchAdapter) {
        kind = 6
        target = service
    }

    private fun flush() {
        synchronized((target as FlushRequest).lock) {
            ((target as FlushRequest).target as FlushTarget).flush()
        }
    }

    /**
     * Reads f and writes x_2.k into it in one critical section, so two runs cannot both take the
     * same value; j is called after the lock is released.
     */
    private fun dispatchPending() {
        val pendingValue: Any?
        synchronized((target as x_2).a) {
            pendingValue = (target as x_2).f
            (target as x_2).f = x_2.k
        }
        (target as x_2).j(pendingValue)
    }

    /**
     * The read lock is held only while checking and querying, and the finally releases it even on
     * the early returns inside run. Observers are called afterwards under tracker.j's monitor
     * instead.
     */
    private fun notifyInvalidatedObservers() {
        val lock = (target as androidx.room.j_2).a.i.readLock()
        lock.lock()
        var set: Set<Int>
        run {
            try {
                if (!(target as androidx.room.j_2).a()) {
                    return
                }
                // Proceeds only if f was true and this call is the one that reset it to false; a
                // concurrent run that lost the race returns here.
                if (!(target as androidx.room.j_2).f.compareAndSet(true, false)) {
                    return
                }
                if ((target as androidx.room.j_2).a.g().q().A()) {
                    return
                }
                val database = (target as androidx.room.j_2).a.g().q()
                database.c()
                try {
                    // H() is reached only when the query returns normally; j() runs in the finally
                    // either way.
                    set = queryInvalidatedTableIds()
                    database.H()
                } finally {
                    database.j()
                }
            } catch (e: IllegalStateException) {
                // A closed database yields an empty set, so observers are not notified.
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                set = emptySet()
            } catch (e: SQLiteException) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                set = emptySet()
            } finally {
                lock.unlock()
            }
        }
        if (set.isEmpty()) {
            return
        }
        val tracker = target as androidx.room.j_2
        synchronized(tracker.j) {
            val iterator = tracker.j.iterator()
            while (true) {
                val observerIterator = iterator as MapIterator
                if (!observerIterator.hasNext()) {
                    return
                }
                val next = (observerIterator.next() as MutableMap.MutableEntry<*, *>).value
                (next as i).a(set)
            }
        }
    }

    /**
     * Collects column 0 of every row flagged invalidated = 1. The cursor is closed on both the
     * normal and the failing path.
     */
    fun queryInvalidatedTableIds(): Set<Int> {
        val tracker = target as androidx.room.j_2
        val tableIds = buildSet<Int> {
            val cursor = tracker.a.k(SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"))
            try {
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            } catch (e: Throwable) {
                try {
                    throw e
                } finally {
                    AccessHelper.closeFinally(cursor, e)
                }
            }
            cursor.close()
        }
        // An empty result skips this, so h may be null when no table was invalidated; otherwise a
        // null h throws.
        if (!tableIds.isEmpty()) {
            if ((target as androidx.room.j_2).h == null) {
                throw IllegalStateException("Required value was null.")
            }
            val statement = (target as androidx.room.j_2).h ?: throw IllegalArgumentException("Required value was null.")
            statement.b()
        }
        return tableIds
    }
            26 -> (target as com.google.android.gms.ads.internal.overlay.b_2).zzc()
            27 -> {
                val settleRunnable = target as com.google.android.material.bottomsheet.c_2
                // c is cleared first. If the drag helper is still settling, the same b is passed
                // to a; otherwise C is called only when L_3 is 2.
                settleRunnable.c = false
                val behavior = settleRunnable.e as BottomSheetBehavior<*>
                val dragHelper = behavior.M_3
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleRunnable.a(settleRunnable.b)
                } else if (behavior.L_3 == 2) {
                    behavior.C(settleRunnable.b)
                }
            }
            20 -> {
                val listener = target as zzbxj?
                if (listener != null) {
                    try {
                        listener.zze(1)
                    } catch (e: RemoteException) {
                        AdsLog.warn("#007 Could not call remote method.", e)
            13 -> (target as DragHelper).setDragState(0)
            11 -> {
                val listener = (target as ClickRequest).listener as InspectorPermissionListener
                val owner = listener.owner
                val instanceCount = InspectorActivity.instanceCount
                if (!CommonUtils.canDrawOverlay(owner.context)) {
                    PermissionUtils.showPermissionDeniedMessage(listener.owner.context, "android.permission.SYSTEM_ALERT_WINDOW")
                    listener.owner.onPermissionDenied()
                } else {
                    InspectorActivity.showFloatingWindow(listener.owner)
                    // First-finish is sent only if overlay permission is still granted after the
                    // window is shown.
                    if (CommonUtils.canDrawOverlay(listener.owner.context)) {
                        InspectorActivity.notifyFirstFinish(listener.owner)
                    }
                }
            28 -> {
                val endIconView = (target as TextInputLayout).c.g
                // jumpDrawablesToCurrentState makes the state change from the click show without
                // its transition animation.
                endIconView.performClick()
                endIconView.jumpDrawablesToCurrentState()
            }
            8 -> try {
                (target as Runnable).run()
            } catch (e: Exception) {
                ListUtil.logError("Executor", "Background execution failure.", e)
            }
            23 -> {
                val fastScroller = target as androidx.recyclerview.widget.l_2
                val animator = fastScroller.z
                val animationState = fastScroller.A
                // State 1 cancels the running animation first. State 2 starts the fade from where
                // it is, and any other state leaves the animator untouched.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return
                    }
                } else {
                    animator.cancel()
                }
                fastScroller.A = 3
                // Animates from the current value, not from 1, down to 0 over 500 ms, so an
                // interrupted fade does not jump.
                animator.setFloatValues(animator.getAnimatedValue() as Float, 0.0f)
                animator.setDuration(500)
                animator.start()
            }
            10 -> {
                val listener = (target as ClickRequest).listener as OverlaySettingsListener
                if (!CommonUtils.canDrawOverlay(listener.host)) {
                    listener.host.requestPermission("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                } else {
                    listener.host.onPermissionGranted("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                }
            }
            0 -> {
                val context = (target as com.google.android.gms.internal.appset.b_2).a
                val lastUsedTime = com.google.android.gms.internal.appset.b_2.b(context).getLong("app_set_id_last_used_time", -1L)
                // 33696000000 ms is 390 days. A last-used time of -1 means none was stored, and
                // nothing is cleared.
                val expiryTime: Long = if (lastUsedTime != -1L) lastUsedTime + 33696000000L else -1L
                if (expiryTime != -1L && System.currentTimeMillis() > expiryTime) {
                    // The two removals commit separately. A failed first commit is only logged and
                    // does not stop the second.
                    if (!com.google.android.gms.internal.appset.b_2.b(context).edit().remove("app_set_id").commit()) {
                        val packageName = context.packageName.toString()
                        Log.e("AppSet", if (packageName.isNotEmpty()) "Failed to clear app set ID generated for App ".plus(packageName) else "Failed to clear app set ID generated for App ")
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        val packageName = context.packageName.toString()
                        Log.e("AppSet", if (packageName.isNotEmpty()) "Failed to clear app set ID last used time for App ".plus(packageName) else "Failed to clear app set ID last used time for App ")
                    }
                }
            }
            17 -> {
                val listener = (target as AdLoadTask).holder.listener
                if (listener != null) {
                    try {
                        if (false) {
                            throw null as RemoteException
                        }
                        listener.zze(1)
                    } catch (e: RemoteException) {
                        val handler = AdsLog.defaultHandler
                    }
                }
            }
            19 -> {
                val listener = (target as InitStatusTask).listener
                if (listener != null) {
                    try {
                        listener.zzb(Collections.EMPTY_LIST)
                    } catch (e: RemoteException) {
                        val handler = AdsLog.defaultHandler
                    }
                }
            }
            9 -> flush()
                val request = target as UpdateCheckRequest
                val activity = request.activity as UpdateSettingsActivity
                    ToastUtils.showLongRes(activity.context, 2131886834)
                    val attempt = request.attempt
                        ErrorReporter.report(e)
            4 -> ((target as UploadCallback).service as UploadService).processUploads()
            12 -> {
                val helper = target as AutoScrollHelper
                val targetView = helper.target
                val scroller = helper.scroller
                if (helper.animating) {
                    // Restarts the ramp from now and clears stopTime, so the stop check below
                    // cannot end the scroll at once.
                    if (helper.needsReset) {
                        helper.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }
                    // Stops once the ramp-down after stopTime has fully elapsed, or as soon as
                    // shouldAnimate is false.
                    if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration.toLong() || !helper.shouldAnimate()) {
                        helper.animating = false
                    } else {
                        if (helper.needsCancel) {
                            // Sends a single cancel event (action 3) to the target view, so its
                            // own touch handling ends before the list is scrolled
                            // programmatically.
                            helper.needsCancel = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            targetView.onTouchEvent(event)
                            event.recycle()
                        }
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.valueAt(currentAnimationTimeMillis)
                        val elapsed = currentAnimationTimeMillis - scroller.deltaTime
                        scroller.deltaTime = currentAnimationTimeMillis
                        // 4v - 4v² peaks at v = 0.5. For example, v = 0.5, elapsed = 16 ms and
                        // deltaY = 2 give 16 * 1.0 * 2 = 32.
                        val scrollBy = (elapsed * (value * 4.0f + (-4.0f * value * value)) * scroller.deltaY).toInt()
                        ListScrollCompat.scrollListBy(helper.list, scrollBy)
                        val viewMap = T_2.a
                        // This same task is passed back here, so each run scrolls by one step
                        // only.
                        C_2.m(targetView, this)
            1 -> {
                val listener = (target as ClickRequest).listener as OverlayPermissionListener
                val owner = listener.owner
                val tag = FloatingWindowActivity.TAG
                if (!CommonUtils.canDrawOverlay(owner.context)) {
                    PermissionUtils.showPermissionDeniedMessage(listener.owner.context, "android.permission.SYSTEM_ALERT_WINDOW")
                    listener.owner.onPermissionDenied()
                    val activity = listener.owner
                    if (activity.overlayView != null) {
                        activity.showOverlay()
            24 -> (target as StaggeredGridLayoutManager).C0()
            25 -> notifyInvalidatedObservers()
            21 -> try {
                androidx.activity.k_2.m(target as androidx.activity.k_2)
            } catch (e: IllegalStateException) {
                // Only these two messages are swallowed; any other IllegalStateException or
                // NullPointerException is rethrown.
                if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) {
                    throw e
                }
            } catch (e: NullPointerException) {
                if (!TextUtils.equals(e.message, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                    throw e
                }
            }
            2 -> {
                val activity = target as FloatingWindowActivity
                val view = activity.findViewById<View>(2131296877)
                activity.secondaryTips = JsonBundleHelpers.makeSnackbarWithResId(view, view.resources.getText(2131887107), -2, 2131886577, NoOpClickListener(2))
            }
            18 -> {
                val listener = (target as AdClosedTask).listener
                if (listener != null) {
                    try {
                        if (false) {
                            throw null as RemoteException
                        }
                        listener.zze(1)
                    } catch (e: RemoteException) {
                        val handler = AdsLog.defaultHandler
                    }
                }
            }
            5 -> {
                val event = target as BackgroundEvent
                // inBackground is set before engagement is recorded, and the _ab event is always
                // logged with an empty bundle and origin "auto".
                val holder = event.holder
                val timestamp = event.timestamp
                val elapsedTime = event.elapsedTime
                (holder.tracker as SessionTracker).checkOnWorkerThread()
                val tracker = holder.tracker as SessionTracker
                val timer = tracker.sessionTimer
                val service = tracker.service as MeasurementService
                val logger = service.logger
                MeasurementService.requireLogger(logger)
                logger.verbose.log("Application going to the background")
                val preferences = service.preferences
                MeasurementService.requirePreferences(preferences)
                preferences.inBackground.set(true)
                val bundle = Bundle()
                // The pending timeout is cancelled before engagement is recorded. Both steps are
                // skipped when the session timer is disabled.
                if (!service.config.isSessionTimerDisabled()) {
                    (timer.timeoutTask as TimeoutTask).cancel()
                    timer.recordEngagement(elapsedTime, false, false)
                }
                val eventLogger = service.eventLogger
                MeasurementService.requireEventLogger(eventLogger)
                eventLogger.logEvent(timestamp, bundle, "auto", "_ab")
            }
            6 -> {
                val service = target as UploadService
                service.zzaz().checkOnWorkerThread()
                service.delegate = ActionDelegate(service)
                // Each component is initialized before it is stored on the service, so later
                // components can read the earlier ones.
                val store = UploadStore(service)
                store.initialize()
                service.store = store
                val settings = service.getSettings()
                val source = service.source
                z_2.h(source)
                settings.source = source
                val uploadPreferences = UploadPreferences(service)
                uploadPreferences.initialize()
                service.uploadPreferences = uploadPreferences
                val recordStore = RecordStore(service)
                recordStore.initialize()
                service.recordStore = recordStore
                val scheduler = UploadScheduler(service, 1)
                scheduler.initialize()
                service.scheduler = scheduler
                val processor = UploadProcessor(service)
                processor.initialize()
                service.processor = processor
                service.callback = UploadCallback(service)
                // A count mismatch is only logged; initialized is still set to true below.
                if (service.initializedCount != service.expectedCount) {
                    service.zzay().error.logWithArgs(service.initializedCount, "Not all upload components initialized", service.expectedCount)
                }
                service.initialized = true
                service.zzaz().checkOnWorkerThread()
                val uploadStore = service.store
                UploadService.requireInitialized(uploadStore)
                uploadStore.onStartup()
                // First-open time is written only while it is still 0, so restarts keep the
                // original value.
                if (service.uploadPreferences.firstOpenTime.get() == 0L) {
                    val firstOpenTime = service.uploadPreferences.firstOpenTime
                    firstOpenTime.set(System.currentTimeMillis())
                }
                service.processUploads()
            }
            22 -> dispatchPending()
            14 -> (((target as ActionClickListener).source as PrimaryActionDialog).actionButton).isEnabled = true
            15 -> (((target as ActionClickListener).source as SecondaryActionDialog).actionButton).isEnabled = true
            16 -> {
                val listener = (target as ClickRequest).listener as PermissionDialogClickListener
                val owner = listener.owner
                val activeCount = InspectorWindowActivity.activeCount
                if (!CommonUtils.canDrawOverlay(owner.context)) {
                    PermissionUtils.showPermissionDeniedMessage(listener.owner.context, "android.permission.SYSTEM_ALERT_WINDOW")
                    listener.owner.onPermissionDenied()
                } else {
                    InspectorWindowActivity.showOverlay(listener.owner)
                    if (CommonUtils.canDrawOverlay(listener.owner.context)) {
                        InspectorWindowActivity.sendFirstFinish(listener.owner)
                    }
                }
            }
            // Drains tasks until nextTask returns null. Fetching happens under the runner's
            // monitor; running does not.
            7 -> while (true) {
                val runner = target as TaskRunner
                val task: Task?
                synchronized(runner) {
                    task = runner.nextTask()
                }
                if (task == null) {
                    return
                }
                val queue = task.queue!!
                val taskRunner = target as TaskRunner
                val loggable = TaskRunner.logger.isLoggable(Level.FINE)
                // -1 is never read, because nanoTime is only used when loggable is true.
                var nanoTime: Long = -1
                if (loggable) {
                    nanoTime = System.nanoTime()
                    ParcelReader.logDebug(task, queue, "starting")
                }
                try {
                    TaskRunner.runTask(taskRunner, task)
                } catch (e: Throwable) {
                    try {
                        // keep the runner alive on another thread before rethrowing
                        (taskRunner.backend.executor as ThreadPoolExecutor).execute(this)
                        throw e
                    } finally {
                        if (loggable) {
                            ParcelReader.logDebug(task, queue, "failed a run in ".plus(ParcelReader.formatDuration(System.nanoTime() - nanoTime)))
                        }
                    }
                }
                if (loggable) {
                    ParcelReader.logDebug(task, queue, "finished run in ".plus(ParcelReader.formatDuration(System.nanoTime() - nanoTime)))
                }
            }
            else -> ag.c(target as List<*>)
