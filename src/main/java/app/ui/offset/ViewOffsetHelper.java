/*
 * Applies window insets to one view: its height becomes the top inset plus topOffset, unless
 * topOffset is negative, and its top padding becomes the top inset plus leftOffset.
 */
package app.ui.offset;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ViewOffsetHelper implements OnApplyWindowInsetsListener {
    public int leftOffset;
    public int topOffset;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int insetTop = insets.getSystemWindowInsetTop();
        int offset = this.topOffset;
        // Example: inset 63, topOffset 56 and leftOffset 8 give height 119 and top padding 71;
        // with the one-argument constructor both offsets are 0, so height and padding both equal
        // the inset.
        if (offset >= 0) {
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            layoutParams.height = insetTop + offset;
            this.view.setLayoutParams(layoutParams);
        }
        this.view.setPadding(this.view.getPaddingLeft(), insetTop + this.leftOffset, this.view.getPaddingRight(), this.view.getPaddingBottom());
        return insets;
    }

    public ViewOffsetHelper(View view, int topOffset, int leftOffset) {
        this.topOffset = topOffset;
        this.view = view;
        this.leftOffset = leftOffset;
    }
}
