/*
 * Overrides getSourceKey of BaseQuickTile to return "gpu_view_update".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class GpuViewUpdateOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "gpu_view_update";
    }
}
