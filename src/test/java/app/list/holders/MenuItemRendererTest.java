package app.list.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.Screens;
import app.Start;
import app.StubServers;
import app.config.ConfigManager;
import app.dashboard.CardRegistry;
import app.tips.TipCard;
import app.update3.PrefsDefaults;
import com.sun.net.httpserver.HttpServer;

import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the dashboard cards follow the compact-mode setting, show the "new" badge and the remote tip cards' icons (or none). */
@RunWith(RobolectricTestRunner.class)
public class MenuItemRendererTest {
    @After
    public void forgetConfig() {
        ConfigManager.cachedConfig = null;
        CardRegistry.cards = null;
        CardRegistry.providers = null;
    }

    /** The laid-out card whose name view (also when hidden) holds the title. */
    private static View card(PrefsDefaults launcher, String title) {
        Start.tapCard(launcher, "no such card"); // lays the grid out, taps nothing
        for (int i = 0; i < launcher.recyclerView.getChildCount(); i++) {
            View card = launcher.recyclerView.getChildAt(i);
            TextView name = card.findViewById(2131296687);
            if (name != null && title.contentEquals(name.getText())) return card;
        }
        throw new AssertionError(title);
    }

    @Test
    public void compactModeSettingHidesTheCardNamesAfterARestart() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        assertEquals(View.VISIBLE, card(launcher, "Apps").findViewById(2131296687).getVisibility());

        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        shadowOf(launcher).clickMenuItem(2131296848);
        Activity settings = Screens.open(shadowOf(launcher).getNextStartedActivity());
        ((CompoundButton) settings.findViewById(app.R.id.compact_mode_toggle)).setChecked(true);

        PrefsDefaults restarted = Start.launcher().get();
        assertEquals(View.GONE, card(restarted, "Apps").findViewById(2131296687).getVisibility());
        assertFalse(Start.texts(restarted.recyclerView).contains("Apps"));
    }

    @Test
    public void newCardShowsItsBadgeAndGetsItBackWhenItsPageHasNews() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig();
        config.codekk = new AppConfig.OperationConfig();
        config.codekk.opUrl = "http://localhost/op";
        ConfigManager.cachedConfig = config;
        CardRegistry.cards = null;
        CardRegistry.providers = null;
        app.onCreate(); // the program starts again with the config a former run saved
        ActivityController<PrefsDefaults> controller = Start.launcher();
        PrefsDefaults launcher = controller.get();
        assertEquals(View.GONE, card(launcher, "Apps").findViewById(2131296496).getVisibility());
        assertEquals(View.VISIBLE, card(launcher, "Open source projects").findViewById(2131296496).getVisibility());

        assertTrue(Start.tapCard(launcher, "Open source projects"));
        assertFalse(CardRegistry.findCard(app, "codekk_op").isNew);
        app.getSharedPreferences("TrineaAndroidCommon", 0).edit().putLong("last_read_op_date", 1L).commit();
        controller.pause().stop().restart().start().resume(); // back on the dashboard, the page read long ago
        assertEquals(View.VISIBLE, card(launcher, "Open source projects").findViewById(2131296496).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text icon is drawn into a bitmap
    public void fetchedTipCardShowsItsTextIconAndCornerBadge() {
        PrefsDefaults launcher = Start.launcher().get();
        TipCard tip = new TipCard();
        tip.setId("tip");
        tip.setName("Tip tool");
        tip.setDisplayArea(256);
        tip.setIconText("T");
        tip.setShowCornerTip(true);
        AppConfig config = new AppConfig();
        config.alliance = new AppConfig.AdConfig();
        config.alliance.resources = new TipCard[]{tip};
        ConfigManager.cachedConfig = config;
        LocalBroadcastManager.getInstance(launcher).sendBroadcast(new Intent("cacu"));
        Start.idle();

        View card = card(launcher, "Tip tool");
        assertTrue(((ImageView) card.findViewById(2131296570)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, card.findViewById(2131296496).getVisibility());
    }

    @Test
    public void servedTipCardWithoutIconShowsOnTheNextStartAndOpensItsPage() throws Exception {
        HttpServer stub = StubServers.pointAtStub("config.json", "{\"code\":0,\"message\":\"\",\"data\":{\"requestInterval\":3600,"
                + "\"net\":{\"isCodeKKHttps\":false},\"alliance\":{\"resources\":[{\"id\":\"blog\",\"name\":\"Blog\","
                + "\"displayArea\":256,\"pathType\":1,\"path\":\"http://localhost/blog\"}]}}}");
        try {
            Start.launcher();
            Screens.settle(); // the config is fetched and saved
        } finally {
            stub.stop(0);
        }
        forgetConfig();
        RuntimeEnvironment.getApplication().onCreate(); // the next start reads the saved config
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Blog"));
        assertEquals("http://localhost/blog", shadowOf(launcher).getNextStartedActivity().getStringExtra("url"));
    }
}
