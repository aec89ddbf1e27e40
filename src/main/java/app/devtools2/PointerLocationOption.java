/*
 * Overrides getSourceKey of BaseQuickTile to return "pointer_location".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class PointerLocationOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "pointer_location";
    }
}
