package app.inspector;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.zzavc;

import android.view.WindowManager;

import app.ads.AdHolder;
import app.floating.FloatingWindow;

/**
 * The crosshair-window drag kind (no live target: the two-window overlay tool stays excluded) and
 * the ads touch-reporter kind (GMS ads internals) of InspectorTouchListener, moved here unchanged.
 * Not compiled (listed in app/excludes.txt).
 */
public final class InspectorTouchListenerLibraryParts implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public InspectorTouchListenerLibraryParts(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            default: {
                FloatingWindow floatingWindow = (FloatingWindow) target;
                int actionMasked = motionEvent.getActionMasked();
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions are consumed without
                // effect.
                if (actionMasked != 0) {
                    if (actionMasked == 2) {
                        float rawX = motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();
                        int floatY = floatingWindow.floatParams.y;
                        double deltaY = view.getHeight() / 2 + floatY - rawY;
                        int floatX = floatingWindow.floatParams.x;
                        float angle = (float) Math.atan2(deltaY, view.getWidth() / 2 + floatX - rawX);
                        float lastX = floatingWindow.lastRawX;
                        float lastY = floatingWindow.lastRawY;
                        FloatingWindow.notePosition(rawX, rawY);
                        floatingWindow.focusView.clearFocus();
                        FloatingWindow.notePosition(floatingWindow.dragParams.x, floatingWindow.dragParams.y);
                        WindowManager.LayoutParams dragParams = floatingWindow.dragParams;
                        // The drag window moves by the finger's delta since the last event, e.g.
                        // last raw x 100 and now 130 shifts x by 30.
                        dragParams.x = (int) (rawX - lastX + dragParams.x);
                        dragParams.y = (int) (rawY - lastY + dragParams.y);
                        floatingWindow.windowManager.updateViewLayout(floatingWindow.dragView, dragParams);
                        FloatingWindow.notePosition(floatingWindow.dragParams.x, floatingWindow.dragParams.y);
                        FloatingWindow.notePosition(floatingWindow.floatParams.x, floatingWindow.floatParams.y);
                        WindowManager.LayoutParams floatParams = floatingWindow.floatParams;
                        double radius = 0.0F;
                        double angleRadians = angle;
                        // The rotating view is centred on the finger and raised 240 px, e.g. raw x
                        // 500 and width 100 give x 450.
                        floatParams.x = (int) (Math.cos(angleRadians) * radius + rawX - floatingWindow.rotatingView.getWidth() / 2.0F);
                        floatingWindow.floatParams.y = (int) (Math.sin(angleRadians) * radius + rawY - floatingWindow.rotatingView.getHeight() / 2.0F - 240.0);
                        FloatingWindow.notePosition(floatingWindow.floatParams.x, floatingWindow.floatParams.y);
                        floatingWindow.windowManager.updateViewLayout(floatingWindow.rotatingView, floatingWindow.floatParams);
                        // Stored last, because both deltas above need the previous values.
                        floatingWindow.lastRawX = rawX;
                        floatingWindow.lastRawY = rawY;
                    }
                } else {
                    // ACTION_DOWN only records the start point; nothing moves until the first
                    // move.
                    floatingWindow.lastRawX = motionEvent.getRawX();
                    floatingWindow.lastRawY = motionEvent.getRawY();
                    String.format("%.2f", Float.valueOf(motionEvent.getRawX()));
                    String.format("%.2f", Float.valueOf(motionEvent.getRawY()));
                }
                return true;
            }
            case 2: {
                zzavc touchReporter = ((AdHolder) target).touchReporter;
                // Without a reporter the event is ignored, and either way it is not consumed.
                if (touchReporter == null) break;
                touchReporter.zzd(motionEvent);
                break;
            }
        }
        return false;
    }
}
