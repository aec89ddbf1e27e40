package app;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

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

    /** The app's accessibility service (StateHolder) installed and switched on, as the system lists it. */
    public static void accessibilityServiceOn() {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = app.getPackageName();
        resolve.serviceInfo.name = app.devtools.StateHolder.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mResolveInfo", resolve);
        List<AccessibilityServiceInfo> services = Collections.singletonList(info);
        ShadowAccessibilityManager accessibility = shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE));
        accessibility.setInstalledAccessibilityServiceList(services);
        accessibility.setEnabledAccessibilityServiceList(services);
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

    /** Taps the overlay dialog's positive button, then comes back from the overlay settings with overlays allowed. */
    public static void allowOverlaysInSettings(Activity screen) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        Intent settings;
        do settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(settings.getAction()));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
