package app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/** Job 19: the launch-time update check asks the (stub) server: "no update" shows nothing, a higher version the update dialog. */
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
    public void higherVersionBringsTheUpdateDialog() throws Exception {
        HttpServer server = StubServers.pointAtStub("update.json", "{\"code\":0,\"message\":\"\",\"data\":{"
                + "\"versionCode\":99999,\"version\":\"9.9\",\"packageName\":\"app.devtools\",\"attraction\":\"Version 9.9\","
                + "\"desc\":\"Fixes\",\"url\":\"http://127.0.0.1:9/devtools.apk\"}}");
        try {
            Start.launcher();
            Screens.settle();
            List<String> texts = new ArrayList<>();
            for (Dialog shown : ShadowDialog.getShownDialogs()) texts.addAll(Start.texts(shown.getWindow().getDecorView()));
            assertTrue(texts.toString(), texts.contains("Version 9.9") && texts.contains("Fixes"));
            assertTrue(prefs().getString("update_response", "").contains("99999"));
        } finally {
            server.stop(0);
        }
    }
}
