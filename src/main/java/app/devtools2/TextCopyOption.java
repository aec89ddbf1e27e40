/*
 * Overrides getSourceKey of BaseQuickTile to return "text_copy".
 */
package app.devtools2;

import app.tile.BaseQuickTile;

public class TextCopyOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "text_copy";
    }
}
