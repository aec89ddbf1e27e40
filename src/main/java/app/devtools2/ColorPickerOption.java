/*
 * Overrides getSourceKey of BaseQuickTile to return "color_picker".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class ColorPickerOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "color_picker";
    }
}
