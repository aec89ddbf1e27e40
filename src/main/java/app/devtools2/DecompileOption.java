/*
 * Overrides getSourceKey of BaseQuickTile to return a fixed key string.
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class DecompileOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "decompile";
    }
}
