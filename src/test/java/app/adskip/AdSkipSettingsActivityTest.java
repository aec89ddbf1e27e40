package app.adskip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.Screens;
import app.common.utils.AppUtils;
import app.detail.AppInfoCollector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

/** Job 22: the ad-skip settings screen (manifest component): its regex list file and the auto-skip switch. */
@RunWith(RobolectricTestRunner.class)
public class AdSkipSettingsActivityTest {
    @After
    public void forgetCollector() {
        AppInfoCollector.instance = null;
    }

    @Test
    public void regexListIsSavedAndReloadedAndAutoSkipSwitchIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("TrineaAndroidCommon", 0).edit().putLong("ad_skip_count", 1500).commit();
        Intent intent = new Intent(app, AdSkipSettingsActivity.class);
        AdSkipSettingsActivity settings = (AdSkipSettingsActivity) Screens.open(intent);
        assertEquals("1500 ads skipped, about 1 h 15 m saved", settings.summaryText.getText().toString());

        // The first start saves the default "skip ad" patterns to the list file.
        File list = new File(AppUtils.getAppDocumentsPath(app), "config/adRegexList.txt");
        List<String> saved = Files.readAllLines(list.toPath(), StandardCharsets.UTF_8);
        assertEquals(((List<?>) AppInfoCollector.instance.context).size(), saved.size());
        assertFalse(settings.autoSkipSwitch.isChecked());
        settings.autoSkipSwitch.setChecked(true);
        assertTrue(app.getSharedPreferences("TrineaAndroidCommon", 0).getBoolean("ad_auto_skip", false));

        // A pattern added to the file is read back on the next start, and the switch keeps its state.
        Files.write(list.toPath(), "\r\nSkip\\s*\\d+".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        AppInfoCollector.instance = null;
        AdSkipSettingsActivity again = (AdSkipSettingsActivity) Screens.open(intent);
        List<?> regexes = (List<?>) AppInfoCollector.instance.context;
        assertEquals(saved.size() + 1, regexes.size());
        assertEquals("Skip\\s*\\d+", regexes.get(regexes.size() - 1));
        assertTrue(again.autoSkipSwitch.isChecked());
    }
}
