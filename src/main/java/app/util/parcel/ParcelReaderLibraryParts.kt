package app.util.parcel

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.a1_2
import androidx.core.view.B_2
import androidx.core.view.C_2
import androidx.core.view.X_2
import androidx.work.D_2

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout

import app.graphics.DrawableTints

import app.tasks.LoggerHolder
import app.tasks.Task
import app.tasks.TaskQueue

import app.holder.AccessibilityWindow

import app.pool.ListenerHolder

import app.setup.HandlerOptions
import app.handlers.DefaultHandler
import app.handlers.SimpleHandler
import app.extras.LeadingHandler
import app.extras.SecondaryHandler
import app.typed.TypedHandler

import app.values.ZeroBinder
import app.values.ZeroBoolean
import app.values.ZeroBytes
import app.values.ZeroDate
import app.values.ZeroDouble
import app.values.ZeroFloat
import app.values.ZeroInt
import app.values.ZeroLong
import app.values.ZeroString
import app.values.ZeroValue

import app.fields.FieldDescriptor


/**
 * Library code that R8 merged into ParcelReader (SafeParcel readers, Material icon tints, okhttp
 * log, dex magic and more). Nothing of the app calls it, so it is kept out of the build.
 */
abstract class ParcelReaderLibraryParts {
    abstract fun onResult(window: AccessibilityWindow)

    abstract fun onFailed(reason: Int)

    companion object {
        // Variable-length reads share one pattern. A size of 0 means null, and afterwards the
        // position jumps to start + size whatever the read consumed, so the next field header is
        // always read at the field boundary.
        fun readByteArray(parcel: Parcel, header: Int): ByteArray? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val bytes = parcel.createByteArray()
            parcel.setDataPosition(size + start)
            return bytes
        }

        fun readBoolean(parcel: Parcel, header: Int): Boolean {
            // Fixed-width fields must declare exactly 4 bytes (8 for long). Any other size throws
            // rather than misaligning the stream.
            checkExactSize(parcel, header, 4)
            return parcel.readInt() != 0
        }

        fun readBundle(parcel: Parcel, header: Int): Bundle? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val bundle = parcel.readBundle()
            parcel.setDataPosition(size + start)
            return bundle
        }

        fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val items = parcel.createTypedArray(creator)
            parcel.setDataPosition(size + start)
            return items
        }

        fun readInt(parcel: Parcel, header: Int): Int {
            checkExactSize(parcel, header, 4)
            return parcel.readInt()

        }

        fun readStringArray(parcel: Parcel, header: Int): Array<String>? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val strings = parcel.createStringArray()
            parcel.setDataPosition(size + start)
            return strings
        }

        fun readStringArrayList(parcel: Parcel, header: Int): ArrayList<String>? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val list = parcel.createStringArrayList()
            parcel.setDataPosition(size + start)
            return list
        }

        fun readBinder(parcel: Parcel, header: Int): IBinder? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val binder = parcel.readStrongBinder()
            parcel.setDataPosition(size + start)
            return binder
        }

        fun <T : Parcelable> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val parcelable = creator.createFromParcel(parcel)
            parcel.setDataPosition(size + start)
            return parcelable
        }

        fun readLong(parcel: Parcel, header: Int): Long {
            checkExactSize(parcel, header, 8)
            return parcel.readLong()

        }

        fun readString(parcel: Parcel, header: Int): String? {
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            if (size == 0) {
                return null
            }

            val str = parcel.readString()
            parcel.setDataPosition(size + start)
            return str
        }

        // end comes from readObjectHeader. The object's fields must end exactly there, neither
        // short nor past it.
        fun checkOverread(parcel: Parcel, end: Int) {
            if (parcel.dataPosition() != end) {
                throw ParseException("Overread allowed size end=$end", parcel)
            }
        }

        fun checkSize(parcel: Parcel, size: Int, expected: Int) {
            if (size != expected) {
                val str = Integer.toHexString(size)
                throw ParseException("Expected size $expected got $size (0x$str)", parcel)
            }
        }

        fun checkExactSize(parcel: Parcel, header: Int, expected: Int) {
            val size = readHeaderSize(parcel, header)

            if (size != expected) {
                val str = Integer.toHexString(size)
                throw ParseException("Expected size $expected got $size (0x$str)", parcel)
            }
        }

        // The upper 16 bits carry the size. Example: header 0x00080002 gives size 8. When they are
        // all ones, the real size is in the following int, which this call consumes.
        fun readHeaderSize(parcel: Parcel, header: Int): Int {
            return if (header and -65536 != -65536) {
                header shr 16 and 65535
            } else {
                parcel.readInt()
            }
        }

        fun readObjectHeader(parcel: Parcel): Int {
            val header = parcel.readInt()
            val size = readHeaderSize(parcel, header)
            val start = parcel.dataPosition()

            // The low 16 bits must equal the fixed object id. The size is read first, so start is
            // already past any extended size int.
            if (header and 65535 != 20293) {
                val str = Integer.toHexString(header)
                throw ParseException("Expected object header. Got 0x$str", parcel)
            }

            val end = size + start

            // A negative or overflowing size makes end fall below start, and an oversized one
            // passes dataSize. Both are rejected.
            if (end in start..parcel.dataSize()) {
                return end
            }

            throw ParseException("Size read is invalid start=$start end=$end", parcel)
        }

        // Advances past a field without interpreting it, using the same size rules, including the
        // extended size int.
        fun skipField(parcel: Parcel, header: Int) {
            val size = readHeaderSize(parcel, header)
            parcel.setDataPosition(parcel.dataPosition() + size)

        }

        fun refreshIconDrawableState(layout: TextInputLayout, button: CheckableImageButton, tint: ColorStateList?) {
            val drawable = button.drawable
            // Only a stateful tint varies with state, so other tints leave the drawable untouched.
            if (button.drawable != null && tint != null && tint.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val offset = layoutState.size
                // Layout states come first, then button states. Example: 3 layout states and 2
                // button states give 5 entries, with the button states starting at index 3.
                val merged = layoutState.copyOf(layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, merged, offset, buttonState.size)
                val color = tint.getColorForState(merged, tint.defaultColor)
                // mutate() keeps the resolved colour from spreading to other drawables that share
                // this one's constant state.
                val wrapped = D_2.wrapDrawable(drawable).mutate()
                DrawableTints.setTintList(wrapped, ColorStateList.valueOf(color))
                button.setImageDrawable(wrapped)
            }
        }

        fun setIconClickable(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            val hasClickListener = B_2.a(button)
            val longClickable = listener != null
            val clickable = hasClickListener || longClickable
            // Focusable if either listener applies, but clickable and pressable only with a click
            // listener.
            button.isFocusable = clickable
            button.isClickable = hasClickListener
            button.setPressable(hasClickListener)
            button.isLongClickable = longClickable
            C_2.s(button, if (clickable) 1 else 2)
        }

        fun zeroFor(descriptor: FieldDescriptor): ZeroValue {
            // Type codes 1 to 9 are supported. Any other code throws and names the type.
            return when (descriptor.typeCode) {
                1 -> ZeroBoolean.ZERO
                2 -> ZeroInt.ZERO
                3 -> ZeroLong.ZERO
                4 -> ZeroFloat.ZERO
                5 -> ZeroDouble.ZERO
                6 -> ZeroString.ZERO
                7 -> ZeroBytes.ZERO
                8 -> ZeroDate.ZERO
                9 -> ZeroBinder.ZERO
                else -> throw UnsupportedOperationException("no zero for type: " + descriptor.typeName())
            }
        }

        fun log(task: Task, queue: TaskQueue, message: String) {
            // The message is left-aligned and padded to 22 characters so that task names line up
            // across log lines.
            LoggerHolder.logger.fine(queue.name + " " + String.format("%-22s", message) + ": " + task.name)
        }

        // Builds the 8-character header: "dex", newline, three version digits and a NUL.
        // apiLevelForDexMagic reverses this mapping.
        fun dexMagic(apiLevel: Int): String {
            val version = if (apiLevel >= 28) "039" else if (apiLevel >= 26) "038" else if (apiLevel >= 24) "037" else "035"
            return "dex\n$version\u0000"
        }

        fun applyIconTint(layout: TextInputLayout, button: CheckableImageButton, tint: ColorStateList?, mode: PorterDuff.Mode?) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                drawable = D_2.wrapDrawable(drawable).mutate()
                if (tint != null && tint.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val offset = layoutState.size
                    val merged = layoutState.copyOf(layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, merged, offset, buttonState.size)
                    DrawableTints.setTintList(drawable, ColorStateList.valueOf(tint.getColorForState(merged, tint.defaultColor)))
                } else {
                    DrawableTints.setTintList(drawable, tint)
                }
                if (mode != null) {
                    DrawableTints.setTintMode(drawable, mode)
                }
            }
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        fun releaseListeners(view: View) {
            for (child in X_2.f(view)) {
                var holder = child.getTag(2131296777) as ListenerHolder?
                if (holder == null) {
                    holder = ListenerHolder()
                    child.setTag(2131296777, holder)
                }
                val listeners = holder.listeners
                val index = listeners.lastIndex
                if (index >= 0) {
                    // the stored listeners can never be cast to the expected type
                    listeners[index]!!
                    throw ClassCastException()
                }
            }
        }

        fun scaleTypeFor(index: Int): ImageView.ScaleType {
            // Index 4 and any out-of-range value fall back to CENTER.
            return when (index) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        // Integer division truncates toward zero, so adding 500 (or subtracting it for negatives)
        // rounds half away from zero. Example: 1_499_999 ns gives (1_499_999 + 500_000) /
        // 1_000_000 = 1 ms, and -1_500 ns gives -2 µs.
        fun formatDuration(ns: Long): String {
            val text = when {
                ns <= -999_500_000L -> "${(ns - 500_000_000) / 1_000_000_000} s "
                ns <= -999_500L -> "${(ns - 500_000) / 1_000_000} ms"
                ns <= 0L -> "${(ns - 500) / 1000} \u00b5s"
                // The 999_500 cut-offs move to the next unit before rounding could print 1000.
                // Example: 999_500 ns gives 1 ms, not 1000 µs.
                ns < 999_500L -> "${(ns + 500) / 1000} \u00b5s"
                ns < 999_500_000L -> "${(ns + 500_000) / 1_000_000} ms"
                else -> "${(ns + 500_000_000) / 1_000_000_000} s "
            }
            // Right-aligned to 6 characters. The trailing space after "s" keeps it as wide as "ms"
            // and "µs".
            return String.format("%6s", text)
        }

        fun loadDrawable(context: Context, resId: Int): Drawable? {
            return a1_2.d().f(context, resId)
        }

        // Handlers are added in a fixed order, ending with DefaultHandler.
        fun createHandlers(options: HandlerOptions): ArrayList<Any> {
            val list = ArrayList<Any>()
            list.add(LeadingHandler())
            list.add(SimpleHandler(15))
            list.add(SimpleHandler(13))
            list.add(SecondaryHandler())
            list.add(SimpleHandler(14))
            list.add(SimpleHandler(17))
            list.add(SimpleHandler(3))
            list.add(SimpleHandler(19))
            list.add(SimpleHandler(2))
            list.add(SimpleHandler(18))
            list.add(SimpleHandler(16))
            list.add(SimpleHandler(9))
            list.add(SimpleHandler(1))
            list.add(SimpleHandler(11))
            list.add(TypedHandler(1))
            list.add(TypedHandler(0))
            list.add(TypedHandler(5))
            list.add(SimpleHandler(1))
            list.add(SimpleHandler(12))
            list.add(TypedHandler(2))
            list.add(SimpleHandler(8))
            list.add(SimpleHandler(6))
            list.add(SimpleHandler(0))
            list.add(SimpleHandler(5))
            list.add(SimpleHandler(10))
            list.add(TypedHandler(3))
            list.add(TypedHandler(4))
            list.add(SimpleHandler(4))
            list.add(DefaultHandler())
            return list
        }

        // Accepts only 8 bytes whose fixed prefix and trailing zero match dexMagic. It returns the
        // lowest API level that dexMagic maps to that version, and -1 otherwise.
        fun apiLevelForDexMagic(magic: ByteArray): Int {
            if (magic.size == 8 && magic[0].toInt() == 100 && magic[1].toInt() == 101 && magic[2].toInt() == 120 &&
                magic[3].toInt() == 10 && magic[7].toInt() == 0
            ) {
                // Bytes 4 to 6 hold the three version characters.
                val version = "" + magic[4].toInt().toChar() + magic[5].toInt().toChar() + magic[6].toInt().toChar()
                if (version == "035") {
                    // dexMagic produces "035" for every level below 24, so 13 is returned as that
                    // version's level.
                    return 13
                }
                if (version == "037") {
                    return 24
                }
                if (version == "038") {
                    return 26
                }
                if (version == "039" || version == "039") {
                    return 28
                }
            }
            return -1
        }

    }

    abstract fun onLoaded(font: Typeface, flag: Boolean)

    abstract fun onException(e: Throwable)

}
