/*
 * Handles clicks on diagnostics menu items and picks one of five actions from the kind given to
 * the constructor: 8 sends the item title as a local broadcast, 9 opens the system language
 * settings, 10 shows a dialog of build and OS details, 11 shows a dialog of network, SIM and cell
 * details, and any other value opens the app management settings. Both dialog actions build a list
 * of text lines, join it with CRLF and pass it to SystemDialogs together with the clicked item.
 * The companion object holds stateless helpers for identifiers and escaped character or string
 * literals, plus a VM check and an analytics logger. The logger creates one FirebaseAnalytics
 * instance on first use and stores it in AnalyticsHolder for every later call.
 */
package app.diagnostics

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.analytics.FirebaseAnalytics

import app.R
import app.analytics.AnalyticsHolder
import app.dashboard.SystemDialogs
import app.detail.Logger2
import app.holder.ActionDispatcher
import app.holder.SharedHelper
import app.menu.ItemFilter
import app.menu.MenuItem2
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.CommonUtils
import app.util3.RomInfo

/**
 * onItemClick's action depends on kind.
 */
class DiagnosticsHelper(val kind: Int) : ItemFilter {

    /**
     * The action depends only on kind, and item supplies the broadcast title or the dialog
     * heading. Every branch that finishes normally returns true, so callers always treat the click
     * as consumed. Kinds 10 and 11 cast context to Activity, so calling them with an application
     * or service context throws ClassCastException.
     */
    override fun onItemClick(context: android.content.Context, item: MenuItem2): Boolean {

        when (kind) {
            8 -> {
                // Only receivers registered with LocalBroadcastManager in this process get this
                // broadcast. The item title goes in the tool-id extra.
                LocalBroadcastManager.getInstance(context).sendBroadcast(android.content.Intent("c.t.d.p.bdf")
                        .putExtra("tool-id", item.title))
                return true
            }

            9 -> {
                // The settings launch below runs as soon as requestAccess returns, whatever that
                // call did.
                app.util2.AccessHelper.requestAccess(context)
                val manufacturer = Build.MANUFACTURER
                // For this one manufacturer the explicit settings component is started directly,
                // without trying the standard action first. The comparison ignores case.
                if ("meizu".equals(manufacturer, ignoreCase = true)) {
                    val intent = android.content.Intent(android.content.Intent.ACTION_MAIN)
                    // setClassName returns the same Intent, so the flags assignment applies to it.
                    // The assignment replaces any existing flags with SINGLE_TOP alone rather than
                    // adding to them.
                    intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings").flags = android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                    ActivityLauncher.getInstance().tryStartActivity(context, intent)
                } else if (!ActivityLauncher.getInstance().tryStartActivity(context, android.content.Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS))) {
                    // This runs only when tryStartActivity returned false for
                    // ACTION_LOCALE_SETTINGS. It falls back to the same explicit component as the
                    // branch above, and the result of this second attempt is ignored.
                    val intent = android.content.Intent(android.content.Intent.ACTION_MAIN)
                    intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings").flags = android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                    ActivityLauncher.getInstance().tryStartActivity(context, intent)
                }
                return true
            }

            10 -> {
                // The lines keep display order: device name, an optional vendor OS label, the
                // Android version, radio, build display id, fingerprint, kernel version and HTTP
                // agent.
                val lines = ArrayList<String>()
                lines.add(app.util3.RomInfo.getDeviceDisplayName(context as android.app.Activity))
                // An empty string means there is no vendor label. It stays empty for manufacturers
                // none of the branches below match, and the isEmpty check further down then leaves
                // the line out.
                var os: String? = ""
                val sdk = Build.VERSION.SDK_INT
                val modelNames = app.util3.AndroidUtils.getAndroidVersion(sdk)
                // This is null when getAndroidVersion returns null for this SDK level, and that
                // case later selects the shorter version format.
                val androidVersionShort = modelNames?.value
                val manufacturer = Build.MANUFACTURER
                // The vendor branches compare Build.MANUFACTURER without regard to case, so the
                // capitalisation of each literal does not matter. Only the first matching branch
                // runs.
                if ("xiaomi".equals(manufacturer, ignoreCase = true)) {
                    // A non-empty OS version name property selects a label made from that name and
                    // its incremental. Otherwise the label comes from the older version code
                    // property.
                    if (!TextUtils.isEmpty(app.util3.AndroidUtils.getSystemProperty("ro.mi.os.version.name")))
                        os = "Hyper" + app.util3.AndroidUtils.getSystemProperty("ro.mi.os.version.name") + "(" + app.util3.AndroidUtils.getSystemProperty("ro.mi.os.version.incremental") + ")"
                    else {
                        val versionIncremental = app.util3.AndroidUtils.getSystemProperty("ro.vendor.build.version.incremental")
                        // Parentheses are added only around a non-empty incremental. For example,
                        // code 14 with an empty incremental gives the prefix followed by 14, while
                        // incremental X gives the prefix followed by 14(X).
                        os = "MIUI ${app.util3.AndroidUtils.getSystemProperty("ro.miui.ui.version.code")}${if (!TextUtils.isEmpty(versionIncremental)) "(${versionIncremental})" else ""}"
                    }
                } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                    os = app.util3.RomInfo.getColorOsVersion()
                } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                    os = app.util3.AndroidUtils.getSystemProperty("ro.vivo.os.build.display.id")
                    // The second property is read only when the first one gives null or an empty
                    // string.
                    if (TextUtils.isEmpty(os)) {
                        os = app.util3.AndroidUtils.getSystemProperty("ro.build.version.ftouch")
                    }
                } else if ("huawei".equals(manufacturer, ignoreCase = true) || "honor".equals(manufacturer, ignoreCase = true)) {
                    // The build display string decides which of the two version properties is
                    // read. contains is case-sensitive.
                    if (Build.DISPLAY.contains("HarmonyOS")) {
                        os = app.util3.AndroidUtils.getSystemProperty("ro.build.version.harmonyos")
                    } else {
                        os = app.util3.AndroidUtils.getSystemProperty("ro.build.version.emui")
                    }
                } else if ("Samsung".equals(manufacturer, ignoreCase = true)) {
                    os = app.util3.AndroidUtils.getSystemProperty("ro.build.version.oneui")
                } else if ("OnePlus".equals(manufacturer, ignoreCase = true)) {
                    os = app.util3.RomInfo.getColorOsVersion()
                } else if ("realme".equals(manufacturer, ignoreCase = true)) {
                }
                // TextUtils.isEmpty is true for null, so os!! on the next line never sees null.
                if (!TextUtils.isEmpty(os)) {
                    lines.add(os!!)
                }
                // When no name is known for this SDK level, the short format gets the release and
                // the SDK number. Otherwise the full format also puts the name between those two.
                if (TextUtils.isEmpty(androidVersionShort)) lines.add(context.getString(R.string.android_version_short,
                    Build.VERSION.RELEASE, Integer.toString(sdk)))
                else lines.add(context.getString(R.string.android_version_full, Build.VERSION.RELEASE,
                    androidVersionShort, Integer.toString(sdk)))
                lines.add(context.getString(R.string.radio_version, Build.getRadioVersion()))
                lines.add(context.getString(R.string.build_display, Build.DISPLAY))
                lines.add(context.getString(R.string.build_fingerprint, Build.FINGERPRINT))
                // The kernel line comes from the os.version system property, and the agent line
                // from http.agent.
                lines.add(context.getString(R.string.build_linux_version, System.getProperty("os.version")))
                lines.add(context.getString(R.string.user_agent, System.getProperty("http.agent")))

                // CRLF separates the lines in the dialog body.
                SystemDialogs.showInfoDialog(context, item, TextUtils.join("\r\n", lines))
                return true
            }

            11 -> {
                // content is assigned only on the path where both permissions are granted.
                var content: String? = null
                // This is a cast used as a statement: afterwards Kotlin smart-casts context to
                // Activity for the rest of this branch. A non-Activity context throws here, before
                // any permission check.
                context as android.app.Activity
                // READ_PHONE_STATE and ACCESS_COARSE_LOCATION must both be granted before any
                // telephony, address or cell data is read.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val lines = java.util.ArrayList<String>()
                    var ipv6Address: String?
                    var total = 0
                    var networkTypeName: String? = null
                    // If getNetworkType throws, networkTypeName stays null. Both the network type
                    // line and the Wi-Fi SSID lookup are then skipped.
                    try {
                        networkTypeName = app.util3.AndroidUtils.getNetworkType(context)
                        lines.add(context.getString(R.string.network_type, networkTypeName))
                    } catch (ignored: Exception) {
                    }
                    // This is an exact, case-sensitive comparison with the string getNetworkType
                    // returned.
                    if ("Wifi" == networkTypeName) {
                        val wifiManager = context.getSystemService(android.content.Context.WIFI_SERVICE) as WifiManager?
                        if (wifiManager != null) {
                            // A null WifiManager or null connection info leaves the SSID line out.
                            val info = wifiManager.connectionInfo
                            if (info != null) {
                                lines.add(context.getString(R.string.network_wifi_ssid, CommonUtils.toNonNullString(info.ssid)))
                            }
                        }
                    }
                    // The IPv4 line is always added, whatever the lookup returns. The IPv6 line is
                    // added only when getIpAddress(false) is non-empty.
                    lines.add(context.getString(R.string.ip4_address, app.util3.AndroidUtils.getIpAddress(true)))
                    ipv6Address = app.util3.AndroidUtils.getIpAddress(false)
                    if (!TextUtils.isEmpty(ipv6Address)) {
                        lines.add(context.getString(R.string.ip6_address, ipv6Address))
                    }
                    lines.add(context.getString(R.string.mac_address, app.util3.AndroidUtils.getMacAddress(context)))
                    // The cast to TelephonyManager is non-null, so a device with no telephony
                    // service throws here.
                    val telephonyManager = context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Call state, data activity, data state, phone type and SIM state are printed
                    // as raw integer constants, not as names.
                    lines.add("CallState: ${telephonyManager.callState}")
                    lines.add("DataActivity: ${telephonyManager.dataActivity}")
                    lines.add("DataState: ${telephonyManager.dataState}")
                    // These three properties are read only from KitKat up; on lower SDKs their
                    // lines are left out.
                    if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
                        lines.add("GroupIdLevel1: ${CommonUtils.toNonNullString(telephonyManager.groupIdLevel1)}")
                        lines.add("MMS User Agent Profile URL: ${CommonUtils.toNonNullString(telephonyManager.mmsUAProfUrl)}")
                        lines.add("MMS User Agent: ${CommonUtils.toNonNullString(telephonyManager.mmsUserAgent)}")
                    }
                    lines.add("Network Country ISO: ${CommonUtils.toNonNullString(telephonyManager.networkCountryIso)}")
                    lines.add("Network Operator: ${CommonUtils.toNonNullString(telephonyManager.networkOperator)}")
                    lines.add("Network Operator Name: ${CommonUtils.toNonNullString(telephonyManager.networkOperatorName)}")
                    lines.add("Network Roaming: ${CommonUtils.toNonNullString(telephonyManager.isNetworkRoaming)}")
                    // Reading networkType can throw, and a failure just drops this one line.
                    try {
                        lines.add("Network Type: ${telephonyManager.networkType}")
                    } catch (ignored: Exception) {
                    }
                    lines.add("Phone Type: ${telephonyManager.phoneType}")
                    lines.add("Sim Country ISO: ${CommonUtils.toNonNullString(telephonyManager.simCountryIso)}")
                    lines.add("Sim Operator: ${CommonUtils.toNonNullString(telephonyManager.simOperator)}")
                    lines.add("Sim Operator Name: ${CommonUtils.toNonNullString(telephonyManager.simOperatorName)}")
                    try {
                        // From Q up the SIM serial is not read; the restricted-access label is
                        // printed in its place.
                        if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                            lines.add(context.getString(R.string.format_reserved_value, context.getString(R.string.restricted_access)))
                        } else
                            lines.add(context.getString(R.string.format_reserved_value, CommonUtils.toNonNullString(telephonyManager.simSerialNumber)))
                    } catch (e2: SecurityException) {
                        // A SecurityException is logged and swallowed only when isSdkVersion
                        // reports N. On every other SDK it leaves onItemClick, and no dialog is
                        // shown.
                        if (!app.util3.AndroidUtils.isSdkVersion(Build.VERSION_CODES.N)) {
                            throw e2
                        } else {
                            Logger2.logError(e2)
                        }
                    }
                    lines.add("Sim State: ${telephonyManager.simState}")
                    // The subscriber id uses the same Q cut-off as the serial, but its read has no
                    // catch around it.
                    if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        lines.add(context.getString(R.string.format_subscriber_id, context.getString(R.string.restricted_access)))
                    } else
                        lines.add(context.getString(R.string.format_subscriber_id, CommonUtils.toNonNullString(telephonyManager.subscriberId)))
                    // From Q up the body ends after the SIM lines, and no cell records are read.
                    if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        content = TextUtils.join("\r\n", lines)
                    } else {
                        // allCellInfo is read only from JELLY_BEAN_MR1 up. Below that SDK the body
                        // holds just the lines gathered so far, and AndroidUtils.isEmpty decides
                        // whether the list is walked.
                        if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                            val cellInfoList = telephonyManager.allCellInfo
                            if (!app.util3.AndroidUtils.isEmpty(cellInfoList)) {
                                for (cellInfo in cellInfoList) {
                                    // Null entries are skipped before total is incremented, so
                                    // they never count.
                                    cellInfo ?: continue
                                    // total counts every non-null entry, whether or not a branch
                                    // below prints it. Each printed record is preceded by a blank
                                    // line once total reaches 2. Example: for [null, Gsm, Lte],
                                    // Gsm prints at total 1 with no blank line, and Lte prints at
                                    // total 2 with one blank line before it.
                                    total++
                                    if (cellInfo is android.telephony.CellInfoCdma) {
                                        if (total >= 2) {
                                            lines.add("")
                                        }
                                        lines.add("Registered: ${CommonUtils.toNonNullString(cellInfo.isRegistered)}")
                                        lines.add("TimeStamp(in nanos): ${CommonUtils.toNonNullString(cellInfo.timeStamp)}")
                                        val cellIdentity = cellInfo.cellIdentity
                                        if (cellIdentity != null) {
                                            lines.add("Network Id: " + CommonUtils.toNonNullString(cellIdentity.networkId))
                                            lines.add("System Id: " + CommonUtils.toNonNullString(cellIdentity.systemId))
                                            lines.add("Base Station Id: " + CommonUtils.toNonNullString(cellIdentity.basestationId))
                                            lines.add("Base station Longitude: " + CommonUtils.toNonNullString(cellIdentity.longitude))
                                            lines.add("Base station Latitude: " + CommonUtils.toNonNullString(cellIdentity.latitude))
                                            // getType, getChannelNumber and the operator names are
                                            // called by name through invokeNoArgMethod, not
                                            // directly on cellIdentity. Whatever that call returns
                                            // is passed through toNonNullString.
                                            lines.add("Cell Identity Type: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getType"))}")
                                            lines.add("Cell Identity Channel Number: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getChannelNumber"))}")
                                            lines.add("Operator Alpha Long: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            lines.add("Operator Alpha Short: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                            val signalStrength = cellInfo.cellSignalStrength
                                            if (signalStrength != null) {
                                                lines.add("Signal Level(an asu): ${CommonUtils.toNonNullString(signalStrength.asuLevel)}")
                                                // Level values go through getAqiLabel before
                                                // printing. The asu and dBm values are printed raw.
                                                lines.add("Signal Level: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                lines.add("Signal Strength(in dBm): ${CommonUtils.toNonNullString(signalStrength.dbm)}")
                                                // The CDMA record prints the generic dbm and also
                                                // the separate CDMA and EVDO readings taken from the
                                                // same signal strength object.
                                                lines.add("RSSI(in dBm): ${CommonUtils.toNonNullString(signalStrength.cdmaDbm)}")
                                                lines.add("Ec/Io(in dB*10): ${CommonUtils.toNonNullString(signalStrength.cdmaEcio)}")
                                                lines.add("EVDO RSSI(in dB): ${CommonUtils.toNonNullString(signalStrength.evdoDbm)}")
                                                lines.add("EVDO Ec/Io(in dB*10): ${CommonUtils.toNonNullString(signalStrength.evdoEcio)}")
                                                lines.add("EVDO Signal-to-noise Ratio: ${CommonUtils.toNonNullString(signalStrength.evdoSnr)}")
                                                lines.add("CMDA Signal Level: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.getAqiLabel(signalStrength.cdmaLevel))}")
                                                lines.add("EVDO Signal Level: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.getAqiLabel(signalStrength.evdoLevel))}")
                                            }
                                        }
                                    } else if (cellInfo is android.telephony.CellInfoGsm) {
                                        // Every record branch repeats the same separator rule and
                                        // the same Registered and TimeStamp header.
                                        if (total >= 2) {
                                            lines.add("")
                                        }
                                        lines.add("Registered: " + CommonUtils.toNonNullString(cellInfo.isRegistered))
                                        lines.add("TimeStamp(in nanos): " + CommonUtils.toNonNullString(cellInfo.timeStamp))
                                        val cellIdentity = cellInfo.cellIdentity
                                        if (cellIdentity != null) {
                                            lines.add("Cell Identity: ${CommonUtils.toNonNullString(cellIdentity.cid)}")
                                            lines.add("Cell Identity Type: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getType"))}")
                                            lines.add("Cell Identity Channel Number: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getChannelNumber"))}")
                                            lines.add("Location Area Code: ${CommonUtils.toNonNullString(cellIdentity.lac)}")
                                            lines.add("Mobile Country Code: ${CommonUtils.toNonNullString(cellIdentity.mcc)}")
                                            lines.add("Mobile Network Code: ${CommonUtils.toNonNullString(cellIdentity.mnc)}")
                                            lines.add("Operator Alpha Long: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            lines.add("Operator Alpha Short: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                            // arfcn and bsic are read only from N up.
                                            if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                                                lines.add("Absolute RF Channel Number: ${CommonUtils.toNonNullString(cellIdentity.arfcn)}")
                                                lines.add("Base Station Identity Code: ${CommonUtils.toNonNullString(cellIdentity.bsic)}")
                                            }
                                            val signalStrength = cellInfo.cellSignalStrength
                                            if (signalStrength != null) {
                                                lines.add("Signal Level(an asu): ${CommonUtils.toNonNullString(signalStrength.asuLevel)}")
                                                lines.add("Signal Level: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                lines.add("Signal Strength(in dBm): ${CommonUtils.toNonNullString(signalStrength.dbm)}")
                                                if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                                                    // For GSM, timingAdvance is read only from O up.
                                                    lines.add("TimingAdvance: ${CommonUtils.toNonNullString(signalStrength.timingAdvance)}")
                                                }
                                            }
                                        }
                                    } else if (cellInfo is android.telephony.CellInfoLte) {
                                        if (total >= 2) {
                                            lines.add("")
                                        }
                                        lines.add("Registered: ${CommonUtils.toNonNullString(cellInfo.isRegistered)}")
                                        lines.add("TimeStamp(in nanos): ${CommonUtils.toNonNullString(cellInfo.timeStamp)}")
                                        val cellIdentity = cellInfo.cellIdentity
                                        if (cellIdentity != null) {
                                            lines.add("Cell Identity: ${CommonUtils.toNonNullString(cellIdentity.ci)}")
                                            lines.add("Cell Identity Type: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getType"))}")
                                            lines.add("Cell Identity Channel Number: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getChannelNumber"))}")
                                            lines.add("Physical Cell Id: ${CommonUtils.toNonNullString(cellIdentity.pci)}")
                                            lines.add("Tracking Area Code: ${CommonUtils.toNonNullString(cellIdentity.tac)}")
                                            lines.add("Mobile Country Code: ${CommonUtils.toNonNullString(cellIdentity.mcc)}")
                                            lines.add("Mobile Network Code: ${CommonUtils.toNonNullString(cellIdentity.mnc)}")
                                            lines.add("Operator Alpha Long: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            lines.add("Operator Alpha Short: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                            if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                                                // For LTE, earfcn is read only from N up.
                                                lines.add("Absolute RF Channel Number: ${CommonUtils.toNonNullString(cellIdentity.earfcn)}")
                                            }
                                            if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
                                                // Bandwidth is read only from P up.
                                                lines.add("Cell Bandwidth(in kHz): ${CommonUtils.toNonNullString(cellIdentity.bandwidth)}")
                                            }
                                            val signalStrength = cellInfo.cellSignalStrength
                                            if (signalStrength != null) {
                                                lines.add("Signal Level(an asu): ${CommonUtils.toNonNullString(signalStrength.asuLevel)}")
                                                lines.add("Signal Level: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                lines.add("Signal Strength(in dBm): ${CommonUtils.toNonNullString(signalStrength.dbm)}")
                                                if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                                                    // The four LTE quality values are read only from O
                                                    // up.
                                                    lines.add("Rsrp(Reference Signal Received Power): ${CommonUtils.toNonNullString(signalStrength.rsrp)}")
                                                    lines.add("Rsrq(Reference Signal Received Quality): ${CommonUtils.toNonNullString(signalStrength.rsrq)}")
                                                    lines.add("Rssnr(Reference Signal Signal-to-noise Ratio): ${CommonUtils.toNonNullString(signalStrength.rssnr)}")
                                                    lines.add("Cqi(Channel Quality Indicator): ${CommonUtils.toNonNullString(signalStrength.cqi)}")
                                                }
                                                // For LTE, timingAdvance is read on every SDK that
                                                // reaches this loop, unlike the GSM one.
                                                lines.add("TimingAdvance: ${CommonUtils.toNonNullString(signalStrength.timingAdvance)}")
                                            }
                                        }
                                    } else if (!app.util3.AndroidUtils.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR2) && cellInfo is CellInfoWcdma) {
                                        // The WCDMA branch also needs an SDK not below
                                        // JELLY_BEAN_MR2. On lower SDKs, WCDMA entries still add
                                        // to total but print nothing.
                                        if (total >= 2) {
                                            lines.add("")
                                        }
                                        lines.add("Registered: ${CommonUtils.toNonNullString(cellInfo.isRegistered)}")
                                        lines.add("TimeStamp(in nanos): ${CommonUtils.toNonNullString(cellInfo.timeStamp)}")
                                        val cellIdentity = cellInfo.cellIdentity
                                        if (cellIdentity != null) {
                                            lines.add("Cell Identity: ${CommonUtils.toNonNullString(cellIdentity.cid)}")
                                            lines.add("Cell Identity Type: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getType"))}")
                                            lines.add("Cell Identity Channel Number: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getChannelNumber"))}")
                                            lines.add("Location Area Code: ${CommonUtils.toNonNullString(cellIdentity.lac)}")
                                            lines.add("Mobile Country Code: ${CommonUtils.toNonNullString(cellIdentity.mcc)}")
                                            lines.add("Mobile Network Code: ${CommonUtils.toNonNullString(cellIdentity.mnc)}")
                                            lines.add("Operator Alpha Long: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            lines.add("Operator Alpha Short: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.invokeNoArgMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                            if (app.util3.AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                                                // uarfcn is read only from N up, while psc on the
                                                // next line is read on every SDK.
                                                lines.add("UMTS Absolute RF Channel Number: ${CommonUtils.toNonNullString(cellIdentity.uarfcn)}")
                                            }
                                            lines.add("UMTS Primary Scrambling Code: ${CommonUtils.toNonNullString(cellIdentity.psc)}")
                                            val signalStrength = cellInfo.cellSignalStrength
                                            if (signalStrength != null) {
                                                lines.add("Signal Level(an asu): ${CommonUtils.toNonNullString(signalStrength.asuLevel)}")
                                                lines.add("Signal Level: ${CommonUtils.toNonNullString(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                lines.add("Signal Strength(in dBm): ${CommonUtils.toNonNullString(signalStrength.dbm)}")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The cell records follow the SIM lines in the same CRLF-joined body.
                        content = TextUtils.join("\r\n", lines)
                    }
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // When both permissions are missing, only the READ_PHONE_STATE prompt appears,
                    // because its check comes first. The location prompt can appear only after
                    // phone state has been granted.
                    SystemDialogs.showConfirmDialog(context, Manifest.permission.READ_PHONE_STATE, context.getString(R.string.grant_permission_lacking_read_phone_state_permission), ActionDispatcher(context, item, false))
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Each prompt gets its own callback object, built from the same context and
                    // item.
                    SystemDialogs.showConfirmDialog(context, Manifest.permission.ACCESS_COARSE_LOCATION, context.getString(R.string.grant_permission_lacking_access_coarse_location_permission), SharedHelper(context, item))
                }
                SystemDialogs.showInfoDialog(context, item, content)
                return true
            }

            else -> {
                // Access is requested before either settings screen is opened.
                app.util2.AccessHelper.requestAccess(context)
                // When RomInfo matches, the vendor app manager component is started explicitly.
                // Any exception, such as ActivityNotFoundException for a missing component, is
                // logged, and control falls through to the standard screen.
                if (app.util3.RomInfo.isXiaomi()) {
                    try {
                        val appManager = Intent("miui.intent.action.APP_MANAGER")
                        appManager.setClassName("com.miui.securitycenter", "com.miui.appmanager.AppManagerMainActivity")
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not
                        // an Activity.
                        appManager.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(appManager)
                        // Returning here skips the standard application settings fallback.
                        return true
                    } catch (e : Exception) {
                        Logger2.logError(e)
                    }
                }
                val appSettings = Intent(Settings.ACTION_APPLICATION_SETTINGS)
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The result of tryStartActivity is ignored, and the method returns true either
                // way.
                ActivityLauncher.getInstance().tryStartActivity(context, appSettings)
                return true
            }
        }
    }
    /**
     * The suppression covers the deprecated GET_SIGNATURES flag. getPackageInfo throws
     * NameNotFoundException for a package that is not installed, and the signatures array can be
     * null, so the return type is nullable. No instance state is used.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    companion object {

        // Replaces separators with '_', array brackets with 'A' and drops wildcard characters
        @JvmStatic
        fun toIdentifier(s: String): String {
            // Example: java.util.List<java.lang.String>[] becomes
            // java_util_List_java_lang_StringA. The dots and the '<' turn into '_', the '>' and
            // ']' are dropped, and the '[' becomes A.
            val length = s.length
            val builder = StringBuilder(length)
            for (i in 0 until length) {
                // Each character is mapped on its own, so the output is never longer than the
                // input. Only the dropped characters make it shorter.
                when (val ch = s[i]) {
                    ' ', '$', ',', '.', '/', ';', '<' -> builder.append('_')
                    '*', ']', '>', '?' -> {}
                    '[' -> builder.append('A')
                    else -> builder.append(ch)
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // The java.vm.name system property is compared exactly. A missing property gives null,
            // and the comparison is then false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun logEvent(context: Context, name: String, params: Bundle?) {
            // Debug runs send no events.
            if (AndroidUtils.isDebugEnabled()) {
                return
            }
            // Double-checked creation: the check without the lock skips locking once the instance
            // exists, and the check inside the lock stops two threads from both creating it.
            if (AnalyticsHolder.instance == null) {
                synchronized(AnalyticsHolder::class.java) {
                    if (AnalyticsHolder.instance == null) {
                        try {
                            // The unwrapped context is passed to FirebaseAnalytics.getInstance. If
                            // that throws, the error is logged, instance stays null and this event
                            // is lost; creation is tried again on the next call.
                            AnalyticsHolder.instance = FirebaseAnalytics.getInstance(ActivityLauncher.unwrapContext(context))
                        } catch (e: Exception) {
                            Logger2.logError(e)
                        }
                    }
                }
            }
            // The ?. call does nothing while instance is still null.
            AnalyticsHolder.instance?.logEvent(name, params)
        }

        @JvmStatic
        fun appendJavaEscaped(builder: StringBuilder, ch: Int) {
            // ch is a UTF-16 code unit. Named escapes cover backspace, tab, newline, form feed,
            // carriage return, double quote and backslash.
            when (ch) {
                12 -> builder.append("\\f")
                13 -> builder.append("\\r")
                34 -> builder.append("\\\"")
                // A single quote is appended without a backslash, which is correct inside a
                // double-quoted string. quoteChar handles this case itself.
                39 -> builder.append('\'')
                92 -> builder.append("\\\\")
                8 -> builder.append("\\b")
                9 -> builder.append("\\t")
                10 -> builder.append("\\n")
                else -> {
                    // Every other value from 32 up is appended as the character itself, including
                    // DEL and non-ASCII code units.
                    if (ch >= 32) {
                        builder.append(ch.toChar())
                        return
                    }
                    builder.append("\\u")
                    builder.append(String.format("%04x", ch))
                }
            }
        }

        @JvmStatic
        fun quoteChar(c: Char): String {
            // This case is checked before appendJavaEscaped, which would append the quote
            // unescaped and give three quote characters in a row.
            if (c == '\'') {
                return "'\\''"
            }
            val builder = StringBuilder()
            // Example: a newline gives the four characters ', \, n, ', while a plain letter gives
            // just that letter between single quotes.
            appendJavaEscaped(builder, c.code)
            return "'" + builder.toString() + "'"
        }

        @JvmStatic
        fun quoteString(s: String): String {
            val length = s.length
            // Empty input returns two double quotes right away, the same result the loop would
            // build.
            if (length == 0) {
                return "\"\""
            }
            val builder = StringBuilder()
            for (i in 0 until length) {
                // Masking with 0xffff leaves the code unchanged, because Char codes already lie in
                // 0..65535. Example: the three characters a, ", b become "a\"b" including the
                // outer quotes.
                appendJavaEscaped(builder, s[i].code and 0xffff)
            }
            return "\"" + builder.toString() + "\""
        }
    }
}
