package app.manifest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Job 14: with the tools unlocked, "Manifest" → app list → the app's manifest read from its APK, shared and exported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class ManifestViewerActivityTest {
    private static ManifestViewerActivity openViewer() throws Exception {
        return openViewer(TestApks.makeApk("demo"));
    }

    private static ManifestViewerActivity openViewer(File apk) throws Exception {
        TestApks.install("demo.sample", "Demo Sample", apk);
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.tapCard(launcher, "Manifest"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppShortcutActivity.class.getName(), next.getComponent().getClassName());
        return (ManifestViewerActivity) Screens.open(next);
    }

    @Test
    public void manifestCardShowsTheApksManifestAndExportsIt() throws Exception {
        ManifestViewerActivity viewer = openViewer();
        assertNotNull("manifest not parsed", viewer.getManifest());
        String text = viewer.getManifest().toString();
        // The test APK carries this build's binary manifest.
        assertTrue(text, text.contains("app.update3.PrefsDefaults"));

        shadowOf(viewer).clickMenuItem(app.R.id.menu_export_to_text);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        // From Android 11 on the export menu writes at once (menu taps less than 500 ms apart are dropped).
        Thread.sleep(500);
        shadowOf(viewer).clickMenuItem(app.R.id.menu_display);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File html = new File(AppUtils.getAppDocumentsPath(viewer), "manifest/demo.sample.html");
        assertTrue(html.getPath(), html.isFile());
        assertTrue(new String(Files.readAllBytes(html.toPath())).contains("app.update3.PrefsDefaults"));
    }

    /** Attributes keep their android: prefix and their numbers show as the names the manifest was written with. */
    @Test
    public void attributesShowWithPrefixAndNamedValues() throws Exception {
        String text = openViewer(TestApks.makeApk("modes", "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"demo.sample\"><permission android:name=\"demo.sample.P\" android:protectionLevel=\"signature\"/>"
                + "<application><activity android:name=\"demo.sample.Main\" android:launchMode=\"singleTask\""
                + " android:screenOrientation=\"portrait\" android:configChanges=\"orientation|screenSize\""
                + " android:windowSoftInputMode=\"stateHidden|adjustResize\"/></application></manifest>")).getManifest().toString();
        for (String shown : new String[] {"android:name=\"demo.sample.P\"", "android:protectionLevel=\"signature\"",
                "android:launchMode=\"singleTask\"", "android:screenOrientation=\"portrait\"",
                "android:configChanges=\"orientation|screenSize\"", "android:windowSoftInputMode=\"stateHidden|adjustResize\""}) {
            assertTrue(text, text.contains(shown));
        }
    }

    /** Before Android 11 the export menu asks for storage first; the grant (code 200) writes the XML text. */
    @Test
    public void exportMenuAsksForStorageThenWritesTheText() throws Exception {
        ManifestViewerActivity viewer = openViewer();
        shadowOf(viewer).clickMenuItem(app.R.id.menu_display);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        File text = new File(AppUtils.getAppDocumentsPath(viewer), "manifest/demo.sample.txt");
        assertFalse(text.exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        viewer.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(viewer.getManifest().toString(), new String(Files.readAllBytes(text.toPath())));
    }

    /** A manifest that cannot be read (the app is gone) still enables the menu again, so the load can be retried. */
    @Test
    public void failedLoadEnablesTheMenuAgain() throws Exception {
        ManifestViewerActivity viewer = openViewer();
        assertNotNull("menu not created", viewer.getMenu());
        shadowOf(viewer.getPackageManager()).removePackage("demo.sample");
        viewer.setManifest(null);
        viewer.loadManifest();
        Screens.settle();
        assertNull(viewer.getManifest());
        assertTrue(viewer.getMenu().findItem(app.R.id.menu_wrap).isEnabled());
        assertFalse(viewer.getMenuDisabled());
    }
}
