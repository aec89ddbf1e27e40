/*
 * Static helpers, exposed to Java through @JvmStatic, for dialogs, a short object tag, a suffixed
 * key string, a feature check and drawable wrapping. The dialog show and dismiss helpers skip
 * their work once an Activity context is finishing. showAlertDialog builds the dialog, drops its
 * title area when no title is given, and shows it through showDialog. The feature check o reads
 * the dev-tools config twice: first to gate on the isAT mode, then to test the tTS bit mask
 * against the feature code.
 */
package androidx.work

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import app.config.ConfigManager
import app.util3.AndroidUtils
import config.ConfigHolder

/**
 * App helpers that stand under this library name: dialog show/dismiss, the trial counter key and
 * trial check, the short class tag and drawable wrapping.
 */
abstract class D_2 {

    companion object {
        @JvmStatic
        fun buildShortClassTag(obj: Any?, builder: StringBuilder) {
            if (obj == null) {
                builder.append("null")
                return
            }
            var name = obj.javaClass.simpleName
            // An empty simple name, as anonymous classes give, falls back to the binary name after
            // its last dot, so com.x.Outer$1 gives Outer$1.
            if (name.length <= 0) {
                name = obj.javaClass.name
                val end = name.lastIndexOf('.')
                if (end > 0) {
                    name = name.substring(end + 1)
                }
            }
            builder.append(name)
            builder.append('{')
            // No closing brace is appended here, so a Foo with identity hash 255 gives Foo{ff.
            builder.append(Integer.toHexString(System.identityHashCode(obj)))
        }

        @JvmStatic
        fun dismissDialog(context: Context?, dialog: AlertDialog?) {
            // Dismissal is skipped only for an Activity that is finishing; a non-Activity context
            // always dismisses.
            if (context != null && dialog != null && (context !is Activity || !context.isFinishing)) {
                dialog.dismiss()
            }
        }

        @JvmStatic
        fun n(value: Int): String {
            return "${value}_tedc"
        }

        @JvmStatic
        fun o(context: Context, feature: ConfigHolder): Boolean {
            val devTools = ConfigManager.getInstance(context).getDevTools()
            val result = if (devTools != null) {
                // Mode 11 passes outright, 12 and 13 pass only when the matching channel check
                // holds, and any other value or a null config returns false.
                when (devTools.isAT) {
                    11 -> true
                    12 -> AndroidUtils.isChannelTwo(context)
                    13 -> AndroidUtils.isChannelOne(context)
                    else -> false
                }
            } else {
                false
            }
            if (!result) {
                return false
            }
            val current = ConfigManager.getInstance(context).getDevTools()
            // A null config counts as mask 0. Example: tTS 6 with code 4 gives 6 and 4 = 4, so
            // true; with code 1 it gives 0, so false.
            return ((current?.tTS ?: 0) and feature.code) != 0
        }

        @JvmStatic
        fun setButtonClickListener(dialog: AlertDialog?, id: Int, listener: View.OnClickListener?) {
            if (dialog != null) {
                val view = dialog.getButton(id)
                if (view != null) {
                    // Does nothing when the dialog or its button for id is missing.
                    view.setOnClickListener(listener)
                    return
                }
            }
        }

        @JvmStatic
        fun showDialog(context: Context?, dialog: AlertDialog?) {
            if (context != null && (context !is Activity || !context.isFinishing)) {
                dialog!!.show()
            }
        }

        @JvmStatic
        fun showAlertDialog(
            context: Context,
            title: String?,
            message: String?,
            positiveText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeText: String?,
            negativeListener: DialogInterface.OnClickListener?
        ): AlertDialog {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(positiveText, positiveListener)
            // Without a negative listener, negativeText is ignored and no negative button is
            // added.
            if (negativeListener != null) {
                builder.setNegativeButton(negativeText, negativeListener)
            }
            val dialog = builder.create()
            // The window feature is requested before the dialog is shown.
            if (title == null) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            showDialog(context, dialog)
            return dialog
        }

        @JvmStatic
        fun wrapDrawable(drawable: Drawable): Drawable {
            return DrawableCompat.wrap(drawable)
        }
    }
}
