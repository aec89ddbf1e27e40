package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.Screens;
import app.Start;
import app.TestApks;
import app.automation.accessibility.AutoSwitchAccessibilityService;
import app.dashboard.CardRegistry;
import app.devtools.StateHolder;
import app.update3.PrefsDefaults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Job 9: the floating current-activity window (card "Current activity", pro) and its history screen. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class FloatingWindowActivityTest {
    private static final ColorDrawable SHOP_ICON = new ColorDrawable(Color.RED);
    private ServiceController<CompactWindowController> serviceController;
    private CompactWindowController window;
    private FloatingWindowActivity first;
    private ActivityController<FloatingWindowActivity> firstController;
    private ActivityController<FloatingWindowActivity> history;

    /** Overlay allowed, accessibility service on, a shop app installed; the card opens the floating window. */
    @Before
    public void openTheFloatingWindow() {
        Application app = RuntimeEnvironment.getApplication();
        TestApks.install("com.example.shop", "Shop", new File(app.getCacheDir(), "shop.apk"));
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.shop", SHOP_ICON);
        ShadowSettings.setCanDrawOverlays(true);
        Screens.accessibilityServiceOn();
        serviceController = Robolectric.buildService(CompactWindowController.class).create();
        window = serviceController.get();
        Intent bind = new Intent(app, CompactWindowController.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, CompactWindowController.class), window.onBind(bind));
        AutoSwitchAccessibilityService.broadcastEnabled = true;

        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(2131886083));
        // The screen shows the floating window and closes itself.
        ActivityController<FloatingWindowActivity> screen =
                Robolectric.buildActivity(FloatingWindowActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Start.idle();
        assertTrue(window.attached);
        first = screen.get();
        firstController = screen;
        windowChange("com.example.shop", "com.example.shop.CartActivity", "Cart");
    }

    @After
    public void stopService() {
        // The local bus outlives a test: receivers left registered would get the next test's events.
        firstController.destroy();
        if (history != null) history.destroy();
        serviceController.destroy();
        CardRegistry.cards = null;
        AutoSwitchAccessibilityService.broadcastEnabled = false;
        app.pkgs.AppInfoManager.instance = null;
    }

    private static void windowChange(String packageName, String className, String title) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(className);
        event.getText().add(title);
        Robolectric.buildService(StateHolder.class).create().get().onAccessibilityEvent(event);
        Start.idle();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.getChildAt(position);
    }

    /** A tap on a row of the floating window opens the history screen. */
    private FloatingWindowActivity openHistory() {
        row(window.listView, 0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloatingWindowActivity.class.getName(), intent.getComponent().getClassName());
        history = Robolectric.buildActivity(FloatingWindowActivity.class, intent).setup();
        Start.idle();
        return history.get();
    }

    @Test
    public void historyListsAppAndWindowRows() {
        FloatingWindowActivity screen = openHistory();
        windowChange("com.example.shop", "com.example.shop.PayActivity", "Pay now");
        View app = row(screen.recyclerView, 0);
        assertEquals(Arrays.asList("Shop", "com.example.shop"), Start.texts(app));
        assertEquals(SHOP_ICON, ((ImageView) app.findViewById(R.id.image)).getDrawable());
        List<String> window = Start.texts(row(screen.recyclerView, 1));
        assertEquals(Arrays.asList("Pay now", "com.example.shop.PayActivity"), window.subList(0, 2));
        assertEquals(3, window.size()); // and the time
    }

    @Test
    public void tipsShowOnceAndARowTapPutsTheWindowTipAway() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(first.secondaryTips.isShownOrQueued());
        FloatingWindowActivity screen = openHistory();
        assertFalse(first.secondaryTips.isShownOrQueued());
        assertNotNull(first.tipsHandle);
        assertNull(screen.tipsHandle);
    }

    @Test
    public void longPressCopiesTheRowText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        row(window.listView, 0).performLongClick();
        assertEquals("com.example.shop.CartActivity", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        FloatingWindowActivity screen = openHistory();
        windowChange("com.example.shop", "com.example.shop.PayActivity", "Pay now");
        row(screen.recyclerView, 0).performLongClick();
        assertEquals("com.example.shop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void closeRemovesTheFloatingWindow() {
        View overlay = window.overlayView;
        overlay.findViewById(2131296414).performClick();
        assertFalse(window.attached);
        assertNull(overlay.getParent());
    }
}
