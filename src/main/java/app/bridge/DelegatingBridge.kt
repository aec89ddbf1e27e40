/*
 * Handles taps and long presses on entries of the list held by an activity, and also acts as a
 * menu action that starts an update check. A single shared instance is built lazily with a
 * writable database as its delegate, while other instances get their delegate through the
 * constructor. Each method casts `delegate` to the type it needs (MainActivity for clicks,
 * UpdateInfo for the filter action), so a bridge works only for the methods that match what it was
 * given. A tap records preferences, checks the item's SDK range, refreshes a dynamic launcher
 * shortcut, then runs the item's own filter action and logs the outcome. A long press pins a
 * desktop shortcut and records it in preferences.
 */
package app.bridge

import adapter.ItemClickListener

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import app.billing.MainActivity
import app.common.utils.AppUtils
import app.detail.Logger2
import app.launch.LaunchIntents
import app.menu.ItemFilter
import app.menu.MenuItem2
import app.proxy.ClassTranslator
import app.update.UpdateManager
import app.update2.UpdateInfo
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.SignatureUtils
import app.util.parcel.ParcelReader
import app.util3.ToastUtils
import app.util4.StringFormats

import java.util.Arrays
import java.util.Collections

/**
 * Implements both listener interfaces on one object; since `delegate` is typed Any?, a delegate of
 * the wrong type fails with a ClassCastException only when a method casts it, not at construction.
 */
open class DelegatingBridge : ItemFilter, ItemClickListener {
    /**
     * Object the methods cast at each use; stays null after the no-argument constructor until
     * something assigns it.
     */
    @JvmField
    var delegate: Any? = null

    companion object {
        @JvmField
        @Volatile
        var instance: DelegatingBridge? = null

        /**
         * Double-checked locking: the context is used only by the call that creates the bridge,
         * and later calls return that bridge whatever context they pass.
         */
        @JvmStatic
        fun getInstance(context: Context): DelegatingBridge {
            if (instance == null) {
                synchronized(DelegatingBridge::class.java) {
                    if (instance == null) {
                        val bridge = DelegatingBridge()
                        // Sets delegate before publishing the bridge in the volatile field, so a
                        // thread that passes the unlocked check never sees a bridge whose
                        // delegate is still null.
                        bridge.delegate = DatabaseHelper(context, "dt.db", null, 1, 0).writableDatabase
                        instance = bridge
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Wraps a caller-supplied delegate, such as the MainActivity used by the click handlers.
     */
    constructor(o: Any?) {
        this.delegate = o
    }

    constructor()

    /**
     * Looks the position up in the activity's adapter; entries that are not MenuItem2, or are not
     * visible, are ignored without any effect.
     */
    override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int) {
        val activity = delegate as MainActivity
        val entry = activity.adapter.getItem(position)
        if (entry is MenuItem2) {
            val item = entry
            if (item.visible) {
                activity.rateRemindBar?.dismiss()
                // These two fields are set before any gate below, so they stay changed even when a
                // later check returns early.
                activity.finishOnResume = false
                activity.launchState = 2
                // Same gate as ParcelReader.randomCode: after the cutoff date an app whose signature
                // fails the check draws below 3680 and launches nothing. Otherwise the draw is
                // offset by 3681.
                if ((if (ParcelReader.isAfterCutoff() && !ParcelReader.hasValidSignature(activity)) CommonUtils.randomInt(0, 3680) else CommonUtils.randomInt(0, 342894) + 3681) >= 3680) {
                    if (AndroidUtils.isDebugEnabled()) {
                        // Local broadcasts reach only receivers in this process.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("l"))
                    }
                    // Both preference writes happen before the empty-title check, so an untitled
                    // item still updates them.
                    AppUtils.putStringPreference(activity, StringFormats.concatTwo("tool_", item.title), item.title)
                    val countKey = StringFormats.concatTwo("dev_count_", item.title)
                    // A missing counter reads as -1 and is clamped to 0, so the first tap stores
                    // 1; a stored 4 becomes 5.
                    val count = AndroidUtils.getPreferenceLong(-1L, activity, countKey)
                    AppUtils.putLongPreference((if (count < 0L) 0L else count) + 1L, activity, countKey)
                    if (!TextUtils.isEmpty(item.title)) {
                        val sdk = Build.VERSION.SDK_INT
                        val maxSdk = item.maxSdk
                        // A negative maxSdk means no upper limit; with maxSdk 28 on SDK 30 the tap
                        // logs "fail_system_too_high", shows a toast built from a string resource
                        // with the limit, and returns before the action runs.
                        if (maxSdk >= 0 && sdk > maxSdk) {
                            ClassTranslator.logContentSelected(activity, item.title, "fail_system_too_high")
                            ToastUtils.showToastCompat(activity, activity.getString(2131886493, item.maxSdk), Toast.LENGTH_SHORT)
                            return
                        }
                        val minSdk = item.minSdk
                        // Mirrors the upper bound: minSdk 26 on SDK 24 logs "fail_system_too_low"
                        // and returns; a negative minSdk means no lower limit.
                        if (minSdk >= 0 && sdk < minSdk) {
                            ClassTranslator.logContentSelected(activity, item.title, "fail_system_too_low")
                            ToastUtils.showToastCompat(activity, activity.getString(2131886492, item.minSdk), Toast.LENGTH_SHORT)
                            return
                        }
                        // A negative counter skips both the shortcut step and the item's action,
                        // with no message.
                        if (SignatureUtils.checkCounter.get() >= 0) {
                            val id = item.title
                            val label = item.getTitle(activity)
                            val iconRes = item.iconResId
                            // The intent is tagged with its own source string, so launches from
                            // this dynamic shortcut can be told apart from the desktop shortcut
                            // made on long press.
                            val intent = LaunchIntents.create(activity, item, "op_source_short_dynamic_new")
                            // Adds the tool as a dynamic shortcut unless the manifest already declares it.
                            run shortcuts@{
                                // Shortcut APIs need API 25 (N_MR1); the item title serves as the
                                // shortcut id.
                                if (sdk >= Build.VERSION_CODES.N_MR1 && !TextUtils.isEmpty(id)) {
                                    val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                                    if (shortcutManager != null) {
                                        // Any exception while reading the manifest or dynamic
                                        // shortcuts abandons only the shortcut step; the item's
                                        // action below still runs.
                                        val dynamicShortcuts: List<ShortcutInfo> = try {
                                            val manifestShortcuts = shortcutManager.manifestShortcuts
                                            if (!AndroidUtils.isEmpty(manifestShortcuts)) {
                                                for (info in manifestShortcuts) {
                                                    if (info != null && id == info.id) {
                                                        return@shortcuts
                                                    }
                                                }
                                            }
                                            shortcutManager.dynamicShortcuts
                                        } catch (e: Exception) {
                                            return@shortcuts
                                        }
                                        // One slot is held back beyond the manifest shortcuts: a
                                        // per-activity limit of 5 with 1 manifest shortcut gives
                                        // 3, so 3 existing dynamic shortcuts count as full.
                                        val maxDynamic = shortcutManager.maxShortcutCountPerActivity - 1 -
                                            AndroidUtils.sizeOf(shortcutManager.manifestShortcuts)
                                        val info = ShortcutInfo.Builder(activity, id).setShortLabel(label).setLongLabel(label)
                                            .setDisabledMessage(activity.getString(2131886952))
                                            .setIcon(Icon.createWithResource(activity, iconRes)).setIntent(intent).build()
                                        if (!AndroidUtils.isEmpty(dynamicShortcuts)) {
                                            var exists = false
                                            for (shortcut in dynamicShortcuts) {
                                                if (shortcut.id == info.id) {
                                                    exists = true
                                                    break
                                                }
                                            }
                                            // The copy is sorted by rank only in the full case;
                                            // otherwise it keeps the order the manager returned.
                                            val sorted = ArrayList(dynamicShortcuts)
                                            // When full, the first shortcut in rank order (the
                                            // oldest) is removed to make room, unless this tool
                                            // already has one.
                                            if (dynamicShortcuts.size >= maxDynamic) {
                                                Collections.sort(sorted, compareBy<ShortcutInfo> { it.rank })
                                                if (!exists) {
                                                    AndroidUtils.removeShortcuts(shortcutManager, Arrays.asList(sorted[0].id))
                                                }
                                            }
                                            // If this tool's id is already last in that list
                                            // nothing changes; otherwise an existing copy is
                                            // removed and re-added, or a new one is added.
                                            if (!AndroidUtils.isEmpty(sorted) && info.id != sorted[sorted.size - 1].id) {
                                                if (exists) {
                                                    AndroidUtils.removeShortcuts(shortcutManager, Arrays.asList(info.id))
                                                    AndroidUtils.addShortcuts(shortcutManager, Arrays.asList(info))
                                                } else {
                                                    AndroidUtils.addShortcuts(shortcutManager, Arrays.asList(info))
                                                }
                                            }
                                        } else {
                                            // With no dynamic shortcuts yet, the whole dynamic set
                                            // is replaced by this one entry; the version check
                                            // repeats the outer one.
                                            val list = Arrays.asList(info)
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                                try {
                                                    shortcutManager.setDynamicShortcuts(list)
                                                } catch (e: Exception) {
                                                    // Only RemoteException or RuntimeException yields a
                                                    // stack trace; a trace containing one of the four
                                                    // listed messages is logged and swallowed, and every
                                                    // other exception is rethrown out of onItemClick.
                                                    val stackTrace: String? = if (e is RemoteException || e is RuntimeException) {
                                                        Log.getStackTraceString(e)
                                                    } else {
                                                        null
                                                    }
                                                    if (stackTrace == null ||
                                                        !stackTrace.contains("verifyShortcutInfoPackage") &&
                                                        !stackTrace.contains("Shortcut package name mismatch") &&
                                                        !stackTrace.contains("Calling package name mismatch") &&
                                                        !stackTrace.contains("Couldn't convert result of type")
                                                    ) {
                                                        throw e
                                                    }
                                                    Logger2.logException(e)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // With no action the tap ends with a short toast from a string
                            // resource, and no outcome is logged.
                            val action = item.filter
                            if (action == null) {
                                ToastUtils.showShortRes(activity, 2131886501)
                            } else {
                                val success = action.onItemClick(activity, item)
                                // The success total grows only for the tools (not tips, ads or locked cards).
                                if (success && item.hasCallback) {
                                    AndroidUtils.putIntPreference(AndroidUtils.getPreferenceInt(0, activity, "success_total_count") + 1, activity, "success_total_count")
                                }
                                // Visibility was already required above, so in practice only the
                                // system flag decides whether the outcome is logged.
                                if (item.visible && !item.system) {
                                    val outcome = if (success) "success" else "failed"
                                    ClassTranslator.logContentSelected(activity, item.title, outcome)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * As an ItemFilter, starts an update check with the delegate cast to UpdateInfo; it returns
     * true even when UpdateManager.instance is null, logging an error whose fresh
     * NullPointerException supplies a stack trace instead of throwing.
     */
    override fun onItemClick(context: Context, item: MenuItem2): Boolean {
        val updateManager = UpdateManager.instance
        if (updateManager != null) {
            // The last argument passes the current debug flag through to the update check.
            updateManager.checkUpdate(delegate as UpdateInfo, false, true, AndroidUtils.isDebugEnabled())
            return true
        }
        Logger2.logError("UpdateManager is empty", NullPointerException())
        return true
    }

    /**
     * Returns true when a visible MenuItem2 was handled and false for any other entry, so the
     * caller can treat the press as unhandled.
     */
    override fun onItemLongClick(position: Int): Boolean {
        val activity = delegate as MainActivity
        val entry = activity.adapter.getItem(position)
        if (entry is MenuItem2) {
            val item = entry
            if (item.visible) {
                activity.rateRemindBar?.dismiss()

                // The desktop shortcut id is the title plus "_desk", keeping it apart from the
                // dynamic shortcut, which uses the bare title.
                AndroidUtils.createShortcut(
                    activity, StringFormats.concatTwo(item.title, "_desk"), item.getTitle(activity), item.iconResId,
                    LaunchIntents.create(activity, item, "op_source_short_desk_icon")
                )
                // Preference writes here go through activity.activityRef rather than the activity
                // itself.
                AppUtils.putStringPreference(activity.activityRef, StringFormats.concatTwo("add_shortcut_", item.title), item.title)
                val id = item.title
                // Only the titles "codekk_op" and "codekk_op2" also set "op_shortcuted"; both
                // paths return true.
                if ("codekk_op" != id && "codekk_op2" != id) {
                    return true
                }

                AndroidUtils.putBooleanPreference(activity.activityRef, "op_shortcuted", true)
                return true
            }
        }

        return false
    }
}
