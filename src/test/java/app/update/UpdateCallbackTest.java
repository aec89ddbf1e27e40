package app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
