package app.automation.accessibility

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import app.automation.accessibility.AutoSwitchAccessibilityService
import app.base.BaseActivity2
import app.broadcast.BroadcastEvent
import app.common.utils.AppUtils
import app.config.ConfigManager
import app.detail.Logger2
import app.devtools.DevToolsActivity
import app.inspector.InspectorService
import app.manifest2.ManifestViewerActivity
import app.nativelib.PathClickListener
import app.tips.DrawableHolder
import app.text.TextFormat
import app.util2.JsonBundleHelpers
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.NoticeUtils
import app.util3.SignatureUtils
import app.util3.ToastUtils
import app.web.ShareIntentFactory
import app.work.util.WorkUtils
import androidx.work.D_2
import com.google.android.gms.internal.ads.pb
import com.google.android.gms.internal.ads.qb
import com.google.android.gms.internal.ads.z3_2
import com.google.android.gms.internal.ads.zzry
import com.squareup.picasso.c_2
import com.squareup.picasso.d_2
import com.squareup.picasso.e_2
import com.squareup.picasso.h_2
import com.squareup.picasso.i
import com.squareup.picasso.j_2
import com.squareup.picasso.l_2
import com.squareup.picasso.m_2
import com.squareup.picasso.p_2
import com.squareup.picasso.r_2
import com.squareup.picasso.s_2
import com.squareup.picasso.v_2
import java.io.File
import java.lang.ref.WeakReference

/**
 * Library kinds moved out of DispatchHandler (not built). Behaviour is fixed per instance by kind, and target is cast to a different type in each branch,
 * so a target of the wrong type throws ClassCastException on the first message. The constructors
 * without a Looper bind to the calling thread's Looper and throw if that thread has none.
 */
class DispatchHandlerLibraryParts : Handler {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(looper: Looper, target: Any?, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    constructor(target: ContextWrapper, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            // Exceptions from the wrapped handler are logged and swallowed, so they never
            // propagate out of this handler's looper.
            4 -> {
                if (msg.what == 1) {
                    val broadcaster = target as a0.b_2
                    // Each pass takes a snapshot of d and clears it while holding lock b, then
                    // delivers outside the lock. Receivers therefore never run under b, and events
                    // queued during delivery are picked up by the next pass. The loop ends only
                    // through the return when d is empty.
                    while (true) {
                        var count: Int = 0
                        var pending: Array<BroadcastEvent?>? = arrayOfNulls(0)
                        synchronized(broadcaster.b) {
                            count = broadcaster.d.size
                            if (count <= 0) {
                                return
                            }
                            pending = arrayOfNulls(count)
                            broadcaster.d.toArray(pending!!)
                            broadcaster.d.clear()
                        }
                        for (k in 0..count - 1) {
                            val event = pending!![k]!!
                            val receivers = event.receivers as ArrayList<*>
                            val receiverCount = receivers.size
                            for (l in 0..receiverCount - 1) {
                                val record = receivers[l] as a0.a_2
                                // Records with d set are skipped but stay in the receiver list.
                                if (!record.d) {
                                    record.b.onReceive(broadcaster.a, event.intent as Intent)
                                }
                            }
                        }
                    }
                }
                // Reached only when msg.what is not 1, because the drain loop above exits only by
                // returning.
                super.handleMessage(msg)
            }
            5 -> handleCodecMessage(msg)
            6 -> handleRequestMessage(msg)
            7 -> {
                val sh = target as s_2
                // Any what value besides 0 to 3 is reposted to p_2.h wrapped in e_2.
                when (msg.what) {
                    0 -> sh.c++
                    1 -> sh.d++
                    2 -> {
                        // sh.e is a running total and sh.g its integer mean over sh.i messages.
                        // For example, sizes 100 then 251 give e = 351, i = 2 and g = 175, because
                        // the division truncates.
                        val outSize = msg.arg1.toLong()
                        sh.i++
                        val totalFinishedCount = sh.i
                        sh.e += outSize
                        sh.g = sh.e / totalFinishedCount.toLong()
                    }
                    3 -> {
                        // Same scheme: f is the running total, j the count, and h the truncated
                        // mean.
                        val inSize = msg.arg1.toLong()
                        sh.j++
                        sh.f += inSize
                        sh.h = sh.f / sh.j.toLong()
                    }
                    else -> p_2.h.post(e_2(1, msg))
                }
            }
            8 -> {
                when (msg.what) {
                    -1, -2, -3 -> (msg.obj as DialogInterface.OnClickListener).onClick(
                        (target as WeakReference<DialogInterface>).get(), msg.what)
                    // Dismisses the dialog carried in msg.obj, not the weakly held target.
                    1 -> (msg.obj as DialogInterface).dismiss()
                }
            }
        }
    }

    /**
     * Errors from the codec calls are reported through zzry.zza with codecAsync.d and are not
     * rethrown. An unknown what is reported the same way, as an IllegalStateException carrying the
     * value.
     */
    private fun handleCodecMessage(msg: Message) {
        var rb: pb? = null
        val codecAsync = target as qb
        when (msg.what) {
            1 -> {
                val cb = msg.obj as pb
                val index = cb.a
                try {
                    codecAsync.a.queueInputBuffer(index, 0, cb.b, cb.d, cb.e)
                } catch (e2: RuntimeException) {
                    zzry.zza(codecAsync.d, null, e2)
                }
                rb = cb
            }
            2 -> {
                val cb = msg.obj as pb
                try {
                    // Secure queueing is serialised on the shared lock qb.h. Plain queueing takes
                    // no lock.
                    synchronized(qb.h) {
                        codecAsync.a.queueSecureInputBuffer(cb.a, 0, cb.c,
                            cb.d, cb.e)
                    }
                } catch (e2: RuntimeException) {
                    zzry.zza(codecAsync.d, null, e2)
                }
                rb = cb
            }
            4 -> {
                val rb2 = msg.obj as Bundle
                try {
                    codecAsync.a.setParameters(rb2)
                } catch (e2: RuntimeException) {
                    zzry.zza(codecAsync.d, null, e2)
                }
            }
            3 -> codecAsync.e.zze()
            else -> zzry.zza(codecAsync.d, null, IllegalStateException(msg.what.toString()))
        }
        // After what 1 or 2 the pb object is returned to the shared pool qb.g, even if queueing
        // failed.
        if (rb != null) {
            val bufferPool = qb.g
            synchronized(bufferPool) { bufferPool.add(rb) }
        }
    }

    private fun handleRequestMessage(msg: Message) {
        val manager: com.squareup.picasso.b_2
        when (msg.what) {
            1 -> {
                val request = msg.obj as i
                val dispatcher = target as z3_2
                val service = dispatcher.c as r_2
                val loader = dispatcher.e as LinkedHashMap<String, com.squareup.picasso.b_2>
                // Work is keyed by request.d. A second request for a key already in flight is
                // added to that entry's g list and starts no new work.
                val existing = loader[request.d]
                if (existing == null) {
                    // A new key arriving after shutdown is dropped with no callback.
                    if (service.isShutdown) {
                        return
                    }
                    val ctx = dispatcher.b as Context
                    val picasso = request.a
                    val cache = dispatcher.h as j_2
                    val transformer = dispatcher.i as s_2
                    val downloader = dispatcher.d as h_2
                    val uri = request.b.b as Uri
                    val scheme = uri.scheme
                    // Order matters. The contacts test must run before the generic content test,
                    // the "media" authority before plain content, and android_asset before plain
                    // file. Contacts URIs that contain the photo directory segment fall through to
                    // the generic content branch.
                    when {
                        "content" == scheme && ContactsContract.Contacts.CONTENT_URI.host == uri.host &&
                            !uri.pathSegments.contains(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY) ->
                            manager = c_2(ctx, picasso, dispatcher, cache, transformer, request)
                        "content" == scheme && ("media" == uri.authority) ->
                            manager = l_2(ctx, picasso, dispatcher, cache, transformer, request, 0)
                        "content" == scheme ->
                            manager = d_2(ctx, picasso, dispatcher, cache, transformer, request, 0)
                        "file" == scheme && uri.pathSegments.isNotEmpty() && "android_asset" == uri.pathSegments[0] -> {
                            manager = d_2(picasso, dispatcher, cache, transformer, request)
                            (manager as d_2).n = ctx.assets
                        }
                        "file" == scheme ->
                            manager = l_2(ctx, picasso, dispatcher, cache, transformer, request, 1)
                        "android.resource" == scheme ->
                            manager = d_2(ctx, picasso, dispatcher, cache, transformer, request, 1)
                        else ->
                            manager = m_2(picasso, dispatcher, cache, transformer, request, downloader)
                    }
                    // The future is stored on the object before it is registered in the map, so a
                    // later what=2 message can cancel it.
                    val future = service.submit(manager)
                    manager.i = future
                    loader[request.d] = manager
                } else {
                    existing.g.add(request)
                }
            }
            2 -> {
                val request = msg.obj as i
                val dispatcher = target as z3_2
                val key = request.d
                val loader = dispatcher.e as LinkedHashMap<String, com.squareup.picasso.b_2>
                val hunter = loader[key]
                // The entry is removed only when it has no requests left and cancel(false)
                // succeeds. A task that is already running is not interrupted and stays in the
                // map.
                if (hunter != null) {
                    val actions = hunter.g
                    actions.remove(request)
                    if (actions.isEmpty()) {
                        val future = hunter.i
                        if (future != null && future.cancel(false)) {
                            loader.remove(key)
                        }
                    }
                }
            }
            4 -> {
                val batch = msg.obj as com.squareup.picasso.b_2
                val dispatcher = target as z3_2
                val cache = dispatcher.h as j_2
                val key = batch.e
                val bmp = batch.h
                if (key == null || bmp == null) {
                    throw NullPointerException("key == null || bitmap == null")
                }
                // The size total is kept in step with the map. The new bitmap's size is added and
                // any replaced one is subtracted. For example, replacing a 4000-byte entry with a
                // 6000-byte one adds 2000 net.
                synchronized(cache) {
                    cache.b += v_2.c(bmp)
                    val previous = (cache.c as LinkedHashMap<String, Bitmap>).put(key, bmp)
                    if (previous != null) {
                        cache.b -= v_2.c(previous)
                    }
                }
                // Called after the lock is released. The entry is then removed from the in-flight
                // map and handed to dispatcher.a.
                cache.g(cache.a)
                (dispatcher.e as LinkedHashMap<String, com.squareup.picasso.b_2>).remove(batch.e)
                dispatcher.a(batch)
            }
            5 -> {
                val batch = msg.obj as com.squareup.picasso.b_2
                val dispatcher = target as z3_2
                val scheduler = dispatcher.c as r_2
                val future = batch.i
                // A cancelled task returns early and leaves its map entry untouched. Shutdown or a
                // false result from batch.d instead removes the entry and hands it to
                // dispatcher.a.
                if (future != null && future.isCancelled) {
                    return
                }
                if (scheduler.isShutdown) {
                    (dispatcher.e as LinkedHashMap<String, com.squareup.picasso.b_2>).remove(batch.e)
                    dispatcher.a(batch)
                    return
                }
                if (!batch.d(dispatcher.k as NetworkInfo?)) {
                    (dispatcher.e as LinkedHashMap<String, com.squareup.picasso.b_2>).remove(batch.e)
                    dispatcher.a(batch)
                    return
                }
                // On resubmission the old future is replaced, so a later cancel targets the new
                // one.
                val future2 = scheduler.submit(batch)
                batch.i = future2
            }
            6 -> {
                val batch = msg.obj as com.squareup.picasso.b_2
                val dispatcher = target as z3_2
                (dispatcher.e as LinkedHashMap<String, com.squareup.picasso.b_2>).remove(batch.e)
                dispatcher.a(batch)
            }
            7 -> {
                val dispatcher = target as z3_2
                // The list is copied, then cleared, so the message sent to the other handler
                // carries a snapshot while the list is refilled.
                val batch = dispatcher.j as ArrayList<Any?>
                val batchCopy = java.util.ArrayList(batch)
                batch.clear()
                val mainThreadHandler = dispatcher.g as Handler
                mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(8, batchCopy))
            }
            9 -> {
                val networkInfo = msg.obj as NetworkInfo?
                val dispatcher = target as z3_2
                // The network info is stored even when TextFormat.isAvailable is false and no
                // value is passed to b. A null or disconnected network passes 3.
                dispatcher.k = networkInfo
                val scheduler = dispatcher.c as r_2
                if (TextFormat.isAvailable(scheduler)) {
                    if (networkInfo != null) {
                        val networkType = networkInfo.subtype
                        if (networkInfo.isConnectedOrConnecting) {
                            when (networkInfo.type) {
                                0 -> when (networkType) {
                                    12 -> scheduler.b(2)
                                    1, 2 -> scheduler.b(1)
                                    3, 4, 5, 6 -> scheduler.b(2)
                                    else -> {
                                        when (networkType) {
                                            13, 14, 15 -> scheduler.b(3)
                                            else -> scheduler.b(3)
                                        }
                                    }
                                }
                                1, 6, 9 -> scheduler.b(4)
                                else -> scheduler.b(3)
                            }
                        } else {
                            scheduler.b(3)
                        }
                    } else {
                        scheduler.b(3)
                    }
                }
            }
            10 -> target as z3_2
            else -> p_2.h.post(e_2(0, msg))
        }
    }
}
