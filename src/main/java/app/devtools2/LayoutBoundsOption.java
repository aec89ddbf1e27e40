/*
 * Overrides getSourceKey of BaseQuickTile to return "layout_bounds".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class LayoutBoundsOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "layout_bounds";
    }
}
