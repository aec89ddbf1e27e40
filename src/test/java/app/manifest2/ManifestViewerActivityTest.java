package app.manifest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.Start;
import app.TestApks;
import app.common.utils.AppUtils;
import app.Screens;
import app.detail2.AppShortcutActivity;
import app.update3.PrefsDefaults;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Job 14: with the tools unlocked, "Manifest" → app list → the app's manifest read from its APK, shared and exported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class ManifestViewerActivityTest {
    @Test
    public void manifestCardShowsTheApksManifestAndExportsIt() throws Exception {
        TestApks.install("demo.sample", "Demo Sample", TestApks.makeApk("demo"));
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.tapCard(launcher, "Manifest"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppShortcutActivity.class.getName(), next.getComponent().getClassName());
        ManifestViewerActivity viewer = (ManifestViewerActivity) Screens.open(next);
        assertNotNull("manifest not parsed", viewer.getManifest());
        String text = viewer.getManifest().toString();
        // The test APK carries this build's binary manifest.
        assertTrue(text, text.contains("app.update3.PrefsDefaults"));

        shadowOf(viewer).clickMenuItem(app.R.id.menu_export_to_text);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(201, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        File html = new File(AppUtils.getAppDocumentsPath(viewer), "manifest/demo.sample.html");
        assertTrue(html.getPath(), html.isFile());
        assertTrue(new String(Files.readAllBytes(html.toPath())).contains("app.update3.PrefsDefaults"));
    }
}
