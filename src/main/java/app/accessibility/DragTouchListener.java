/*
 * Moves the overlay window with the finger. A down event records where inside the view the touch
 * landed, and each move places the window so that the same point stays under the finger. Every
 * event returns true, so the view consumes the whole gesture.
 */
package app.accessibility;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class DragTouchListener implements View.OnTouchListener {

    public final OverlayService overlay;
    public final float[] touchOffset;
    public final WindowManager.LayoutParams layoutParams;
    /**
     * -1 means not yet measured; the first move fills it from the top of the visible display
     * frame, and it is not measured again.
     */
    public float statusBarHeight;

    public DragTouchListener(OverlayService svc, WindowManager.LayoutParams params) {
        this.overlay = svc;
        this.layoutParams = params;
        this.touchOffset = new float[]{0.0f, 0.0f};
        this.statusBarHeight = -1.0f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchOffset[0] = event.getX();
                this.touchOffset[1] = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.statusBarHeight < 0) {
                    View root = this.overlay.overlayView.getRootView();
                    Rect rect = new Rect();
                    root.getWindowVisibleDisplayFrame(rect);
                    this.statusBarHeight = rect.top;
                }
                // Example: rawX 300 with offset 40 gives x 260; rawY 500, offset 20 and a 60 px
                // status bar give y 420.
                this.layoutParams.x = (int) (event.getRawX() - this.touchOffset[0]);
                this.layoutParams.y = (int) (event.getRawY() - this.touchOffset[1] - this.statusBarHeight);
                // The window is only relaid out while the overlay is attached, but the params keep
                // tracking the finger.
                if (this.overlay.attached) {
                    OverlayService s = this.overlay;
                    s.windowManager.updateViewLayout(s.overlayView, this.layoutParams);
                }
                return true;
        }
        return true;
    }
}
