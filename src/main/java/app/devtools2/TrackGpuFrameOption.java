/*
 * Overrides getSourceKey of BaseQuickTile to return "track_gpu_frame".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class TrackGpuFrameOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "track_gpu_frame";
    }
}
