package app.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import app.billing.MainActivity;
import app.devtools2.*;
import app.update3.PrefsDefaults;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 7: each quick-settings tile of the manifest, bound as the system binds it, opens its card in the launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class BaseQuickTileTest {
    @After
    public void lockAgain() {
        // The unlocked cards live as long as the process; the next test starts locked.
        app.dashboard.CardRegistry.cards = null;
        app.automation.accessibility.AutoSwitchAccessibilityService.broadcastEnabled = false;
    }

    @Test
    public void everyTileOpensItsCard() {
        app.Start.launcher(); // the billing stand-in, set to paid by this test, unlocks the pro tools' cards
        Application app = RuntimeEnvironment.getApplication();
        List<String> missing = new ArrayList<>();
        for (Class<? extends BaseQuickTile> tileClass : List.of(ApkPullerOption.class, AppsOption.class,
                ColorPickerOption.class, DecompileOption.class, DontKeepActivitiesOption.class,
                ForceGpuRenderingOption.class, GpuViewUpdateOption.class, LayoutBoundsOption.class,
                LayoutInspectorOption.class, ManifestOption.class, OverdrawOption.class,
                PointerLocationOption.class, SoPullerOption.class, StrictModeOption.class,
                SurfaceUpdateOption.class, TextCopyOption.class, TopActivityOption.class, TrackGpuFrameOption.class)) {
            BaseQuickTile tile = Robolectric.buildService(tileClass).create().get();
            tile.onBind(new Intent("android.service.quicksettings.action.QS_TILE"));
            tile.onClick();
            Intent card = new Intent(Intent.ACTION_VIEW).setClass(app, PrefsDefaults.class).setDataAndType(
                    Uri.parse(tile.getSourceKey() + ":op_source_short_noti_quick"), "acmedev/android-tool");
            PendingIntent pending = PendingIntent.getActivity(app, 0, card,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pending == null) {
                missing.add(tileClass.getSimpleName());
            } else {
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(pending).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        assertTrue(missing.toString(), missing.isEmpty());
    }

    @Test
    public void tileWithoutItsCardSaysSo() {
        // The "op" card exists only when the remote config has an operation section; none is loaded here.
        BaseQuickTile tile = Robolectric.buildService(OpOption.class).create().get();
        tile.onClick();
        assertEquals(tile.getString(2131886508), ShadowToast.getTextOfLatestToast());
    }
}
