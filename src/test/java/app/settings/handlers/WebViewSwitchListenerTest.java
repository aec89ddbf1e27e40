package app.settings.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import app.R;
import app.Screens;
import app.Start;
import app.TestApks;
import app.automation.accessibility.AutoSwitchAccessibilityService;
import app.dashboard.CardRegistry;
import app.devtools.StateHolder;
import app.update3.PrefsDefaults;
import app.widget.CompactWindowController;
import app.widget.FloatingWindowActivity;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.Arrays;

/** Job 23: Settings → floating window switches: "open minimized" and "show time" off change the current-activity screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class WebViewSwitchListenerTest {
    private ServiceController<CompactWindowController> service;
    private ActivityController<FloatingWindowActivity> screen;

    @After
    public void stop() {
        // The local bus and the card list outlive a test.
        if (screen != null) screen.destroy();
        service.destroy();
        CardRegistry.cards = null;
        AutoSwitchAccessibilityService.broadcastEnabled = false;
        app.pkgs.AppInfoManager.instance = null;
    }

    @Test
    public void switchesOffKeepTheScreenOpenAndHideTheTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296848);
        Activity general = Screens.open(shadowOf(launcher).getNextStartedActivity());
        general.findViewById(R.id.webview_settings_container).performClick();
        Activity switches = Screens.open(shadowOf(general).getNextStartedActivity());
        ((CompoundButton) switches.findViewById(R.id.auto_minimize_new_window_toggle)).setChecked(false);
        ((CompoundButton) switches.findViewById(R.id.webview_show_time_toggle)).setChecked(false);

        // Overlay allowed, the accessibility service on, the window service bound; then the "Current activity" card.
        TestApks.install("com.example.shop", "Shop", new File(app.getCacheDir(), "shop.apk"));
        ShadowSettings.setCanDrawOverlays(true);
        Screens.accessibilityServiceOn();
        service = Robolectric.buildService(CompactWindowController.class).create();
        Intent bind = new Intent(app, CompactWindowController.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, CompactWindowController.class), service.get().onBind(bind));
        AutoSwitchAccessibilityService.broadcastEnabled = true;
        Start.tapCard(launcher, launcher.getString(2131886083));
        screen = Robolectric.buildActivity(FloatingWindowActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Start.idle();
        assertFalse(service.get().attached);
        assertFalse(screen.get().isFinishing());

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.shop");
        event.setClassName("com.example.shop.PayActivity");
        event.getText().add("Pay now");
        Robolectric.buildService(StateHolder.class).create().get().onAccessibilityEvent(event);
        Start.idle();
        View list = screen.get().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        assertEquals(Arrays.asList("Pay now", "com.example.shop.PayActivity"), Start.texts(screen.get().recyclerView.getChildAt(1)));
    }
}
