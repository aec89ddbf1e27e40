package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.Screens;
import app.Start;
import app.StubServers;
import app.update3.PrefsDefaults;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: at start the app fetches its remote config from the (stub) server and applies it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
    }

    @Test
    public void startFetchesAndAppliesTheServersConfig() throws Exception {
        HttpServer server = StubServers.pointAtStub(true);
        try {
            Start.launcher();
            Screens.settle();
            assertNotNull(ConfigManager.cachedConfig);
            assertEquals(3600000L, ConfigManager.cachedConfig.requestInterval);
            assertEquals(3600000L, prefs().getLong("config_request_interval", 0));
            assertFalse(prefs().getBoolean("config_https", true));
            assertTrue(prefs().getString("config", ""), prefs().getString("config", "").contains("3600000"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownKeepsTheBundledConfigAndTheDashboard() throws Exception {
        StubServers.pointAtStub(false);
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.texts(launcher.recyclerView).contains("Apps"));
        assertEquals("", prefs().getString("config", ""));
        assertTrue(prefs().getLong("config_last_success_update", -1) < 0);
    }
}
