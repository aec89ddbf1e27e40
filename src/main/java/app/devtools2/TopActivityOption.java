/*
 * Overrides getSourceKey of BaseQuickTile to return "top_activity".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class TopActivityOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "top_activity";
    }
}
