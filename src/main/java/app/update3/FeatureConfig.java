/*
 * Presets the inherited window fields, setting widthDp to 108 and attached to false.
 */
package app.update3;

import inspector.AccessibilityWindow;

public class FeatureConfig extends AccessibilityWindow {
    public FeatureConfig() {
        super();

        this.widthDp = 108;
        this.attached = false;
    }
}
