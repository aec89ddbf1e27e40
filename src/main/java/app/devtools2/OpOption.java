/*
 * Overrides getSourceKey of BaseQuickTile to return "codekk_op".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class OpOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "codekk_op";
    }
}
