package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.Screens;
import app.Start;
import app.StubServers;
import app.config.ConfigManager;
import app.billing.SupportFragment;
import app.settings.OptionsDialogFragment;
import app.update3.PrefsDefaults;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 24: About (options menu): the version's hidden taps and what each row opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutDialogFragmentTest {
    private HttpServer stub;

    @After
    public void forget() {
        if (stub != null) stub.stop(0);
        ConfigManager.cachedConfig = null;
    }

    /** The taps are timed by the wall clock. */
    private static void tapVersion(AboutDialogFragment about, int times, long gapMillis) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(gapMillis);
            about.versionText.performClick();
        }
        Start.idle();
    }

    private static AboutDialogFragment openAbout(PrefsDefaults launcher) {
        shadowOf(launcher).clickMenuItem(2131296272);
        Start.idle();
        FragmentManager fragments = launcher.getSupportFragmentManager();
        AboutDialogFragment about = (AboutDialogFragment) fragments.findFragmentByTag(SupportFragment.class.getName());
        assertNotNull(fragments.getFragments().toString(), about);
        return about;
    }

    /** Taps a row (the gated rows take one tap each 500 ms) and returns what it started. */
    private static Intent tap(PrefsDefaults launcher, View row) throws InterruptedException {
        Thread.sleep(500);
        row.performClick();
        Start.idle();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void eightQuickTapsOnTheVersionOpenTheInfoDialog() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        FragmentManager fragments = launcher.getSupportFragmentManager();
        AboutDialogFragment about = openAbout(launcher);
        String info = OptionsDialogFragment.class.getName();

        tapVersion(about, 8, 550);
        assertNull(fragments.findFragmentByTag(info));
        tapVersion(about, 1, 550); // a new streak
        tapVersion(about, 6, 20);
        assertNull(fragments.findFragmentByTag(info));
        tapVersion(about, 1, 20);
        assertNotNull(fragments.findFragmentByTag(info));
    }

    @Test
    public void rowsOpenTheStoreSharePagesMailAndSettings() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        AboutDialogFragment about = openAbout(launcher);
        String pkg = launcher.getPackageName();

        assertEquals("market://details?id=" + pkg, tap(launcher, about.rateText).getDataString());
        Intent share = tap(launcher, about.shareView);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("I am using Dev Tools, a toolbox for Android developers.",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Intent policy = tap(launcher, about.privacyPolicyText);
        assertEquals("Privacy policy", policy.getStringExtra("title"));
        assertEquals("https://app.vendor.example/common/privacy_policy?packageName=" + pkg, policy.getStringExtra("url"));
        Intent mail = tap(launcher, about.contactText);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Dev Tools feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please send your feedback to feedback@mail.example", ShadowToast.getTextOfLatestToast());
        assertEquals("Support the developer: p.vendor.example", about.operationText.getText().toString());
        assertEquals("https://p.vendor.example", tap(launcher, about.operationText).getStringExtra("url"));
        Intent details = tap(launcher, about.miuiPermissionText); // not MIUI: the system's app details
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + pkg, details.getDataString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void configRowsCachedUpdateAndChineseContact() throws Exception {
        stub = StubServers.pointAtStub("config.json", "{\"code\":0,\"message\":\"\",\"data\":{\"devTools\":"
                + "{\"manualUrl\":\"http://localhost/manual\",\"manualTitle\":\"Manual\"}}}");
        RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", 0).edit().putString("update_response",
                "{\"versionCode\":99,\"version\":\"9.9\",\"attraction\":\"Faster\",\"packageName\":\"x.y\"}").commit();
        ComponentName messenger = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, main);
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        AboutDialogFragment about = openAbout(launcher);

        assertEquals(View.VISIBLE, about.manualRow.getVisibility());
        assertEquals(View.GONE, about.faqRow.getVisibility()); // no FAQ address in the config
        Intent manual = tap(launcher, about.manualRow);
        assertEquals("Manual", manual.getStringExtra("title"));
        assertEquals("http://localhost/manual", manual.getStringExtra("url"));
        assertEquals(View.VISIBLE, about.updateBanner.getVisibility());
        assertEquals("Faster.", about.updateTitleText.getText().toString());
        assertEquals("market://details?id=x.y", tap(launcher, about.updateBanner).getDataString());
        assertEquals(messenger, tap(launcher, about.contactText).getComponent()); // the messenger ID instead of a mail
        assertEquals("Our messenger ID is SampleAccount: find us by it in the messenger app", ShadowToast.getTextOfLatestToast());
        assertEquals("SampleAccount", launcher.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals(messenger, tap(launcher, about.donateText).getComponent());
    }
}
