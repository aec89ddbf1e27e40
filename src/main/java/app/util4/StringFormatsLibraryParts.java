package app.util4;

import android.os.Bundle;
import android.os.Parcel;

import androidx.appcompat.widget.A_2;

import app.dynamic.WrapperInterface;
import app.dynamic.WrapperStub;
import app.events.EventRecord;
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
import java.util.concurrent.ExecutorService;

/**
 * Library code (gms ads, measurement and billing outlines) that R8 merged into StringFormats.
 * Nothing of the app calls it, so it is kept out of the build.
 */
public abstract class StringFormatsLibraryParts {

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

    public static Object getFromListByName(zzbl mapper, int id, ArrayList list,
                                           int innerId) {
        e1_2.A(mapper.name(), id, list);
        // This runs after e1_2.A. It throws IndexOutOfBoundsException when innerId is outside the
        // list.
        return list.get(innerId);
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

    public static void reportConcatenated(String value, String tag, String msg) {
        // String.valueOf turns a null value into "null". Unlike logErrorMessage, msg is passed
        // first here and tag prefixes the text.
        zzdt.zzf(msg, tag.concat(String.valueOf(value)));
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
