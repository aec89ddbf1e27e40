/*
 * ScrollView capped at a maximum height that is read once from its layout attributes; onMeasure
 * clamps every incoming height to that cap and always measures in AT_MOST mode.
 */
package a.v;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.web.AttrIds;

public class ScrollViewWithMaxHeight extends ScrollView {
    /**
     * Pixel cap; -1, used when there is no attribute set or no value, means no cap.
     */
    public int maxHeight = -1;

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            maxHeight = -1;
        } else {
            TypedArray styles = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
            // Index 0 is the first attribute in AttrIds.attrIds; recycle releases the TypedArray
            // after this single read.
            maxHeight = styles.getDimensionPixelSize(0, -1);
            styles.recycle();
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: an incoming 900px height with a 600px cap becomes AT_MOST 600, while 400px
            // stays 400 but is still switched to AT_MOST.
            if (maxHeight >= 0 && height > maxHeight) {
                height = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            // The clamped height is also written into the layout params; if there are none, the
            // exception is swallowed.
            getLayoutParams().height = height;
        } catch (Exception ignored) {
        } finally {
            // Runs in finally so the view is always measured, using the rewritten spec whenever it
            // was built before an exception.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
