package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Screens;
import app.Start;
import app.list.ApkListFragment;
import app.ui.ComponentActivity;
import app.update3.CancelState;
import app.update3.PrefsDefaults;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

/** Job 23: Settings (options menu): app list display, language, app list switches, dark mode, inspector auto-hide. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {
    @After
    public void followTheSystem() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static Activity openSettings(PrefsDefaults launcher) throws Exception {
        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        shadowOf(launcher).clickMenuItem(2131296848);
        return Screens.open(shadowOf(launcher).getNextStartedActivity());
    }

    private static Activity openCard(PrefsDefaults launcher, String title) throws Exception {
        Thread.sleep(500); // the cards ignore taps less than 500 ms apart
        assertTrue(title, Start.tapCard(launcher, title));
        return Screens.open(shadowOf(launcher).getNextStartedActivity());
    }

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

    @Test
    @Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient") // Decompile is a paid tool
    public void appListSwitchesReachTheAppLists() throws Exception {
        Screens.accessibilityServiceOn(); // the recent-apps mode needs it
        PrefsDefaults launcher = Start.launcher().get();
        Activity settings = openSettings(launcher);
        settings.findViewById(app.R.id.applist_group_toggle).performClick();
        settings.findViewById(app.R.id.applist_recently_mode_toggle).performClick();
        settings.findViewById(app.R.id.skip_wellknown_lib_toggle).performClick(); // on by default

        ComponentActivity apps = (ComponentActivity) openCard(launcher, "Apps");
        assertTrue(apps.state.showSystemApps);
        assertTrue(apps.state.showRecent);
        ApkListFragment decompile = (ApkListFragment) openCard(launcher, "Decompile");
        Menu menu = new RoboMenu(decompile);
        decompile.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(2131296872).isChecked());
        assertTrue(menu.findItem(2131296866).isChecked());

        settings.findViewById(app.R.id.applist_group_reset_defaults_button).performClick();
        apps = (ComponentActivity) openCard(launcher, "Apps");
        assertFalse(apps.state.showSystemApps);
        assertFalse(apps.state.showRecent);
    }

    @Test
    public void darkModeChoiceDarkensTheDashboard() throws Exception {
        // The night mode recreates every live AppCompat screen, also those earlier tests left behind.
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        PrefsDefaults launcher = Start.launcher().get();
        Spinner mode = openSettings(launcher).findViewById(app.R.id.dark_mode_spinner);
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> labels = (ArrayAdapter<String>) mode.getAdapter();
        mode.setSelection(labels.getPosition("Dark"));
        Start.idle();

        PrefsDefaults again = Start.launcher().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        android.util.TypedValue background = new android.util.TypedValue();
        again.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertTrue(Integer.toHexString(background.data), (background.data & 0xff) < 0x80); // a dark theme
    }

    @Test
    public void inspectorAutoHideSwitchFoldsTheRunningInspector() throws Exception {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // it kept an earlier test's Application
        ServiceController<CancelState> inspector = Robolectric.buildService(CancelState.class).create();
        try {
            PrefsDefaults launcher = Start.launcher().get();
            Activity settings = openSettings(launcher);
            settings.findViewById(app.R.id.layout_inspector_op_auto_hide_toggle).performClick(); // on by default
            Start.idle();
            assertTrue(inspector.get().inspectorController.showNumberedNodes);
            settings.findViewById(app.R.id.layout_inspector_op_auto_hide_toggle).performClick();
            Start.idle();
            assertFalse(inspector.get().inspectorController.showNumberedNodes);
        } finally {
            inspector.destroy();
        }
    }
}
