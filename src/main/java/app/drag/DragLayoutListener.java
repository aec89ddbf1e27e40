package app.drag;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched panel with the finger. lastTouch holds the previous raw touch point, offset
 * the panel's translation so far.
 */
public final class DragLayoutListener implements View.OnTouchListener {
    public final float[] lastTouch;
    public final int[] offset;

    public DragLayoutListener(float[] lastTouch, int[] offset) {
        this.lastTouch = lastTouch;
        this.offset = offset;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch[0] = event.getRawX();
                lastTouch[1] = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset[0] += (int) (event.getRawX() - lastTouch[0]);
                offset[1] += (int) (event.getRawY() - lastTouch[1]);
                lastTouch[0] = event.getRawX();
                lastTouch[1] = event.getRawY();
                view.setTranslationX(offset[0]);
                view.setTranslationY(offset[1]);
                return true;
            default:
                return false;
        }
    }
}
