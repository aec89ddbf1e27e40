package app.adskip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.Screens;
import app.Start;
import app.TestApks;
import app.common.utils.AppUtils;
import app.update3.PrefsDefaults;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Job 15: with the tools unlocked, "APK pull" → pick an app → its APK is copied to the documents folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class ApkPullTaskTest {
    @Test
    public void pickedAppsApkIsCopiedUnderItsLabel() throws Exception {
        File apk = TestApks.makeApk("demo");
        TestApks.install("demo.sample", "Demo Sample", apk);
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.tapCard(launcher, "APK pull"));
        Activity puller = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Screens.tapText(puller.getWindow().getDecorView(), "Demo Sample"));
        Screens.settle();

        File[] pulled = new File(AppUtils.getAppDocumentsPath(puller), "apk").listFiles();
        assertNotNull(pulled);
        assertEquals(1, pulled.length);
        assertTrue(pulled[0].getName(), pulled[0].getName().matches("Demo Sample \\d+\\.apk"));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(pulled[0].toPath()));
        assertTrue(Start.texts(puller.getWindow().getDecorView()).toString(),
                Start.texts(puller.getWindow().getDecorView()).contains("Demo Sample saved to Document/devtools/apk"));
    }
}
