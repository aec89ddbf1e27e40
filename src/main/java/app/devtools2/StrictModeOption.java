/*
 * Overrides getSourceKey of BaseQuickTile to return "strict_mode".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class StrictModeOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "strict_mode";
    }
}
