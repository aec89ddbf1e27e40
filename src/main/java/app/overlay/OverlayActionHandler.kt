/*
 * Runs the actions and filters behind overlay menu items, choosing its behaviour from the integer
 * kind given to the constructor. onItemClick branches on kind: 9 checks an accessibility service
 * and either continues or shows a guide dialog, and 10 requests access and then opens the system
 * settings screen. Kinds 11 and 12 gather hardware and runtime details into lines that are joined
 * with CRLF and shown in one info dialog. Any other kind collects telephony identifiers, but only
 * when READ_PHONE_STATE is granted. The companion's canHandleIntent ties intents aimed at this
 * app's SecureComponent classes to AccessGuard, accepts filters DrawableHolder items, and
 * isEnabled reports false for every kind.
 */
@file:Suppress("DEPRECATION")

package app.overlay

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import a.u.e.TUE
import app.accessibility2.AccessibilityGuideActivity
import app.dashboard.CardRegistry
import app.dashboard.SystemDialogs
import app.dashboard.ToolClickListener
import app.detail.Logger2
import app.devtools.StateHolder
import app.holder.ActionDispatcher
import app.menu.ItemFilter
import app.menu.MenuItem2
import app.pkgs.AppFilter
import app.tips.DrawableHolder
import app.util2.AccessHelper
import app.util3.AccessibilityUtils
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.DeviceInfo
import app.util3.RomInfo
import com.tencent.bugly.crashreport.CrashReport
import guide.AccessGuard
import util.SecureComponent
import java.util.Locale

/** [kind] selects which of the behaviours below this instance provides. */
class OverlayActionHandler(@JvmField val kind: Int) : AppFilter, ItemFilter {

    companion object {
        /**
         * Returns true for a null intent, an intent with no component, an empty class name or a
         * component in another package. Only when the target class belongs to this app and extends
         * or implements SecureComponent does the answer come from AccessGuard.isUnlocked.
         */
        @JvmStatic
        fun canHandleIntent(context: Context, intent: Intent?): Boolean {
            if (intent != null) {
                val component = intent.component
                if (component != null) {
                    val className = component.className
                    if (!TextUtils.isEmpty(className) && context.packageName == component.packageName) {
                        try {
                            // Class.forName loads the target class by name so that
                            // isAssignableFrom can test it against SecureComponent without
                            // creating an instance.
                            if (SecureComponent::class.java.isAssignableFrom(Class.forName(className))) {
                                return AccessGuard.isUnlocked(context)
                            }
                        } catch (e: Exception) {
                            // A failed lookup such as an unknown class name is reported to the
                            // crash service, then control falls through to the final return, so
                            // the intent is still allowed.
                            CrashReport.postCatchedException(TUE(e))
                        }
                    }
                }
            }
            return true
        }

    }

    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Every branch returns true, so callers always see the click as consumed. Dialogs and launches
     * run on the given context, which most branches cast to Activity.
     */
    override fun onItemClick(context: Context, item: MenuItem2): Boolean {
        var info: String? = null
        when (kind) {
            9 -> {
                val activity = context as Activity
                // If the auto-switch accessibility service is already enabled, the flow
                // continues directly. Otherwise a dialog is shown with two actions bound to the
                // item.
                if (AccessibilityUtils.isAccessibilityServiceEnabled(activity, StateHolder::class.java.name)) {
                    CardRegistry.openAccessibilityCard(item, activity)
                } else {
                    // info is still null at this point, so the dialog gets no second message when
                    // AccessHelper.isAccessEnabled is false. Otherwise one of two strings is
                    // picked by AndroidUtils.isLargeScreen. The two ToolClickListener instances
                    // take the same arguments in opposite order, which selects different
                    // constructors.
                    AccessibilityGuideActivity.showAccessibilityDialog(
                        activity,
                        CommonUtils.getManufacturerHint(
                            activity,
                            2131886294,
                            2131886141,
                            2131886295
                        ),
                        if (AccessHelper.isAccessEnabled(activity)) activity.getString(if (AndroidUtils.isLargeScreen(activity)) 2131886178 else 2131886179) else info,
                        ToolClickListener(
                            activity,
                            item
                        ),
                        ToolClickListener(
                            item,
                            activity
                        ),
                        null
                    )
                }
                return true
            }
            10 -> {
                // Access is requested before the settings screen is launched. The three trailing
                // booleans are passed through to ActivityLauncher unchanged.
                AccessHelper.requestAccess(context)
                ActivityLauncher.getInstance().launchActivity(
                    context,
                    Intent("android.settings.SETTINGS").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    true,
                    false,
                    true
                )
                return true
            }
            11 -> {
                val activity = context as Activity
                val list = ArrayList<String?>()
                list.add(DeviceInfo.summary(activity))
                val marketName: String? = RomInfo.getDeviceName(activity)
                // The market name is shown with the model in parentheses only when it is non-empty
                // and differs from Build.MODEL. For example, name "Foo" and model "F1" give "Foo
                // (F1)", while an empty name shows just "F1".
                if (!TextUtils.isEmpty(marketName) && marketName != Build.MODEL) {
                    list.add(
                        activity.getString(
                            2131886458,
                            "$marketName (${Build.MODEL})"
                        )
                    )
                } else {
                    list.add(activity.getString(2131886458, Build.MODEL))
                }
                list.add(activity.getString(2131886457, Build.MANUFACTURER))
                list.add(activity.getString(2131886455, Build.BOARD))
                list.add(activity.getString(2131886456, Build.DEVICE))
                list.add(activity.getString(2131886459, Build.PRODUCT))
                list.add(
                    activity.getString(
                        2131886408,
                        Runtime.getRuntime().availableProcessors().toString()
                    )
                )
                // The ABI list is joined and searched for "64". For example, "arm64-v8a,
                // armeabi-v7a" gives 64-Bit, and below Lollipop the result is always 32-Bit.
                list.add(
                    activity.getString(
                        2131886406,
                        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && TextUtils.join(
                                ", ",
                                Build.SUPPORTED_ABIS
                            ).contains("64")
                        ) "64-Bit" else "32-Bit"
                    )
                )
                // The CPU line is added only when DeviceInfo.cpuName returns a value, so the
                // dialog can have one line fewer.
                val cpuName: String? = DeviceInfo.cpuName()
                if (cpuName != null) {
                    list.add(
                        activity.getString(
                            2131886407,
                            cpuName
                        )
                    )
                }
                val am = activity.getSystemService("activity") as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                am.getMemoryInfo(memoryInfo)
                // The array is ordered total then available. totalMem is read only on Jelly Bean
                // and later, and on older releases -1 is passed to formatSize in place of the
                // total.
                val memory: LongArray =
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) longArrayOf(
                        memoryInfo.totalMem,
                        memoryInfo.availMem
                    ) else longArrayOf(-1, memoryInfo.availMem)
                list.add(
                    activity.getString(
                        2131886558,
                        RomInfo.formatSize(memory[0]),
                        RomInfo.formatSize(
                            memory[1]
                        )
                    )
                )
                // The array is ordered total then free. Both are -1 when external storage is not
                // mounted or when StatFs throws.
                val storage =
                    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) longArrayOf(
                        -1,
                        -1
                    ) else try {
                        val externalStorageDirectory = Environment.getExternalStorageDirectory()
                        val statFs = StatFs(externalStorageDirectory.getPath())
                        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                            longArrayOf(
                                statFs.blockCountLong * statFs.blockSizeLong,
                                statFs.availableBlocksLong * statFs.blockSizeLong
                            )
                        } else {
                            // blockSize is converted to Long before the multiply, so the product
                            // is computed in Long. For example, 1,000,000 blocks of 4096 bytes
                            // gives 4,096,000,000, which is beyond the Int range.
                            longArrayOf(
                                statFs.getBlockCount() * statFs.getBlockSize().toLong(),
                                statFs.getAvailableBlocks() * statFs.getBlockSize().toLong()
                            )
                        }
                    } catch (e: Exception) {
                        longArrayOf(-1, -1)
                    }
                list.add(
                    activity.getString(
                        2131886512,
                        RomInfo.formatSize(storage[0]),
                        RomInfo.formatSize(
                            storage[1]
                        )
                    )
                )
                val defaultDisplay = activity.getWindowManager().getDefaultDisplay()
                val point = Point()
                // getRealSize reports the full display size in pixels, with no area taken off for
                // system decorations.
                defaultDisplay.getRealSize(point)
                val displayMetrics = activity.getResources().getDisplayMetrics()
                // With density metrics present, this string becomes, for example, "1080 * 2400 px
                // / 420 dp".
                var resolution = "${point.x} * ${point.y} px"
                if (displayMetrics != null) {
                    resolution = "$resolution / ${displayMetrics.densityDpi} dp"
                    val diagonal = AndroidUtils.getDiagonalInches(
                        displayMetrics,
                        point
                    )
                    CommonUtils.roundTo((point.x / displayMetrics.xdpi).toDouble(), 1)
                    CommonUtils.roundTo((point.y / displayMetrics.ydpi).toDouble(), 1)
                    CommonUtils.roundTo(diagonal, 1)
                }
                list.add(activity.getString(2131886930, resolution))
                val diagonalInches: Double = AndroidUtils.getDiagonalInches(displayMetrics, point)
                // Each side in inches is pixels divided by that axis's dpi, rounded to one
                // decimal. For example, 1080 px at 400 xdpi gives 2.7".
                val physicalSize =
                    "${CommonUtils.roundTo((point.x / displayMetrics.xdpi).toDouble(), 1)}\" * ${CommonUtils.roundTo(
                        (point.y / displayMetrics.ydpi).toDouble(),
                        1
                    )}\""
                list.add(
                    activity.getString(
                        2131886931,
                        CommonUtils.roundTo(diagonalInches, 1).toString(),
                        physicalSize
                    )
                )
                // The entries are joined with CRLF into a single message for the info dialog, in
                // the order they were added.
                SystemDialogs.showInfoDialog(
                    activity,
                    item,
                    TextUtils.join("\r\n", list)
                )
                return true
            }
            12 -> {
                val activity = context as Activity
                val property = System.getProperty("java.vm.version")
                // The runtime counts as Art when java.vm.version starts with a digit from 2 to 9.
                // For example, "2.1.0" gives Art, while "1.6.0" or an empty value gives Dalvik.
                val art = !TextUtils.isEmpty(property) && property[0] <= '9' && property[0] >= '2'
                val list = ArrayList<String?>()
                list.add(if (art) "Art" else "Dalvik")
                list.add(activity.getString(2131887068, property))
                list.add(activity.getString(2131887067, System.getProperty("java.home")))
                list.add(activity.getString(2131887066, System.getProperty("java.class.path")))
                list.add(
                    activity.getString(
                        2131887065,
                        System.getProperty("java.boot.class.path")
                    )
                )
                SystemDialogs.showInfoDialog(
                    activity,
                    item,
                    TextUtils.join("\r\n", list)
                )
                return true
            }
            else -> {
                val activity = context as Activity
                // Identifiers are read only after READ_PHONE_STATE is confirmed as granted.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.READ_PHONE_STATE"
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val list = ArrayList<String?>()
                    val telephonyManager = activity.getSystemService("phone") as TelephonyManager
                    try {
                        // From Android Q onward a fixed resource string replaces the device ID. On
                        // older releases an exception from the telephony call is only logged, and
                        // that entry is left out.
                        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                            list.add(activity.getString(2131886548, activity.getString(2131886794)))
                        } else {
                            list.add(activity.getString(2131886548, telephonyManager.deviceId))
                        }
                    } catch (e: Exception) {
                        Logger2.logError(e)
                    }
                    // The serial comes from Build.SERIAL before Oreo and from Build.getSerial on
                    // Oreo and Pie. Q and later show the same fixed string used for the device ID.
                    list.add(
                        activity.getString(
                            2131886547,
                            if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) activity.getString(2131886794)
                            else if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) Build.getSerial() else Build.SERIAL
                        )
                    )
                    // The query passes "android_id" as its selection argument and reads the value
                    // from the second column of the first row. The result is empty when there is
                    // no cursor, no row or fewer than two columns.
                    val androidId: String = try {
                        val query =
                            activity.getContentResolver()
                                .query(
                                    Uri.parse("content://com.google.android.gsf.gservices"),
                                    null,
                                    null,
                                    arrayOf("android_id"),
                                    null
                                )
                        if (query != null && query.moveToFirst() && query.getColumnCount() >= 2) {
                            val value: String? = query.getString(1)
                            query.close()
                            // The cursor is closed before parsing. The decimal value is then shown
                            // as uppercase hex, so "255" becomes "FF". A null or non-numeric value
                            // throws NumberFormatException, which yields an empty string.
                            java.lang.Long.toHexString(java.lang.Long.parseLong(value)).uppercase(Locale.getDefault())
                                .trim()
                        } else {
                            query?.close()
                            ""
                        }
                    } catch (e: NumberFormatException) {
                        ""
                    }
                    list.add(activity.getString(2131886546, androidId))
                    list.add(
                        activity.getString(
                            2131886549,
                            CommonUtils.toNonNullString(
                                telephonyManager.deviceSoftwareVersion
                            )
                        )
                    )
                    // The phone number, SIM serial and subscriber entries share one try block. If
                    // one of them throws, the entries after it in the block are skipped without
                    // any log, but the SIM state line below is still added.
                    try {
                        list.add(
                            activity.getString(
                                2131886551,
                                CommonUtils.toNonNullString(
                                    telephonyManager.line1Number
                                )
                            )
                        )
                        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                            list.add(activity.getString(2131886552, activity.getString(2131886794)))
                        } else {
                            list.add(activity.getString(2131886552, CommonUtils.toNonNullString(telephonyManager.simSerialNumber)))
                        }
                        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                            list.add(activity.getString(2131886550, activity.getString(2131886794)))
                        } else {
                            list.add(activity.getString(2131886550, CommonUtils.toNonNullString(telephonyManager.subscriberId)))
                        }
                    } catch (e: Exception) {
                    }
                    // simState is an Int code, and it is passed to toNonNullString as is.
                    list.add(
                        activity.getString(
                            2131886779,
                            CommonUtils.toNonNullString(telephonyManager.simState)
                        )
                    )
                    info = TextUtils.join(
                        "\r\n",
                        list
                    )
                } else {
                    SystemDialogs.showConfirmDialog(
                        activity,
                        Manifest.permission.READ_PHONE_STATE,
                        "getDeviceId",
                        ActionDispatcher(activity, item, false)
                    )
                }
                // When the permission is missing, a request is started and deliver still runs with
                // info null.
                SystemDialogs.showInfoDialog(activity, item, info)
                return true
            }
        }
    }

    override fun accepts(app: DrawableHolder?): Boolean {
        // A null app matches. Otherwise the app matches only when bit 0 of its flags is set.
        return app?.let {
            // The bit test uses loadCount. For example, 3 matches and 2 does not.
            0 != (it.loadCount and 1)
        } ?: run { true }
    }
}
