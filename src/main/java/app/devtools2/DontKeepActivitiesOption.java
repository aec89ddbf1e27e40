/*
 * Overrides getSourceKey of BaseQuickTile to return "dont_keep_activities".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class DontKeepActivitiesOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "dont_keep_activities";
    }
}
