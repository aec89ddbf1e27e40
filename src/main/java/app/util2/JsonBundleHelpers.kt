/*
 * Stores string values in a content-provider key/value store under the domain "local", and builds
 * boolean, int and long settings and a comma separated list of notification modes on top of
 * getStoredValue and putStoredValue. Typed getters return their default when the key is empty, the
 * value is missing or the text does not parse, and setters store text, so booleans become "1" or
 * "0". Reads and writes lock on the KeyValueProvider class. The class also decodes unsigned LEB128
 * integers from a ByteReader and builds styled snackbars that are already shown.
 */
package app.util2

import android.content.ContentValues
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.utils.KeyValueProvider
import com.google.android.material.snackbar.Snackbar
import app.util3.AndroidUtils
import app.util3.DateFormats
import io.ByteReader
import java.util.regex.Pattern

/**
 * Static helpers for the locally stored key/value settings, the operation notification modes,
 * LEB128 values and snackbars.
 */
abstract class JsonBundleHelpers {

    companion object {

        /**
         * Reads a stored value as a boolean ("1" is true), falling back to the default.
         */
        @JvmStatic
        fun getBooleanPref(context: Context, key: String?, s: Boolean): Boolean {
            val st = getStoredValue(context, key)
            if (TextUtils.isEmpty(st)) return s
            return try {
                // Only "1" gives true; "0" or "2" give false, while text such as "true" throws and
                // returns the default s.
                st!!.toInt() == 1
            } catch (e: NumberFormatException) {
                s
            }
        }

        @JvmStatic
        fun setBooleanPref(c: Context, k: String?, v: Boolean) {
            // Writes "1" or "0", the two forms that getBooleanPref reads back as true and false.
            putStoredValue(c, k, if (v) "1" else "0")
        }

        /**
         * Reads an unsigned LEB128 value of at most five bytes.
         */
        @JvmStatic
        fun readVarint(buf: ByteReader): Int {
            var result = 0
            var shift = 0
            var b: Int
            do {
                // Masking with 0xFF turns the signed byte into 0..255, so bit 0x80 can be tested
                // as the continuation flag.
                b = buf.readByte().toInt() and 0xFF
                // Each byte adds its low 7 bits at the next 7-bit position, so bytes 0xAC 0x02
                // give 0x2C | (0x02 shl 7) = 44 + 256 = 300.
                result = result or (b and 0x7F shl shift)
                shift += 7
            } while (b and 0x80 == 0x80 && shift < 32)
            // This is reached with the flag still set only after five bytes, so a sixth byte is
            // never consumed.
            if (b and 0x80 == 0x80) {
                throw IllegalStateException("invalid LEB128 sequence")
            }
            return result
        }

        @JvmStatic
        fun getIntPref(defaultValue: Int, context: Context, key: String): Int {
            var value = getStoredValue(context, key)
            if (TextUtils.isEmpty(value)) return defaultValue
            return try {
                // Text with spaces or decimals, such as " 5" or "1.5", throws and returns
                // defaultValue.
                value!!.toInt()
            } catch (e: NumberFormatException) {
                defaultValue
            }
        }

        @JvmStatic
        fun getLongPref(defaultValue: Long, context: Context, key: String): Long {
            var value = getStoredValue(context, key)
            if (TextUtils.isEmpty(value)) {
                return defaultValue
            }
            return try {
                // Same fallback as getIntPref, for values parsed as Long.
                value!!.toLong()
            } catch (e: NumberFormatException) {
                defaultValue
            }
        }

        @JvmStatic
        fun setIntPref(value: Int, context: Context, key: String) {
            putStoredValue(context, key, Integer.toString(value))
        }

        /**
         * Inserts a value for the key into the local key/value store.
         */
        @JvmStatic
        fun putStoredValue(context: Context, key: String?, value: String): Uri? {
            // A null or empty key writes nothing and returns null.
            if (TextUtils.isEmpty(key)) return null
            val values = ContentValues()
            // The "d" domain "local" matches the selection that getStoredValue uses, so values
            // written here are found there.
            values.put("d", "local")
            values.put("k", key)
            values.put("v", value)
            val dateFormat = DateFormats.defaultFormat
            // "ct" records the insert time in epoch milliseconds.
            values.put("ct", System.currentTimeMillis())
            synchronized(KeyValueProvider::class.java) {
                val resolver = context.contentResolver
                // Returns the provider's URI for the insert, or null; setNotificationModes treats
                // non-null as success.
                return resolver.insert(KeyValueProvider.contentUriOf(context), values)
            }
        }

        /**
         * Reads the value stored for the key in the local key/value store.
         */
        @JvmStatic
        fun getStoredValue(context: Context, key: String?): String? {
            if (TextUtils.isEmpty(key)) {
                return null
            }
            // Bound arguments fill the placeholders, so the key text is never parsed as SQL.
            val selection = "(d=? AND k=?)"
            val args = arrayOf("local", key)
            synchronized(KeyValueProvider::class.java) {
                val resolver = context.contentResolver
                val cursor = resolver.query(KeyValueProvider.contentUriOf(context), null, selection, args, null)
                // A null cursor or a result without the "v" column gives null, the same as a
                // missing key.
                if (cursor == null || cursor.getColumnIndex("v") < 0) {
                    return null
                }
                var value: String? = null
                // Only the first matching row is read; any later rows for the same key are
                // ignored.
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("v"))
                }
                if (!cursor.isClosed) {
                    cursor.close()
                }
                return value
            }
        }

        /**
         * Returns the stored comma separated notification modes, or the given defaults when
         * nothing is stored.
         */
        @JvmStatic
        fun getNotificationModes(context: Context?, defaultModes: ArrayList<String>?): List<String>? {
            // The !! throws NullPointerException when context is null.
            val modes: String? = getStoredValue(
                context!!, "op_update_noti_mode"
            )
            // Only a missing value falls back; a stored empty string splits to a list holding one
            // empty entry.
            if (modes == null) return defaultModes
            val list = Pattern.compile(",").split(modes)
            // "push,email" becomes a mutable ArrayList ["push", "email"].
            return ArrayList(listOf(*list))
        }

        @JvmStatic
        fun setNotificationModes(context: Context, modes: List<String>): Boolean {
            // Modes are joined with commas, the separator that getNotificationModes splits on.
            return putStoredValue(context, "op_update_noti_mode", TextUtils.join(",", modes)) != null
        }

        @JvmStatic
        fun removeNotificationMode(activity: Context?, mode: String) {
            // Passing null as the default makes a missing value an empty list, so nothing is
            // written.
            var modes = getNotificationModes(activity, null)
            if (modes == null) modes = ArrayList()
            // The store is rewritten only when the mode is present, and every equal entry goes:
            // [a, b, a] without a becomes [b].
            if (modes.contains(mode)) {
                val newMode = ArrayList<String>()
                for (current in modes) {
                    if (!AndroidUtils.equalsSafe(current, mode)) newMode.add(current)
                }
                setNotificationModes(
                    activity!!, newMode
                )
            }
        }

        /**
         * Make a snack bar with a resource.
         */
        @JvmStatic
        fun makeSnackbarWithResId(
            ctx: View, text: CharSequence,
            duration: Int, resId: Int, onClickListener: View.OnClickListener?
        ): Snackbar {
            // The action label comes from the resource, and keepAllCaps true leaves the button's
            // style caps as they are.
            return makeSnackbar(
                ctx,
                text, duration, ctx.resources.getText(resId), onClickListener, true
            )
        }

        /**
         * Make a Snackbar to display a message.
         *
         * @param v        The view to use to find a suitable ancestor
         * @param text     The text to show. Can be formatted text.
         * @param duration How long to display the message.
         * @return Snackbar
         */
        @JvmStatic
        fun makeSnackbar(
            v: View,
            text: CharSequence?,
            duration: Int,
            action: CharSequence?,
            onClickListener: View.OnClickListener?,
            keepAllCaps: Boolean
        ): Snackbar {
            // The anchor view is made visible before the snackbar is attached to it.
            v.visibility = View.VISIBLE
            val snackbar = Snackbar.make(v, text ?: "", duration)
            // With empty action text no button is added and onClickListener is ignored.
            if (!TextUtils.isEmpty(action)) {
                snackbar.setAction(action, onClickListener)
            }

            // Colors and padding of the message, and the action text color
            val layoutView = snackbar.view
            if (layoutView != null && v.context != null) {
                val messageView = layoutView.findViewById<View>(2131296878)
                // Colors and padding apply only when this child exists and is a TextView;
                // otherwise the default look stays.
                if (messageView != null && messageView is TextView) {
                    val res = v.context.resources
                    layoutView.setBackgroundColor(ContextCompat.getColor(v.context, 2131099713))
                    messageView.setTextColor(ContextCompat.getColor(v.context, 2131100461))
                    if (res != null) {
                        val horPadding = res.getDimensionPixelOffset(2131165375)
                        val verPadding = res.getDimensionPixelOffset(2131165366)
                        messageView.setPadding(
                            horPadding,
                            verPadding,
                            horPadding,
                            verPadding
                        )
                    }
                    // The action text uses the same color resource as the message text.
                    snackbar.setActionTextColor(ContextCompat.getColor(v.context, 2131100461))
                }
            }

            // Bold action text, all caps only when requested
            val buttonLayoutView = snackbar.view
            if (buttonLayoutView != null) {
                val buttonView = buttonLayoutView.findViewById<View>(2131296876)
                if (buttonView != null && buttonView is TextView) {
                    // All caps is only turned off when keepAllCaps is false; otherwise the style's
                    // own setting stays.
                    if (!keepAllCaps) {
                        buttonView.isAllCaps = false
                    }
                    // Keeps the button's current typeface family and adds the bold style.
                    buttonView.setTypeface(buttonView.typeface, Typeface.BOLD)
                }
            }
            snackbar.show()
            // The snackbar is already showing when returned, so callers can still change or
            // dismiss it.
            return snackbar
        }
    }
}
