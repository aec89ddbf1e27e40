/*
 * Runs tamper checks and turns their outcome into a random code. randomCode first calls
 * isAfterCutoff, which compares the current time with a fixed calendar instant. Only after that
 * instant does it call hasValidSignature, which tests the signing-certificate strings from
 * SignatureUtils against per-character rules. A failed check changes which range the number is
 * drawn from and sets SignatureUtils.checkCounter.
 */
package app.util.parcel

import android.content.Context

import app.util3.CommonUtils
import app.util3.SignatureUtils

import app.signature.SignatureCheckResult

import java.util.Calendar

/**
 * The tamper checks: the cutoff date and the signing-certificate rules.
 */
abstract class ParcelReader {
    companion object {

        @JvmStatic
        fun isAfterCutoff(): Boolean {
            // Calendar.getInstance uses the default time zone, so the cutoff instant moves with
            // the device's zone; MONTH is zero-based.
            val instance = Calendar.getInstance()
            instance.set(Calendar.YEAR, 2022)
            instance.set(Calendar.MONTH, 8)
            instance.set(Calendar.DAY_OF_MONTH, 27)
            instance.set(Calendar.HOUR_OF_DAY, 23)
            instance.set(Calendar.MINUTE, 0)
            instance.set(Calendar.SECOND, 0)
            instance.set(Calendar.MILLISECOND, 0)
            return System.currentTimeMillis() >= instance.timeInMillis
        }

        @JvmStatic
        fun hasValidSignature(context: Context): Boolean {
            val result = SignatureUtils.getSignatureResult(context)
            // A null result is replaced by a SignatureCheckResult built with false, and an empty
            // array makes the method return true below.
            val signatures = (result ?: SignatureCheckResult(false)).signatures as Array<String?>?
            if (!CommonUtils.isArrayEmpty(signatures)) {
                signatures@ for (signature in signatures!!) {
                    // This integer resource picks which of the two rule sets each signature is
                    // tested against.
                    if (context.resources.getInteger(2131361873) == 2) {
                        if (signature.isNullOrEmpty()) continue
                        val chars = signature.toCharArray()
                        val marker = try {
                            // An index past the end of a short value throws inside this try, and
                            // the catch moves on to the next signature.
                            if (chars[0] != chars[36] || chars[1] != chars[24]) continue@signatures
                            // every third character from index 2 to 41 must match
                            for (i in 0 until 13) {
                                if (chars[i * 3 + 2] != chars[i * 3 + 5]) continue@signatures
                            }
                            if (chars[3] != chars[28]) continue@signatures
                            chars[46]
                        } catch (e: Exception) {
                            continue
                        }
                        try {
                            // Once the marker is 'E', any non-NUL character at index 48 or 87
                            // rejects the value; an index past the end falls through to the sum
                            // check.
                            if (marker != 'E' || chars[48] > '\u0000') continue
                            if (chars[87] > '\u0000') continue
                        } catch (e: Exception) {
                            // a too short value skips these checks
                        }
                        var sum = 0
                        for (c in chars) {
                            sum += c.code
                        }
                        // Taken together, the three tests hold only for a sum of exactly 2779,
                        // because 2723 + 56 = 2779.
                        if (sum <= 2779 && sum >= 2775 && sum - 56 == 2723) {
                            return true
                        }
                    } else {
                        if (signature.isNullOrEmpty()) continue
                        val chars = signature.toCharArray()
                        val marker = try {
                            if (chars[0] != chars[25] || chars[1] != chars[10]) continue@signatures
                            // every third character from index 2 to 41 must match
                            for (i in 0 until 13) {
                                if (chars[i * 3 + 2] != chars[i * 3 + 5]) continue@signatures
                            }
                            if (chars[7] != chars[45]) continue@signatures
                            chars[43]
                        } catch (e: Exception) {
                            continue
                        }
                        try {
                            // A value too short to reach index 48 or 87 lands in the catch and
                            // returns true.
                            if (marker == 'E' && chars[48] <= '\u0000' && chars[87] <= '\u0000') {
                                return true
                            }
                        } catch (e: Exception) {
                            return true
                        }
                    }
                }
                // This runs only when no signature passed, and it sets the counter before
                // returning false.
                SignatureUtils.checkCounter.set(CommonUtils.randomInt(3, 59))
                return false
            }
            return true
        }

        @JvmStatic
        fun randomCode(context: Context): Int {
            // The && short-circuits, so hasValidSignature and its counter update run only after
            // the cutoff.
            if (isAfterCutoff() && !hasValidSignature(context)) {
                return CommonUtils.randomInt(0, 2245)
            }
            // The passing path offsets its draw by 2246, one more than the failing path's upper
            // argument of 2245.
            return CommonUtils.randomInt(0, 3289) + 2246
        }
    }
}
