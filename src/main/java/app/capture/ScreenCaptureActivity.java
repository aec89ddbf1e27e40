/*
 * Handles the result of the screen-capture consent request and, once it is approved, sets up a
 * color-picker overlay and a mirrored screen capture on the picker service. onActivityResult first
 * passes the result to the superclass, ignores any other request code, and reports a refusal
 * through onDenied. On approval it builds the draggable crosshair and color panel windows once per
 * service, guarded by the service's running flag. It then replaces any earlier capture session
 * with a new MediaProjection that feeds an ImageReader through a virtual display. All capture
 * state lives on the PickerService, and the virtual display is kept in a static field shared
 * across service instances.
 */
package app.capture;

import app.accessibility2.OverlayPermissionActivity;

import app.detail.Logger2;

import app.notify.overlay.PickerActivity;

import app.overlay3.DragTouchListener;
import app.overlay3.ImageAvailableListener;
import app.overlay3.ColorView;
import app.overlay3.PickerService;
import app.overlay3.CrosshairView;
import app.overlay3.ProjectionCallback;

import app.permission.PermissionUtils;

import app.util3.CommonUtils;
import app.util3.ToastUtils;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

public abstract class ScreenCaptureActivity extends OverlayPermissionActivity {
  /**
   * Taken once from the shared counter when the class loads, so it differs from other codes drawn
   * from that counter; onActivityResult acts only on this value.
   */
  public static final int REQUEST_CODE_SCREEN_CAPTURE = PermissionUtils.requestCodes.getAndIncrement();

  public MediaProjectionManager projectionManager;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode != REQUEST_CODE_SCREEN_CAPTURE) return;

    if (resultCode != RESULT_OK) {
      onDenied("com.example.action.MANAGE_MEDIA_PROJECTION");
      return;
    }
    // The cast requires the concrete subclass to be a PickerActivity, so any other subclass throws
    // ClassCastException once consent is granted.
    PickerActivity activity = (PickerActivity) this;
    activity.onGranted("com.example.action.MANAGE_MEDIA_PROJECTION");

    PickerService service = activity.service;
    // The windows are built only on this service's first grant; later grants skip straight to the
    // projection setup below.
    if (!service.running) {
      synchronized (PickerService.class) {
        service.running = true;
      }
      Resources resources = service.getResources();
      int colorWidth = resources.getDimensionPixelSize(2131165282);
      int colorHeight = resources.getDimensionPixelSize(2131165281);
      int buttonSize = resources.getDimensionPixelSize(2131165283);
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      // Both windows are centred on the screen; for example, a 1080x1920 display with 100 px
      // buttons places the crosshair at x = 490, y = 910.
      int centerX = displayMetrics.widthPixels / 2;
      int centerY = displayMetrics.heightPixels / 2;
      service.overlayParams =
              new WindowManager.LayoutParams(
                      buttonSize,
                      buttonSize,
                      CommonUtils.getOverlayWindowType(),
                      WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                      PixelFormat.TRANSLUCENT);
      service.overlayParams.gravity = Gravity.LEFT | Gravity.TOP;
      service.overlayParams.x = centerX - buttonSize / 2;
      service.overlayParams.y = centerY - buttonSize / 2;

      service.bubbleView = new CrosshairView(service.instance);
      service.bubbleView.initPaints();
      service.bubbleView.setOnTouchListener(new DragTouchListener(service, 0));
      service.windowManager.addView(service.bubbleView, service.overlayParams);
      service.bubbleParams =
              new WindowManager.LayoutParams(
                      colorWidth, colorHeight,
                      CommonUtils.getOverlayWindowType(),
                      WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                      PixelFormat.TRANSLUCENT);
      service.bubbleParams.gravity = Gravity.LEFT | Gravity.TOP;
      service.bubbleParams.x = centerX - colorWidth / 2;
      // The color panel sits a 16 dp gap above the crosshair (32 px at density 2); with no
      // instance the cast gives -1, so the panel overlaps the crosshair by one pixel instead.
      service.bubbleParams.y = service.overlayParams.y - colorHeight - (int) (service.instance == null ? -1.0F : service.instance.getResources().getDisplayMetrics().density * 16.0F);
      service.overlayWidth = service.getResources().getInteger(2131361876);
      service.overlayHeight = service.getResources().getInteger(2131361875);
      // Rect right and bottom are exclusive, so the +1 keeps the centre-plus-half pixel; an 11 px
      // width spans centreX-5 to centreX+5 inclusive.
      service.captureBounds = new Rect(centerX - service.overlayWidth / 2, centerY - service.overlayHeight / 2, centerX + service.overlayWidth / 2 + 1, centerY + service.overlayHeight / 2 + 1);
      // This equals buttonSize plus half of the panel's smaller side.
      service.radius = (buttonSize * 2 + Math.min(colorWidth, colorHeight)) / 2f;
      service.touchOrigin = new PointF();
      service.viewOrigin = new PointF();
      service.scale = displayMetrics.density * 25f;
      service.colorView = (ColorView) LayoutInflater.from(service).inflate(2131493064, null);
      service.colorView.setOnTouchListener(new DragTouchListener(service, 1));
      service.colorView.setCloseOnClickListener(service);
      service.colorView.setInfoOnClickListener(service);
      // The attached check stops a second addView on the same view, which WindowManager rejects.
      if (!service.colorView.isAttachedToWindow()) service.windowManager.addView(service.colorView, service.bubbleParams);
    }

    // A non-null static display means an earlier session exists, so releaseResources runs before
    // the fields below are overwritten.
    if (PickerService.virtualDisplay != null) {
      service.releaseResources();
    }

    service.projection = ((MediaProjectionManager) service.getSystemService(PickerService.MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
    // A null projection ends here with a toast, leaving the overlay windows in place but no
    // capture running.
    if (service.projection == null) {
      Logger2.error("MediaProjection is null");
      ToastUtils.showLongRes(service.instance, 2131886416);
      return;
    }
    DisplayMetrics displayMetrics = service.getResources().getDisplayMetrics();
    Point screenSize = new Point();
    service.windowManager.getDefaultDisplay().getRealSize(screenSize);
    // The real size includes the system bars, so the capture matches the physical display; with
    // maxImages of 1, each image must be closed before the next one can be acquired.
    service.imageReader = ImageReader.newInstance(screenSize.x, screenSize.y, PixelFormat.RGBA_8888, 1);
    // new Handler() binds to the current thread's looper, here the main thread, so image and
    // projection callbacks run on it.
    service.imageReader.setOnImageAvailableListener(new ImageAvailableListener(service), new Handler());
    service.projection.registerCallback(service.projectionCallback = new ProjectionCallback(), new Handler());
    // AUTO_MIRROR copies the default display's content into the reader's surface at the same
    // density, so each frame reaches ImageAvailableListener.
    PickerService.virtualDisplay =
            service.projection.createVirtualDisplay(
                    "DevToolsScreenCapture",
                    screenSize.x, screenSize.y,
                    displayMetrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    service.imageReader.getSurface(),
                    null, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
  }
}
