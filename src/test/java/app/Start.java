package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.overlay2.OverlayController;
import app.update3.PrefsDefaults;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the program as the system does: the manifest's Application, its bound services, then the launcher. */
public final class Start {
    private Start() {
    }

    /** The system hands a bound service's binder to the caller; Robolectric needs to be told which one. */
    public static void registerBoundServices() {
        Application app = RuntimeEnvironment.getApplication();
        OverlayController purchaseService = Robolectric.buildService(OverlayController.class).create().get();
        Intent intent = new Intent(app, OverlayController.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OverlayController.class), purchaseService.onBind(intent));
    }

    public static ActivityController<PrefsDefaults> launcher() {
        registerBoundServices();
        ActivityController<PrefsDefaults> controller = Robolectric.buildActivity(PrefsDefaults.class).setup();
        idle();
        return controller;
    }

    /** Lays the launcher's grid out in full and taps the card whose texts include the title. */
    public static boolean tapCard(PrefsDefaults launcher, String title) {
        androidx.recyclerview.widget.RecyclerView grid = launcher.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (texts(card).contains(title)) {
                card.performClick();
                idle();
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
