package app.common.utils

// Library roles and dead branches moved out of AppUtils.kt (lines kept unchanged; this file is not compiled).

import app.ads.DelayedTask

import android.database.sqlite.SQLiteDatabase

import android.util.Pair

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import androidx.sqlite.db.framework.c_2
import androidx.work.D_2
import bridge.AdRequestInfo
import bridge.AdResponseInfo
import bridge.AdsBridge
import bytecode.ClassFileReader
import com.google.android.gms.internal.ads.zzbcn
import com.google.android.gms.internal.ads.zzcaj
import com.google.android.gms.internal.ads.zzdsr
import com.google.android.gms.internal.ads.zzffo
import com.google.android.gms.internal.ads.zzfkq

import graphics.DrawableHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.DispatchedContinuation
import model.Target
import retrofit2.H_2
import text.StringFormats
import web.BaseActivity

    abstract fun handle(target: Target, x: Float, y: Float)



        /**
         * 将requesterType参数值转换成更友好的值
         *
         * @param requesterType
         * @return
         */
        @JvmStatic
        fun requesterTypeCode(requesterType: String?): String? {
            var requesterType = requesterType
            // Null or empty gives "unspecified", "requester_type_N" for N from 0 to 8 gives "N",
            // and any other value is returned unchanged.
            if (TextUtils.isEmpty(requesterType)) {
                requesterType = "unspecified"
            } else {
                when (requesterType) {
                    "requester_type_0" -> requesterType = "0"
                    "requester_type_1" -> requesterType = "1"
                    "requester_type_2" -> requesterType = "2"
                    "requester_type_3" -> requesterType = "3"
                    "requester_type_4" -> requesterType = "4"
                    "requester_type_5" -> requesterType = "5"
                    "requester_type_6" -> requesterType = "6"
                    "requester_type_7" -> requesterType = "7"
                    "requester_type_8" -> requesterType = "8"
                    else -> {}
                }
            }
            return requesterType
        }

        /**
         * 读取请求参数中的query_info_type
         *
         * @param adRequestInfo
         * @return
         */
        @JvmStatic
        fun getQueryInfoType(adRequestInfo: AdRequestInfo?): String? {
            // A null request or null extras gives "unspecified". A missing "query_info_type" key
            // still gives null from getString.
            return if ((adRequestInfo != null && adRequestInfo.extras != null)) adRequestInfo.extras.getString(
                "query_info_type"
            ) else "unspecified"
        }

        @JvmStatic
        fun logAsyncEvent(zzdsr: zzdsr?, event: String?, vararg data: Pair<*, *>?) {
            // The flag is read and cast to Boolean on every call. When it is off, nothing is
            // queued.
            val isEnable = AdsBridge.instance.flags.read(zzbcn.zzgO) as Boolean
            if (!isEnable) {
                return
            }
            // The event is submitted to an executor, so it is logged after this method returns.
            zzcaj.zza.execute(
                DelayedTask(
                    17,
                    zzdsr, data, event
                )
            )
        }

        @JvmStatic
        fun getAdRequestType(result: zzffo): Int {
            // Result codes: 2 when zzr is set, otherwise 1 for neither responseInfo nor adInfo, 5
            // for both, 3 for responseInfo only and 4 for adInfo only.
            if (result.zzr) {
                return 2
            }

            val request: AdRequestInfo = result.zzd
            val englishAd: AdResponseInfo? = request.responseInfo
            if ((englishAd == null && request.adInfo == null)) {
                return 1
            }
            var requestType: Int
            if ((englishAd != null && request.adInfo != null)) {
                requestType = 5
            } else if (englishAd != null) {
                requestType = 3
            } else {
                requestType = 4
            }
            return requestType
        }

        }

        /**
         * 按类文件格式解析文件，读取文件头引用的常量池字符串
         *
         * @param file
         * @return
         */
        @Throws(IOException::class)
        @JvmStatic
        fun readFileToString(file: File): String {
            var stringBuffer: String
            FileInputStream(file).use { inputStream ->
                val reader = ClassFileReader(inputStream)
                // The two bytes at header + 2 are read as a constant pool index, and the string at
                // that entry is returned.
                val offset = reader.header + 2
                // The buffer is sized from maxStringLength so that it can hold any string readUtf8
                // decodes from this file.
                val charBuffer = CharArray(reader.maxStringLength)
                stringBuffer = reader.readUtf8(
                    reader.constantPoolOffsets[reader.readUnsignedShort(offset)],
                    charBuffer
                )
            }
            return stringBuffer

         * 返回refHolder中已包装的数据库，若不存在或包装的不是database则重新包装并保存
         */
        @JvmStatic
        fun getWrappedDb(refHolder: c_2, database: SQLiteDatabase): FrameworkSQLiteDatabase {
            val wrappedDb = refHolder.a
            // The cached wrapper is reused only while it wraps this same database; any other
            // database gets a new wrapper that replaces the one in refHolder.
            if (wrappedDb != null && wrappedDb.delegate == database) {
                return wrappedDb
            }
            return FrameworkSQLiteDatabase(database).also { refHolder.a = it }
        }

        /**
         * 返回经ContinuationInterceptor拦截后的continuation，并缓存在ContinuationImpl中
         */
        @JvmStatic
        fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
            // The intercepted continuation is cached on the ContinuationImpl, so the interceptor
            // is looked up only on the first call. Continuations that are not ContinuationImpl are
            // returned unchanged.
            val impl = continuation as? ContinuationImpl
            if (impl != null) {
                val intercepted = impl.intercepted
                if (intercepted == null) {
                    val interceptor = impl.context[ContinuationInterceptor]
                    // Without an interceptor in the context, the continuation caches itself.
                    val result: Continuation<Any?> = if (interceptor != null) {
                        DispatchedContinuation(interceptor as CoroutineDispatcher, impl)
                    } else {
                        impl
                    }
                    impl.intercepted = result
                    return result
                }
                return intercepted
            }
            return continuation
        }

        /**


        @JvmStatic
        fun getRequestTypeFromBundle(eventBundle: Bundle): zzfkq {
            // The nested adapter bundle is preferred when present; otherwise the key is read from
            // the event bundle itself.
            val qBundle: Bundle = eventBundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter")
                            ?: eventBundle
            val queryInfoType = qBundle.getString("query_info_type")
            if ((queryInfoType == null) || TextUtils.isEmpty(queryInfoType)) {
                return zzfkq.SCAR_REQUEST_TYPE_UNSPECIFIED
            }
            // Same "requester_type_N" keys as requesterTypeCode. Unknown values map to
            // UNSPECIFIED, like null or empty.
            when (queryInfoType) {
                "requester_type_0" -> return zzfkq.SCAR_REQUEST_TYPE_ADMOB
                "requester_type_1" -> return zzfkq.SCAR_REQUEST_TYPE_INBOUND_MEDIATION
                "requester_type_2" -> return zzfkq.SCAR_REQUEST_TYPE_GBID
                "requester_type_3" -> return zzfkq.SCAR_REQUEST_TYPE_GOLDENEYE
                "requester_type_4" -> return zzfkq.SCAR_REQUEST_TYPE_YAVIN
                "requester_type_5" -> return zzfkq.SCAR_REQUEST_TYPE_UNITY
                "requester_type_6" -> return zzfkq.SCAR_REQUEST_TYPE_PAW
                "requester_type_7" -> return zzfkq.SCAR_REQUEST_TYPE_GUILDER
                "requester_type_8" -> return zzfkq.SCAR_REQUEST_TYPE_GAM_S2S
                else -> return zzfkq.SCAR_REQUEST_TYPE_UNSPECIFIED
            }
        }

