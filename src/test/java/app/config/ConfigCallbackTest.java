package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.Screens;
import app.Start;
import app.StubServers;
import app.dashboard.CardRegistry;
import app.update3.PrefsDefaults;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** Job 18: what a config served by the (stub) server brings: remote tip cards and the promotion notification and dialog, once per id. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCallbackTest {
    private HttpServer stub;

    @After
    public void forget() {
        if (stub != null) stub.stop(0);
        ConfigManager.cachedConfig = null;
        CardRegistry.cards = null;
        CardRegistry.providers = null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tip card's text icon is drawn with real font metrics
    public void servedConfigShowsTipCardsAndThePromotionOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        stub = StubServers.pointAtStub("config.json", "{\"code\":0,\"message\":\"\",\"data\":{\"requestInterval\":3600,"
                + "\"net\":{\"isCodeKKHttps\":false},\"alliance\":{\"resources\":[{\"id\":\"blog\",\"name\":\"Blog\",\"iconText\":\"B\","
                + "\"displayArea\":256,\"pathType\":1,\"path\":\"http://localhost/blog\"}]},\"donation\":{\"isPromotion\":true,"
                + "\"promotionId\":7,\"title\":\"Pro -50%\",\"attraction\":\"Half price\",\"beginDate\":\"2000-01-01\","
                + "\"endDate\":\"2999-12-31\"}}}");
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();

        NotificationManager notifications = (NotificationManager) app.getSystemService("notification");
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Pro -50%", shadowOf(posted.get(0)).getContentTitle().toString());

        assertTrue(Start.tapCard(launcher, "Blog"));
        assertEquals("http://localhost/blog", shadowOf(launcher).getNextStartedActivity().getStringExtra("url"));

        // Once per promotion id, and only within its dates.
        notifications.cancelAll();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("cacu"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment dialog = launcher.getSupportFragmentManager().getFragments().get(launcher.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(dialog.getArguments().getString("donation_desc").startsWith("Half price")); // the promotion's dialog
        ConfigManager.cachedConfig.donation.promotionId = 8;
        ConfigManager.cachedConfig.donation.endDate = "2001-01-01";
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("cacu"));
        Start.idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertEquals(7, app.getSharedPreferences("TrineaAndroidCommon", 0).getInt("LAST_DIALOG_PROMOTION_ID", 0));
    }

    @Test
    public void garbageAnswerKeepsTheCachedConfigAndTheDashboard() throws Exception {
        stub = StubServers.pointAtStub("config.json", "<html>busy</html>");
        RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", 0).edit()
                .putInt("con_v", Integer.MAX_VALUE).putString("config", "{\"devTools\":{\"faqUrl\":\"http://localhost/faq\"}}")
                .commit(); // the config the last fetch saved
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.texts(launcher.recyclerView).contains("Apps"));
        assertEquals("http://localhost/faq", ConfigManager.getInstance(launcher).getDevTools().faqUrl);
    }
}
