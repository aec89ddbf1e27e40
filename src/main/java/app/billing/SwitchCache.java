package app.billing;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.h0_2;
import androidx.recyclerview.widget.x_2;

import app.util3.AndroidUtils;
import diagnostics.DiagnosticTask;

import java.util.ArrayList;

/**
 * Batches consecutive updates of the same kind and forwards them to the wrapped callback
 * once an update of another kind arrives or {@link #dispatchPending()} is called.
 */
public final class SwitchCache implements x_2 {
    /**
     * This holds an h0_2 or a Context depending on the constructor. dispatchPending casts it to
     * x_2.
     */
    public final Object callback;

    /**
     * Pending batch kind: 0 none, 1 from b, 2 from c, 3 from a with payload.
     */
    public int type = 0;
    public int position = -1;
    public int count = -1;
    public Object payload = null;

    public SwitchCache(h0_2 adapter) {
        callback = adapter;
    }

    /**
     * This constructor reuses the fields for stored counters: position holds total tries, count
     * holds successes and type holds the sleep time.
     */
    public SwitchCache(Context context) {
        payload = new Object();
        this.callback = context;
        // Missing values read as -1 and are clamped to 0.
        position = Math.max(AndroidUtils.getPreferenceInt(-1, context, "access_total_times"), 0);
        count = Math.max(context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
            .getInt("access_success_times", -1), 0);
        int sleepTime = AndroidUtils.getPreferenceInt(-1, context, "access_sleep_time");
        // The sleep is halved after more than 10 tries with at least 90% success. For example, 20
        // tries, 18 successes and a sleep of 400 give 200.
        if (sleepTime > 100 && position > 10
            && count >= ((float) position * 0.9f)) sleepTime /= 2;
        // Anything below 50, including a missing -1, becomes 100.
        if (sleepTime < 50) sleepTime = 100;
        type = sleepTime;
        AndroidUtils.putIntPreference(sleepTime, context, "access_sleep_time");
    }

    public static String findClosestMatch
        (ArrayList<String> stringsToCheck, ArrayList<String> patterns) {
        String mostSimilarItem = null;
        // Returns null for empty inputs, and also when no pattern beats the threshold.
        if (AndroidUtils.isEmpty(stringsToCheck) || AndroidUtils.isEmpty(patterns)) return mostSimilarItem;
        // Only candidates closer than a quarter of the longer length are accepted.
        double minDistance = 0.25;
        boolean foundExactMatch = false;

        DiagnosticTask dt = new DiagnosticTask(28);
        for (final String stringToCheck : stringsToCheck) {
            if (foundExactMatch) break;
            if (TextUtils.isEmpty(stringToCheck)) continue;
            for (final String goodString : patterns) {
                if (TextUtils.isEmpty(goodString)) continue;
                // An exact match ends the inner loop, and the flag ends the outer one.
                if (goodString.equals(stringToCheck)) {
                    foundExactMatch = true;
                    mostSimilarItem = goodString;
                    minDistance = 0;
                    break;
                }
                double percentMatch;
                int maxLength = Math.max(stringToCheck.length(), goodString.length());
                if (maxLength == 0) percentMatch = 0;
                else {
                    percentMatch = dt.levenshteinDistance(stringToCheck, goodString) / maxLength;
                }
                // Only a strictly smaller value wins, so on a tie the earlier pattern is kept.
                if (Double.compare(percentMatch, minDistance) < 0) {
                    minDistance = percentMatch;
                    mostSimilarItem = goodString;
                }
            }
        }


        if (AndroidUtils.isDebugEnabled())
            TextUtils.join(",", stringsToCheck);

        return mostSimilarItem;
    }

    @Override
    public void b(int range, int mFile) {
        // This merges when the new start lies within [position, position+count]. For example,
        // pending (5,3) and b(7,2) become (5,5).
        if (this.type == 1 && range >= position
            && range <= position + this.count) {
            this.count += mFile;
            this.position = Math.min(range, position);
            return;
        }
        // A batch of another kind is flushed first, so the callback sees updates in arrival order.
        dispatchPending();
        position = range;
        count = mFile;
        type = 1;
    }

    @Override
    public void a(int i, Object obj, int i2) {
        if (this.type == 3 && i <= this.position + this.count) {
            int end = i + i2;
            int i3 = this.position;
            // This merges only overlapping or touching ranges carrying the same payload object,
            // compared by identity. For example, pending (10,4) and a(12,obj,6) become (10,8).
            if (end >= i3 && this.payload == obj) {
                this.position = Math.min(i, i3);
                this.count = Math.max(i3 + this.count, end) - this.position;
                return;
            }
        }
        dispatchPending();
        this.payload = obj;
        this.position = i;
        this.count = i2;
        this.type = 3;
    }

    @Override
    public void c(int i, int i2) {
        // This merges when the pending start lies within [i, i+i2]. For example, pending (5,3) and
        // c(3,2) become (3,5).
        if (this.type == 2 && this.position >= i && this.position <= i + i2) {
            this.count += i2;
            this.position = i;
            return;
        }
        dispatchPending();
        this.position = i;
        this.count = i2;
        this.type = 2;
    }

    public void dispatchPending() {
        x_2 x_2Var = (x_2) this.callback;
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                x_2Var.b(this.position, this.count);
            } else if (i == 2) {
                x_2Var.c(this.position, this.count);
            } else if (i == 3) {
                x_2Var.a(this.position, this.payload, this.count);
            }
            // The payload is released after dispatch. Position and count are left as they are and
            // ignored while type is 0.
            this.payload = null;
            this.type = 0;
        }
    }
}
