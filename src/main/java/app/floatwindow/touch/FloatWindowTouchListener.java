/*
 * Drags a floating window view. On touch down it stores the touch offset inside the view in the
 * shared downPosition array. On each move it computes new window coordinates from raw screen
 * positions and applies them through the owner's window manager. The screen size is read once at
 * construction.
 */
package app.floatwindow.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.common.ScreenUtils;

/**
 * Moves the floating view while it is dragged.
 */
public class FloatWindowTouchListener implements View.OnTouchListener {

    public final FloatWindowHost owner;
    public final float[]         downPosition;
    public final WindowManager.LayoutParams layoutParams;

    public int[] windowLocation;

    public FloatWindowTouchListener(FloatWindowHost owner, float[] downPosition, WindowManager.LayoutParams layoutParams) {
        this.owner = owner;
        this.downPosition = downPosition;
        this.layoutParams = layoutParams;
        Context context = owner.context;
        // Read only here, so a later change in screen size is not picked up.
        windowLocation = ScreenUtils.getScreenSize(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition[0] = event.getX();
                downPosition[1] = event.getY();
                break;
            // Example: screen width 1080, view width 200, rawX 500 and down x 50 give x = 1080 -
            // 200 - 450 = 430.
            case MotionEvent.ACTION_MOVE:
                // x is measured from the right edge of the screen
                layoutParams.x = (int) ((windowLocation[0] - owner.floatView.getWidth() - (event.getRawX()
                        - downPosition[0])));
                layoutParams.y = (int) (event.getRawY() - downPosition[1]);
                owner.windowManager.updateViewLayout(owner.floatView, layoutParams);
                break;
            default:
                break;
        }
        // Returning true for every action consumes the gesture, so the view's own onTouchEvent
        // does not run.
        return true;
    }
}
