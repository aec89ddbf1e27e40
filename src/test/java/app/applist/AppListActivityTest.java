package app.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.Screens;
import app.Start;
import app.StubServers;
import app.config.ConfigManager;

import com.sun.net.httpserver.HttpServer;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Job 20: the sister-apps screen lists the entries the server's alliance route sends; a row opens its store page. */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    @Test
    public void listsTheServersSisterAppsAndOpensTheStore() throws Exception {
        HttpServer server = StubServers.pointAtStub("alliance.json", "{\"code\":0,\"message\":\"\",\"data\":{\"header\":\"Our apps\",\"allianceArray\":["
                + "{\"name\":\"Sister One\",\"packageName\":\"demo.one\",\"desc\":\"first\"},"
                + "{\"name\":\"Sister Two\",\"packageName\":\"demo.two\",\"desc\":\"second\"}]}}");
        try {
            AppConfig config = new AppConfig();
            config.alliance = new AppConfig.AdConfig();
            ConfigManager.cachedConfig = config;
            AppListActivity sisters = Robolectric.buildActivity(AppListActivity.class).setup().get();
            Screens.settle();
            RecyclerView list = sisters.findViewById(app.R.id.items_list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            assertTrue(Start.texts(sisters.getWindow().getDecorView()).toString(), Start.texts(list).contains("Sister One"));
            assertTrue(Start.texts(list).contains("Sister Two"));
            assertTrue(Screens.tapText(list, "Sister Two"));
            Intent store = shadowOf(sisters).getNextStartedActivity();
            assertEquals("market://details?id=demo.two", store.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownShowsTheEmptyList() throws Exception {
        StubServers.pointAtStub(false);
        ConfigManager.cachedConfig = new AppConfig();
        ConfigManager.cachedConfig.alliance = new AppConfig.AdConfig();
        try {
            AppListActivity sisters = Robolectric.buildActivity(AppListActivity.class).setup().get();
            Screens.settle();
            assertEquals(View.VISIBLE, sisters.findViewById(app.R.id.empty_view).getVisibility());
            assertEquals(View.GONE, sisters.findViewById(app.R.id.progress).getVisibility());
        } finally {
            ConfigManager.cachedConfig = null;
        }
    }
}
