/*
 * Overrides getSourceKey of BaseQuickTile to return "force_gpu_rendering".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class ForceGpuRenderingOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "force_gpu_rendering";
    }
}
