/*
 * Overrides getSourceKey of BaseQuickTile to return "overdraw", with @TargetApi for Android N.
 */
package app.devtools2;

import android.annotation.TargetApi;
import android.os.Build;

import app.tile.BaseQuickTile;

@TargetApi(Build.VERSION_CODES.N)
public class OverdrawOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "overdraw";
    }
}
