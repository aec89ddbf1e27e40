/*
 * Relays broadcasts to a FloatingWindowActivity and picks its behaviour from the type given at
 * construction. Type 0 only dismisses the activity's secondary tip. Any other type works only
 * while the small window is shown. It first runs a one-time recheck that may show the small window
 * and finish the activity. It then turns window-state-changed events carried in the intent into a
 * running list of app and event entries for the activity's adapter. pendingAction holds the last
 * accepted event and filterText the last package given an app header, and both shape how later
 * broadcasts are handled.
 */
package app.accessibility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import app.entries.AppEntry
import app.entries.EventEntry
import app.tips.AccessibilityEventInfo
import app.tips.DrawableHolder
import app.util3.AccessibilityUtils
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.widget.FloatingWindowActivity

/**
 * Holds the target activity and a mode value, so one receiver class can be registered twice with
 * different behaviour.
 */
class AccessibilityEventReceiver : BroadcastReceiver {
    val activity: FloatingWindowActivity
    val type: Int

    constructor(activity: FloatingWindowActivity, type: Int) {
        this.activity = activity
        this.type = type
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        when (type) {
            0 -> {
                val floatingWindowActivity = activity
                val tips = floatingWindowActivity.secondaryTips
                // Dismisses only a tip that is shown or queued, so a broadcast with no visible tip
                // does nothing.
                if (tips != null && tips.isShownOrQueued()) {
                    tips.dismiss()
                }
            }
            else -> {
                val floatingWindowActivity = activity
                // Events that arrive while the small window is hidden are dropped entirely and are
                // not logged later.
                if (floatingWindowActivity.smallWindowShown) {
                    // needsRecheck acts as a one-shot flag: it is cleared below whatever the
                    // outcome, so the recheck runs on the first qualifying broadcast only.
                    if (floatingWindowActivity.needsRecheck) {
                        floatingWindowActivity.onAccessibilityEnabled()
                        // The preference defaults to true, so the small window is tried unless the
                        // user turned it off.
                        if (AndroidUtils.getPreferenceBoolean(context, "wv_small_window_default", true)) {
                            if (floatingWindowActivity.accessibilityClassName != null && AccessibilityUtils.isAccessibilityServiceEnabled(
                                    context,
                                    floatingWindowActivity.accessibilityClassName!!
                                ) && floatingWindowActivity.floatWindow != null && !floatingWindowActivity.floatWindow!!.attached) {
                                // The activity finishes only when showSmallWindow reports success;
                                // otherwise it stays open.
                                if (floatingWindowActivity.showSmallWindow(false)) {
                                    floatingWindowActivity.finish()
                                }
                            }
                        }
                        floatingWindowActivity.needsRecheck = false
                    }
                    val accessibilityEventInfo: AccessibilityEventInfo? = intent.getParcelableExtra("accessibility_event_simple")
                    // A missing extra or any event type other than TYPE_WINDOW_STATE_CHANGED is
                    // ignored.
                    if (accessibilityEventInfo != null && accessibilityEventInfo.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                        val packageName: String? = CommonUtils.toStringOrNull(accessibilityEventInfo.getPackageName())
                        val className: String? = CommonUtils.toStringOrNull(accessibilityEventInfo.getClassName())
                        val windowTitle: String? = CommonUtils.toStringOrNull(accessibilityEventInfo.getWindowTitle())
                        // Skips a repeat of the last accepted event with the same package, class
                        // and type, so two switches to the same screen yield one entry.
                        if (floatingWindowActivity.pendingAction != null && AndroidUtils.equalsSafe(
                                floatingWindowActivity.pendingAction!!.getPackageName(),
                                packageName
                            ) && AndroidUtils.equalsSafe(floatingWindowActivity.pendingAction!!.getClassName(),
                                className) && floatingWindowActivity.pendingAction!!.getEventType() == accessibilityEventInfo.getEventType()) {
                            return
                        }
                        // Recorded before the own-window check, so an event from this app's frame
                        // layout still replaces the last event; returning afterwards to the
                        // previous screen is then not treated as a repeat.
                        floatingWindowActivity.pendingAction = accessibilityEventInfo
                        // Events from this app's own frame layout window are not logged.
                        if (context.getPackageName() == packageName && FloatingWindowActivity.FRAME_LAYOUT_CLASS_NAME == className) {
                            return
                        }
                        val drawableHolder: DrawableHolder? = floatingWindowActivity.receiverRegistrar.findAppInfo(packageName, true)
                        if (drawableHolder != null) {
                            // An app header is added only when the package differs from the last
                            // logged one: A/X, A/Y, B/Z gives header A, X, Y, header B, Z.
                            if (packageName != null && packageName != floatingWindowActivity.filterText) {
                                floatingWindowActivity.items.add({
                                    val appEntry: AppEntry = AppEntry()
                                    appEntry.name = drawableHolder.assetName
                                    appEntry.packageName = packageName
                                    appEntry.icon = drawableHolder.loadDrawable(context, true)
                                    appEntry
                                }())
                            }
                            floatingWindowActivity.items.add({
                                val eventEntry: EventEntry = EventEntry()
                                eventEntry.className = className
                                eventEntry.windowTitle = windowTitle
                                eventEntry.time = System.currentTimeMillis()
                                eventEntry
                            }())
                            // The adapter gets the whole list each time and is told to redraw all
                            // of it.
                            floatingWindowActivity.adapter.setItems(floatingWindowActivity.items)
                            floatingWindowActivity.adapter.notifyDataSetChanged()
                            // Updated only when an entry was added, so an unmatched package leaves
                            // the previous header in effect.
                            floatingWindowActivity.filterText = packageName
                        }
                    }
                }
            }
        }
    }
}
