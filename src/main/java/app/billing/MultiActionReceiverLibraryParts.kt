package app.billing

// Library roles and dead branches moved out of MultiActionReceiver.kt (lines kept unchanged; this file is not compiled).

import android.content.IntentFilter

import android.net.ConnectivityManager

import android.telephony.TelephonyManager

import app.picker.PackagePicker

import app.screen.IntentSender2

import app.trackers.BroadcastTracker

import com.google.android.gms.internal.ads.J6
import com.google.android.gms.internal.ads.j5_2
import com.google.android.gms.internal.ads.zzawm
import com.google.android.gms.internal.ads.zzayn
import com.google.android.gms.internal.ads.zzeb
import com.google.android.gms.internal.ads.zzen
import com.google.android.gms.internal.ads.zzfob
import com.google.android.gms.internal.ads.zzop
import com.google.android.gms.internal.ads.zzov

import java.util.WeakHashMap

                }
            }
            2 -> {
                if (intent != null) {
                    val handler = target as PackagePicker
                    val packageName = intent.getStringExtra("package_name")
                    handler.handlePackage(packageName)


            }
            8 -> {
                val t = target as zzawm
                t.c()
            }
            9 -> {
                val b = target as zzayn
                b.c(3)
            }
            10 -> {
                val b1 = target as zzeb
                val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                // Map the active network to the network type codes expected by zzeb
                val networkState = run {
                    if (connectivityManager == null) return@run 0
                    val activeNetworkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) return@run 1
                    when (activeNetworkInfo.type) {
                        0, 4, 5 -> when (activeNetworkInfo.subtype) {
                            1, 2 -> 3
                            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                            13 -> 5
                            18 -> 2
                            // Subtype 20 gives 9 only when zzen.zza is at least 29. Otherwise it
                            // gives 0.
                            20 -> if (zzen.zza >= 29) 9 else 0
                            else -> 6
                        }
                        1 -> 2
                        6 -> 5
                        9 -> 7
                        else -> 8
                    }
                }
                // When zzen.zza is at least 31 and the result is 5, a telephony callback is
                // registered and at once unregistered. In that branch zzeb.a is called here only
                // if a RuntimeException occurs, including the null-manager NullPointerException,
                // and it still reports 5.
                if (zzen.zza >= 31 && networkState == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                            ?: throw NullPointerException()
                        val callback = j5_2(b1)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (unused: RuntimeException) {
                        zzeb.a(b1, 5)
                    }
                } else {
                    zzeb.a(b1, networkState)
                }
            }
            11 -> {
                val b = target as zzfob
                // b.b follows the last screen event: true after screen off and false after screen
                // on. Other actions change nothing.
                if (intent!!.action == Intent.ACTION_SCREEN_OFF) {
                    b.zzd(true, b.c)
                    b.b = true
                } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                    b.zzd(false, b.c)
                    b.b = false
                }
            }
            // A sticky broadcast replayed at registration is ignored. Only new broadcasts update
            // the owner.
            12 -> if (!isInitialStickyBroadcast) {
                val owner = target as zzov
                owner.a(zzop.b(context, intent, owner.h, owner.g))
            }
            13 -> {
                val b = target as J6
                // Matches are gathered before any is called, so a receiver that changes b.d does
                // not break the iteration. Dispatch stays inside the lock, which the same thread
                // can re-enter.
                synchronized(b) {
                    val arrayList = ArrayList<BroadcastReceiver>()
                    for (entry in (b.d as WeakHashMap<BroadcastReceiver, IntentFilter>).entries) {
                        if (entry.value.hasAction(intent!!.action)) {
                            arrayList.add(entry.key)
                        }
                    }
                    for (i in 0 until arrayList.size) {
                        arrayList[i].onReceive(context, intent)
                    }
                }
            }
            14 -> {
                val b = target as IntentSender2
                // userPresent becomes true only on unlock, not on screen on. It becomes false on
                // screen off.
                if (Intent.ACTION_USER_PRESENT == intent!!.action) {
                    b.userPresent = true
                } else if (Intent.ACTION_SCREEN_OFF == intent.action) {
                    b.userPresent = false
                }
            }
            15 -> {
                (target as androidx.fragment.app.i).q()

