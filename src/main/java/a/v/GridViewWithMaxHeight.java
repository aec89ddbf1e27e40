package a.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithMaxHeight extends GridView {
    public GridViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with the largest AT_MOST height so that every row is laid out
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
