package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.Start;
import app.config.ConfigManager;
import app.dashboard.CardRegistry;
import app.update3.PrefsDefaults;
import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 4: the "other" group a fetched config brings in, and what each of its cards opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuFactoryTest {
    @After
    public void forgetConfig() {
        ConfigManager.cachedConfig = null;
        CardRegistry.cards = null;
        CardRegistry.providers = null;
    }

    private static String pageUrl(PrefsDefaults launcher, String card) {
        assertTrue(card, Start.tapCard(launcher, card));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("url");
    }

    @Test
    @Config(qualifiers = "zh-rCN") // the jobs card is offered in China only
    public void fetchedConfigAddsTheOtherCards() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsDefaults launcher = Start.launcher().get();
        AppConfig config = new AppConfig();
        config.devTools = new AppConfig.DevToolsConfig();
        config.devTools.manualUrl = "http://localhost/manual";
        config.devTools.faqUrl = "http://localhost/faq";
        config.devTools.isShowUserResearch = true;
        config.devTools.userResearchUrl = "http://localhost/research";
        config.alliance = new AppConfig.AdConfig();
        config.alliance.isShowWeChat = true;
        config.alliance.weChatTitle = "WeChat";
        config.alliance.weChatId = "devtools-id";
        config.alliance.isShowJobs = true;
        config.alliance.jobsTitle = "Jobs";
        config.alliance.jobsUrl = "http://localhost/jobs";
        config.codekk = new AppConfig.OperationConfig();
        config.codekk.opUrl = "http://localhost/op";
        ConfigManager.cachedConfig = config;
        app.getSharedPreferences("TrineaAndroidCommon", 0).edit()
                .putString("update_response", "{\"versionCode\":99}").commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("cacu"));
        Start.idle();

        Start.tapCard(launcher, "no such card"); // lays the grid out, taps nothing
        List<String> texts = Start.texts(launcher.recyclerView);
        assertTrue(texts.toString(), texts.contains("Update"));
        assertEquals("app.viewer.ViewerBase http://localhost/manual", pageUrl(launcher, "Manual"));
        assertEquals("app.viewer.ViewerBase http://localhost/faq", pageUrl(launcher, "FAQ"));
        assertEquals("app.viewer.ViewerBase http://localhost/research", pageUrl(launcher, "User research"));
        assertEquals(".IconSizesActivity null", pageUrl(launcher, "Standard sizes"));
        assertEquals("app.viewer.ViewerBase http://localhost/jobs", pageUrl(launcher, "Jobs"));

        assertTrue(CardRegistry.findCard(app, "codekk_op2").isNew);
        assertEquals("app.update3.UpdateSettingsActivity http://localhost/op", pageUrl(launcher, "Open source projects"));
        assertFalse(CardRegistry.findCard(app, "codekk_op2").isNew);

        Start.tapCard(launcher, "WeChat");
        List<String> dialog = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("devtools-id"));
    }
}
