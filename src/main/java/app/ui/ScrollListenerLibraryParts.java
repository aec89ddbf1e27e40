package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 1 of ScrollListener: RecyclerView's FastScroller (androidx.recyclerview.widget.l_2), which
 * R8 merged into it. The app never creates kind 1, so this part is kept out of the build.
 */
public final class ScrollListenerLibraryParts extends RecyclerView.OnScrollListener {
    public final int kind;

    public final Object target;

    public ScrollListenerLibraryParts(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        switch (this.kind) {
            case 1:
                final androidx.recyclerview.widget.l_2 scroller = (androidx.recyclerview.widget.l_2)this.target;
                int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                int minRange = scroller.a;
                int verticalRange = scroller.s.computeVerticalScrollRange();
                int height = scroller.r;
                // An axis counts as scrollable only if its content is longer than the view and the
                // view is at least minRange. So when t is true, verticalRange exceeds height, and
                // the division below is nonzero for a non-negative height.
                scroller.t = verticalRange - height > 0 && height >= minRange;
                int horizontalRange = scroller.s.computeHorizontalScrollRange();
                int width = scroller.q;
                scroller.u = horizontalRange - width > 0 && width >= minRange;
                boolean z = scroller.t;
                if (z || scroller.u) {
                    if (z) {
                        float r = height;
                        float f = verticalOffset;
                        // Thumb centre is proportional to the viewport centre. Example: height
                        // 1000, offset 500, range 4000 gives (500+500)*1000/4000 = 250.
                        scroller.l = (int) (((r / 2.0f) + f) * r / verticalRange);
                        // Thumb length is the visible fraction of the view, capped at the view
                        // size. Example: 1000*1000/4000 = 250.
                        scroller.k = Math.min(height, height * height / verticalRange);
                    }
                    if (scroller.u) {
                        float q = width;
                        float f2 = horizontalOffset;
                        scroller.o = (int) (((q / 2.0f) + f2) * q / horizontalRange);
                        scroller.n = Math.min(width, width * width / horizontalRange);
                    }
                    int state = scroller.v;
                    // g(1) is called only from states 0 or 1; any other state is left alone while
                    // an axis is scrollable.
                    if (state == 0 || state == 1) {
                        scroller.g(1);
                        return;
                    }
                    return;
                }
                // With neither axis scrollable, state drops back to 0 unless it already is 0.
                if (scroller.v != 0) {
                    scroller.g(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
