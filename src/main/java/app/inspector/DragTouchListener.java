/*
 * Drags a floating overlay window with the finger. On ACTION_DOWN it records the raw touch point
 * in downOffset, the view's screen position in screenLocation and the screen size in
 * anchorLocation. On ACTION_MOVE it derives new layout x and y from these values and calls
 * updateViewLayout. The caller supplies the three arrays and this class writes into them, so each
 * needs at least two slots and must persist for the whole gesture. Every path returns false, so
 * the touch is not consumed and the view's click handling still runs.
 */
package app.inspector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.accessibility2.LocaleAwareService;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import inspector.AccessibilityWindow;

public final class DragTouchListener implements View.OnTouchListener {

    final public float[] downOffset;
    final public  int[] screenLocation;
    final public WindowManager.LayoutParams layoutParams;
    final public int[] anchorLocation;
    final public LocaleAwareService owner;
    /**
     * Mode 0 casts owner to InspectorService and moves its overlayView. Every other value casts
     * owner to AccessibilityWindow and moves its rootView, so owner must match the mode or the
     * cast fails.
     */
    final public int mode;
    public DragTouchListener(final LocaleAwareService localeAwareService, final float[] offset, final int[] location, final int[] anchor, final WindowManager.LayoutParams params, final int mode) {
        this.mode = mode;
        this.owner = localeAwareService;
        this.downOffset = offset;
        this.screenLocation = location;
        this.anchorLocation = anchor;
        this.layoutParams = params;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(final View view, MotionEvent motionEvent) {

        switch(mode) {
            default:
                AccessibilityWindow accessibilityWindow = (AccessibilityWindow) this.owner;
                Context windowContext = accessibilityWindow.context;
                int viewWidth = accessibilityWindow.rootView.getWidth();
                int actionMasked = motionEvent.getActionMasked();
                int[] anchor = this.anchorLocation;
                int[] location = this.screenLocation;
                float[] offset = this.downOffset;
                // Actions other than ACTION_DOWN and ACTION_MOVE change nothing.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked == MotionEvent.ACTION_MOVE) {
                        // x is measured back from the right-hand limit. With a screen width of
                        // 1080, a view width of 200, a start x of 100 and the finger moved 50 to
                        // the right, x = (1080 - 200) - (50 + 100) = 730.
                        float rightEdge = anchor[0] - viewWidth;
                        float startX = location[0];
                        float rawX = motionEvent.getRawX() - offset[0];
                        windowContext = accessibilityWindow.context;
                        // In landscape on Xiaomi the value from RomInfo.getStatusBarHeight is added
                        // to x.
                        this.layoutParams.x = (int) ((rightEdge - (rawX + startX)) + ((inspector.InspectorActivity.isLandscape && RomInfo.isXiaomi() ? RomInfo.getStatusBarHeight(windowContext) : 0)));
                        // y is the view's starting top plus the vertical finger travel. For
                        // example, a top of 300 and a 40 px drag down gives y = 340.
                        this.layoutParams.y = (int) (location[1] + (motionEvent.getRawY() - offset[1]));
                        accessibilityWindow.windowManager.updateViewLayout(accessibilityWindow.rootView, this.layoutParams);
                        break;
                    }
                } else {
                    // The raw down point is kept so that later moves compute travel relative to it
                    // rather than to the view.
                    offset[0] = motionEvent.getRawX();
                    offset[1] = motionEvent.getRawY();
                    // Fills location with the view's current screen x and y, and anchor with the
                    // screen size; both serve as the base for every following move.
                    accessibilityWindow.rootView.getLocationOnScreen(location);
                    AndroidUtils.getScreenSize(accessibilityWindow.context, anchor);
                    break;
                }
                break;
            case 0:
                InspectorService inspectorService = (InspectorService) this.owner;
                int viewWidth2 = inspectorService.overlayView.getWidth();
                int actionMasked2 = motionEvent.getActionMasked();
                int[] anchor2 = this.anchorLocation;
                int[] location2 = this.screenLocation;
                float[] offset2 = this.downOffset;
                if (actionMasked2 == MotionEvent.ACTION_DOWN) {
                    offset2[0] = motionEvent.getRawX();
                    offset2[1] = motionEvent.getRawY();
                    inspectorService.overlayView.getLocationOnScreen(location2);
                    AndroidUtils.getScreenSize(inspectorService.serviceContext, anchor2);
                } else if (actionMasked2 == MotionEvent.ACTION_MOVE) {
                    // Same formula as in the AccessibilityWindow branch, here applied to the
                    // service overlay.
                    float rightEdge2 = anchor2[0] - viewWidth2;
                    float startX2 = location2[0];
                    float rawX2 = motionEvent.getRawX() - offset2[0];
                    InspectorService serviceContext = inspectorService.serviceContext;
                    // The same landscape offset from RomInfo on Xiaomi devices is added to x here
                    // as well.
                    this.layoutParams.x = (int) ((rightEdge2 - (rawX2 + startX2)) + ((InspectorActivity.isLandscape && RomInfo.isXiaomi() ? RomInfo.getStatusBarHeight(serviceContext) : 0)));
                    this.layoutParams.y = (int) (location2[1] + (motionEvent.getRawY() - offset2[1]));
                    inspectorService.windowManager.updateViewLayout(inspectorService.overlayView, this.layoutParams);
                }
                return false;
        }
        return false;
    }
}
