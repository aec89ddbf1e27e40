package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.view.View;

import app.Start;
import app.dashboard.CardRegistry;
import app.menu.MenuItem2;
import app.update3.PrefsDefaults;
import app.util.parcel.ParcelReader;
import app.util3.SignatureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** Job 2: what a tap and a long press on a dashboard card do besides opening the tool. */
@RunWith(RobolectricTestRunner.class)
public class DelegatingBridgeTest {
    @Test
    public void tapCountsTheUseAndAddsADynamicShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        assertEquals(1L, app.getSharedPreferences("TrineaAndroidCommon", 0).getLong("dev_count_apps", -1));
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("apps", shortcut.getId());
        assertEquals("apps:op_source_short_dynamic_new", shortcut.getIntent().getDataString());
    }

    @Test
    public void toolOutsideItsSdkRangeDoesNotOpen() {
        PrefsDefaults launcher = Start.launcher().get();
        MenuItem2 apps = CardRegistry.findCard(launcher, "apps");
        try {
            apps.minSdk = 99;
            Start.tapCard(launcher, "Apps");
            assertNull(shadowOf(launcher).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("99"));
            apps.minSdk = -1;
            apps.maxSdk = 21;
            Start.tapCard(launcher, "Apps");
            assertNull(shadowOf(launcher).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("21"));
        } finally {
            apps.minSdk = -1;
            apps.maxSdk = -1;
        }
    }

    @Test
    public void longPressPinsAHomeScreenShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, "no such card"); // lays the grid out, taps nothing
        View card = null;
        for (int i = 0; i < launcher.recyclerView.getChildCount(); i++) {
            if (Start.texts(launcher.recyclerView.getChildAt(i)).contains("Apps")) card = launcher.recyclerView.getChildAt(i);
        }
        assertTrue(card.performLongClick());
        Start.idle();
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("apps_desk", pinned.getId());
        assertEquals(PrefsDefaults.class.getName(), pinned.getIntent().getComponent().getClassName());
        // The system's pin callback reaches ShortcutReceiver, which confirms with a toast.
        assertEquals("Apps was added to the home screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buildSignedWithAnotherKeyLaunchesNoTool() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsDefaults launcher = Start.launcher().get();
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[] {new Signature("0123456789abcdef")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        SignatureUtils.cachedResult = null; // computed once per process: as on a fresh start of such a build
        try {
            assertTrue(Start.tapCard(launcher, "Apps"));
            assertNull(shadowOf(launcher).getNextStartedActivity());
            assertEquals(-1L, app.getSharedPreferences("TrineaAndroidCommon", 0).getLong("dev_count_apps", -1));
            assertFalse(ParcelReader.hasValidSignature(app));
        } finally {
            SignatureUtils.cachedResult = null;
            SignatureUtils.checkCounter.set(60);
        }
    }
}
