@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.overlay

import accessibility.service.AssistService
import actions.Action
import app.util3.ActionCallback
import adhandlers.AdHandler
import adoverlay.LaunchIntentInfo
import adoverlay.LaunchResultListener
import adoverlay.OverlayListener
import adsclient.AdClientSettings
import adslog.ClientLog
import adsutil.AdLog
import adsutil.IntentLauncher
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.fragment.app.H_2
import billing.AckListener
import billing.BillingResponse
import callbacks.PermissionCallback
import classinfo.ClassRef
import clock.TimeSource
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.zzbcn
import com.tencent.bugly.crashreport.CrashReport
import compat.PermissionCompat
import core.ArrayBounds
import a.u.e.WrappedException
import dialogs.Dialogs
import env.AppEnvironment
import events.EventListener
import feature.FeatureToggle
import app.pkgs.AppFilter
import gen.ClassSourceBuilder
import gen.SourceBuffer
import gensupport.GeneratorArgs
import gensupport.Ordering
import gensupport.Position
import guide.AccessGuard
import guide.DialogAction
import guide.ResultPresenter
import hexcodec.HexDigits
import logging.Logs
import menu.MenuCallback
import menu.MenuModel
import model.FlaggedItem
import nodes.ClassEntry
import okhttp3.Response
import okio.ByteString
import org.json.JSONObject
import provider.ConfigProvider
import scheduling.DelayConfig
import scheduling.SchedulePlan
import tools.devtools.codegen.errors.DevToolsCodegenE
import util.AccessibilityUtil
import util.DeviceCompat
import util.DeviceInfo
import util.Launcher
import util.SecureComponent
import util.TextUtil
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.TreeMap

/** [kind] selects which of the behaviours below this instance provides. */
class OverlayActionHandler(@JvmField val kind: Int) : AppFilter, ConfigProvider, Action, MenuCallback, EventListener,
    FeatureToggle, AckListener, AdHandler {

    constructor(json: JSONObject) : this(23) {
        json.optString("billingPeriod")
        json.optString("priceCurrencyCode")
        json.optString("formattedPrice")
        json.optLong("priceAmountMicros")
        json.optInt("recurrenceMode")
        json.optInt("billingCycleCount")
    }

    constructor(host: H_2) : this(16)

    companion object {
        @JvmStatic
        fun stripBody(response: Response?): Response? {
            var result = response
            // A response without a body is returned unchanged. A null response is returned as
            // null.
            if (result?.body != null) {
                result = result.newBuilder().body(null).build()
            }
            return result
        }

        @JvmStatic
        fun decodeBase64(s: String): ByteString? {
            // Trailing '=' padding and whitespace are cut off before decoding, so '=' never
            // reaches the loop. An '=' anywhere else in the string hits the reject branch.
            var limit = s.length
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // This is an upper bound: 6 bits per character, computed in Long so a long input
            // cannot overflow the product. For example "TWFu" gives 4 * 6 / 8 = 3 bytes.
            // Whitespace inside the string is counted here but produces no output.
            val out = ByteArray((limit.toLong() * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0

            for (pos in 0 until limit) {
                val c = s[pos]
                val bits: Int
                if (c in 'A'..'Z') {
                    bits = c - 'A'
                } else if (c in 'a'..'z') {
                    bits = c - 'a' + 26
                } else if (c in '0'..'9') {
                    bits = c - '0' + 52
                } else if (c == '+' || c == '-') {
                    bits = 62
                } else if (c == '/' || c == '_') {
                    bits = 63
                } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    // Whitespace inside the text is skipped and does not count toward the
                    // 4-character groups.
                    continue
                } else {
                    return null
                }

                // The word keeps growing past 24 bits, but only bits 0..23 are ever read, through
                // the shifts and toByte truncation, so the high bits that overflow never matter.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            when (inCount % 4) {
                // A single leftover character carries only 6 bits, which is less than a byte, so
                // the input is rejected.
                1 -> return null
                2 -> {
                    // Two leftover characters carry 12 bits, enough for one byte. Shifting left by
                    // 12 moves them to bits 12..23, and the shift right by 16 keeps their top 8.
                    // For example "TQ" ends here and yields the single byte 'M'.
                    out[outCount++] = ((word shl 12) shr 16).toByte()
                }

                3 -> {
                    // Three leftover characters carry 18 bits. Padding them to 24 bits lets the
                    // top two bytes be read the same way as a full group.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // The array is trimmed whenever whitespace or a partial final group left it shorter
            // than the bound.
            return if (outCount == out.size) ByteString(out) else  ByteString(Arrays.copyOf(out, outCount))
        }

        @JvmStatic
        fun decodeHex(s: String): ByteString {
            // An odd length cannot form whole bytes and is rejected before any digit is decoded.
            // For example "0aff" gives the bytes 0x0a and 0xff.
            if (s.length % 2 != 0) throw  IllegalArgumentException("Unexpected hex string: $s")

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = HexDigits.decodeHexDigit(s[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return  ByteString(result)
        }

        @JvmStatic
        fun encodeUtf8(text: String): ByteString {
            val bs =  ByteString(text.encodeToByteArray())
            // The source string is cached on the ByteString, so reading it back as UTF-8 does not
            // decode the bytes again.
            bs.utf8 = text

            return bs
        }

        /** Returns `true` if `header` is not intrinsically associated with a request/response pair.  */
        @JvmStatic
        fun isNonHopByHopHeader(s: String): Boolean {
            // These eight headers apply to a single connection and are compared ignoring case.
            // Every other header name returns true.
            return !"Connection".equals(s, ignoreCase = true) && !"Keep-Alive".equals(
                    s,
                    ignoreCase = true
            ) && !"Proxy-Authenticate".equals(s, ignoreCase = true) && !"Proxy-Authorization".equals(
                    s,
                    ignoreCase = true
            ) && !"TE".equals(s, ignoreCase = true) && !"Trailers".equals(
                    s,
                    ignoreCase = true
            ) && !"Transfer-Encoding".equals(s, ignoreCase = true) && !"Upgrade".equals(
                    s,
                    ignoreCase = true
            )
        }

        @JvmStatic
        fun copyOfBytes(bs: ByteArray): ByteString {
            val length = bs.size
            ArrayBounds.checkOffsetAndCount(bs.size, 0, length)
            // The bytes are copied, so later writes to bs do not change the returned ByteString.
            return ByteString(bs.copyOfRange(0, length))
        }

        @JvmStatic
        @Throws(DevToolsCodegenE::class)
        fun emitJavaSource(cls: ClassEntry) {
            val generator = ClassSourceBuilder(cls, null, (cls.parent.root.args as GeneratorArgs).codegenOption, false, false)
            val body = SourceBuffer()
            generator.writeBody(body)
            val code = SourceBuffer()
            val target = generator.cls

            // The package line is written only for classes outside the default package.
            if ("" != target.classInfo.packageRef.packageName) {
                code.append("package ")
                code.append(target.classInfo.packageRef.packageName)
                code.appendChar(';')
                code.newLine()
            }
            val importSet = generator.imports
            if (importSet.size != 0) {
                val imports = ArrayList<ClassRef>(importSet)
                // Imports are sorted with Ordering(2) so the order of the lines does not depend on
                // the order of the set.
                Collections.sort(imports, Ordering(2))
                for (ref in imports) {
                    code.startLine("import ")
                    val resolved = target.parent.root.resolveClass(ref)
                    if (resolved != null) {
                        code.attachClass(resolved)
                    }
                    code.append(ref.target.qualifiedName)
                    code.appendChar(';')
                }
                code.newLine()
                // The import set is emptied after it has been written out.
                importSet.clear()
            }

            // Together with the loop below, this shifts every annotation and line mapping from the
            // body buffer by the number of header lines now in code.
            code.line--
            for (entry in body.annotations.entries) {
                val key = entry.key as Position
                code.attachAt(entry.value, Position(code.line + key.line, key.offset))
            }
            for (entry in body.lineMap.entries) {
                val line = code.line
                val mappedLine = (entry.key as Int) + line
                val value = entry.value as Int
                // An empty map is replaced with a TreeMap before the first put, so the stored
                // mappings stay sorted by line.
                if (code.lineMap.isEmpty()) {
                    code.lineMap = TreeMap()
                }
                code.lineMap.put(mappedLine, value)
            }
            code.line = code.line + body.line
            code.offset = body.offset
            code.buffer.append(body.buffer)
            code.finish()
            cls.code = code
        }

        @JvmStatic
        fun launchOverlay(context: Context, parcel: AdOverlayInfoParcel, notifyOpened: Boolean) {
            // Kind 4 with no zzc does not open AdActivity. It reports the click and hands the
            // launch data to launchOpenUrl instead.
            if (parcel.zzk == 4 && parcel.zzc == null) {
                val zzb = parcel.zzb
                if (zzb != null) {
                    zzb.onAdClicked()
                }
                val zzu = parcel.zzu
                if (zzu != null) {
                    zzu.zzdG()
                }
                val activity = parcel.zzd.zzi()
                val zza = parcel.zza
                // The activity from zzd is used only when zza asks for it through zzj and one is
                // available. Otherwise the caller's context is used.
                val context2 = if (zza != null && zza.zzj && activity != null) activity else context
                launchOpenUrl(context2, zza, parcel.zzi, zza?.zzi)
                return
            }
            val intent = Intent()
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
            intent.putExtra(
                "com.google.android.gms.ads.internal.overlay.useClientJar",
                parcel.zzm.isClientJar
            )
            intent.putExtra("shouldCallOnOverlayOpened", notifyOpened)
            // The parcel travels inside a Bundle stored under the same key. The receiving side
            // must read it back with that exact key.
            val bundle = Bundle(1)
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            IntentLauncher.startActivity(context, intent)
        }

        @JvmStatic
        fun startIntent(
            context: Context,
            intent: Intent,
            listener: OverlayListener?,
            resultListener: LaunchResultListener?,
            viaUri: Boolean
        ): Boolean {
            if (viaUri) {
                val data = intent.data
                var i = 0
                try {
                    i = IntentLauncher.openUri(data, context)
                    listener?.zzg()
                } catch (e: ActivityNotFoundException) {
                    ClientLog.warn(e.message)
                    i = 6
                }
                resultListener?.zzb(i)
                // On the URI path a result code of 5 counts as success. ActivityNotFoundException
                // is reported to resultListener as code 6.
                return i == 5
            }
            try {
                AdLog.debug("Launching an intent: " + intent.toURI())
                IntentLauncher.startActivity(context, intent)
                listener?.zzg()
                resultListener?.zza(true)
                return true
            } catch (e: ActivityNotFoundException) {
                ClientLog.warn(e.message)
                resultListener?.zza(false)
                return false
            }
        }

        @JvmStatic
        fun launchOpenUrl(
            context: Context,
            info: LaunchIntentInfo?,
            listener: OverlayListener?,
            resultListener: LaunchResultListener?
        ): Boolean {
            var i = 0
            if (info == null) {
                ClientLog.warn("No intent data for launcher overlay.")
                return false
            }
            // Runs before any field of info is read. A null info has already returned false above.
            zzbcn.zza(context)
            val zzh = info.zzh
            // A ready-made intent in zzh takes precedence, and all the URL, type, package and
            // component fields below are then ignored.
            if (zzh != null) {
                return startIntent(context, zzh, listener, resultListener, info.zzj)
            }
            val intent = Intent()
            if (TextUtils.isEmpty(info.zzb)) {
                ClientLog.warn("Open GMSG did not contain a URL.")
                return false
            }
            if (!TextUtils.isEmpty(info.zzc)) {
                intent.setDataAndType(Uri.parse(info.zzb), info.zzc)
            } else {
                intent.data = Uri.parse(info.zzb)
            }
            intent.action = "android.intent.action.VIEW"
            if (!TextUtils.isEmpty(info.zzd)) {
                intent.setPackage(info.zzd)
            }
            if (!TextUtils.isEmpty(info.zze)) {
                // The component is written as "package/class". With limit 2, only the first '/'
                // splits, so "pkg/cls" gives setClassName("pkg", "cls"). A value with no '/'
                // aborts the launch.
                val split = info.zze.split("/", limit = 2)
                if (split.size < 2) {
                    ClientLog.warn("Could not parse component name from open GMSG: " + info.zze)
                    return false
                }
                intent.setClassName(split[0], split[1])
            }
            val zzf = info.zzf
            if (!TextUtils.isEmpty(zzf)) {
                try {
                    // Flags are parsed as decimal. If parsing fails, i stays 0 and addFlags(0)
                    // changes nothing.
                    i = Integer.parseInt(zzf)
                } catch (e: NumberFormatException) {
                    ClientLog.warn("Could not parse intent flags.")
                }

                intent.addFlags(i)
            }

            // zzeC is checked first and wins: it adds NEW_TASK plus the custom-tabs opt-out extra.
            // zzeB decoration applies only when zzeC is off.
            if (AdClientSettings.instance.flags.zza(zzbcn.zzeC) as Boolean) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("android.support.customtabs.extra.user_opt_out", true)
            } else if (AdClientSettings.instance.flags.zza(zzbcn.zzeB) as Boolean) {
                IntentLauncher.decorateIntent(context, intent)
            }
            return startIntent(context, intent, listener, resultListener, info.zzj)
        }
    }

    override fun onMenuClosed(menu: MenuModel?, allClosed: Boolean) {}

    fun acceptsEntry(name: String): Boolean {
        // Every entry is accepted except module-info.class.
        return "module-info.class" != name
    }

    override fun onAckResponse(result: BillingResponse?) {
        // Only code 0 counts as success. A null result is logged as a failure with a null code.
        if (result != null && result.code == 0) {
            return
        }
        Logs.warn("p ack fail2, code is " + result?.code)
    }

    override fun get(): Any {
        val clock = TimeSource(6)
        val map = HashMap<Priority, DelayConfig>()
        val priority = Priority.DEFAULT
        val set = Collections.emptySet<Flag>()
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        map[priority] = DelayConfig(30000L, 86400000L, set)
        val priority1 = Priority.HIGHEST
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        map[priority1] = DelayConfig(1000L, 86400000L, set)
        val priority2 = Priority.VERY_LOW
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        // VERY_LOW is the only priority that carries a flag, DEVICE_IDLE. The other two share the
        // empty set.
        val set1 = Collections.unmodifiableSet(HashSet(listOf(Flag.DEVICE_IDLE)))
        if (set1 == null) {
            throw NullPointerException("Null flags")
        }
        map[priority2] = DelayConfig(86400000L, 86400000L, set1)
        // Every Priority value must have an entry. If a priority is added without one, building
        // the plan throws.
        if (map.keys.size < Priority.values().size) { throw  IllegalStateException("Not all priorities have been configured") }
        HashMap<Any, Any>()
        return SchedulePlan(clock, map)
    }

    override fun onSubMenuOpened(menu: MenuModel?): Boolean {
        return false
    }

    override fun onEvent(p0: Int, p1: Any?) {}

}
