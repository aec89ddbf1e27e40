/*
 * Handles drag gestures on the overlay, with behaviour chosen by the mode fixed at construction.
 * Mode 0 puts the crosshair under the finger and recomputes the stored angle. Any other mode moves
 * the crosshair by the finger's offset from where the touch began and keeps the current angle.
 * Both paths end in PickerService.moveOverlay, which moves the capture rectangle and both windows.
 */
package app.overlay3;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {

    public final int mode;
    public final PickerService service;

    public DragTouchListener(PickerService pickerService, int mode) {
        this.mode = mode;
        this.service = pickerService;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                // Move the crosshair to the finger and point the color view away from it
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    PickerService pickerService = service;
                    int bubbleY = pickerService.bubbleParams.y;
                    double dy = pickerService.colorView.getHeight() / 2 + bubbleY - rawY;
                    int bubbleX = pickerService.bubbleParams.x;
                    // The angle points from the finger toward the color view's current center, so
                    // moveOverlay keeps the view on that side at the fixed radius; with the center
                    // at (500, 300) and the finger at (500, 500), atan2(-200, 0) = -π/2 and the
                    // view is placed straight above.
                    pickerService.angle = (float) Math.atan2(dy, pickerService.colorView.getWidth() / 2 + bubbleX - rawX);
                    PickerService.moveOverlay(pickerService, (int) rawX, (int) rawY, pickerService.angle);
                }
                // True is returned for every action so the view keeps receiving the following
                // events of the gesture.
                return true;
            default:
                int action = motionEvent.getActionMasked();
                PickerService overlay = service;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        // Finger movement is divided by scale; with scale 2, a 100 px move shifts
                        // the crosshair by 50 px.
                        float dx = (motionEvent.getRawX() - overlay.touchOrigin.x) / overlay.scale;
                        // viewOrigin is the crosshair window's top-left corner at touch-down; half
                        // the bubble size is added to get its center, because moveOverlay takes a
                        // center and subtracts that half again.
                        int x = (int) (overlay.viewOrigin.x + overlay.bubbleView.getWidth() / 2 + dx);
                        float dy = (motionEvent.getRawY() - overlay.touchOrigin.y) / overlay.scale;
                        PickerService.moveOverlay(overlay, x, (int) (overlay.viewOrigin.y + overlay.bubbleView.getHeight() / 2 + dy), overlay.angle);
                    }
                    return true;
                }
                // ACTION_DOWN records both origins; later moves are measured from them.
                overlay.touchOrigin.set(motionEvent.getRawX(), motionEvent.getRawY());
                // MOVE events measure from these two points, so they hold only after an
                // ACTION_DOWN has been seen.
                overlay.viewOrigin.set(overlay.overlayParams.x, overlay.overlayParams.y);
                return true;
        }
    }
}
