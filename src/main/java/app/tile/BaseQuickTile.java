/*
 * Base Quick Settings tile service whose subclasses supply only a source key. Adding the tile,
 * starting to listen and tapping it all refresh the tile's state. A tap looks up a card by the
 * source key, builds a launch intent for it, and starts that activity while collapsing the panel,
 * using the Intent overload before API 34 and a PendingIntent overload found by reflection from
 * then on.
 */
package app.tile;

import app.dashboard.CardRegistry;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.devtools2.ApkPullerOption;
import app.detail.Logger2;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;
import app.launch.LaunchIntents;

public abstract class BaseQuickTile extends TileService {
    /**
     * Used on each tap to find the card to launch.
     */
    public abstract String getSourceKey();

    /**
     * Does nothing until the system has attached a tile. ApkPullerOption tiles are shown active
     * and all others inactive.
     */
    public final void refreshTileState() {
        Tile qsTile = getQsTile();
        if (qsTile == null) {
            return;
        }
        qsTile.setState(this instanceof ApkPullerOption ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        try {
            // An IllegalArgumentException from updateTile is logged instead of being thrown.
            qsTile.updateTile();
        } catch (IllegalArgumentException e) {
            Logger2.logError(e);
        }
    }

    @Override // android.service.quicksettings.TileService
    public final IBinder onBind(Intent intent) {
        try {
            // Any failure while binding is logged, and no binder is returned instead of the
            // service crashing.
            return super.onBind(intent);
        } catch (Exception e) {
            Logger2.logError(e);
            return null;
        }
    }

    @Override // android.service.quicksettings.TileService
    public final void onClick() {
        super.onClick();
        // The state is refreshed before the launch so that a failed launch below still leaves the
        // tile updated.
        refreshTileState();
        Intent intent = LaunchIntents.create(this, CardRegistry.findCard(this, getSourceKey()), "op_source_short_noti_quick");
        // If no intent could be built, a long toast is shown and nothing is launched.
        if (intent == null) {
            ToastUtils.showLongRes(this, 2131886508);
            return;
        }
        RomInfo.checkBackgroundStartPermission(this, getString(2131886243));
        // Needed because the activity is started from a service context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // From API 34 the Intent overload is rejected, so an immutable, update-current
            // PendingIntent is passed instead.
            if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                startActivityAndCollapse(intent);
            } else {
                // The PendingIntent overload is looked up reflectively
                PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Method declaredMethod = TileService.class.getDeclaredMethod("startActivityAndCollapse", PendingIntent.class);
                if (declaredMethod != null) {
                    // Lookup and invocation failures are caught and ignored below, so a tap that
                    // cannot launch ends silently.
                    declaredMethod.invoke(this, activity);
                }
            }
        } catch (NoSuchMethodException | UnsupportedOperationException | NullPointerException | IllegalAccessException | InvocationTargetException unused) {
        }
    }

    @Override // android.service.quicksettings.TileService
    public final void onStartListening() {
        super.onStartListening();
        refreshTileState();
    }

    @Override // android.service.quicksettings.TileService
    public final void onTileAdded() {
        super.onTileAdded();
        refreshTileState();
    }
}
