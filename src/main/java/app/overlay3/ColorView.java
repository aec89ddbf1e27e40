package app.overlay3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.R;
import app.colorinfo.ColorSample;

/**
 * The picker's floating bubble: the captured area magnified, a ring and a marker on the centre
 * pixel, the hex value and the point, a close and an info button.
 */
public class ColorView extends FrameLayout {
    public int ringColor = -1;
    public int ringAlpha = 255;
    public int markerColor = -1;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint();
    public TextView hexLabel;
    public TextView pointLabel;
    public Bitmap bitmap;
    public final Rect bounds = new Rect();

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(density * 4);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hexLabel = findViewById(R.id.hex_label);
        pointLabel = findViewById(R.id.point_label);
        hexLabel.setOnClickListener(new CopyTextClickListener(this, 0));
        pointLabel.setOnClickListener(new CopyTextClickListener(this, 1));
    }

    public final void setCloseOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.close).setOnClickListener(listener);
    }

    public final void setInfoOnClickListener(View.OnClickListener listener) {
        findViewById(2131296581).setOnClickListener(listener);
    }

    /** Shows the captured area and returns the colour of its centre pixel at the given point. */
    public final ColorSample sample(Bitmap area, PointF point) {
        this.bitmap = area;
        ColorSample sample = new ColorSample(area.getPixel(area.getWidth() / 2, area.getHeight() / 2), point.x, point.y);
        hexLabel.setText(sample.hex);
        String position = (int) point.x + "," + (int) point.y;
        pointLabel.setText(position);
        pointLabel.setTag(position);
        invalidate();
        return sample;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        if (bitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, bounds, null);
            float cellX = getWidth() / (float) bitmap.getWidth() / 2;
            float cellY = getHeight() / (float) bitmap.getHeight() / 2;
            canvas.drawRect(cx - cellX, cy - cellY, cx + cellX, cy + cellY, markerPaint);
        }
        canvas.drawCircle(cx, cy, Math.min(cx, cy) - ringPaint.getStrokeWidth() / 2, ringPaint);
    }
}
