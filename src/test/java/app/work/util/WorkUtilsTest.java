package app.work.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.R;
import app.Screens;
import app.Start;
import app.TestApks;
import app.config.ConfigManager;
import app.list.AppListBaseFragment;
import app.update3.PrefsDefaults;
import app.util2.JsonBundleHelpers;
import config.AppConfig;
import config.ConfigHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 21: a trial of the locked manifest tool (code 1, counted in the key/value provider) runs down, then refuses. */
@RunWith(RobolectricTestRunner.class)
public class WorkUtilsTest {
    @After
    public void forgetConfig() {
        ConfigManager.cachedConfig = null;
    }

    @Test
    public void trialOfTheManifestToolRunsDownThenRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApks.install("demo.sample", "Demo Sample", TestApks.makeApk("demo"));
        AppConfig config = new AppConfig();
        config.devTools = new AppConfig.DevToolsConfig();
        config.devTools.isAT = 11; // trials on for every channel
        config.devTools.tTS = 1;   // for tool code 1 (the manifest tool)
        config.devTools.mTC = 2;   // two uses
        ConfigManager.cachedConfig = config;

        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Manifest")); // locked: the purchase prompt offers the trial
        List<Fragment> fragments = launcher.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(fragments.size() - 1).getArguments().getBoolean("at"));
        assertFalse(fragments.get(fragments.size() - 1).getArguments().getBoolean("tuu"));

        Intent trial = new Intent(app, AppListBaseFragment.class).putExtra("ts", new ConfigHolder(1, 1, true));
        Activity list = Screens.open(trial);
        for (int use = 1; use <= 3; use++) {
            assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
            Activity viewer = Screens.open(shadowOf(list).getNextStartedActivity());
            assertEquals(use > 2, viewer.isFinishing());
        }
        assertEquals(2, JsonBundleHelpers.getIntPref(0, app, "1_tedc"));
        assertEquals(app.getString(R.string.alert_no_enough_quota_alter), ShadowToast.getTextOfLatestToast());

        assertTrue(Start.tapCard(launcher, "Manifest")); // the prompt now knows the trial is used up
        fragments = launcher.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(fragments.size() - 1).getArguments().getBoolean("tuu"));
    }
}
