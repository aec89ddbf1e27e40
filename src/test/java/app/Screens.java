package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Screen helpers for the jobs past the dashboard: background loads, opening a started intent, tapping a text. */
public final class Screens {
    private Screens() {
    }

    /** Lets the app's loader threads finish and the main looper deliver their results. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Start.idle();
            Thread.sleep(100);
        }
        Start.idle();
    }

    /** Starts the activity an intent names, as the system would, and waits for its loads. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps the clickable view that holds the given text. */
    public static boolean tapText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (target != null && !target.isClickable()) target = (View) target.getParent();
            if (target != null) {
                target.performClick();
                Start.idle();
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
