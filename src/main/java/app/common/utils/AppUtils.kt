/*
 * Static helpers shared across the app: applying the saved language choice to a Context, clamping
 * and range checks, drawable tinting, one-time flags and use counters stored in the
 * "TrineaAndroidCommon" preferences file, building storage paths, forwarding analytics events, and
 * persisting an app-locale string as XML. wrapContextWithLocale relies on parseLocale to turn the
 * stored "app_language" value into a Locale. getTempDirPath builds on getAppDocumentsPath, which
 * builds on getStorageRoot and getAppName. saveAppLocales and loadAppLocales share FILE_NAME and
 * KEY_LOCALES, and both treat an empty locale string as "no file".
 */
package app.common.utils

import app.ads.AdActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.LocaleList
import android.text.TextUtils
import android.util.Xml
import app.util3.AndroidUtils
import app.diagnostics.DiagnosticsHelper
import app.web.BaseActivity
import androidx.core.graphics.drawable.DrawableCompat
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * 应用工具类
 */
abstract class AppUtils {

    companion object {
        /**
         * The logging helpers only check this for null as an on/off switch; the events themselves
         * go through the static DiagnosticsHelper.logEvent, not through this instance.
         */
        @JvmField
        var analyticsLogger: DiagnosticsHelper? = null

        @JvmStatic
        fun wrapContextWithLocale(context: Context): Context {
            // From API 33 the context is returned unchanged and the "app_language" preference is
            // not read at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context
            }

            val locale = parseLocale(
                AndroidUtils.getPreferenceString(
                    context,
                    "app_language",
                    "follow_system"
                )
            )
            val resources = context.resources
            val configuration = resources.getConfiguration()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                configuration.setLocale(locale)
            } else {
                val localeList = LocaleList(locale)
                // This replaces the process-wide default locale list, not only the configuration
                // of this context.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                configuration.setLocale(locale)
            }
            // Below API 25 the configuration is pushed into the existing Resources, so the same
            // context is returned. From API 25 a new context is created, and callers must use the
            // returned value for the locale to apply.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                resources.updateConfiguration(configuration, resources.getDisplayMetrics())
                return context
            }

            return context.createConfigurationContext(configuration)
        }

        /**
         * Restrict `value` to `[min, max]`, a convenient inline for `max(min,
         * min(max, x))`
         *
         * @param value
         * source value
         * @param min
         * min value
         * @param max
         * max value
         * @return x restricted to `[min, max]`
         */
        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // min is not checked against max. For example, clamp(5, 10, 3) returns 10 because the
            // lower test runs first, while clamp(7, 0, 5) returns 5.
            if (value < min) {
                return min
            }

            if (value > max) {
                return max
            }

            return value
        }

        /**
         * Checks that `toIndex` does not exceed the size of the range.
         * An exclusive end-limit is permitted.
         *
         * @param toIndex
         * an index into the range.
         * @param listSize
         * the size of the range.
         */
        @JvmStatic
        fun checkRange(toIndex: Int, listSize: Int) {
            // Only the upper bound is tested, and toIndex equal to listSize passes. For example,
            // toIndex 4 with size 4 passes, while 5 with size 4 throws.
            if (toIndex > listSize) {
                throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + listSize + ").")
            }
        }

        /**
         * 包装并mutate Drawable，tintMode不为空时设置tintMode
         *
         * @param drawable
         * @param tint     colorStateList
         * @param tintMode
         * @return
         */
        @JvmStatic
        fun tintDrawable(
            drawable: Drawable?, tint: ColorStateList?,
            tintMode: PorterDuff.Mode?
        ): Drawable? {
            // Below API 23, a drawable returned without a tint is still mutated. Otherwise it
            // would keep sharing its constant state with other drawables loaded from the same
            // resource.
            val tintManually: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            if (drawable == null) {
                return null
            }
            if (tint == null) {
                if (tintManually) {
                    drawable.mutate()
                }
                return drawable
            }

            var wrapDrawable: Drawable = DrawableCompat.wrap(drawable)
            // Mutating the wrapper gives it its own state, so setting the tint does not recolor
            // other instances of the same drawable.
            wrapDrawable =
                wrapDrawable.mutate()
            DrawableCompat.setTintList(wrapDrawable, tint)
            // When no mode is given, the wrapper keeps its default tint mode.
            if (tintMode != null && tint != null) {
                DrawableCompat.setTintMode(wrapDrawable, tintMode)
            }
            return wrapDrawable
        }

        /**
         * 标记某个功能只执行一次，首次调用时写入标记并返回false
         *
         * @param context
         * @param preferenceName
         * @return
         */
        @JvmStatic
        fun markFlagOnce(context: BaseActivity, preferenceName: String?): Boolean {
            // Returns the value stored before this call, so the first call returns false and later
            // calls return true. The flag is re-read from "TrineaAndroidCommon" inside the lock
            // and written only if still false.
            val on: Boolean = AndroidUtils.getPreferenceBoolean(context, preferenceName, false)
            if (java.lang.Boolean.FALSE == on) {
                synchronized(AppUtils::class.java) {
                    val sharedPreferences: SharedPreferences =
                        context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
                    if (!sharedPreferences.getBoolean(preferenceName, false)) {
                        AndroidUtils.putBooleanPreference(context, preferenceName, true)
                    }
                }
            }
            // The returned value is the one read before the lock, not the value re-read inside it.
            return on
        }

        @JvmStatic
        fun toColorStateList(drawable: Drawable?): ColorStateList? {
            // Returns a single-color list for a ColorDrawable. A ColorStateListDrawable is only
            // recognized from API 29, where that class exists. Any other drawable, or null, yields
            // null.
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }
            return null
        }

        @JvmStatic
        fun parseLocale(appLanguage: String): Locale {
            // "follow_system" and any unrecognized code resolve the same way, to the system's
            // primary locale. For example, "fr" gives the system locale, not French.
            // Resources.getSystem() is unaffected by locales set on app contexts.
            return when (appLanguage) {
                "zh_CN" -> Locale.SIMPLIFIED_CHINESE
                "en" -> Locale.ENGLISH
                "zh_TW" -> Locale.TRADITIONAL_CHINESE
                "zh_HK" -> Locale("zh", "HK")
                "follow_system" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The first entry is the user's highest-priority system locale.
                        Resources.getSystem().configuration.locales.get(0)
                    } else {
                        Resources.getSystem().configuration.locale
                    }
                }
                else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Resources.getSystem().configuration.locales.get(0)
                } else {
                    Resources.getSystem().configuration.locale
                }
            }
        }

        @JvmStatic
        fun getLongPreference(defaultValue: Long, context: Context, preferenceName: String): Long? {
            // Delegates directly; the nullable result comes from AndroidUtils.getPreferenceLong's
            // own return type.
            return AndroidUtils.getPreferenceLong(defaultValue, context, preferenceName)
        }

        /**
         * 获取应用名, 取包名最后一段，如包名以.debug结尾则返回debug
         *
         * @param context
         * @return 获取失败时返回默认名称
         */
        @JvmStatic
        fun getAppName(context: Context): String {
            // Falls back to "SampleStudio" when the package name is empty or ends with a dot. For
            // example, "com.example.foo" gives "foo", "com.example." keeps the fallback, and
            // "myapp" (no dot) is returned whole.
            var packageName: String = "SampleStudio"
            val currentPackageName = context.packageName
            if (!TextUtils.isEmpty(currentPackageName)) {
                if ("com.example.devtools" == currentPackageName) {
                    packageName = "DevTools"
                } else if ("com.example.devtools.pro" == currentPackageName) {
                    packageName = "DevToolsPro"
                } else {
                    val index = currentPackageName.lastIndexOf(".")
                    if (index >= 0) {
                        if (index < currentPackageName.length - 1) {
                            packageName = currentPackageName.substring(index + 1)
                        }
                    } else {
                        packageName = currentPackageName
                    }
                }
            }

            return packageName
        }

        /**
         * 获取存储空间的根目录路径，优先级为 {@link Environment#getExternalStorageDirectory()} >
         * {@link Environment#getDataDirectory()} > {@link Environment#getDownloadCacheDirectory()}
         *
         * @param context
         * @return context为null或无可用目录时返回null
         */
        @JvmStatic
        fun getStorageRoot(
            context: Context?,
            addSeparator: Boolean
        ): String? {
            // Uses the first non-null directory in the chain. The context is never used except to
            // force a null result when it is null.
            val file = Environment.getExternalStorageDirectory()
                ?: Environment.getDataDirectory() ?: Environment.getDownloadCacheDirectory()
            // With addSeparator, a root "R" becomes "R" + File.separator, so callers can append a
            // folder name directly.
            return if (file != null && context != null) if (addSeparator) file.path + File.separator else file.path else null
        }

        /**
         * 获取应用根目录文件路径
         *
         *
         * 默认返回 SDCard 下以【应用名】命名的目录路径
         *
         * @param context
         * @return
         */
        @JvmStatic
        fun getAppDocumentsPath(context: Context?): String? {
            // On API 29 and later the path is the public Documents folder plus the app name. It is
            // not created here, and a null context throws at getAppName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val filePath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + File
                    .separator + getAppName(context!!))
                return filePath.removeSuffix(File.separator)
            }
            // A null context makes getStorageRoot return null, so the method returns null before
            // the non-null assertion below is reached.
            val storageRoot = getStorageRoot(context, true)
            if (!TextUtils.isEmpty(storageRoot)) {
                val file = File(
                    storageRoot!! + "SampleStudio" + File.separator + getAppName(
                        context!!
                    )
                )
                // mkdirs returns false when the folder already exists, so exists() is checked too.
                // Null is returned only if the folder is still missing.
                if (file.mkdirs() || file.exists()) {
                    return file.path
                }
            }
            return null
        }

        /**
         * 获取数据存储路径提示
         *
         * @param context 上下文
         * @return 存储路径提示
         */
        @JvmStatic
        fun getStorageDisplayPath(context: AdActivity): String {
            // Builds a label for display only, mirroring the folders getAppDocumentsPath uses. For
            // example, on API 29+ with app name "foo" it gives "Document/foo", and earlier it
            // gives "SDCard/SampleStudio/foo".
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "Document" + File.separator + getAppName(context)
            } else {
                "SDCard" + File.separator + (
                        "SampleStudio" + File
                            .separator
                        ) + getAppName(context)
            }
        }

        /**
         * 获取临时目录文件路径
         *
         * @param context
         * @return
         */
        @JvmStatic
        fun getTempDirPath(context: Activity): String? {
            // Adds a "temp" child to the documents path. mkdirs also creates any missing parents,
            // which covers the API 29+ case where the documents folder was not created.
            val documentPath: String? = getAppDocumentsPath(context)
            if (!TextUtils.isEmpty(documentPath)) {
                val tempDir = File(
                    documentPath!! + File.separator +
                            "temp"
                )
                if (tempDir.mkdirs() || tempDir.exists()) {
                    return tempDir.path
                }
            }
            return null
        }

        /**
         * 累计使用次数加1，之前的次数大于2时返回true
         *
         * @param context
         * @param specPreferenceAppUseTimes
         * @return
         */
        @JvmStatic
        fun incrementUseCountAndCheck(context: Context, specPreferenceAppUseTimes: String): Boolean {
            // An absent counter reads as 1. The first call reads 1 and stores 2, the second reads
            // 2 and stores 3, and the third reads 3 and returns true, as does every later call.
            val useTimes = AndroidUtils.getPreferenceInt(1, context, specPreferenceAppUseTimes)
            AndroidUtils.putIntPreference(useTimes + 1, context, specPreferenceAppUseTimes)
            return useTimes > 2
        }

        @JvmStatic
        fun logItemEvent(context: Context, itemId: String?) {
            // itemId serves both as the event name and as the "item_id" parameter. A null itemId
            // logs an event named "" whose bundle holds a null value.
            if (analyticsLogger != null) {
                val bundle = Bundle()
                bundle.putString("item_id", itemId)
                DiagnosticsHelper.logEvent(context, itemId.orEmpty(), bundle)
            }
        }

        @JvmStatic
        fun logEventWithItemId(context: Context, eventId: String?, itemId: String?) {
            if (analyticsLogger != null) {
                val bundle = Bundle()
                bundle.putString("item_id", itemId)
                // Unlike logItemEvent, the event name here comes from eventId, and itemId goes
                // only into the bundle.
                DiagnosticsHelper.logEvent(context, eventId.orEmpty(), bundle)
            }
        }

        @Suppress("SameParameterValue")
        @JvmStatic
        fun logActivityItemEvent(context: Activity, activityName: String, itemId: String?) {
            if (analyticsLogger != null) {
                val bundle = Bundle()
                bundle.putString("item_id", itemId)
                // Logs two events with the same bundle: one named after the item and one named
                // after the activity.
                DiagnosticsHelper.logEvent(context, itemId.orEmpty(), bundle)
                DiagnosticsHelper.logEvent(context, activityName, bundle)
            }
        }

        /**
         * 保存long类型值至preferenceName中
         *
         * @param preferenceName
         * @param value
         */
        @JvmStatic
        fun putLongPreference(value: Long, context: Context?, preferenceName: String) {
            val preferences =
                context!!.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
            // commit writes synchronously, and its success flag is discarded here. A null context
            // throws at the assertion above.
            preferences.edit().putLong(preferenceName, value).commit()
        }

        /**
         * 保存字符串至preferenceName中
         *
         * @param context
         * @param preferenceName
         * @param value
         * @return
         */
        @SuppressLint("ApplySharedPref")
        @JvmStatic
        fun putStringPreference(context: Context?, preferenceName: String?, value: String?): Boolean {
            val preferences: SharedPreferences =
                context!!.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
            // Returns commit's result, so callers can tell whether the write reached storage.
            return preferences.edit().putString(preferenceName, value).commit()
        }

        private val FILE_NAME = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
        private val KEY_LOCALES = "application_locales"

        @JvmStatic
        fun saveAppLocales(context: Context, appLocales: String) {

            // An empty string removes the file instead of storing an empty attribute, matching
            // loadAppLocales, which treats an empty value as absent.
            if (appLocales == "") {
                context.deleteFile(FILE_NAME)
                return
            }
            var fileOutputStream: FileOutputStream? = null
            try {
                // If the file cannot be opened, nothing is saved and the caller is not told.
                fileOutputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)
            } catch (e: FileNotFoundException) {
                return
            }

            // Writes a UTF-8, standalone document holding a single locales element whose
            // application_locales attribute carries the string.
            val serializer = Xml.newSerializer()
            try {
                serializer.setOutput(fileOutputStream, null)
                serializer.startDocument("UTF-8", true)
                serializer.startTag(null, "locales")
                serializer.attribute(null, KEY_LOCALES, appLocales)
                serializer.endTag(null, "locales")
                // Any exception from the serializer is caught and dropped, and the finally block
                // still closes the stream.
                serializer.endDocument()
            } catch (e: Exception) {
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close()
                    } catch (e: IOException) {
                        // Ignore
                    }
                }
            }
        }

        @JvmStatic
        fun loadAppLocales(context: Context): String {
            // Stays empty when the file does not exist, when parsing fails, or when no locales
            // element is found.
            var locales = ""
            var fis: FileInputStream? = null
            try {
                fis = context.openFileInput(FILE_NAME)
            } catch (e: FileNotFoundException) {
                return locales
            }
            try {
                val parser = Xml.newPullParser()
                parser.setInput(fis, "UTF-8")
                // The depth before the first event is the starting level. The loop stops at the
                // end of the document or at an end tag back at or above that level.
                val depth = parser.depth
                while (true) {
                    val eventType = parser.next()
                    if (eventType == XmlPullParser.END_DOCUMENT
                        || eventType == XmlPullParser.END_TAG && parser.depth <= depth
                    ) {
                        break
                    }
                    // Text and end tags are skipped. Start tags with other names are passed over
                    // until a locales element is found.
                    if (eventType == XmlPullParser.END_TAG || eventType == XmlPullParser.TEXT) {
                        continue
                    }
                    if (parser.name == "locales") {
                        locales = parser.getAttributeValue(null, KEY_LOCALES)
                        break
                    }
                }
            } catch (e: XmlPullParserException) {

            } catch (e: IOException) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close()
                    } catch (e: IOException) {
                        // Ignore
                    }
                }
            }
            // An empty result also removes the file, so a file without a usable value is not read
            // again.
            if (locales.isEmpty()) {
                context.deleteFile(FILE_NAME)
            }
            return locales
        }
    }
}
