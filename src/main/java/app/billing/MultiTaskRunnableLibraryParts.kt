package app.billing

// Library roles and dead branches moved out of MultiTaskRunnable.kt (lines kept unchanged; this file is not compiled).

import com.google.android.material.behavior.SwipeDismissBehavior

import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.proguard.al
import com.tencent.bugly.proguard.r_2

    /**
     * The event is stored as target and the registry as payload, the reverse of the parameter
     * order.
     */
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) : this(2, event, registry, false)


            1 -> {
                val view = payload as View
                val device = target as SwipeDismissBehavior<*>
                val viewDragHelper = device.a
                // While the drag helper check is true, this runnable is handed back to C_2.m with
                // the view. The listener is only reached once that check is false.
                if (viewDragHelper != null && viewDragHelper.f()) {
                    C_2.m(view, this)
                } else {
                    if (flag) {
                        val listener = device.b
                        listener?.h(view)
                    }
                }
            }
            2 -> {
                // flag is set after dispatch, so running the same instance again never delivers
                // the event twice.
                if (!flag) {
                    val registry = payload as LifecycleRegistry
                    registry.d(target as Lifecycle.Event)
                    flag = true
                }
            }

            else -> {
                val userInfo = payload as UserInfoBean?
                val manager = target as r_2
                if (r_2.a(manager)) {
                    try {
                        // A null user info skips recording, but manager.b() still runs when flag
                        // is set.
                        if (userInfo != null) {
                            r_2.a(userInfo)
                            al.c("[UserInfo] Record user info.")
                            r_2.a(manager, userInfo, false)
                        }
                        if (flag) {
                            manager.b()
                        }
                    } catch (e: Throwable) {
                        if (!al.a(e)) {
                            e.printStackTrace()
                        }
                    }
                }
            }

