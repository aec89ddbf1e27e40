/*
 * Top-level helpers whose results depend on the shared eventSink field: while it is null,
 * readTimeStamp returns null and checkRateLimit returns false. checkRateLimit keeps a per-code use
 * counter in an int preference, choosing JsonBundleHelpers or AndroidUtils storage by
 * isMultiProcess, and allows a use while the counter is below the mTC limit.
 */
@file:JvmName("WorkUtils")

package app.work.util

import android.content.Intent
import androidx.work.D_2
import app.R
import app.config.ConfigManager
import app.util2.JsonBundleHelpers
import app.util3.AndroidUtils
import app.util3.ToastUtils
import app.web.BaseActivity
import config.ConfigHolder
import diagnostics.DiagnosticTask

fun formatHex(value: Int): String {
    // Negative values give "?"; for example 255 gives "0x00ff".
    return if (value >= 0) "0x%04x".format(value) else "?"
}

fun readTimeStamp(intent: Intent?): ConfigHolder? {
    if (eventSink == null) return null

    val timestampInfo: ConfigHolder? = if (intent != null)
        intent.getParcelableExtra("ts")
     else
        null

    // An absent intent or "ts" extra falls back to ConfigHolder(0, 0, false).
    return timestampInfo ?: ConfigHolder(0, 0, false)
}

@JvmField
var eventSink: DiagnosticTask? = null

fun checkRateLimit(activity: BaseActivity, config: ConfigHolder): Boolean {
    if (eventSink == null) return false

    // Only mode 1 is counted; other modes pass without touching the counter.
    if (config.mode != 1) return true

    if (D_2.o(activity, config)) {
        val useMultiProcess = config.isMultiProcess
        var currentValue =
            if (useMultiProcess) JsonBundleHelpers.getIntPref(0, activity, D_2.n(config.code))
            else AndroidUtils.getPreferenceInt(0, activity, D_2.n(config.code))

        val maxQuotas =
            ConfigManager.getInstance(activity).getDevTools()?.mTC
                ?: 0

        if (currentValue < maxQuotas) {
            val prefKey = D_2.n(config.code)
            if (useMultiProcess) {
                // The counter is reread before incrementing; for example, a stored 2 with mTC 5
                // becomes 3 and the call returns true.
                currentValue = JsonBundleHelpers.getIntPref(0, activity, prefKey)
                JsonBundleHelpers.setIntPref(++currentValue, activity, prefKey)
            } else {
                currentValue = AndroidUtils.getPreferenceInt(0, activity, prefKey)
                AndroidUtils.putIntPreference(++currentValue, activity, prefKey)
            }
            return true
        }
    }

    // Reached when D_2.o is false or the counter has hit the limit.
    ToastUtils.showLongRes(activity, R.string.alert_no_enough_quota_alter)
    return false
}
