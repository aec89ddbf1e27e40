/*
 * Overrides getSourceKey of BaseQuickTile to return "apk_puller", with @TargetApi for Android N.
 */
package app.devtools2;

import android.annotation.TargetApi;
import android.os.Build;

import app.tile.BaseQuickTile;

@TargetApi(Build.VERSION_CODES.N)
public class ApkPullerOption extends BaseQuickTile {

    @Override
    public final String getSourceKey() {
        return "apk_puller";
    }
}
