/*
 * LinearLayout that reports its touch events to an optional drag listener when they reach the
 * interception step, before normal dispatch goes on; the drag view set here is what the listener
 * receives as the touched view.
 */
package a.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {
    public View dragView;
    public OnTouchListener dragListener;

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragView(View view) {
        dragView = view;
    }

    public View getDragView() {
        return dragView;
    }

    public void setOnDragListener(OnTouchListener listener) {
        dragListener = listener;
    }

    public OnTouchListener getOnDragListener() {
        return dragListener;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The listener's return value is ignored and interception is left to LinearLayout, so the
        // listener watches without consuming; with no drag view set, the layout itself is
        // reported.
        if (dragListener != null) {
            dragListener.onTouch(dragView == null ? this : dragView, motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
