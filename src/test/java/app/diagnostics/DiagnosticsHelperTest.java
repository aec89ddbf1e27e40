package app.diagnostics;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the info cards show dialogs with values read from the device. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsHelperTest {
    @Test
    public void systemCardShowsTheDevice() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Rocket 7");
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131887029));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = Start.texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Rocket 7"));
    }
}
