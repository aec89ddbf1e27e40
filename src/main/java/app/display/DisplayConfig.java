/*
 * Captures display settings once, from the given Context: one boolean and three integer theme
 * attributes, plus screen density.
 */
package app.display;

import android.content.Context;

import app.accessibility2.Analytics;
import app.detail.Logger2;

public final class DisplayConfig {
    /**
     * Math.round(5.1) returns the long 5, so the constant is 5.
     */
    public static final int DEFAULT_SCALE = (int) Math.round(5.1);
    public final boolean enabled;
    public final float density;
    public final int primaryAttr;
    public final int secondaryAttr;
    public final int tertiaryAttr;

    public DisplayConfig(Context context) {
        // theme attribute ids
        this.enabled = Logger2.resolveBoolean(context, 2130968974, false);
        this.primaryAttr = Analytics.resolveInt(context, 2130968973, 0);
        this.secondaryAttr = Analytics.resolveInt(context, 2130968972, 0);
        this.tertiaryAttr = Analytics.resolveInt(context, 2130968849, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
