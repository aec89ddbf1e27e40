/*
 * Lets a touch that lands outside a dialog's content view reach the dialog as an outside touch.
 * onTouch works out the content view's bounds, shifted by the insets from the constructor, and
 * lets touches inside them through unchanged. Other touches go to Dialog.onTouchEvent as a
 * reshaped copy, reshaped differently before API 28.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    /**
     * Only the left and top edges of the constructor's rectangle are kept. They shift the bounds,
     * while width and height come from the content view itself.
     */
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.insetLeft = rect.left;
        this.insetTop = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Example: content left 0, width 500 and insetLeft 24 give horizontal bounds 24 to 524, so
        // a touch at x 530 is outside.
        int left = contentView.getLeft() + this.insetLeft;
        int right = contentView.getWidth() + left;
        int top = contentView.getTop() + this.insetTop;
        int bottom = contentView.getHeight() + top;
        RectF rectF = new RectF(left, top, right, bottom);
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            // Returning false leaves the touch to normal view dispatch.
            return false;
        }
        // Touches outside the content are handed to the dialog as outside touches
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before API 28 the event becomes ACTION_DOWN and is moved one pixel past the scaled
        // window touch slop, above and left of the origin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // Example: with a slop of 16 the copy sits at (-17, -17).
            outsideEvent.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
        }
        // Calling performClick keeps accessibility click handling in step with a listener that
        // consumes touches.
        view.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
