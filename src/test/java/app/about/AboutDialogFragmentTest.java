package app.about;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentManager;

import app.Start;
import app.billing.SupportFragment;
import app.settings.OptionsDialogFragment;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: About (options menu): eight quick taps on the version open the info dialog; slower taps do not. */
@RunWith(RobolectricTestRunner.class)
public class AboutDialogFragmentTest {
    /** The taps are timed by the wall clock. */
    private static void tapVersion(AboutDialogFragment about, int times, long gapMillis) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(gapMillis);
            about.versionText.performClick();
        }
        Start.idle();
    }

    @Test
    public void eightQuickTapsOnTheVersionOpenTheInfoDialog() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296272);
        Start.idle();
        FragmentManager fragments = launcher.getSupportFragmentManager();
        AboutDialogFragment about = (AboutDialogFragment) fragments.findFragmentByTag(SupportFragment.class.getName());
        assertNotNull(fragments.getFragments().toString(), about);
        String info = OptionsDialogFragment.class.getName();

        tapVersion(about, 8, 550);
        assertNull(fragments.findFragmentByTag(info));
        tapVersion(about, 1, 550); // a new streak
        tapVersion(about, 6, 20);
        assertNull(fragments.findFragmentByTag(info));
        tapVersion(about, 1, 20);
        assertNotNull(fragments.findFragmentByTag(info));
    }
}
