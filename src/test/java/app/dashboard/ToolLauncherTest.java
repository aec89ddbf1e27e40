package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.Image;
import android.provider.Settings;
import android.view.MotionEvent;
import android.text.SpannableStringBuilder;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.R;
import app.Screens;
import app.Start;
import app.common.utils.AppUtils;
import app.billing.MainActivity;
import app.devtools.StateHolder;
import app.entry.NotificationActionActivity;
import app.update3.PrefsDefaults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 9-12 (pro tools, unlocked as a purchase would): each overlay card opens its screen and service, with the
 * accessibility service on; the overlay permission request and its return from settings (job 27).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class ToolLauncherTest {
    private static ServiceController<? extends Service> boundController;
    private static Service bound;
    private static boolean overlays;

    @Before
    public void allowOverlays() {
        overlays = true;
    }

    /** The local bus outlives a test: a service left registered would get the next test's events. */
    @After
    public void stopService() {
        boundController.destroy();
        // The unlocked cards live as long as the process; the next test starts locked.
        CardRegistry.cards = null;
        app.automation.accessibility.AutoSwitchAccessibilityService.broadcastEnabled = false;
    }

    private static Activity open(int titleRes, Class<? extends Activity> screen, Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(overlays);
        Screens.accessibilityServiceOn();
        boundController = Robolectric.buildService(service).create();
        bound = boundController.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), bound.onBind(new Intent(app, service)));

        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, launcher.getString(titleRes));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        Start.idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(service.getName()));
        return activity;
    }

    @Test
    public void currentActivityCardShowsTheFloatingWindow() {
        open(2131886083, app.widget.FloatingWindowActivity.class, app.widget.CompactWindowController.class);
        assertTrue(((app.widget.CompactWindowController) bound).attached);
    }

    @Test
    public void windowChangesAppearInTheFloatingWindow() {
        open(2131886083, app.widget.FloatingWindowActivity.class, app.widget.CompactWindowController.class);
        app.automation.accessibility.AutoSwitchAccessibilityService.broadcastEnabled = true;
        android.view.accessibility.AccessibilityEvent event =
                android.view.accessibility.AccessibilityEvent.obtain(android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.demo");
        event.setClassName("com.example.demo.MainActivity");
        Robolectric.buildService(StateHolder.class).create().get().onAccessibilityEvent(event);
        Start.idle();
        app.widget.CompactWindowController window = (app.widget.CompactWindowController) bound;
        window.listView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.listView.layout(0, 0, 800, 2000);
        assertTrue(Start.texts(window.listView).toString(), Start.texts(window.listView).contains("com.example.demo.MainActivity"));
    }

    @Test
    public void currentActivityCardReportsARefusedOverlay() {
        overlays = false;
        open(2131886083, app.widget.FloatingWindowActivity.class, app.widget.CompactWindowController.class);
        Dialog ask = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        ((androidx.appcompat.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(((app.widget.CompactWindowController) bound).attached);
    }

    @Test
    public void floatingWindowShowsOnReturnFromOverlaySettings() {
        overlays = false;
        Activity screen = open(2131886083, app.widget.FloatingWindowActivity.class, app.widget.CompactWindowController.class);
        Screens.allowOverlaysInSettings(screen);
        assertTrue(((app.widget.CompactWindowController) bound).attached);
    }

    @Test
    public void layoutInspectorCardDumpsTheWindowAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(2131886315, app.inspector.InspectorActivity.class, app.update3.CancelState.class);
        AccessibilityNodeInfo root = text(null, 0);
        AccessibilityNodeInfo button = text("Buy now", 1);
        button.setViewIdResourceName("com.example.shop:id/buy_button");
        shadowOf(root).addChild(button);
        windowChange(root);
        shadowOf(app).clearNextStartedActivities();

        app.update3.CancelState inspector = (app.update3.CancelState) bound;
        inspector.overlayView.findViewById(R.id.btn_dump).performClick();
        File dump = new File(AppUtils.getAppDocumentsPath(app) + "/layout/com.example.shop/com.example.shop.CartActivity.txt");
        for (int i = 0; i < 50 && inspector.permissionRequestPending.get(); i++) Thread.sleep(100);
        Start.idle();
        String content = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.contains("buy_button"));
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(dump.getPath(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void layoutDumpOfTextWithMarkupCharactersParsesAsXml() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(2131886315, app.inspector.InspectorActivity.class, app.update3.CancelState.class);
        AccessibilityNodeInfo root = text(null, 0);
        root.setClassName("android.widget.FrameLayout");
        AccessibilityNodeInfo label = text("Salt & \"Pepper\" <2>", 1);
        label.setClassName("android.widget.TextView");
        shadowOf(root).addChild(label);
        windowChange(root);

        app.update3.CancelState inspector = (app.update3.CancelState) bound;
        inspector.overlayView.findViewById(R.id.btn_dump).performClick();
        for (int i = 0; i < 50 && inspector.permissionRequestPending.get(); i++) Thread.sleep(100);
        Start.idle();
        File dump = new File(AppUtils.getAppDocumentsPath(app) + "/layout/com.example.shop/com.example.shop.CartActivity.txt");
        org.w3c.dom.Element shown = (org.w3c.dom.Element) javax.xml.parsers.DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(dump).getElementsByTagName("TextView").item(0);
        assertEquals("Salt & \"Pepper\" <2>", shown.getAttribute("android:text"));
    }

    private static void windowChange(AccessibilityNodeInfo root) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.shop");
        event.setClassName("com.example.shop.CartActivity");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        Robolectric.setupService(StateHolder.class).onAccessibilityEvent(event);
        Start.idle();
    }

    @Test
    public void textCopyCardCollectsDedupsAndCopiesTexts() {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityNodeInfo root = text(null, 0);
        for (String label : new String[]{"Buy now", "Price", "Buy now", "Buy later"}) shadowOf(root).addChild(text(label, root.getChildCount() + 1));
        windowChange(root);
        inspector.InspectorActivity copy = (inspector.InspectorActivity)
                open(2131886325, inspector.InspectorActivity.class, app.update3.FeatureConfig.class);
        inspector.InspectorActivity.searchNodes(copy, new SpannableStringBuilder("Buy"));
        assertEquals("Buy now\nBuy now\nBuy later", copy.buildResultText());
        copy.findViewById(2131296474).performClick();
        copy.findViewById(2131296437).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Buy now\nBuy later", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textCopyBarClosesFromItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        open(2131886325, inspector.InspectorActivity.class, app.update3.FeatureConfig.class);
        inspector.AccessibilityWindow bar = (inspector.AccessibilityWindow) bound;
        assertTrue(bar.rootView.isAttachedToWindow());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(30020);
        Robolectric.buildActivity(NotificationActionActivity.class, shadowOf(shown.actions[0].actionIntent).getSavedIntent()).create();
        Start.idle();
        assertFalse(bar.rootView.isAttachedToWindow());
        assertTrue(shadowOf(bar).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(30020));
    }

    @Test
    public void textCopyAutoHideSettingHidesTheBar() throws Exception {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // it kept an earlier test's Application
        open(2131886325, inspector.InspectorActivity.class, app.update3.FeatureConfig.class);
        View bar = ((inspector.AccessibilityWindow) bound).rootView;
        PrefsDefaults launcher = Start.launcher().get();
        Thread.sleep(500); // the menu ignores clicks less than 500 ms apart
        shadowOf(launcher).clickMenuItem(2131296848);
        Activity settings = Screens.open(shadowOf(launcher).getNextStartedActivity());
        settings.findViewById(R.id.text_copy_op_auto_hide_toggle).performClick(); // on by default
        Start.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        settings.findViewById(R.id.text_copy_op_auto_hide_toggle).performClick();
        Start.idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void colorPickerReadsThePixelUnderTheCrosshair() {
        app.notify.overlay.PickerActivity picker = (app.notify.overlay.PickerActivity)
                open(2131886413, app.notify.overlay.PickerActivity.class, app.overlay3.PickerService.class);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        app.overlay3.PickerService picking = picker.service;
        assertNotNull(picking.colorView);
        int width = picker.getResources().getDisplayMetrics().widthPixels;
        int height = picker.getResources().getDisplayMetrics().heightPixels;
        Image screen = new ScreenImage(width, height);
        assertEquals("#FFFF0000", colorAtCrosshair(picking, screen));
        picking.bubbleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, width - 20, height / 2f, 0));
        assertEquals("#FF0000FF", colorAtCrosshair(picking, screen));
    }

    /** What the picker's image listener does with each captured frame. */
    private static String colorAtCrosshair(app.overlay3.PickerService picking, Image frame) {
        android.util.Pair<?, ?> area = app.overlay3.PickerService.extractColor(frame, picking.captureBounds);
        return picking.colorView.sample((Bitmap) area.first,
                new PointF(picking.captureBounds.exactCenterX(), picking.captureBounds.exactCenterY())).hex;
    }

    /** A captured frame in RGBA_8888: red up to the middle column, blue right of it. */
    private static final class ScreenImage extends Image {
        private final int width;
        private final int height;
        private final ByteBuffer pixels;

        ScreenImage(int width, int height) {
            this.width = width;
            this.height = height;
            pixels = ByteBuffer.allocate(width * height * 4);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels.put((byte) (x <= width / 2 ? 255 : 0)).put((byte) 0).put((byte) (x <= width / 2 ? 0 : 255)).put((byte) 255);
                }
            }
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        @Override
        public void close() {
        }
    }

    private static AccessibilityNodeInfo text(String label, int row) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.example.shop");
        node.setText(label);
        node.setBoundsInScreen(row == 0 ? new Rect(0, 0, 1080, 1920) : new Rect(0, row * 100, 1080, row * 100 + 80));
        return node;
    }

    @Test
    public void colorPickerCardAsksForScreenCaptureAndClosesOnRefusal() {
        app.notify.overlay.PickerActivity picker = (app.notify.overlay.PickerActivity)
                open(2131886413, app.notify.overlay.PickerActivity.class, app.overlay3.PickerService.class);
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertNotNull(capture);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertTrue(!picker.service.running && picker.service.colorView == null);
    }
}
