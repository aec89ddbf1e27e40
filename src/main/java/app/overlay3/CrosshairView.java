/*
 * Draws the crosshair bubble. A darkened, outlined disc fills the view, a transparent hole is cut
 * in its middle, and a thin ring is drawn around the hole. initPaints must run before the first
 * draw, because onDraw uses the paints and the inner radius it sets; onSizeChanged supplies the
 * center and the outer radius.
 */
package app.overlay3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.R;

public class CrosshairView extends View {
    public Paint clearPaint;
    public Paint shadowPaint;
    public Paint outlinePaint;
    public Paint ringPaint;
    public float centerX;
    public float centerY;
    public float outerRadius;
    public float innerRadius;
    public float strokeWidth;

    public CrosshairView(Context context) {
        super(context);
    }

    public CrosshairView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void initPaints() {
        // Strokes are 2 dp wide, so on a density 3 screen strokeWidth is 6 px.
        this.strokeWidth = getResources().getDisplayMetrics().density * 2.0F;
        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadowPaint.setColor(-2147483648);
        this.shadowPaint.setStrokeWidth(this.strokeWidth);
        this.shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlinePaint.setColor(-2130706433);
        this.outlinePaint.setStrokeWidth(this.strokeWidth);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode ignores the color and erases the destination pixels, which is what cuts the
        // hole through the darkened disc.
        this.clearPaint.setColor(0);
        this.clearPaint.setStrokeWidth(this.strokeWidth);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.ringPaint = new Paint();
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setColor(1358954495);
        this.ringPaint.setStrokeWidth(this.strokeWidth);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        // The inner radius is half the integer radius resource plus one stroke; a resource value
        // of 20 at density 2 gives 4 + 10 = 14 px.
        this.innerRadius = this.strokeWidth + (getResources().getInteger(R.integer.radius) / 2.0F);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Order matters: the shadow and outline discs are drawn first, the CLEAR circle then
        // erases the middle, and the ring is stroked last so the erase does not remove it.
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.shadowPaint);
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.outlinePaint);
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.clearPaint);
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.ringPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The disc is inset by one stroke so its edge stays inside the view; a 100x80 view at
        // density 2 gives 40 - 4 = 36 px.
        this.outerRadius = (Math.min(width, height) / 2.0F) - this.strokeWidth;
        this.centerX = width / 2.0F;
        this.centerY = height / 2.0F;
    }
}
