package app.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import app.devtools2.LayoutBoundsOption;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: a quick-settings tile, bound as the system binds it, opens its card in the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickTileTest {
    @Test
    public void tileClickOpensItsCard() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutBoundsOption tile = Robolectric.buildService(LayoutBoundsOption.class).create().get();
        tile.onBind(new Intent("android.service.quicksettings.action.QS_TILE"));
        tile.onClick();
        Intent card = new Intent(Intent.ACTION_VIEW).setClass(app, PrefsDefaults.class)
                .setDataAndType(Uri.parse("layout_bounds:op_source_short_noti_quick"), "acmedev/android-tool");
        PendingIntent pending = PendingIntent.getActivity(app, 0, card,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(pending);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(pending).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
