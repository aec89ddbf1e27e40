package app.misc

import app.accessibility2.ResultListener
import app.adflags.AdFlags
import app.adlog.AdLog
import app.adsruntime.AdsRuntime
import app.appset.AppSetIdSource
import g.e.MAttrType
import app.billing.BillingController
import app.billing.ClickHandler
import app.billing.ServiceConnectionHandler
import app.binding.CallbackBinding
import app.broadcast.LocalBroadcasts
import app.browser.EventLogger
import app.browser.MeasurementHost
import app.browser.QueuedRunnable
import app.browser.ReferrerClient
import app.builders.TextBuilders
import app.clipcompat.ContentHolder
import app.util3.CommonUtils
import app.common.ListenerHolder
import app.connection.ConnectionRelay
import app.constants.CallSiteRefConstant
import app.constants.Constant
import app.constants.EnumRefConstant
import app.constants.FieldRefConstant
import app.constants.MethodHandleConstant
import app.constants.MethodRefConstant
import app.constants.ProtoRefConstant
import app.constants.StringConstant
import app.constants.TypeConstant
import app.core.AppGlobals
import app.dashboard.CardRegistry
import app.devtools.DevToolsAppRE
import app.events.Event
import app.events.EventListener
import app.eventsink.EventSink
import app.handlerscompat.HandlerFactory
import app.inputcontent.InputContentInfoImpl
import app.inspector.InspectorActivity
import app.listclick.ItemClickListener
import app.menu.ItemFilter
import app.menu.MenuItem2
import app.nodes.NodeEntry
import app.objects.ObjectUtils
import app.optional.OptionalValue
import app.panel.PanelState
import app.panel.WindowDelegate
import app.popup.CascadingPopup
import app.popup.MenuEntry
import app.popup.MenuModel
import app.popup.MenuPresenterCallback
import app.popup.PopupEntry
import app.query.QueryListener
import app.results.ResultData
import app.results.ResultRequest
import app.search.SearchController
import app.sections.IndexedItem
import app.strings.StringConcat
import app.tasks.CompleteListener
import app.tasks.FailureListener
import app.tasks.PendingTask
import app.tasks.PendingTaskImpl
import app.tasks.SuccessListener
import app.tasks.TaskContinuation
import app.textclass.TextViewHelper
import app.tips.ToolEntity
import app.common.utils.AppUtils
import app.util.ClipboardHelper
import app.util3.DateFormats
import app.util.IntentLauncher
import app.util.ToastHelper
import app.web.ShareIntentFactory
import app.wrappers.PackageManagerWrappers

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.S0_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.A0_2
import androidx.core.view.C_2
import androidx.core.view.T_2
import androidx.core.view.t_2
import androidx.core.view.y0_2
import androidx.recyclerview.widget.c0_2

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.ads.eb
import com.google.android.gms.internal.ads.zzbce
import com.google.android.gms.internal.ads.zzbcn
import com.google.android.gms.internal.ads.zzgee
import com.google.android.gms.internal.play_billing.o_2
import com.google.android.gms.internal.play_billing.zzie

import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

import javax.xml.parsers.DocumentBuilderFactory

import okhttp3.G_2
import okhttp3.H_2

import org.w3c.dom.Document
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import org.w3c.dom.NodeList

import retrofit2.O_2

/**
 * Library roles of ActionDelegate (Play Billing proxy, GMS ads/appset, referrer, appcompat panels,
 * CoordinatorLayout insets, retrofit/okhttp, dx, jadx attrs decoder, latches), moved here
 * unchanged from ActionDelegate.kt. Not compiled (listed in app/excludes.txt).
 *
 * One class serves many unrelated callbacks. Each method casts target to the one type it expects,
 * so calling a method on a delegate built around a different target throws ClassCastException.
 * Only onResult and onStatusChanged also look at kind.
 */
class ActionDelegateLibraryParts(val kind: Int, target: Any?) : ResultListener, SuccessListener, CompleteListener, FailureListener,
    TaskContinuation, QueryListener, ItemFilter, t_2, ItemClickListener, zzgee,
    com.google.android.gms.common.internal.b_2, androidx.activity.result.b_2, MenuPresenterCallback, EventListener,
    S0_2, retrofit2.g_2<Any?>, retrofit2.k_2<Any?, Any?> {

    var target: Any? = target
        private set

    fun parseDocument(document: Document) {
        val childNodes: NodeList = document.childNodes
        // Only direct children of the document are examined here; their child lists go to
        // parseAttrElements.
        for (i: Int in 0 until childNodes.length) {
            val element: Node = childNodes.item(i)
            if (element.nodeType == 1 && element.hasChildNodes()) {
                parseAttrElements(element.childNodes)
            }
        }
    }

    // Collects the enum and flag values of every <attr> element, keyed by the attribute's name.
    fun parseAttrElements(list: NodeList) {
        for (i: Int in 0 until list.length) {
            val element = list.item(i)
            // Only elements with both attributes and children are visited. An element that is not
            // a named <attr> is searched recursively, so nested <attr> elements are found at any
            // depth below a wrapper that has attributes.
            if (element.nodeType == 1 && element.hasAttributes() && element.hasChildNodes()) {
                val attributes: NamedNodeMap = element.attributes
                var name: String? = null
                var entry: AttrEntry? = null
                for (j: Int in 0 until attributes.length) {
                    val attr: Node = attributes.item(j)
                    if (attr.nodeName == "name") {
                        name = attr.nodeValue
                        break
                    }
                }
                if (name != null && element.nodeName == "attr") {
                    val children: NodeList = element.childNodes
                    for (k: Int in 0 until children.length) {
                        val child: Node = children.item(k)
                        if (child.nodeType == 1 && child.hasAttributes()) {
                            // The first element child that has attributes fixes the entry's type:
                            // "enum" gives ENUM, "flag" gives FLAG, and any other tag abandons
                            // this attr with nothing stored. Once the type is fixed, later
                            // children of any tag that have name and value go into the same entry.
                            if (entry == null) {
                                if (child.nodeName == "enum") {
                                    entry = AttrEntry(MAttrType.ENUM)
                                } else if (child.nodeName == "flag") {
                                    entry = AttrEntry(MAttrType.FLAG)
                                }
                                if (entry == null) {
                                    break
                                }
                                (target as HashMap<String, AttrEntry>)[name] = entry
                            }
                            val attributes2: NamedNodeMap = child.attributes
                            val cname = attributes2.getNamedItem("name")
                            if (cname != null) {
                                val cval = attributes2.getNamedItem("value")
                                if (cval != null) {
                                    try {
                                        val value = cval.nodeValue
                                        // Only a lowercase "0x" prefix means hex: "0x10" gives 16.
                                        // "0X10", non-numeric text and values beyond the Long
                                        // range throw NumberFormatException, and that child is
                                        // skipped.
                                        val v: Long = if (value.startsWith("0x")) {
                                            value.substring(2).toLong(16)
                                        } else {
                                            value.toLong()
                                        }
                                        // If two children share a value, the later name overwrites
                                        // the earlier one.
                                        entry!!.values[v] = cname.nodeValue
                                    } catch (e: NumberFormatException) {
                                    }
                                }
                            }
                        }
                    }
                } else {
                    parseAttrElements(element.childNodes)
                }
            }
        }
    }

    fun checkPlayStoreVersion(): Boolean {
        val receiver = target as MeasurementHost
        val context = receiver.context
        val flags = 128
        val packageName = "com.android.vending"
        return try {
            val wrapper = PackageManagerWrappers.of(context)
            if (wrapper == null) {
                val logger: EventLogger = receiver.logger
                // The logger is checked before each use on both failure paths.
                MeasurementHost.checkInitialized(logger)
                logger.warning.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                false
            } else {
                val versionCode: Int = wrapper.packageInfo(flags, packageName).versionCode
                // This is true only when the installed version code reaches 80837300. A missing
                // wrapper or any exception, such as the package not being installed, gives false
                // after a warning.
                versionCode >= 80837300
            }
        } catch (e: Exception) {
            val logger: EventLogger = receiver.logger
            MeasurementHost.checkInitialized(logger)
            logger.warning.logError(e, "Failed to retrieve Play Store version for Install Referrer")
            false
        }
    }

    override fun onStateChanged(menu: MenuModel, closeAll: Boolean) {
        val receiver: WindowDelegate = target as WindowDelegate
        val rootMenu: MenuModel = menu.rootMenu()
        // When a submenu closes, the panel is looked up by its root menu, the close is dispatched
        // with the root, and the panel is always fully closed regardless of closeAll.
        val isSubMenu: Boolean = rootMenu !== menu
        val menuToClose: MenuModel = if (isSubMenu) rootMenu else menu
        val panels = receiver.panels
        val count: Int = panels?.size ?: 0
        var panel: PanelState? = null
        for (i: Int in 0 until count) {
            val candidate: PanelState? = panels?.get(i)
            if (candidate != null && candidate.menu === menuToClose) {
                panel = candidate
                break
            }
        }
        // If no panel holds the menu, or panels is null, nothing is closed.
        if (panel != null) {
            if (isSubMenu) {
                receiver.dispatchPanelClosed(panel.featureId, panel, rootMenu)
                receiver.closePanel(panel, true)
            } else {
                receiver.closePanel(panel, closeAll)
            }
        }
    }

    override fun onSuccess(o: Any?) {
        val countDownLatch = target as CountDownLatch
        countDownLatch.countDown()
    }

    override fun d(menu: MenuModel?, item: MenuItem?) {
        val receiver: CascadingPopup = target as CascadingPopup
        // This cancels only the callbacks that s() posted with this menu as the token.
        receiver.handler.removeCallbacksAndMessages(menu)
    }

    override fun e(o: Any?) {
        val receiver = target as ProxyBillingActivityV2
        val result = o as androidx.activity.result.a_2
        val data = result.data
        var bundle: Bundle? = data?.extras
        // Any result code other than -1 gets an error reason and details, and a Bundle is created
        // when the result carried no extras.
        if (result.resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            val resultCode = result.resultCode
            o_2.a
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzie.ERROR_IN_ACTIVITY_RESULT.zza())
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: $resultCode")
        }
        val billingResult = o_2.e(data, "ProxyBillingActivityV2").a
        val resultReceiver: ResultReceiver? = receiver.x
        // With no ResultReceiver nothing is sent, but the activity still finishes.
        resultReceiver?.send(billingResult, bundle)
        receiver.finish()
    }

    override fun onEvent(event: Event) {
        (target as EventSink).accept(event.payload)
    }

    override fun g(o: Any?): Any? {
        val value = o as G_2?
        return OptionalValue.ofNullable((target as retrofit2.k_2<Any?, Any?>).g(value))
    }

    override fun onPrepareMenu(menu: MenuModel): Boolean {
        val receiver: WindowDelegate = target as WindowDelegate
        // Only the root menu with an action bar notifies the window callback, and only while not
        // destroyed; the menu is always reported as prepared.
        if (menu === menu.rootMenu() && receiver.hasActionBar) {
            receiver.window.callback?.takeIf { !receiver.isDestroyed }
                .also { if (it != null) it.onMenuOpened(108, menu) }
        }
        return true
    }

    override fun j(call: retrofit2.d_2<Any?>?, throwable: Throwable?) {
        val receiver = target as retrofit2.h_2<*>
        eb.w(receiver, throwable)
    }

    override fun onComplete() {
        val countDownLatch = target as CountDownLatch
        countDownLatch.countDown()
    }

    /**
     * Only removal is synchronized here, on this delegate instance.
     */
    @Synchronized
    fun removeRoute(route: H_2) {
        (target as LinkedHashSet<H_2?>).remove(route)
    }

    override fun onResult(result: ResultData?) {
        when (kind) {
            1 -> {
                // Kind 1 reaches the controller through five wrapped targets and reports the error
                // with false; every other kind wraps the controller directly, passes true and logs
                // "vs".
                val billingController = ((((((target as ListenerHolder).target as ClickHandler).target as CallbackBinding).target as ConnectionRelay).target as ServiceConnectionHandler).target as BillingController)
                BillingController.showLoadingError(billingController, false)
                return
            }
            else -> {
                val billingController = target as BillingController
                BillingController.showLoadingError(billingController, true)
                CommonUtils.logEvent(billingController.owner, "vs")
                return
            }
        }
    }

    /**
     * For ENUM attributes this is an exact lookup. For FLAG attributes an exact match wins and
     * stops the scan; otherwise every key whose bits all appear in v is joined with '|'. With
     * 1→"a", 2→"b" and v=3 the result is "a" and "b" joined in map order. With v=2 it is "b". With
     * v=0 it is null unless a zero-valued flag exists. An unknown name also gives null.
     */
    fun decodeFlags(v: Long, s: String): String? {
        val entry = (target as HashMap<String, AttrEntry>)[s]
        if (entry != null) {
            val values = entry.values
            when (entry.type) {
                MAttrType.ENUM -> return values[v] as String?
                MAttrType.FLAG -> {
                    var builder = StringBuilder()
                    for (e in values.entries) {
                        val key = e.key as Long
                        if (v == key) {
                            // An exact match replaces the partial flags collected so far.
                            builder = StringBuilder(TextBuilders.appendAll(StringBuilder(), e.value as String, "|"))
                            break
                        } else if (key and v == key) {
                            builder.append(e.value as String)
                            builder.append('|')
                        }
                    }
                    if (builder.isNotEmpty()) {
                        // This drops the final character, which for partial matches is the
                        // trailing separator.
                        builder.deleteCharAt(builder.length - 1)
                        return builder.toString()
                    }
                }
                else -> {
                }
            }
        }
        return null
    }

    override fun onConnected(bundle: Bundle?) {
        val receiver = target as com.google.android.gms.common.api.f_2
        receiver.x()
    }

    override fun onConnectionSuspended(cause: Int) {
        val receiver = target as com.google.android.gms.common.api.f_2
        receiver.onConnectionSuspended(cause)
    }

    override fun onFailure(e: Exception?) {
        val countDownLatch = target as CountDownLatch
        countDownLatch.countDown()
    }

    override fun p(call: retrofit2.d_2<Any?>?, response: O_2<Any?>?) {
        val receiver = target as retrofit2.h_2<*>
        eb.y(receiver, response)
    }

    override fun q(v: View?, insets: A0_2): A0_2 {
        val impl: y0_2 = insets.a
        val receiver: CoordinatorLayout = target as CoordinatorLayout
        // Equal insets are returned without touching state or requesting layout.
        return if (!ObjectUtils.areEqual(receiver.n, insets)) {
            receiver.n = insets
            val newRequiresInset: Boolean = insets.d() > 0
            receiver.o = newRequiresInset
            // The view skips drawing only when there is no inset and no background.
            receiver.setWillNotDraw(!newRequiresInset && receiver.background == null)
            if (!impl.m()) {
                for (i: Int in 0 until receiver.childCount) {
                    val child: View = receiver.getChildAt(i)
                    val viewMap: WeakHashMap<*, *> = T_2.a
                    if (C_2.b(child) && (child.layoutParams as androidx.coordinatorlayout.widget.d_2).a != null && impl.m()) {
                        break
                    }
                }
            }
            receiver.requestLayout()
            insets
        } else {
            insets
        }
    }

    override fun onRefresh(text: String?) {
        val receiver = target as SearchController
        receiver.refresh()
    }

    override fun s(menu: MenuModel?, menuEntry: MenuEntry?) {
        val receiver: CascadingPopup = target as CascadingPopup
        // A null token removes every pending callback, including ones posted for other menus,
        // before the new one is queued.
        receiver.handler.removeCallbacksAndMessages(null)
        val entries = receiver.entries
        val recordPosition: Int = entries.indexOfFirst {
            (it as PopupEntry).menu === menu
        }
        // For a menu not in the list, the clearing above still happens but nothing new is posted.
        if (recordPosition == -1) {
            return
        }
        val result = recordPosition + 1
        // next is null when the menu's entry is the last one.
        val next: PopupEntry? = if (result < entries.size) entries[result] as PopupEntry else null
        // This is posted with menu as the token so that d() can cancel it. It runs 200 ms later on
        // the uptime clock; for example, a call at uptime 10000 runs at 10200.
        receiver.handler.postAtTime(QueuedRunnable(this, next, menuEntry, menu, 9), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onTextChanged(text: String?) {
        val receiver = target as SearchController
        receiver.refresh()
    }

    /**
     * Successful and canceled tasks pass through unchanged. For an ApiException, the listed
     * statuses retry through the client's a() and two others become new failed tasks with a
     * message. Any other status or exception type returns the original task.
     */
    override fun then(task: PendingTask): Any? {
        val receiver = target as AppSetIdSource
        if (!task.isSuccessful() && !(task as PendingTaskImpl).canceled) {
            val exception = task.error()
            if (exception is ApiException) {
                val status = exception.b()
                when (status) {
                    43001, 43002, 43003, 17 -> {
                        val task3 = (receiver.client as com.google.android.gms.internal.appset.b_2).a()
                        return task3
                    }
                    43000 -> {
                        val task4 = PendingTaskImpl()
                        val status2 = "Failed to get app set ID due to an internal error. Please try again later."
                        task4.setError(Exception(status2))
                        return task4
                    }
                    15 -> {
                        val task5 = PendingTaskImpl()
                        val status3 = "The operation to get app set ID timed out. Please try again later."
                        task5.setError(Exception(status3))
                        return task5
                    }
                    else -> return task
                }
            }
        }
        return task
    }

    // Looks the constant up in the dex file section that holds its kind; other constants give -1.
    fun findConstantIndex(cst: Constant?): Int {
        // A null constant matches no branch and gives -1. A supported kind that is absent from its
        // section throws IllegalArgumentException instead of returning -1.
        val dexFile: com.android.dx.dex.file.a_2 = target as com.android.dx.dex.file.a_2
        val field = dexFile.i
        val item: IndexedItem?
        if (cst is StringConstant) {
            val string = dexFile.f
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            // Every section is prepared before its entries are read.
            string.ensurePrepared()
            item = (string.entries as TreeMap<Any?, Any?>)[cst] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found")
            }
        } else if (cst is TypeConstant) {
            val type = dexFile.g
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            type.ensurePrepared()
            val descriptor = cst.descriptor
            // Type constants are keyed by descriptor, not by the constant itself.
            item = (type.entries as TreeMap<Any?, Any?>)[descriptor] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found: $cst")
            }
        } else if (cst is MethodRefConstant) {
            val method = dexFile.j
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            method.ensurePrepared()
            item = method.entries[cst] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found")
            }
        } else if (cst is FieldRefConstant) {
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            field.ensurePrepared()
            item = field.entries[cst] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found")
            }
        } else if (cst is EnumRefConstant) {
            // Enum constants intern their field reference, so this may add an entry rather than
            // fail when it is absent.
            item = field.intern(cst.fieldRef())
        } else if (cst is ProtoRefConstant) {
            val prototype = dexFile.h
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            if (cst == null) {
                throw IllegalArgumentException("cst not instance of CstProtoRef")
            }
            prototype.ensurePrepared()
            // Prototype constants are keyed by their prototype.
            item = (prototype.entries as TreeMap<Any?, Any?>)[cst.prototype] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found")
            }
        } else if (cst is MethodHandleConstant) {
            val methodHandle = dexFile.n
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            methodHandle.ensurePrepared()
            item = (methodHandle.entries as TreeMap<Any?, Any?>)[cst] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found")
            }
        } else if (cst is CallSiteRefConstant) {
            val callSiteId = dexFile.m
            if (cst == null) {
                throw NullPointerException("cst == null")
            }
            callSiteId.ensurePrepared()
            item = callSiteId.entries[cst] as IndexedItem?
            if (item == null) {
                throw IllegalArgumentException("not found")
            }
        } else {
            item = null
        }
        if (item == null) {
            return -1
        }
        return item.index
    }

    override fun onStatusChanged(status: Int) {
        when (kind) {
            1 -> {
                // The same target chain as onResult applies for kind 1; other kinds show the
                // result message and log "vf".
                val billingController = ((((((target as ListenerHolder).target as ClickHandler).target as CallbackBinding).target as ConnectionRelay).target as ServiceConnectionHandler).target as BillingController)
                billingController.handleStatus(status, true)
                return
            }
            else -> {
                val billingController = target as BillingController
                BillingController.showResultMessage(billingController, false, status)
                CommonUtils.logEvent(billingController.owner, "vf")
                return
            }
        }
    }

    /**
     * These do nothing when target is null.
     */
    fun dispatchReady() {
        (target as ResultListener?)?.onStatusChanged(1991)
    }

    fun dispatchEmpty(request: ResultRequest?) {
        (target as ResultListener?)?.onResult(null)
    }

    override fun zza(e: Throwable) {
        AdsRuntime.instance.exceptionReporter.zzw(e, "SignalGeneratorImpl.initializeWebViewForSignalCollection")
        val generator = target as com.google.android.gms.ads.nonagon.signalgeneration.j_2
        val counter: AtomicInteger = generator.C
        // sgi_rn reports the attempt count before this failure increments it.
        CommonUtils.reportSignal(generator.k, "sgf", Pair("sgf_reason", e.message), Pair("se", "query_g"),
            Pair("ad_format", AdFormat.BANNER.name), Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"), Pair("sgi_rn", Integer.toString(counter.get())))
        AdLog.error("Failed to initialize webview for loading SDKCore. ", e)
        val zzjn: zzbce = zzbcn.zzjn
        val flags: AdFlags = AdFlags.instance
        // A retry happens only while the flag is on, no earlier attempt has succeeded, and the
        // count before incrementing is below the limit. With a limit of 3, at most three retries
        // follow.
        if ((flags.store.zza(zzjn) as Boolean) && !generator.B.get()) {
            val andIncrement = counter.getAndIncrement()
            val zzjo: zzbce = zzbcn.zzjo
            if (andIncrement < (flags.store.zza(zzjo) as Int)) {
                generator.J()
            }
        }
    }

    override fun zzb(o: Any?) {
        val generator = target as com.google.android.gms.ads.nonagon.signalgeneration.j_2
        val result = o as com.google.android.gms.ads.nonagon.signalgeneration.u_2?
        AdLog.info("Initialized webview successfully for SDKCore.")
        val zzjn: zzbce = zzbcn.zzjn
        if (AdFlags.instance.store.zza(zzjn) as Boolean) {
            CommonUtils.reportSignal(generator.k, "sgs", Pair("se", "query_g"), Pair("ad_format", AdFormat.BANNER.name),
                Pair("rtype", Integer.toString(6)), Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(generator.C.get())))
            // Success is recorded only when the flag is on, and zza reads the same flag before
            // retrying.
            generator.B.set(true)
        }
    }

    constructor(client: ReferrerClient) : this(4, client.host)

    // The kind selects which object this delegate wraps.
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            20 -> {
                target = ConcurrentHashMap<Any?, Any?>()
                AtomicInteger(0)
            }
            16 -> {
                // This must be an asynchronous Handler on the main looper. Before API 28 the
                // three-argument constructor is reached by reflection with async set to true; if
                // it cannot be reached, a plain Handler is used.
                target = Build.VERSION.SDK_INT.let { if (it >= 28) HandlerFactory.createAsync(Looper.getMainLooper()) else
                    try {
                        val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                        ctor.newInstance(Looper.getMainLooper(), null, true)
                    }
                    catch (e: IllegalAccessException) {
                        Handler(Looper.getMainLooper())
                    }
                    catch (e: InstantiationException) {
                        Handler(Looper.getMainLooper())
                    }
                    catch (e: NoSuchMethodException) {
                        Handler(Looper.getMainLooper())
                    }
                    catch (e: InvocationTargetException) {
                        // An exception thrown inside the reflected constructor is rethrown
                        // unwrapped when it is a RuntimeException or Error.
                        val cause = e.cause
                        when (cause) {
                            is RuntimeException -> throw cause
                            is Error -> throw cause
                            else -> throw RuntimeException(cause)
                        }
                    }
                }
            }
            7 -> {
                // A count of one means the first of onSuccess, onComplete or onFailure releases
                // waiters; later count-downs have no effect.
                target = CountDownLatch(1)
            }
            26 -> {
                // The set keeps insertion order.
                target = LinkedHashSet<Any?>()
            }
            else -> {
                val m = HashMap<Any?, Any?>()
                target = m
                // Order matters: a/b is parsed second so its attributes replace same-named ones
                // from a/a.
                parseDocument(loadXmlAsset("a/a"))
                parseDocument(loadXmlAsset("a/b"))
                m.size
            }
        }
    }

    constructor(view: TextView) : this(10, TextViewHelper(view))

    constructor(uri: Uri?, description: ClipDescription?, uri1: Uri?) : this(9, null) {
        // InputContentInfoImpl is used from API 25; older versions hold the same three values in
        // ContentHolder.
        target = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoImpl(uri, description, uri1)
        } else {
            ContentHolder(uri, description, uri1, 8)
        }
    }

    companion object {
        @JvmField
        var instance: ActionDelegate? = null

        @JvmStatic
        fun getInstance(): ActionDelegate? {
            // If construction throws, the exception is swallowed and null is returned, and the
            // next call tries again.
            if (instance == null) {
                synchronized(ActionDelegate::class.java) {
                    try {
                        if (instance == null) {
                            // Kind 0 takes the default branch and loads the attribute map from
                            // both XML assets.
                            instance = ActionDelegate(0)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun loadXmlAsset(asset: String): Document {
            try {
                AppGlobals.appContext.assets.open(asset).use { stream ->
                    if (stream == null) {
                        throw DevToolsAppRE("$asset not found in classpath")
                    }
                    // The factory is created once under the class lock and then shared.
                    synchronized(XmlFactoryHolder::class.java) {
                        if (XmlFactoryHolder.factory == null) {
                            XmlFactoryHolder.factory = DocumentBuilderFactory.newInstance()
                        }
                    }
                    return XmlFactoryHolder.factory.newDocumentBuilder().parse(stream)
                }
            } catch (e: Exception) {
                // Any failure, including a missing asset and a parse error, is rethrown naming the
                // asset; the stream is closed by use either way.
                throw DevToolsAppRE("Xml load error, file: $asset", e)
            }
        }
    }
}
