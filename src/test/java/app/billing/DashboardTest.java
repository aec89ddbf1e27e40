package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.Start;
import app.main.MainApplication;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 1, 2, 4, 5: start-up, the tool grid, tapping a card, the options menu, the consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void startShowsToolGroups() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        PrefsDefaults launcher = Start.launcher().get();
        List<String> texts = Start.texts(launcher.recyclerView);
        assertTrue(texts.toString(), texts.contains("App tools"));
        assertTrue(texts.toString(), texts.contains("Apps"));
        assertTrue(launcher.recyclerView.getAdapter().getItemCount() > 20);
    }

    @Test
    public void tapOnAToolCardOpensTheTool() {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertNotNull(next.getComponent());
    }

    @Test
    public void settingsMenuOpensGeneralSettings() {
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296848);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("app.settings2.GeneralSettingsActivity", next.getComponent().getClassName());
    }

    @Test
    public void shareMenuOffersTheAppLink() {
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296853);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void firstStartAsksForConsent() {
        Start.launcher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
