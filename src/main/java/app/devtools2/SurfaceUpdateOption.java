/*
 * Overrides getSourceKey of BaseQuickTile to return "surface_update".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class SurfaceUpdateOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "surface_update";
    }
}
