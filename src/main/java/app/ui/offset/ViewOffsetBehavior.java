/*
 * Subclass of a_2 whose g lays the child out through layoutChild, creates one ViewOffsetHelper for
 * the child on first use, records the laid-out top and left in it, and passes offsets to T_2.k and
 * T_2.j before returning true.
 */
package app.ui.offset;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.T_2;

public abstract class ViewOffsetBehavior extends androidx.coordinatorlayout.widget.a_2 {
    public ViewOffsetHelper offsetHelper;

    public ViewOffsetBehavior() {
    }

    @Override
    public boolean g(CoordinatorLayout parent, View child, int layoutDirection) {
        this.layoutChild(parent, child, layoutDirection);
        if (this.offsetHelper == null) {
            // The helper is built once and keeps the first child passed; later calls with another
            // child still work on that original view.
            this.offsetHelper = new ViewOffsetHelper(child);
        }
        ViewOffsetHelper helper = this.offsetHelper;
        View helperView = helper.view;
        // Remember the laid-out position, then reset any applied offset
        helper.topOffset = helperView.getTop();
        helper.leftOffset = helperView.getLeft();
        ViewOffsetHelper current = this.offsetHelper;
        View view = current.view;
        // topOffset and leftOffset were just read from this same view, so both values passed here
        // are 0.
        T_2.k(view, 0 - (view.getTop() - current.topOffset));
        T_2.j(view, 0 - (view.getLeft() - current.leftOffset));
        return true;
    }

    /**
     * Public and non-final, so subclasses can change how the child is placed before its position
     * is recorded.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(child, layoutDirection);
    }
}
