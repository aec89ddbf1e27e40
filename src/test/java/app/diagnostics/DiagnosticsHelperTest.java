package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.Screens;
import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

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

    @Test
    public void densityCardShowsTheScreenDensity() {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131887036));
        String texts = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("160 dp (mdpi 1.0x)"));
    }

    @Test
    public void systemPropertiesCardOpensTheDumpInTheTextViewer() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131887030));
        Intent viewer = shadowOf(launcher).getNextStartedActivity();
        assertEquals("app.viewer.TextViewerActivity", viewer.getComponent().getClassName());
        // The dump is the output of the device's getprop command (not present on the test machine).
        assertTrue(Files.size(Paths.get(viewer.getStringExtra("fp"))) > 0);
    }

    @Test
    public void networkCardShowsTheOperatorOnceAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("AcmeTel");
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131887028));
        String texts = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Network Operator Name: AcmeTel"));
    }

    @Test
    public void networkCardWithoutPhonePermissionAsksAndDropsTheToolWhenDenied() {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131887028));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tapText(confirm.getWindow().getDecorView(), launcher.getString(2131886205));
        Start.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertEquals("network", launcher.pendingOp);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Start.idle();
        assertNull(launcher.pendingOp);
        assertFalse(launcher.awaitingPermission);
    }

    @Test
    public void networkConfirmCancelledTakesTheCountedSuccessBack() {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131887028));
        assertEquals(1, launcher.getSharedPreferences("TrineaAndroidCommon", 0).getInt("success_total_count", 0));
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        Start.idle();
        assertEquals(0, launcher.getSharedPreferences("TrineaAndroidCommon", 0).getInt("success_total_count", 0));
        assertNull(shadowOf(launcher).getLastRequestedPermission());
    }

    private static String dialogOf(PrefsDefaults launcher, int title) {
        Start.tapCard(launcher, launcher.getString(title));
        return Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void cpuHardwareAndVmCardsShowTheirValues() {
        ShadowBuild.setModel("Rocket 7");
        PrefsDefaults launcher = Start.launcher().get();
        String cpu = dialogOf(launcher, 2131887024);
        assertTrue(cpu, cpu.contains("CPU cores: " + Runtime.getRuntime().availableProcessors()));
        String hardware = dialogOf(launcher, 2131887025);
        assertTrue(hardware, hardware.contains("Model: Rocket 7"));
        String vm = dialogOf(launcher, 2131887031);
        assertTrue(vm, vm.contains("VM version: " + System.getProperty("java.vm.version")));
    }

    @Test
    public void languageAndMyAppsCardsOpenTheirSettings() {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131886571));
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        Start.tapCard(launcher, launcher.getString(2131887027));
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void myAppsCardOnXiaomiOpensTheSecurityCentreElseAppSettings() {
        PrefsDefaults launcher = Start.launcher().get();
        ShadowBuild.setManufacturer("Xiaomi");
        Start.tapCard(launcher, launcher.getString(2131887027));
        assertEquals("com.miui.securitycenter", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Without the security centre installed, starting it fails and the app settings open.
        shadowOf(launcher.getApplication()).checkActivities(true);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(settings, filter);
        Start.tapCard(launcher, launcher.getString(2131887027));
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
