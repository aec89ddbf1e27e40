package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.Start;
import app.config.ConfigManager;
import app.dashboard.CardRegistry;
import app.update3.PrefsDefaults;
import app.update3.UpdateCheckWorker;
import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 1 and 4: what the start builds from the remote config, and the periodic "opu" check. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @After
    public void forgetConfig() {
        ConfigManager.cachedConfig = null;
        CardRegistry.cards = null;
        CardRegistry.providers = null;
    }

    @Test
    public void consentStartsThePeriodicUpdateCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("TrineaAndroidCommon", 0).edit().putBoolean("op_updatable", true).commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Start.launcher();
        WorkManager work = WorkManager.getInstance(app);
        assertTrue(work.getWorkInfosForUniqueWork("opu").get().isEmpty());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        List<WorkInfo> opu = work.getWorkInfosForUniqueWork("opu").get();
        assertEquals(1, opu.size());
        assertFalse(opu.get(0).getState().isFinished());
        assertTrue(opu.get(0).getTags().contains(UpdateCheckWorker.class.getName()));
    }

    @Test
    public void webToolCardsOpenTheirPageAndDropTheNewBadge() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig();
        config.devTools = new AppConfig.DevToolsConfig();
        config.devTools.jsonUrl = "http://localhost/json";
        config.devTools.md5Url = "http://localhost/md5";
        config.devTools.multilineProcessUrl = "http://localhost/multiline";
        ConfigManager.cachedConfig = config;
        CardRegistry.cards = null;
        ((MainApplication) app).onCreate(); // the start again, now with the config present
        PrefsDefaults launcher = Start.launcher().get();

        assertTrue(CardRegistry.findCard(app, "json").isNew);
        assertFalse(CardRegistry.findCard(app, "md5").isNew);
        String[][] cards = {{"JSON tool", "json", "json_new"}, {"MD5 tool", "md5", "md5_new"},
                {"Multiline text tool", "multiline", "multiline_process_new"}};
        for (String[] card : cards) {
            assertTrue(card[0], Start.tapCard(launcher, card[0]));
            Intent page = shadowOf(launcher).getNextStartedActivity();
            assertEquals("http://localhost/" + card[1], page.getStringExtra("url"));
            assertFalse(app.getSharedPreferences("TrineaAndroidCommon", 0).getBoolean(card[2], true));
        }
        assertFalse(CardRegistry.findCard(app, "json").isNew);
        assertFalse(CardRegistry.findCard(app, "multiline_process").isNew);
    }
}
