package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Screens;
import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: Settings (options menu) → app list display mode "List"; the app list opens as a list, not a grid. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {
    private static RecyclerView.LayoutManager appListLayout(PrefsDefaults launcher) throws Exception {
        assertTrue(Start.tapCard(launcher, "Apps"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        return ((RecyclerView) list.findViewById(app.R.id.app_list)).getLayoutManager();
    }

    @Test
    public void displayModeSettingTurnsTheAppListIntoAList() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(appListLayout(launcher) instanceof GridLayoutManager);

        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        shadowOf(launcher).clickMenuItem(2131296848);
        Activity settings = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertEquals(GeneralSettingsActivity.class, settings.getClass());
        Spinner mode = settings.findViewById(app.R.id.applist_grid_mode_spinner);
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> labels = (ArrayAdapter<String>) mode.getAdapter();
        mode.setSelection(labels.getPosition(settings.getString(app.R.string.settings_applist_display_mode_list)));
        Start.idle();

        RecyclerView.LayoutManager layout = appListLayout(launcher);
        assertTrue(String.valueOf(layout), layout instanceof LinearLayoutManager && !(layout instanceof GridLayoutManager));
    }

    @Test
    public void languageChoiceTranslatesTheDashboard() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.texts(launcher.recyclerView).contains("App tools"));
        shadowOf(launcher).clickMenuItem(2131296848);
        Activity settings = Screens.open(shadowOf(launcher).getNextStartedActivity());
        Spinner language = settings.findViewById(app.R.id.language_spinner);
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> labels = (ArrayAdapter<String>) language.getAdapter();
        language.setSelection(labels.getPosition("简体中文"));
        Start.idle();
        java.util.Locale chosen = settings.getSystemService(android.app.LocaleManager.class).getApplicationLocales().get(0);
        assertEquals("zh-CN", chosen.toLanguageTag());

        // The system applies the app's locales to its configuration; then the dashboard starts again.
        org.robolectric.RuntimeEnvironment.setQualifiers("+" + chosen.getLanguage() + "-r" + chosen.getCountry());
        PrefsDefaults again = Start.launcher().get();
        assertTrue(Start.texts(again.recyclerView).toString(), Start.texts(again.recyclerView).contains("应用工具"));
    }
}
