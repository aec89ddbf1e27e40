package app.colorinfo;

import android.content.Context;

import app.R;

/**
 * The colour under the picker's crosshair: channels 0-255, the point in screen pixels and the
 * "#AARRGGBB" text.
 */
public final class ColorSample {
    public float alpha;
    public float red;
    public float green;
    public float blue;
    public float x;
    public float y;
    public String hex;

    public ColorSample(int color, float x, float y) {
        this.alpha = color >>> 24;
        this.red = (color >> 16) & 255;
        this.green = (color >> 8) & 255;
        this.blue = color & 255;
        this.x = x;
        this.y = y;
        this.hex = String.format("#%08X", color);
    }

    /** Key (black) in percent: 100 minus the brightest channel. */
    public int black() {
        return 100 - Math.round(Math.max(red, Math.max(green, blue)) * 100 / 255F);
    }

    public int cyan() {
        return inkOf(red);
    }

    public int magenta() {
        return inkOf(green);
    }

    public int yellow() {
        return inkOf(blue);
    }

    private int inkOf(float channel) {
        float max = Math.max(red, Math.max(green, blue));
        return max == 0 ? 0 : Math.round((max - channel) * 100 / max);
    }

    /** All values in one text, as copied or shared from the details dialog. */
    public String format(Context context) {
        return context.getString(R.string.hex_format, hex)
                + "\nARGB: " + (int) alpha + "," + (int) red + "," + (int) green + "," + (int) blue
                + "\nCMYK: " + cyan() + "," + magenta() + "," + yellow() + "," + black()
                + "\nX,Y: " + (int) x + "," + (int) y;
    }
}
