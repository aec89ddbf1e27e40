package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.R;
import app.Screens;
import app.Start;
import app.task.CommandResult;
import app.update3.PrefsDefaults;
import app.util3.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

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
    public void systemPropertiesCommandReportsItsExitCodeAndStopsAtTheTimeout() {
        // getprop runs with a 1000 ms timeout; a failing command is not a success, a hanging one is stopped.
        assertEquals(1, CommonUtils.execShellCommand(new String[]{"false"}, false, 10000L).exitCode);
        long start = System.currentTimeMillis();
        CommandResult hung = CommonUtils.execShellCommand(new String[]{"sleep 20"}, false, 500L);
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertEquals("Timeout, possibly due to lack of permissions.", hung.error);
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

    private static boolean declared(String permission) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] all = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        return all != null && Arrays.asList(all).contains(permission);
    }

    /** Answers the permission request as the system does: one the manifest lacks is refused without asking. */
    private static void answer(PrefsDefaults launcher, boolean allow) throws Exception {
        Intent asked = shadowOf(launcher).getNextStartedActivityForResult().intent;
        String[] permissions = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        boolean granted = allow && declared(permissions[0]);
        if (granted) shadowOf(launcher.getApplication()).grantPermissions(permissions);
        shadowOf(launcher).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        Start.idle();
    }

    @Test
    public void networkCardAsksForItsPermissionsAndShowsTheWifiOnceAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At install the system grants the normal permissions the manifest declares.
        for (String normal : new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE}) {
            if (declared(normal)) shadowOf(app).grantPermissions(normal);
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setAccessWifiStatePermission(declared(Manifest.permission.ACCESS_WIFI_STATE));
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("AcmeNet".getBytes(StandardCharsets.UTF_8)).build());
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", "WIFI"); // the type name a device gives it
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);

        PrefsDefaults launcher = Start.launcher().get();
        String ok = launcher.getString(2131886205);
        Start.tapCard(launcher, launcher.getString(2131887028));
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok);
        answer(launcher, false);
        Start.tapCard(launcher, launcher.getString(2131887028));
        String asked = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(asked, asked.contains(launcher.getString(R.string.grant_permission_lacking_read_phone_state_permission)));
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok);
        answer(launcher, true); // the card is tapped again and asks for the location
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok);
        answer(launcher, true);
        String shown = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Wifi") && shown.contains("AcmeNet"));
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
