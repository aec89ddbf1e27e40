package app.util4;

import android.os.Bundle;
import android.os.Parcel;

import androidx.appcompat.widget.A_2;

import app.dynamic.WrapperInterface;
import app.dynamic.WrapperStub;
import app.events.EventRecord;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.release.Releasable;
import app.release.Releaser;
import app.widgets.WidgetSupport;

import com.google.android.gms.internal.ads.eb;
import com.google.android.gms.internal.ads.zzdt;
import com.google.android.gms.internal.ads.zzgyc;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.play_billing.T_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

/**
 * Holds only static helpers. Every sum and product below uses int arithmetic, which wraps on
 * overflow.
 */
public abstract class StringFormats {
    public static String concatThree(String foo, String bar, String qux) {
        return foo + bar + qux;
    }

    public static int multiplyAdd(int x, int y, int offset) {
        // Only x passes through r1_2.c0; y and offset are used as given.
        return r1_2.c0(x) * y + offset;
    }

    public static int sumOfFour(int x0, int x1, int x2, int x3) {
        return T_2.O(x0) + x1 + x2 + x3;
    }

    public static int addThreeValues(int x0, int x1, int x2) {
        return T_2.O(x0) + x1 + x2;
    }

    public static int addThreeInts(int x0, int x1, int x2) {
        return zzgyc.zzD(x0) + x1 + x2;
    }

    public static int multiplyDivideAdd(int a, int b, int c, int d) {
        // Integer division truncates after the multiply. For example, a=7, b=3, c=2, d=1 gives
        // 21/2+1 = 11. A c of zero throws ArithmeticException.
        return (a * b) / c + d;
    }

    public static MenuItem2 registerAndCreate(MenuGroup manager, MenuItem2 existing,
                                        String title, int id, int action) {
        // The existing item is added to the group before the new one is built. The returned item
        // is not added.
        manager.add(existing);
        return new MenuItem2(title, id, action);
    }

    public static ClassCastException castFailure(Iterator it) {
        // Advancing the iterator throws NoSuchElementException when it is empty, and reading the
        // class throws NullPointerException on a null element. The exception is returned to the
        // caller, not thrown.
        it.next().getClass();
        return new ClassCastException();
    }

    public static Object getFromListByName(zzbl mapper, int id, ArrayList list,
                                           int innerId) {
        e1_2.A(mapper.name(), id, list);
        // This runs after e1_2.A. It throws IndexOutOfBoundsException when innerId is outside the
        // list.
        return list.get(innerId);
    }

    public static String buildStringWithInts(int id, int appId, String prefix, String sep) {
        // For example, id 4, appId 9, prefix "a=" and sep "/" give "a=4/9".
        return new StringBuilder(prefix).append(id).append(sep).append(appId).toString();
    }

    public static String appendIntToString(int num, String accumulator) {
        return new StringBuilder(accumulator).append(num).toString();
    }

    public static String concatIntAndStrings(int count, String s1, String s2) {
        return new StringBuilder(s1).append(count).append(s2).toString();
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String buildThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static StringBuilder buildMixedBuilder(String a, int count, String b, String c, int padding) {
        // The order differs from the parameter order: ("x", 1, "y", "z", 2) gives "x1y2z".
        return new StringBuilder(a).append(count).append(b).append(padding).append(c);
    }

    public static StringBuilder buildLongBuilder(String label, String suffix, long value) {
        return new StringBuilder(label).append(value).append(suffix);
    }

    public static StringBuilder buildTwoBuilder(String label, String middle, String suffix) {
        return new StringBuilder(label).append(middle).append(suffix);
    }

    public static StringBuilder buildFiveBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static WrapperInterface asInterfaceFromParcel(Parcel p) {
        WrapperInterface result = WrapperStub.asInterface(p.readStrongBinder());
        // The parcel is recycled here, so the caller must not read from or reuse p afterwards.
        p.recycle();
        return result;
    }

    public static void logErrorMessage(int code, String message, String tag) {
        // The code is appended to the message, so "failed: " and 5 give "failed: 5".
        zzdt.zzf(tag, new StringBuilder(message).append(code).toString());
    }

    public static void putTwoEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        // If both keys are equal, the second value wins. Values are stored boxed as Integer.
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void disposeFive(A_2 first, A_2 second, A_2 third, A_2 fourth, A_2 fifth) {
        // Widgets are handled in argument order, and an exception from one call skips the rest.
        WidgetSupport.apply(first);
        WidgetSupport.apply(second);
        WidgetSupport.apply(third);
        WidgetSupport.apply(fourth);
        WidgetSupport.apply(fifth);
    }

    public static void closeQuietly(InputStream stream) throws Exception {
        // A null stream fails both instanceof tests and ends in IllegalArgumentException.
        if (stream instanceof AutoCloseable) {
            stream.close();
        } else if (stream instanceof ExecutorService) {
            eb.u((ExecutorService) stream);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNull(Object value) {
        // Any non-null value throws; only null passes.
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void reportConcatenated(String value, String tag, String msg) {
        // String.valueOf turns a null value into "null". Unlike logErrorMessage, msg is passed
        // first here and tag prefixes the text.
        zzdt.zzf(msg, tag.concat(String.valueOf(value)));
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void releaseFive(Releasable a, Releasable b, Releasable c, Releasable d, Releasable e) {
        // Releases happen in argument order, and an exception from one call skips the rest.
        Releaser.release(a);
        Releaser.release(b);
        Releaser.release(c);
        Releaser.release(d);
        Releaser.release(e);
    }

    public static void putCurrentTime(EventRecord event, Bundle into, String key) {
        // This is called only for its null check: a null event throws before the bundle is
        // written.
        event.getClass();
        // The stored value is wall-clock milliseconds since the epoch.
        into.putLong(key, System.currentTimeMillis());
    }

    public static int addLengthOffsets(int length, int x0, int x1) {
        // Only length passes through r1_2.L; x0 and x1 are added unchanged.
        return r1_2.L(length) + x0 + x1;
    }

    public static int addFourWithLength(int length, int x0, int x1, int x2) {
        return r1_2.L(length) + x0 + x1 + x2;
    }
}
