/*
 * Holds two untyped values whose roles depend on the method called: the permission dialog
 * callbacks read them as an Activity and a MenuItem2, while getStringResource reads them as
 * Resources and a package name. The positive answer records the item's title on a MainActivity
 * before asking for coarse location, and the negative answer lowers the success count and logs the
 * cancel.
 */
package app.holder

import android.Manifest
import android.app.Activity
import android.content.res.Resources
import app.billing.MainActivity
import app.menu.MenuItem2
import app.permission.DialogCallback
import app.permission.PermissionUtils
import app.proxy.ClassTranslator
import app.util3.AndroidUtils

class SharedHelper : DialogCallback {
  @JvmField var primary: Any? = null
  @JvmField val secondary: Any?

  override fun onPositive() {
    val ctx = primary as Activity
    if (ctx is MainActivity) {
      val op = (secondary as MenuItem2).title
      // A null title clears the pending op and leaves awaitingPermission unchanged. The permission is
      // requested in both cases.
      if (op == null) {
        ctx.pendingOp = null
      } else {
        ctx.pendingOp = op
        ctx.awaitingPermission = true
      }
    }
    PermissionUtils.requestPermissions(ctx, arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION), 101)
  }

  override fun onNegative() {
    val ctx = primary as Activity
    val item = secondary as MenuItem2
    // Only items with a callback lower the shared counter, so a stored 5 becomes 4.
    if (item.hasCallback) {
      val count = AndroidUtils.getPreferenceInt(0, ctx, "success_total_count")
      AndroidUtils.putIntPreference(count - 1, ctx, "success_total_count")
    }
    ClassTranslator.logContentSelected(ctx, item.title, "fail_permission_cancel")
  }

  constructor(first: Any?, second: Any?) {
    primary = first
    secondary = second
  }
  //第三个构造函数
  // Stores the arguments in reverse order.
  constructor(first: Any?, second: Any?, swapped: Boolean) {
    primary = second
    secondary = first
  }

  fun getStringResource(name: String): String? {
    val packageName = secondary as String
    val res = primary as Resources
    val id = res.getIdentifier(name, "string", packageName)
    // Resources.getIdentifier returns 0 when no string of that name exists in the package, so a
    // missing name yields null.
    if (id != 0) {
      return res.getString(id)
    }
    return null
  }
}
