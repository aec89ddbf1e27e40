package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.R;
import app.Screens;
import app.Start;
import app.update3.PrefsDefaults;
import app.util2.JsonBundleHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings → Update settings: switching the reminder off asks; "Stop" stores it off, the period choice a longer period. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsActivityTest {
    private static void switchOffAndTap(SwitchCompat toggle, int button) {
        toggle.performClick();
        Start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Start.idle();
    }

    @Test
    public void stopStoresTheReminderOffAndThePeriodChoiceALongerPeriod() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences("TrineaAndroidCommon", 0).edit().putBoolean("op_updatable", true).commit();
        PrefsDefaults launcher = Start.launcher().get();
        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        shadowOf(launcher).clickMenuItem(2131296848);
        Activity general = Screens.open(shadowOf(launcher).getNextStartedActivity());
        general.findViewById(R.id.update_settings_container).performClick();
        Activity page = Screens.open(shadowOf(general).getNextStartedActivity());
        SwitchCompat toggle = page.findViewById(R.id.update_checker_toggle);

        switchOffAndTap(toggle, AlertDialog.BUTTON_POSITIVE); // "Stop"
        assertFalse(toggle.isChecked());
        assertFalse(app.update3.UpdateSettingsActivity.isUpdatable(page));

        toggle.performClick(); // on again, at the default daily period
        Start.idle();
        switchOffAndTap(toggle, AlertDialog.BUTTON_NEUTRAL); // remind less often
        assertEquals(3, JsonBundleHelpers.getIntPref(0, page, "op_update_freq"));
        assertTrue(toggle.isChecked());
        assertTrue(app.update3.UpdateSettingsActivity.isUpdatable(page));
    }
}
