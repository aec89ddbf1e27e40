package app.update3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.R;
import app.Screens;
import app.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 19: the "op" page's update-reminder switch asks before it turns off, and the periodic check stops with it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsActivityTest {
    @Test
    public void turningRemindersOffAsksFirstAndStopsThePeriodicCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("TrineaAndroidCommon", 0).edit().putBoolean("op_updatable", true).commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // An earlier test's WorkManager (bound to its Application) outlives it; this start gets its own.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManagerImpl.setDelegate(null);
        PrefsDefaults launcher = Start.launcher().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        WorkManager work = WorkManager.getInstance(app);
        assertFalse(work.getWorkInfosForUniqueWork("opu").get().get(0).getState().isFinished());

        shadowOf(launcher).clickMenuItem(2131296742);
        UpdateSettingsActivity page = (UpdateSettingsActivity) Screens.open(shadowOf(launcher).getNextStartedActivity());
        MenuItem updatable = shadowOf(page).getOptionsMenu().findItem(R.id.mi_updatable);
        assertTrue(updatable.isChecked());
        page.onOptionsItemSelected(updatable); // the menu's own item, with its checked state
        assertTrue(updatable.isChecked()); // nothing changes before the confirm
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertFalse(UpdateSettingsActivity.isUpdatable(page));
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("opu").get().get(0).getState());
    }
}
