package app.detail;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app's log helper. While callback is set (by the Application), errors are also posted to
 * crash reporting. It also holds small int[] bit-set and view/theme helpers.
 */
public final class Logger2 {

    private static final String TAG = "DevTools";

    public static Object callback;

    private Logger2() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void logInfo(String message) {
        log(message);
    }

    public static void error(String message) {
        logError(message, null);
    }

    public static void error(String message, Throwable e) {
        logError(message, e);
    }

    public static void logWarning(String message, Throwable e) {
        log(message, e);
    }

    public static void logError(Throwable e) {
        logError(null, e);
    }

    public static void logError(String message, Throwable e) {
        Log.e(TAG, String.valueOf(message), e);
        if (callback != null && e != null) {
            try {
                CrashReport.postCatchedException(message == null ? e : new RuntimeException(message, e));
            } catch (Throwable ignored) {
            }
        }
    }

    public static void logException(Throwable e) {
        logError(null, e);
    }

    public static void logException(String message, Throwable e) {
        logError(message, e);
    }

    public static void logThrowable(Throwable e) {
        logError(null, e);
    }

    public static void logMessage(Throwable e) {
        logError(null, e);
    }

    public static void logErrorTagged(String tag, Throwable e) {
        logError(tag, e);
    }

    public static void logTaggedException(String tag, Throwable e) {
        logError(tag, e);
    }

    public static int[] makeBitSet(int max) {
        return new int[(max + 0x1f) >> 5];
    }

    public static int[] newBitSet(int max) {
        return makeBitSet(max);
    }

    public static boolean getBit(int[] bits, int idx) {
        return (bits[idx >> 5] & (1 << (idx & 0x1f))) != 0;
    }

    public static void setBit(int[] bits, int idx) {
        bits[idx >> 5] |= 1 << (idx & 0x1f);
    }

    public static void clearBit(int[] bits, int idx) {
        bits[idx >> 5] &= ~(1 << (idx & 0x1f));
    }

    /**
     * Returns the first set bit at or after start, or -1.
     */
    public static int findFirst(int[] bits, int start) {
        int len = bits.length;
        int i = start & 0x1f;
        for (int at = start >> 5; at < len; at++) {
            int word = bits[at];
            if (word != 0) {
                int bitIdx = Integer.numberOfTrailingZeros(word & (-1 << i));
                if (bitIdx != 32) {
                    return (at << 5) + bitIdx;
                }
            }
            i = 0;
        }
        return -1;
    }

    public static int nextSetBit(int[] bits, int start) {
        return findFirst(bits, start);
    }

    public static void setTooltip(View view, CharSequence text) {
        TooltipCompat.setTooltipText(view, text);
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
