package app.util2

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.android.dex.DexException
import com.google.android.gms.internal.ads.zzfey
import com.google.android.material.snackbar.SnackbarContentLayout
import app.ads.AdActivity
import app.click.SnackbarActionClickListener
import app.diagnostics.DiagnosticsHelper
import app.log.AppLog
import app.nav.ParentIntentResolver
import app.res.ColorResolver
import app.snackbar.CancelableJob
import app.snackbar.SnackbarCallback
import app.snackbar.SnackbarRecord
import app.holder.SnackbarManager
import app.common.utils.KeyValueProvider
import app.task.FontRequest
import app.text.TextViewHelper
import app.web.BaseActivity
import app.util.FontFileInfo
import app.util3.AndroidUtils
import app.util3.DateFormats
import app.web.ViewPair
import app.zip.ZipEndRecord
import io.ByteReader
import io.ByteWriter
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.io.StringWriter
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.zip.ZipException
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
/**
 * Library code that R8 merged into JsonBundleHelpers (the TypefaceCompat base, LEB128 writers,
 * JSON, zip and NavUtils helpers). Nothing of the app calls it, so it is kept out of the build.
 */
abstract class JsonBundleLibraryParts {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    open fun reset() {}

    abstract fun onPrepare()

    abstract fun onRelease()

    /**
     * False unless a subclass says otherwise.
     */
    open val isSupported: Boolean
        get() = false

    abstract fun queryFonts(font: String, items: List<Any?>?): List<Any?>?

    abstract fun createFromFontRequest(
        context: Context, fontRequest: FontRequest, res: Resources, style: Int
    ): Typeface?

    /**
     * Returns the closest match to the given style from the list of fonts.
     *
     * See [Typeface.create] for more information on styles.
     */
    open fun findClosestFont(fonts: Array<FontFileInfo>, style: Int): FontFileInfo? {
        DiagnosticsHelper(2)
        // 400 and 700 are the normal and bold weights; only the BOLD and ITALIC bits of the style
        // are looked at.
        val targetWeight = if (style and Typeface.BOLD == 0) 400 else 700
        val targetItalic = style and Typeface.ITALIC != 0
        var bestMatch: FontFileInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double and an italic mismatch adds only 1, so any weight
            // difference outweighs the italic mismatch. For a bold italic request (700, italic), a
            // 700 upright font scores 1 and a 600 italic font scores 200, so the upright one wins.
            val score = abs(
                font.weight - targetWeight
            ) * 2 + if (font.isItalic == targetItalic) 0 else 1
            // The strict comparison keeps the earliest of equally scored fonts; an empty array
            // returns null.
            if (bestMatch == null || bestScore > score) {
                bestMatch = font
                bestScore = score
            }
        }
        return bestMatch
    }

    abstract fun createFromFontFiles(
        context: Context, fonts: Array<FontFileInfo>, style: Int
    ): Typeface?

    /**
     * Loads a typeface from a stream and returns it unless there were any errors.
     *
     * The temporary file written from the stream is deleted afterwards.
     */
    open fun createTypefaceFromStream(context: Context, stream: InputStream): Typeface? {
        // Null when the temporary file cannot be created.
        val tempFile = ToastUtils.createTempFontFile(context) ?: return null
        try {
            if (!ToastUtils.writeStreamToFile(tempFile, stream)) {
                return null
            }
            return Typeface.createFromFile(tempFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The file is deleted in every case, including after a successful load, so no
            // temporary font is left behind.
            tempFile.delete()
        }
    }

    /**
     * Loads a typeface from a resource id and returns it unless there were any errors.
     *
     * The temporary file written from the resource is deleted afterwards.
     */
    open fun createTypefaceFromResource(
        context: Context, res: Resources, id: Int, extension: String, style: Int
    ): Typeface? {
        // Same cleanup and error rules as createTypefaceFromStream.
        val tempFile = ToastUtils.createTempFontFile(context) ?: return null
        try {
            if (!ToastUtils.copyResourceToFile(tempFile, res, id)) {
                return null
            }
            return Typeface.createFromFile(tempFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            tempFile.delete()
        }
    }

    companion object {

        fun jsonToBundle(json: JSONObject?): Bundle? {
            if (json == null) {
                return null
            }
            val result = Bundle()
            val iterator = json.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // opt returns null only for a missing key. A JSON null value comes back as
                // JSONObject.NULL and falls through to the unsupported-type warning.
                val value = json.opt(key) ?: continue
                if (value is Boolean) {
                    result.putBoolean(key, value)
                } else if (value is Double) {
                    result.putDouble(key, value)
                } else if (value is Int) {
                    result.putInt(key, value)
                } else if (value is Long) {
                    result.putLong(key, value)
                } else if (value is String) {
                    result.putString(key, value)
                } else if (value is JSONArray) {
                    val jsonArray = value
                    // Empty arrays are skipped, so the key is absent from the Bundle.
                    if (jsonArray.length() == 0) {
                        continue
                    }
                    val length = jsonArray.length()
                    var seed: Any? = null
                    var i = 0
                    // The element type of the whole array is taken from its first non-null
                    // element, and every other element is converted to that type.
                    while (seed == null && i < length) {
                        seed = if (!jsonArray.isNull(i)) jsonArray.opt(i) else null
                        i++
                    }
                    if (seed == null) {
                        AppLog.warn("Expected JSONArray with at least 1 non-null element for key:$key")
                        continue
                    }
                    if (seed is JSONObject) {
                        val bundles = arrayOfNulls<Bundle>(length)
                        for (i2 in 0 until length) {
                            // JSON null entries stay null in the Bundle array.
                            bundles[i2] = if (!jsonArray.isNull(i2)) jsonToBundle(
                                jsonArray.optJSONObject(i2)
                            ) else null
                        }
                        result.putParcelableArray(key, bundles)
                    } else if (seed is Number) {
                        val array = DoubleArray(jsonArray.length())
                        for (i3 in 0 until length) {
                            array[i3] = jsonArray.optDouble(i3)
                        }
                        result.putDoubleArray(key, array)
                    } else if (seed is CharSequence) {
                        val array = arrayOfNulls<String>(length)
                        for (i4 in 0 until length) {
                            // Null entries are kept as null strings rather than the text "null".
                            array[i4] = if (!jsonArray.isNull(i4)) jsonArray.optString(i4) else null
                        }
                        result.putStringArray(key, array)
                    } else if (seed is Boolean) {
                        val array2 = BooleanArray(length)
                        for (i5 in 0 until length) {
                            // optBoolean yields false for entries that are not booleans.
                            array2[i5] = jsonArray.optBoolean(i5)
                        }
                        result.putBooleanArray(key, array2)
                    } else {
                        AppLog.warn(
                            "JSONArray with unsupported type " + seed.javaClass.canonicalName + " for key:" + key
                        )
                    }
                } else if (value is JSONObject) {
                    // Nested objects are converted recursively into nested Bundles.
                    result.putBundle(key, jsonToBundle(value))
                } else {
                    AppLog.warn("Unsupported type for key:$key")
                }
            }
            return result
        }

        /**
         * Number of bytes needed to encode the value as unsigned LEB128.
         */
        fun varintSize(v: Int): Int {
            // One byte is needed per seven bits, with at least one byte for zero. So 127 needs 1,
            // 128 needs 2, and any negative value needs 5 because ushr fills with zeros.
            var current = v ushr 7
            var counter = 0
            while (current != 0) {
                current = current ushr 7
                counter++
            }
            return counter + 1
        }

        fun readStringList(reader: JsonReader): ArrayList<String> {
            val list = ArrayList<String>()
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(reader.nextString())
            }
            reader.endArray()
            return list
        }

        /**
         * Writes the value as signed LEB128.
         */
        fun writeSignedVarint(buf: ByteWriter, v: Int) {
            // All remaining bits equal this once the value is fully written
            val signBit = if (v and 0x80000000.toInt() == 0) 0 else -1
            var value = v
            // shr keeps the sign, so a negative value shifts toward -1 and a positive one toward
            // 0.
            var current = value shr 7
            var hasMore = true
            while (hasMore) {
                // The last byte is reached once the bits still to write are all copies of the sign
                // and bit 6 of this byte matches it, so a reader can sign-extend from bit 6. For
                // example, -1 becomes the single byte 0x7F, while 64 needs 0xC0 0x00 because 0x40
                // alone would read back as -64.
                hasMore = !(current == signBit && current and 1 == (value shr 6) and 1)
                buf.writeByte(((value and 0x7F) or (if (hasMore) 128 else 0)).toByte())
                value = current
                current = current shr 7
            }
        }

        /**
         * True for every HTTP method except GET and HEAD.
         */
        fun isBodyMethod(method: String): Boolean {
            // The comparison is case-sensitive, so "get" counts as a body method.
            return !("GET" == method || "HEAD" == method)
        }

        /**
         * Writes the value as unsigned LEB128.
         */
        fun writeVarint(buf: ByteWriter, v: Int) {
            var value = v
            // ushr treats the value as unsigned, so any negative value takes five bytes. For
            // example, 300 is written as 0xAC 0x02: the low seven bits 0x2C with the continuation
            // bit, then 300 ushr 7 = 2.
            var current = value ushr 7
            while (current != 0) {
                buf.writeByte((value and 0x7F or 0x80).toByte())
                value = current
                current = value ushr 7
            }
            buf.writeByte((value and 0x7F).toByte())
        }

        fun toJsonString(map: zzfey?): String? {
            if (map == null) {
                return null
            }
            val writer = StringWriter()
            try {
                val json = JsonWriter(writer)
                writeJsonValue(json, map)
                json.close()
            } catch (e: IOException) {
                AppLog.error("Error when writing JSON.", e)
                // A write failure is logged and reported as null, the same result as a null map.
                return null
            }
            return writer.toString()
        }

        /**
         * Writes numbers, booleans, strings, maps with string keys and lists; anything else is
         * written as null.
         */
        @Throws(IOException::class)
        fun writeJsonValue(writer: JsonWriter, value: Any?) {
            if (value == null) {
                writer.nullValue()
                return
            }
            if (value is Number) {
                writer.value(value)
                return
            }
            if (value is Boolean) {
                writer.value(value)
                return
            }
            if (value is String) {
                writer.value(value)
                return
            }
            var obj = value
            if (obj is zzfey) {
                // The wrapped JSONObject goes through writeJsonObject, so its nested values follow
                // that method's rules (throwing on unsupported types) rather than this one's.
                writeJsonObject(writer, obj.zzd)
                return
            }
            if (obj is Map<*, *>) {
                val map = obj as Map<*, *>?
                writer.beginObject()
                for (entry in map!!.entries) {
                    val key = entry.key
                    if (key is String) {
                        // Entries whose key is not a String are left out of the object without
                        // notice.
                        writeJsonValue(writer.name(entry.key as String), entry.value)
                    }
                }
                writer.endObject()
                return
            }
            if (obj is List<*>) {
                obj = obj as List<*>?
                writer.beginArray()
                for (item in obj!!) {
                    writeJsonValue(writer, item)
                }
                writer.endArray()
                return
            }
            // Any other type is written as null instead of throwing.
            writer.nullValue()
        }

        /**
         * Locates the zip end of central directory record and reads the central directory
         * size and offset from it.
         */
        @Throws(IOException::class)
        fun findZipEndRecord(raf: RandomAccessFile): ZipEndRecord {
            // The record signature is stored little-endian, while RandomAccessFile.readInt reads
            // big-endian, so the constant is byte-swapped before comparing.
            val sizeSig = Integer.reverseBytes(0x06054b50)
            val fileLength = raf.length()
            // 22 bytes is the fixed size of the end record without its comment, so the last
            // possible start is 22 bytes before the end of the file.
            var seekPos = fileLength - 22
            if (seekPos < 0) {
                throw ZipException("File too short to be a zip file: " + raf.length())
            }
            // The record may be followed by a comment of up to 65535 bytes, so the backward scan
            // covers that many extra positions but never goes before the start of the file.
            val stopPos = maxOf(seekPos - 65536, 0)
            while (seekPos >= stopPos) {
                raf.seek(seekPos)
                if (raf.readInt() == sizeSig) {
                    // The four 2-byte counts are skipped; the size and offset follow them.
                    raf.skipBytes(2) // diskNumber
                    raf.skipBytes(2) // diskWithCentralDir
                    raf.skipBytes(2) // numEntries
                    raf.skipBytes(2) // totalNumEntries
                    val result = ZipEndRecord()
                    // Both fields are little-endian unsigned 32-bit values, hence the swap and the
                    // mask that keeps large values positive as Long.
                    result.centralDirectorySize = Integer.reverseBytes(
                        raf.readInt()
                    ).toLong() and 0xFFFFFFFFL
                    result.centralDirectoryOffset = Integer.reverseBytes(
                        raf.readInt()
                    ).toLong() and 0xFFFFFFFFL
                    return result
                }
                seekPos--
            }
            throw ZipException("End Of Central Directory signature not found")
        }

        fun readJsonArray(reader: JsonReader): JSONArray {
            val result = JSONArray()
            reader.beginArray()
            while (reader.hasNext()) {
                val token = reader.peek()
                if (JsonToken.BEGIN_ARRAY == token) {
                    result.put(readJsonArray(reader))
                } else if (JsonToken.BEGIN_OBJECT == token) {
                    result.put(readJsonObject(reader))
                } else if (JsonToken.BOOLEAN == token) {
                    result.put(reader.nextBoolean())
                } else if (JsonToken.NUMBER == token) {
                    // All numbers are read as doubles, so 3 comes back as 3.0. A JSON null token
                    // is not handled and ends in the IllegalStateException below.
                    result.put(reader.nextDouble())
                } else if (JsonToken.STRING == token) {
                    result.put(reader.nextString())
                } else {
                    throw IllegalStateException("unexpected json token: $token")
                }
            }
            reader.endArray()
            return result
        }

        @Throws(JSONException::class)
        fun getOrCreateJsonObject(key: String, parent: JSONObject): JSONObject {
            return try {
                // Any failure of getJSONObject, including a value under the key that is not an
                // object, ends with a new empty object stored under the key, replacing the old
                // value.
                parent.getJSONObject(key)
            } catch (e: JSONException) {
                val result = JSONObject()
                parent.put(key, result)
                result
            }
        }

        fun readJsonObject(reader: JsonReader): JSONObject {
            val result = JSONObject()
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                val token = reader.peek()
                if (JsonToken.BEGIN_ARRAY == token) {
                    result.put(key, readJsonArray(reader))
                } else if (JsonToken.BEGIN_OBJECT == token) {
                    result.put(key, readJsonObject(reader))
                } else if (JsonToken.BOOLEAN == token) {
                    result.put(key, reader.nextBoolean())
                } else if (JsonToken.NUMBER == token) {
                    // Numbers become doubles here too, and a null value throws below.
                    result.put(key, reader.nextDouble())
                } else if (JsonToken.STRING == token) {
                    result.put(key, reader.nextString())
                } else {
                    throw IllegalStateException("unexpected json token: $token")
                }
            }
            reader.endObject()
            return result
        }

        @Throws(JSONException::class)
        fun jsonArrayToStringList(jsonArray: JSONArray?, into: ArrayList<String>?): List<String> {
            var into = into
            // Values are appended to the given list, or to a new one when into is null; a null
            // jsonArray adds nothing.
            if (into == null) into = ArrayList<String>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    into.add(jsonArray.getString(i))
                }
            }
            return into!!
        }

        @Throws(IOException::class)
        fun writeJsonArray(jsonWriter: JsonWriter, array: JSONArray) {
            try {
                jsonWriter.beginArray()
                for (k in 0 until array.length()) {
                    val value = array[k]
                    if (value is String) {
                        jsonWriter.value(value)
                    } else if (value is Number) {
                        jsonWriter.value(value)
                    } else if (value is Boolean) {
                        jsonWriter.value(value)
                    } else if (value is JSONObject) {
                        writeJsonObject(jsonWriter, value)
                    } else if (value is JSONArray) {
                        writeJsonArray(jsonWriter, value)
                    } else {
                        // JSONObject.NULL is none of the handled types, so a JSON null element
                        // also throws here.
                        throw JSONException("unable to write field: $value")
                    }
                }
                jsonWriter.endArray()
            } catch (e: JSONException) {
                // JSONException is rethrown wrapped in IOException, so callers handle a single
                // exception type.
                throw IOException(e)
            }
        }

        @Throws(IOException::class)
        fun writeJsonObject(jsonWriter: JsonWriter, jsonObject: JSONObject) {
            try {
                jsonWriter.beginObject()
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jsonObject[key]
                    if (value is String) {
                        jsonWriter.name(key).value(value)
                    } else if (value is Number) {
                        jsonWriter.name(key).value(value)
                    } else if (value is Boolean) {
                        jsonWriter.name(key).value(value)
                    } else if (value is JSONObject) {
                        writeJsonObject(jsonWriter.name(key), value)
                    } else if (value is JSONArray) {
                        writeJsonArray(jsonWriter.name(key), value)
                    } else {
                        throw JSONException("unable to write field: $value")
                    }
                }
                jsonWriter.endObject()
            } catch (e: JSONException) {
                // Same wrapping as writeJsonArray; unsupported values, including JSONObject.NULL,
                // end here.
                throw IOException(e)
            }
        }

        /**
         * Follows all keys except the last one through nested objects.
         */
        fun getNestedJsonObject(`object`: JSONObject?, keys: Array<String?>): JSONObject? {
            var result = `object`
            var i = 0
            // Only keys.size - 1 keys are followed; the last one is left for the caller to read
            // from the returned object. For keys ["a", "b", "c"] this returns the object at a.b,
            // and with zero or one key it returns the object itself. Any missing step gives null.
            while (i < keys.size - 1) {
                if (result == null) return null
                result = result.optJSONObject(keys[i])
                i++
            }
            return result
        }

        fun getParentActivityIntent(activity: BaseActivity): Intent? {
            // An intent from ParentIntentResolver takes precedence over the manifest.
            val result = ParentIntentResolver.resolve(activity)
            if (result != null) {
                return result
            }
            val parentName = try {
                getParentActivityName(activity, activity.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                // Not finding the calling activity's own component is reported as
                // IllegalArgumentException.
                throw IllegalArgumentException(e)
            }
            if (parentName == null) {
                return null
            }
            val target = ComponentName(activity, parentName)
            return try {
                // A parent that has no parent of its own is opened as a main launcher activity
                // (ACTION_MAIN, CATEGORY_LAUNCHER); otherwise the intent names only the component.
                if (getParentActivityName(activity, target) == null) {
                    Intent.makeMainActivity(target)
                } else {
                    Intent().setComponent(target)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A parent name that cannot be resolved is logged and gives null instead of an
                // exception.
                Log.e(
                    "NavUtils", "getParentActivityIntent: bad parentActivityName '" +
                        parentName + "' in manifest"
                )
                null
            }
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityIntentFor(activity: BaseActivity, component: ComponentName): Intent? {
            val parentName = getParentActivityName(activity, component) ?: return null
            // The parent is looked up in the component's own package, which need not be the
            // calling activity's.
            val target = ComponentName(component.packageName, parentName)
            return if (getParentActivityName(activity, target) == null) {
                Intent.makeMainActivity(target)
            } else {
                Intent().setComponent(target)
            }
        }

        /**
         * Reads the parent activity from the manifest, falling back to the
         * "android.support.PARENT_ACTIVITY" meta-data.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, component: ComponentName): String? {
            val pm = context.packageManager
            val sdkInt = Build.VERSION.SDK_INT
            // Lookup flags depend on the API level
            val flags = if (sdkInt >= 29) {
                269222528
            } else if (sdkInt >= 24) {
                787072
            } else {
                640
            }
            val info = pm.getActivityInfo(component, flags)
            // The manifest attribute takes precedence over the meta-data entry.
            var parentName = info.parentActivityName
            if (parentName != null) {
                return parentName
            }
            val metaData = info.metaData ?: return null
            parentName = metaData.getString("android.support.PARENT_ACTIVITY")
            if (parentName == null) {
                return null
            }
            // A relative name such as ".Main" is prefixed with the context's package name.
            if (parentName[0] == '.') {
                parentName = context.packageName + parentName
            }
            return parentName
        }

        // The Material Snackbar code (Snackbar.make, setAction and SnackbarManager.show) that
        // R8 inlined into JsonBundleHelpers.makeSnackbar; the app now calls the served Snackbar.
        /**
         * Make a Snackbar to display a message.
         *
         * @param v        The view to use to find a suitable ancestor
         * @param text     The text to show. Can be formatted text.
         * @param aInt     How long to display the message.
         * @return Snackbar
         */
        fun makeSnackbar(
            v: View,
            text: CharSequence?,
            aInt: Int,
            action: CharSequence?,
            onClickListener: View.OnClickListener?,
            string: Boolean
        ): CancelableJob {
            v.visibility = View.VISIBLE
            var current: View? = v
            var parentA: ViewGroup? = null
            val attrs = CancelableJob.STYLE_ATTRS
            val overlayStyleId: Int
            var buttonStyleId = -1
            // The loop walks toward the root. A CoordinatorLayout or the content FrameLayout ends
            // it, and any other FrameLayout passed on the way replaces the fallback, so the
            // highest one reached is used.
            do {
                if (current is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    parentA = current
                    break
                } else if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a CoL in the
                        // hierarchy, so use it.
                        parentA = current
                        break
                    }

                    // It's not the decor view, so use it as a fallback
                    parentA = current
                }

                if (current != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    val parent = current.parent
                    current = if (parent is View) parent else null
                }
            } while (current != null)

            // No CoordinatorLayout or FrameLayout was found among the ancestors
            require(!(parentA == null)) { "No suitable parent found from the given view. Please provide a valid view." }
            val context: Context = parentA.context
            val inflater = LayoutInflater.from(context)

            run {
                val a = context.obtainStyledAttributes(attrs)
                overlayStyleId = a.getResourceId(0, -1)
                buttonStyleId = a.getResourceId(1, -1)
                a.recycle()
            }
            // The second layout is used only when both style attributes resolve; if either is
            // missing, the first is inflated.
            val daddy =
                if (overlayStyleId == -1 || buttonStyleId == -1
                ) inflater.inflate(
                    2131492922, parentA, false
                ) as SnackbarContentLayout else inflater.inflate(
                    2131493017, parentA, false
                ) as SnackbarContentLayout
            val snackbar11 = CancelableJob(context, parentA, daddy, daddy)
            (snackbar11.view.getChildAt(0) as SnackbarContentLayout).messageView.text = text
            snackbar11.duration = aInt
            if (!TextUtils.isEmpty(action)) {
                val actionView = (snackbar11.view.getChildAt(0) as SnackbarContentLayout).actionView
                if (!TextUtils.isEmpty(action)) {
                    // hasAction changes the duration rules applied further down.
                    snackbar11.hasAction = true
                    actionView.visibility = View.VISIBLE
                    actionView.text = action
                    actionView.setOnClickListener(
                        SnackbarActionClickListener(snackbar11, 2, onClickListener)
                    )
                } else {
                    actionView.visibility = View.GONE
                    actionView.setOnClickListener(null)
                    snackbar11.hasAction = false
                }
            }
            val viewPair = ViewPair(v, snackbar11)
            // The callbacks list is created on first use; the ViewPair ties the anchor view to
            // this snackbar.
            if (snackbar11.callbacks == null) {
                snackbar11.callbacks = ArrayList()
            }

            snackbar11.callbacks!!.add(viewPair)

            // Colors and padding of the message, and the action text color
            val layoutView = snackbar11.view
            if (layoutView != null && v.context != null) {
                val messageView = layoutView.findViewById<View>(2131296878)
                if (messageView != null && messageView is TextView) {
                    val res = v.context.resources
                    layoutView.setBackgroundColor(ColorResolver.getColor(v.context, 2131099713))
                    messageView.setTextColor(ColorResolver.getColor(v.context, 2131100461))
                    if (AndroidUtils.isSdkAtLeast(23)) {
                        TextViewHelper.applyDefaults(messageView)
                    }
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
                    val actionColor = ColorResolver.getColor(v.context, 2131100461)
                    (snackbar11.view.getChildAt(0) as SnackbarContentLayout)
                        .actionView.setTextColor(actionColor)
                }
            }

            // Bold action text, all caps only when requested
            val buttonLayoutView = snackbar11.view
            if (buttonLayoutView != null) {
                val buttonView = buttonLayoutView.findViewById<View>(2131296876)
                if (buttonView != null && buttonView is TextView) {
                    // All caps is only turned off when string is false; otherwise the style's own
                    // setting stays.
                    if (!string) {
                        buttonView.isAllCaps = false
                    }
                    buttonView.setTypeface(buttonView.typeface, Typeface.BOLD)
                }
            }

            val localManager = SnackbarManager.getInstance()
            val manager = snackbar11.accessibilityManager
            var newDuration = snackbar11.duration
            // A duration of -2 is never changed.
            if (newDuration != -2) {
                // On API 29 and later the accessibility service may lengthen the timeout; the
                // flags mark text and icons, plus controls when there is an action. Before that,
                // an action with touch exploration on gets -2.
                newDuration = if (Build.VERSION.SDK_INT >= 29) {
                    manager.getRecommendedTimeoutMillis(
                        newDuration,
                        3 or (if (snackbar11.hasAction) 4 else 0)
                    )
                } else if (snackbar11.hasAction && manager.isTouchExplorationEnabled) {
                    -2
                } else {
                    newDuration
                }
            } else {
                newDuration = -2
            }
            val callback: SnackbarCallback = snackbar11.callback
            // All queue changes happen under the manager lock.
            synchronized(localManager.lock) {
                // When this snackbar is not the one shown, it becomes the queued next one, keeping
                // the existing record if it is already queued.
                if (!localManager.isCurrent(callback)) {
                    val next = localManager.nextSnackbar as SnackbarRecord?
                    if (next != null && next.callback.get() === callback) {
                        // We can update the duration
                        (localManager.nextSnackbar as SnackbarRecord).duration = newDuration
                    } else {
                        // Else, we need to create a new record and queue it
                        localManager.nextSnackbar = SnackbarRecord(newDuration, callback)
                    }

                    val currentRecord = localManager.currentSnackbar as SnackbarRecord?
                    if (currentRecord != null && localManager.cancelSnackbarLocked(currentRecord, 4)) {
                        // If we currently have a Snackbar, try and cancel it and wait in line
                        return snackbar11
                    }
                    // Clear out the current snackbar
                    localManager.currentSnackbar = null
                    // Otherwise, just show it now
                    localManager.showNextLocked()
                    return snackbar11
                }

                // We can update the duration
                val currentRecord = localManager.currentSnackbar as SnackbarRecord
                currentRecord.duration = newDuration

                // We may have a timeout scheduled, so let's clear it
                (localManager.handler as Handler).removeCallbacksAndMessages(currentRecord)

                // The timeout is scheduled again so that the new duration applies.
                localManager.scheduleTimeoutLocked(localManager.currentSnackbar as SnackbarRecord)
            }
            return snackbar11
        }
    }
}
