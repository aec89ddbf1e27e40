package app.adskip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Job 15: with the tools unlocked, "APK pull" → pick an app → its APK is copied to the documents folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class ApkPullTaskTest {
    private static Activity openPuller(File apk) throws Exception {
        TestApks.install("demo.sample", "Demo Sample", apk);
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.tapCard(launcher, "APK pull"));
        return Screens.open(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void pickedAppsApkIsCopiedUnderItsLabel() throws Exception {
        File apk = TestApks.makeApk("demo");
        Activity puller = openPuller(apk);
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

    /** Before Android 11 a pick asks for storage (code 202); when it is denied nothing is copied. */
    @Test
    public void deniedStoragePermissionPullsNothing() throws Exception {
        Activity puller = openPuller(TestApks.makeApk("demo"));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            assertTrue(Screens.tapText(puller.getWindow().getDecorView(), "Demo Sample"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(puller).getLastRequestedPermission();
        assertEquals(202, request.requestCode);
        puller.onRequestPermissionsResult(202, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Screens.settle();
        assertEquals(puller.getString(2131886380), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtils.getAppDocumentsPath(puller), "apk").exists());
    }
}
