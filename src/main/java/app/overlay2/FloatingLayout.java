/*
 * Crosshair view that prepares its paints right after the base constructor finishes.
 */
package app.overlay2;

import android.content.Context;
import android.util.AttributeSet;

import app.overlay3.CrosshairView;

public class FloatingLayout extends CrosshairView {

    public FloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
}
