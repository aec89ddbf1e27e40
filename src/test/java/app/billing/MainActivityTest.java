package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.Start;
import app.config.ConfigManager;
import app.update3.PrefsDefaults;
import app.util2.JsonBundleHelpers;
import config.AppConfig;
import donation.DonationDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2-5 on the launcher: auto-click broadcast, locked cards, options menu, rating reminder. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void forgetConfig() {
        ConfigManager.cachedConfig = null;
    }

    private static Fragment topFragment(PrefsDefaults launcher) {
        java.util.List<Fragment> fragments = launcher.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Test
    public void autoClickBroadcastOpensTheTool() {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, "no such card"); // lays the grid out, taps nothing
        LocalBroadcastManager.getInstance(launcher).sendBroadcast(
                new Intent("org.sample.android.developertools.ACTION_AUTO_CLICK_TOOL").putExtra("tool_id", "apps"));
        Start.idle();
        assertEquals("app.detail2.AppDetailFragment", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(launcher.pendingOp);
    }

    @Test
    public void lockedToolOffersThePurchaseAndStaysClosed() {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Manifest"));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        Fragment prompt = topFragment(launcher);
        assertTrue(String.valueOf(prompt), prompt instanceof DonationDialogFragment);
        assertEquals(1, prompt.getArguments().getInt("tc"));
    }

    @Test
    public void proCardAndDonateMenuOfferThePurchase() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Pro version"));
        assertTrue(String.valueOf(topFragment(launcher)), topFragment(launcher) instanceof DonationDialogFragment);
        ((DonationDialogFragment) topFragment(launcher)).dismissAllowingStateLoss();
        Start.idle();
        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        shadowOf(launcher).clickMenuItem(2131296495);
        Start.idle();
        assertTrue(String.valueOf(topFragment(launcher)), topFragment(launcher) instanceof DonationDialogFragment);
    }

    @Test
    public void optionsMenuOpensAboutProjectsAndSisterApps() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296272);
        Start.idle();
        assertTrue(String.valueOf(topFragment(launcher)), topFragment(launcher) instanceof SupportFragment);

        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        assertTrue(shadowOf(launcher).getOptionsMenu().findItem(2131296742).isVisible());
        shadowOf(launcher).clickMenuItem(2131296742);
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals("app.update3.UpdateSettingsActivity", page.getComponent().getClassName());
        assertEquals("op_source_menu_main", page.getStringExtra("source"));

        // A config that shows the sister apps puts their item in place of the projects item.
        AppConfig config = new AppConfig();
        config.alliance = new AppConfig.AdConfig();
        ConfigManager.cachedConfig = config;
        launcher.invalidateOptionsMenu();
        Start.idle();
        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        assertTrue(shadowOf(launcher).getOptionsMenu().findItem(2131296344).isVisible());
        shadowOf(launcher).clickMenuItem(2131296344);
        assertEquals("app.applist.AppListActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingReminderShowsOncePerTwelveSuccesses() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("TrineaAndroidCommon", 0).edit().putInt("success_total_count", 12).commit();
        JsonBundleHelpers.setIntPref(3, app, "startup_times"); // the fourth start comes next
        PrefsDefaults launcher = Start.launcher().get();
        assertNotNull(launcher.rateRemindBar);
        TextView action = launcher.rateRemindBar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Rate", action.getText().toString());

        PrefsDefaults again = Start.launcher().get();
        assertNull(again.rateRemindBar);
    }
}
