/*
 * Overrides getSourceKey of BaseQuickTile to return "manifest".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class ManifestOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "manifest";
    }
}
