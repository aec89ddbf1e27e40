/*
 * Builds the paints and geometry for a circular indicator. Styled attributes, when given, override
 * the color, stroke and outline values. The constructor then creates a bitmap paint, a stroke
 * paint, a circle path inside a fixed square, and an anti-aliased ring paint for the outline.
 */
package app.overlay2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.R;
import app.capture.AttrIds;
import app.common.PermissionChecker;
import app.overlay3.BaseIndicatorView;

public class CircleIndicatorView extends BaseIndicatorView {
    public CircleIndicatorView(final Context context, AttributeSet attributeSetX) {
        super(context, attributeSetX);
        if (attributeSetX != null) {
            // Attributes are read by index into AttrIds.attrs, and each falls back to a resource
            // default when the XML leaves it unset. Without an AttributeSet, the paints below use
            // the field values already held.
            TypedArray a = context.obtainStyledAttributes(attributeSetX, AttrIds.attrs);
            icon = a.getDrawable(7);
            color = a.getColor(0, PermissionChecker.getColor(context, R.color.color_tint_default));
            strokeWidth = a.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.crosshair_shadow_size));

            outlineColor = a.getColor(4, PermissionChecker.getColor(context, R.color.drop_shadow_bottom));
            outlineWidth = a.getDimensionPixelSize(6, context.getResources().getDimensionPixelSize(R.dimen.crosshair_small_shadow_size));

            alpha = a.getInteger(3, context.getResources().getInteger(R.integer.color_color_overlay_alpha));
            a.getDimensionPixelSize(5, context.getResources().getDimensionPixelSize(R.dimen.crosshair_small_padding));
            a.recycle();
        }

        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(false);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setFilterBitmap(false);

        this.strokePaint = new Paint();
        this.strokePaint.setColor(this.color);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.strokeWidth);

        this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        Resources resources = getResources();
        Point position = new Point(resources.getDimensionPixelSize(R.dimen.crosshair_box_x), resources.getDimensionPixelSize(R.dimen.crosshair_box_y));
        int size = resources.getDimensionPixelSize(R.dimen.cross_box_size);
        // Square bounds come from the resource position and size; for example, position (20, 40)
        // and size 100 give the rectangle (20, 40, 120, 140).
        this.bounds = new Rect(position.x, position.y, position.x + size, position.y + size);

        this.circlePath = new Path();
        // The circle fills the square: with the example bounds its center is (70, 90) and its
        // radius is 50.
        this.circlePath.addCircle(
                this.bounds.exactCenterX(),
                this.bounds.exactCenterY(),
                size / 2f, Path.Direction.CCW);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(outlineColor);
        // Must follow setColor, since setColor also sets the paint's alpha from the color and
        // would undo this value.
        ringPaint.setAlpha(alpha);
        ringPaint.setStrokeWidth(this.outlineWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }
}
