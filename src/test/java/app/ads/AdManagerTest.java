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
import app.config.ConfigManager;
import app.update3.PrefsDefaults;

import com.google.android.gms.ads.AdView;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 22: where the config allows ads, the app list puts a banner in place; the ads stand-in fills it with nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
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
