package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import android.content.SharedPreferences;

import app.Screens;
import app.Start;
import app.StubServers;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Job 19: the launch-time update check asks the (stub) server; its "no update" answer brings no dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCallbackTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
    }

    @Test
    public void launchChecksForUpdateAndNoUpdateShowsNothing() throws Exception {
        HttpServer server = StubServers.pointAtStub(true);
        try {
            Start.launcher();
            Screens.settle();
            assertTrue(prefs().contains("update_last_check_time"));
            assertFalse(prefs().contains("update_response"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownLeavesNoCheckRecorded() throws Exception {
        StubServers.pointAtStub(false);
        Start.launcher();
        Screens.settle();
        assertFalse(prefs().contains("update_last_check_time"));
    }

    @Test
    public void higherVersionBringsTheUpdateDialogAndItsDownload() throws Exception {
        // The stub server always answers "no update"; this route stands in for one with an update entry.
        HttpServer server = StubServers.pointAtRoute("/common/update", "{\"code\":0,\"message\":\"\",\"data\":{"
                + "\"versionCode\":99999,\"version\":\"9.9\",\"packageName\":\"app.devtools\",\"attraction\":\"Version 9.9\","
                + "\"desc\":\"Fixes\",\"url\":\"http://127.0.0.1:9/devtools.apk\"}}");
        try {
            Start.launcher();
            Screens.settle();
            System.out.println("PROBE um extra=" + (UpdateManager.instance == null ? "noinst" : UpdateManager.instance.extra + " ref=" + (UpdateManager.instance.extra instanceof java.lang.ref.WeakReference ? ((java.lang.ref.WeakReference) UpdateManager.instance.extra).get() : null)) + " last=" + prefs().getAll() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            AlertDialog dialog = null;
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                System.out.println("PROBE dlg " + Start.texts(shown.getWindow().getDecorView()));
                if (Start.texts(shown.getWindow().getDecorView()).contains("Version 9.9")) dialog = (AlertDialog) shown;
            }
            assertTrue(dialog != null && Start.texts(dialog.getWindow().getDecorView()).contains("Fixes"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.settle();
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            System.out.println("PROBE " + shadowOf(downloads).getRequestCount() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            assertEquals("http://127.0.0.1:9/devtools.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        } finally {
            server.stop(0);
        }
    }
}
