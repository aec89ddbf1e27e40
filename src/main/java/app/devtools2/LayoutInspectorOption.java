/*
 * Overrides getSourceKey of BaseQuickTile to return "layout_inspector".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class LayoutInspectorOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "layout_inspector";
    }
}
