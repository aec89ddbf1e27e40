package app.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import app.Screens;
import app.Start;
import app.billing.SwitchCache;
import app.menu.MenuItem2;
import app.update3.PrefsDefaults;
import diagnostics.DiagnosticTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: a toggle card opens developer options and the auto-switch service clicks the matching row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StateHolderTest.TextSearchNode.class)
public class StateHolderTest {
    /** The platform searches node text through the window connection; here the tree is searched in place. */
    @Implements(AccessibilityNodeInfo.class)
    public static class TextSearchNode extends ShadowAccessibilityNodeInfo {
        @RealObject
        private AccessibilityNodeInfo node;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> out = new ArrayList<>();
            collect(node, text, out);
            return out;
        }

        private static void collect(AccessibilityNodeInfo node, String text, List<AccessibilityNodeInfo> out) {
            if (node.getText() != null && node.getText().toString().contains(text)) out.add(node);
            for (int i = 0; i < node.getChildCount(); i++) collect(node.getChild(i), text, out);
        }
    }

    private static AccessibilityNodeInfo node(String className, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        for (AccessibilityNodeInfo child : children) shadowOf(node).addChild(child);
        return node;
    }

    /** A switch row of Settings: the clickable row holds the title and summary, then the switch. */
    private static AccessibilityNodeInfo settingsRow(String title, String summary, List<Integer> clicks) {
        AccessibilityNodeInfo titleText = node("android.widget.TextView");
        titleText.setText(title);
        AccessibilityNodeInfo summaryText = node("android.widget.TextView");
        summaryText.setText(summary);
        AccessibilityNodeInfo row = node("android.widget.LinearLayout",
                node("android.widget.RelativeLayout", titleText, summaryText),
                node("android.widget.LinearLayout", node("android.widget.Switch")));
        row.setClickable(true);
        shadowOf(row).setOnPerformActionListener((action, args) -> clicks.add(action));
        return row;
    }

    @After
    public void noCardPending() {
        DiagnosticTask.fallbackHandler = null;
    }

    @Test
    public void layoutBoundsCardIsSwitchedInDeveloperOptions() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.accessibilityServiceOn();
        ComponentName devOptions = new ComponentName("com.android.settings",
                "com.android.settings.Settings$DevelopmentSettingsDashboardActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(devOptions);
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, launcher.getString(2131886199)));
        MenuItem2 card = DiagnosticTask.fallbackHandler;
        assertEquals("layout_bounds", card.title);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(devOptions, next.getComponent());

        // Developer options as Android's Settings lays its switch rows out, with Android's own labels
        List<Integer> surfaceClicks = new ArrayList<>();
        List<Integer> clicks = new ArrayList<>();
        AccessibilityNodeInfo list = node("androidx.recyclerview.widget.RecyclerView",
                settingsRow("Show surface updates", "Flash entire window surfaces when they update", surfaceClicks),
                settingsRow("Show layout bounds", "Show clip bounds, margins, etc.", clicks));
        shadowOf(list).setOnPerformActionListener((action, args) -> false); // every row is on screen: no scrolling
        AccessibilityNodeInfo root = node("android.widget.FrameLayout", list);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName("com.android.settings.SubSettings");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        StateHolder service = Robolectric.setupService(StateHolder.class);
        service.onAccessibilityEvent(event);

        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), clicks);
        assertTrue(surfaceClicks.isEmpty());
        assertEquals(Boolean.TRUE, card.checked);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        assertNull(DiagnosticTask.fallbackHandler);
    }

    @Test
    public void withTheServiceOffTheGuideLeadsToSettingsAndTheCardGoesOnOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PrefsDefaults> controller = Start.launcher();
        PrefsDefaults launcher = controller.get();
        assertTrue(Start.tapCard(launcher, launcher.getString(2131886199)));
        assertNull(DiagnosticTask.fallbackHandler);
        assertTrue(Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), launcher.getString(2131886143)));
        Start.idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        Screens.accessibilityServiceOn();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("layout_bounds", DiagnosticTask.fallbackHandler.title);
    }

    @Test
    public void developerOptionsCardFallsBackToTheWebGuide() {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, launcher.getString(2131886553)));
        StringBuilder started = new StringBuilder();
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            started.append(i.toUri(0)).append(i.getExtras()).append('\n');
        }
        assertTrue(started.toString(), started.toString().contains("/developer-tools/open-developer-options"));
    }

    @Test
    public void rowTextMatchesOnlyCloseTexts() {
        ArrayList<String> wanted = new ArrayList<>(Arrays.asList("Show layout bounds"));
        ArrayList<String> near = new ArrayList<>(Arrays.asList("Pointer location", "Show layout bound"));
        assertEquals("Show layout bound", SwitchCache.findClosestMatch(wanted, near));
        near.add("Show layout bounds");
        assertEquals("Show layout bounds", SwitchCache.findClosestMatch(wanted, near));
        ArrayList<String> far = new ArrayList<>(Arrays.asList("Show taps", "Show surface updates"));
        assertNull(SwitchCache.findClosestMatch(wanted, far));
    }
}
