/*
 * Drives the floating overlay's startup: onCreate starts and binds the service, the binding leads
 * to the permission request, and the grant result drives window creation. The overlay's
 * initialized flag is the shared state. onGranted sets it before adding views so the windows are
 * built once per service instance, and onDestroy tears the service down only while the flag is
 * still false. A denial shows a message and closes the activity.
 */
package app.overlay2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import app.R;
import app.billing.ServiceConnectionHandler;
import app.inspector.InspectorTouchListener;
import app.overlay.FloatingService;
import app.overlay.OverlayClickListener;
import app.overlay.OverlaySeekListener;
import app.overlay3.CrosshairView;
import app.permission.PermissionUtils;
import app.util3.ActionCallback;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

/**
 * Starts and binds OverlayService, then builds both overlay windows once the overlay-settings
 * result reaches onGranted.
 */
public class OverlayPermissionActivity extends app.accessibility2.OverlayPermissionActivity
        implements ActionCallback {

    /**
     * Stays null until the service connection supplies it; onGranted does nothing while it is
     * null.
     */
    public FloatingService overlay;
    public ServiceConnectionHandler connection;
    public Intent serviceIntent;

    @Override
    public final String getAppLabel() {
        return getString(R.string.app_short_name);
    }

    @Override
    public final void onDenied(String permission) {
        // Always reports the overlay permission against host, whatever permission string arrived.
        PermissionUtils.showPermissionDeniedMessage(
                host, Manifest.permission.SYSTEM_ALERT_WINDOW);
        finish();
    }

    @Override
    public final void onGranted(String permission) {
        // Other permission results are ignored, and the activity stays open.
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)) {
            if (this.overlay != null) {
                FloatingService overlay = this.overlay;
                // The flag is set before any view is added, so a repeated grant cannot add the
                // same windows twice.
                if (!overlay.initialized) {
                    synchronized (FloatingService.class) {
                        overlay.initialized = true;
                    }
                    Resources resources = overlay.getResources();
                    final int baseWidth = resources
                            .getDimensionPixelSize(R.dimen.view_size_small);
                    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

                    final int screenWidth = displayMetrics.widthPixels;
                    final int screenHeight = displayMetrics.heightPixels;
                    final int centerX = screenWidth / 2;
                    final int centerY = screenHeight / 2;

                    // Not focusable, so key input keeps going to the app behind the overlay.
                    overlay.mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            CommonUtils.getOverlayWindowType(),
                            LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    // Top-left gravity makes x and y absolute offsets from the screen's top-left
                    // corner.
                    overlay.mainParams.gravity = Gravity.LEFT | Gravity.TOP;

                    // Example: a 1080x2340 screen and a 200 px base width give x = 440 and y =
                    // 1170, so the window starts horizontally centered at mid-height.
                    overlay.mainParams.x = centerX - baseWidth / 2;
                    overlay.mainParams.y = centerY;

                    final LayoutInflater inflater = LayoutInflater.from(overlay);
                    overlay.mainView = inflater
                            .inflate(R.layout.floating_layout, null);

                    CrosshairView crosshairView = overlay.mainView.findViewById(R.id.crosshair_view);

                    crosshairView.setOnTouchListener(new InspectorTouchListener(3, overlay));


                    overlay.seekBar = overlay.mainView.findViewById(R.id.progress_bar);
                    overlay.seekBar.setOnSeekBarChangeListener(new OverlaySeekListener(overlay));

                    overlay.switchView = overlay.mainView.findViewById(R.id.floating_switch);
                    overlay.switchView.setText(
                            overlay.textSize + " sp");
                    // Both buttons send their clicks to the service itself.
                    overlay.mainView.findViewById(R.id.close_button).setOnClickListener(overlay);
                    overlay.mainView.findViewById(R.id.btn_facebook_join).setOnClickListener(overlay);
                    overlay.windowManager.addView(overlay.mainView, overlay.mainParams);

                    Resources resources1 = overlay.getResources();
                    final int boxWidth = resources1
                            .getDimensionPixelSize(R.dimen.crosshair_box_size);
                    final int boxHeight = resources1
                            .getDimensionPixelSize(R.dimen.crosshair_box_margin);
                    final DisplayMetrics displayMetrics1 = resources1.getDisplayMetrics();
                    final int centerXCrosshain = displayMetrics1.widthPixels / 2;
                    // This panel's y is derived from mainParams.y below, so the main params must
                    // already be set.
                    overlay.panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSPARENT);
                    overlay.panelParams.gravity = Gravity.LEFT | Gravity.TOP;

                    // From Android O, apps cannot use the older system window types, so the type
                    // is switched to the application overlay type there.
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                        overlay.panelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    }
                    // Example: a 1080 px width and a 300 px box give x = 390.
                    overlay.panelParams.x = centerXCrosshain - (boxWidth / 2);
                    // Panel sits 16dp above the main view; without a context the offset falls back to -1
                    Context context = overlay.context;
                    // Example: main y 1170, box margin 40 and density 2.75 give 1170 - 40 - 44 =
                    // 1086; a null context subtracts -1 instead, giving 1131.
                    overlay.panelParams.y = (overlay.mainParams.y - boxHeight)
                            - (int) (context == null ? -1.0F : context.getResources().getDisplayMetrics().density * 16.0F);

                    final LayoutInflater inflater1 = LayoutInflater.from(overlay);
                    overlay.panelView = inflater1
                            .inflate(R.layout.floating_panel, null);
                    // Both views share OverlayClickListener and are told apart by the index passed
                    // with the service.
                    overlay.panelView.findViewById(R.id.floating_queue).setOnClickListener(new OverlayClickListener(overlay, 0));
                    overlay.editText = overlay.panelView.findViewById(R.id.boxText);
                    overlay.editText.setOnClickListener(new OverlayClickListener(overlay, 1));

                    // isAttachedToWindow exists from KitKat onward; the check avoids adding an
                    // already attached view, which WindowManager rejects with an exception.
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
                        if (!overlay.panelView.isAttachedToWindow()) {
                            overlay.windowManager.addView(overlay.panelView, overlay.panelParams);
                        }
                    } else {
                        overlay.windowManager.addView(overlay.panelView, overlay.panelParams);
                    }
                }
                // Runs whenever the service is known, including when the windows were built
                // earlier.
                finish();
            }
        }
    }

    /** Called by ServiceConnectionHandler once overlay is set. */
    public final void onBound() {
        // Requesting the permission only after binding means onGranted finds overlay already set.
        showOverlayPermissionDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // host is the activity that onDenied uses to show its message.
        host = this;
        this.connection = new ServiceConnectionHandler(6, this);
        this.serviceIntent = new Intent(this, OverlayService.class);
        // Starting the service before binding keeps it running after this activity unbinds or
        // finishes, so the overlay windows outlive the activity.
        startService(serviceIntent);
        bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onDestroy() {
        // Once the windows exist, the service is neither unbound nor stopped here; that happens
        // only when it was bound but never initialized.
        if (this.overlay != null)
            if (!overlay.initialized) {
                if (this.connection != null)
                    unbindService(connection);
                if (this.serviceIntent != null)
                    stopService(serviceIntent);
            }
        super.onDestroy();
    }


}
