/*
 * Overrides getSourceKey of BaseQuickTile to return "so_puller".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class SoPullerOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "so_puller";
    }
}
