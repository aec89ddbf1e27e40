package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.Screens;
import app.Start;
import app.StubServers;
import app.TestApks;
import app.about.AboutDialogFragment;
import app.config.ConfigManager;
import app.main.MainApplication;
import app.update3.PrefsDefaults;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

/**
 * Job 19 against the (stub) server: the update dialog's download (system DownloadManager, storage prompt, installer),
 * the forced update, a version the saved config disables, and the update card's check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private HttpServer stub;
    private PrefsDefaults launcher;

    @Before
    @After
    public void forgetStatics() { // they outlive a test's Application (and its folders)
        if (stub != null) stub.stop(0);
        if (UpdateManager.updateDownloadInfos != null) UpdateManager.updateDownloadInfos.clear();
        UpdateManager.downloadReceiver = null;
        ConfigManager.cachedConfig = null;
        AboutDialogFragment.featureDisabled = false;
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private AlertDialog launchWithUpdate(String extra) throws Exception {
        stub = StubServers.pointAtStub("update.json", "{\"code\":0,\"message\":\"\",\"data\":{\"versionCode\":99999,"
                + "\"version\":\"9.9\",\"packageName\":\"app.devtools\",\"attraction\":\"Version 9.9\",\"desc\":\"Fixes\","
                + "\"updateByDownload\":true," + extra + "}}");
        launcher = Start.launcher().get();
        Screens.settle();
        AlertDialog dialog = (AlertDialog) shownWith("Version 9.9");
        assertNotNull("no update dialog", dialog);
        return dialog;
    }

    private static Dialog shownWith(String text) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (Start.texts(shown.getWindow().getDecorView()).contains(text)) return shown;
        }
        return null;
    }

    @Test
    public void updateButtonDownloadsTheServedApkAndCompletionOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = TestApks.makeApk("devtools-9.9");
        TestApks.install("com.android.providers.downloads", "Downloads", apk);
        HttpServer files = server.StubServer.start(0, apk.getParentFile());
        try {
            AlertDialog dialog = launchWithUpdate("\"url\":\"http://127.0.0.1:" + files.getAddress().getPort()
                    + "/devtools-9.9.apk\"");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.idle();

            // The system's download: fetch the request's URL into its destination, then report completion.
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService("download"));
            assertEquals(1, downloads.getRequestCount());
            long id = ((app.update2.DownloadInfo) UpdateManager.updateDownloadInfos.get(0)).getDownloadId();
            DownloadManager.Request request = downloads.getRequest(id);
            ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
            File target = new File(shadow.getDestination().getPath());
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("extra_download_id", id));
            Start.idle();

            Intent install = shadowOf(app).getNextStartedActivity();
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString(), install.getData().toString().endsWith("DevTools.apk"));
            assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(target.toPath()));
            assertEquals("[]", app.getSharedPreferences("TrineaAndroidCommon", 0).getString("update_download_infos", ""));
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void apkAlreadyDownloadedWithTheRightMd5IsInstalledWithoutDownloading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApks.install("com.android.providers.downloads", "Downloads", TestApks.makeApk("devtools-9.9"));
        File saved = new File(app.getExternalFilesDir(null), "DevTools.apk");
        Files.copy(TestApks.makeApk("devtools-9.9").toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(saved.toPath()))));
        AlertDialog dialog = launchWithUpdate("\"md5\":\"" + md5 + "\",\"url\":\"http://127.0.0.1:9/devtools.apk\"");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService("download")).getRequestCount());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void forcedUpdateBlocksAndBackLeavesTheApp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", 0).edit()
                .putInt("update_ignore_version", 99999).commit(); // a forced update ignores the ignored version
        AlertDialog dialog = launchWithUpdate("\"force\":true,\"url\":\"http://127.0.0.1:9/devtools.apk\"");
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void versionTheSavedConfigDisablesIsBlockedAtStart() throws Exception {
        stub = StubServers.pointAtStub(false); // the update server is not reached: the start stays blocked
        RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", 0).edit().putInt("con_v", Integer.MAX_VALUE)
                .putString("config", "{\"devTools\":{\"fii\":1}}").commit(); // the config the last fetch saved
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate(); // the next start reads the saved config
        Start.launcher();
        Screens.settle();
        Dialog blocking = shownWith("This version is no longer supported. Looking for the update…");
        assertTrue(blocking != null && blocking.isShowing());
        assertFalse(shadowOf(blocking).isCancelable());
    }

    @Test
    public void updateCardChecksAgainAndShowsTheDialog() throws Exception {
        stub = StubServers.pointAtStub("update.json", "{\"code\":0,\"message\":\"\",\"data\":{\"versionCode\":99999,"
                + "\"packageName\":\"app.devtools\",\"attraction\":\"Version 9.9\"}}");
        RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", 0).edit()
                .putString("update_response", "{\"versionCode\":99999}") // the last check found it a moment ago:
                .putLong("update_last_check_time", System.currentTimeMillis() / 1000).commit(); // the start does not ask
        launcher = Start.launcher().get();
        Screens.settle();
        assertNull(shownWith("Version 9.9"));
        assertTrue(Start.tapCard(launcher, "Update"));
        Screens.settle();
        assertNotNull(shownWith("Version 9.9"));
    }

    @Test
    public void backOnAnOptionalUpdateIgnoresThatVersion() throws Exception {
        AlertDialog dialog = launchWithUpdate("\"url\":\"http://127.0.0.1:9/devtools.apk\"");
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Start.idle();
        assertFalse(launcher.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(99999, RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", 0)
                .getInt("update_ignore_version", 0));
    }

    @Test
    public void storagePromptResumesTheDownloadOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApks.install("com.android.providers.downloads", "Downloads", TestApks.makeApk("devtools-9.9"));
        AlertDialog update = launchWithUpdate("\"url\":\"http://127.0.0.1:9/devtools.apk\"");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29); // before Android 11 the storage permission is asked
        try {
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Start.texts(prompt.getWindow().getDecorView()).contains("Permission required"));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService("download"));
        assertEquals(0, downloads.getRequestCount());

        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, asked.requestedPermissions);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Start.idle();
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void completionReceiverTakesTheDownloadsProvidersBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApks.install("com.android.providers.downloads", "Downloads", TestApks.makeApk("devtools-9.9"));
        launchWithUpdate("\"url\":\"http://127.0.0.1:9/devtools.apk\"").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        ShadowApplication.Wrapper completion = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) completion = w;
        }
        assertNotNull(completion);
        // the completion comes from the downloads provider, another app: only an exported receiver gets it
        assertEquals(Context.RECEIVER_EXPORTED, completion.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED));
    }

    @Test
    public void updateWithSharedStorageUnavailableDoesNotCrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApks.install("com.android.providers.downloads", "Downloads", TestApks.makeApk("devtools-9.9"));
        AlertDialog dialog = launchWithUpdate("\"url\":\"http://127.0.0.1:9/devtools.apk\"");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN); // getExternalFilesDir now gives null
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService("download")).getRequestCount());
    }
}
