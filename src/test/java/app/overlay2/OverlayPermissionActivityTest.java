package app.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import app.R;
import app.Screens;
import app.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The two-window floating tool: its manifest activity binds OverlayService and, once overlays are allowed, adds both windows. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionActivityTest {

    @Test
    public void allowedOverlayAddsBothWindowsThatTheSeekBarSizesAndCloseRemoves() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OverlayService.class),
                new ComponentName(app, OverlayService.class), service.onBind(new Intent(app, OverlayService.class)));
        Activity screen = Robolectric.buildActivity(OverlayPermissionActivity.class,
                new Intent(app, OverlayPermissionActivity.class)).setup().get();
        Start.idle();

        Screens.allowOverlaysInSettings(screen);

        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
        assertTrue(windows.contains(service.mainView) && windows.contains(service.panelView));
        assertTrue(screen.isFinishing());
        assertEquals("14 sp", service.switchView.getText().toString());

        service.seekBar.setProgress(40);
        assertEquals("20 sp", service.switchView.getText().toString());

        service.mainView.findViewById(R.id.close_button).performClick();
        windows = ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
        assertFalse(windows.contains(service.mainView) || windows.contains(service.panelView));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
