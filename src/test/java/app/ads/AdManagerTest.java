package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.Screens;
import app.Start;
import app.TestApks;
import app.config.ConfigManager;
import app.detail2.AppDetailAltActivity;
import app.update3.PrefsDefaults;

import com.google.android.gms.ads.AdView;

import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Job 22: where the config allows ads, the app list puts a banner in place; the ads stand-in fills it with nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @After
    public void noConfig() {
        ConfigManager.cachedConfig = null;
    }

    private static long noFills() {
        return ShadowLog.getLogsForTag("DevTools").stream().filter(l -> l.msg.contains("No fill")).count();
    }

    /** Job 13: every third tap on an app row asks the ads stand-in for an interstitial; none comes, and the detail opens all the same. */
    @Test
    public void everyThirdRowTapRequestsAnInterstitialAndTheDetailStillOpens() throws Exception {
        ConfigManager.cachedConfig = new AppConfig();
        ConfigManager.cachedConfig.alliance = new AppConfig.AdConfig();
        TestApks.install("demo.sample", "Demo Sample", TestApks.makeApk("demo"));
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        long before = noFills();
        Intent detail = null;
        for (int tap = 1; tap <= 3; tap++) {
            assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
            assertEquals("tap " + tap, before + tap / 3, noFills());
            detail = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(AppDetailAltActivity.class, Screens.open(detail).getClass());
    }

    @Test
    public void bannerSlotGetsAnAdViewThatStaysEmpty() throws Exception {
        AppConfig config = new AppConfig();
        config.alliance = new AppConfig.AdConfig();
        ConfigManager.cachedConfig = config;
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("show_ad_banner", false));
        Activity list = Screens.open(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup slot = list.findViewById(app.R.id.adBanner);
        assertEquals(View.VISIBLE, slot.getVisibility());
        AdView banner = null;
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof AdView) banner = (AdView) slot.getChildAt(i);
        }
        assertTrue("no banner view", banner != null);
        assertEquals(0, banner.getChildCount());
    }
}
