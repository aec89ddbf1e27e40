/*
 * Runs the floating color picker as a bound service. moveOverlay keeps a crosshair window and a
 * color view window together. A MediaProjection virtual display sends frames to an ImageReader,
 * whose listener samples the pixels under the crosshair through extractColor and stores the result
 * in selectedColor. onClick shows that sample in an info dialog whose rows copy or share the
 * values. hideOverlay removes the windows and releaseResources tears down the capture objects;
 * both run on destroy and whenever the orientation changes.
 */
package app.overlay3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.IBinder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.R;
import app.accessibility2.LocaleAwareService;
import app.colorinfo.ColorSample;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.ToastUtils;

public class PickerService extends LocaleAwareService implements View.OnClickListener {

    /**
     * Static, so it is not tied to one service instance; releaseResources releases it and sets it
     * back to null.
     */
    public static VirtualDisplay virtualDisplay;

    // 3π/2: the color view starts above the crosshair
    public float angle = 4.712389F;
    public ColorView colorView;
    /**
     * Serialises frame processing in ImageAvailableListener.
     */
    public final Object lock = new Object();
    /**
     * Last orientation seen; onConfigurationChanged compares against it to detect rotation.
     */
    public int orientation;
    /**
     * Window layout of colorView; moveOverlay writes its x and y.
     */
    public WindowManager.LayoutParams bubbleParams;
    /**
     * Window layout of bubbleView; moveOverlay writes its x and y, and drags read them as the
     * starting corner.
     */
    public WindowManager.LayoutParams overlayParams;
    /**
     * Set while the windows are attached; hideOverlay removes views only while it is true and then
     * clears it.
     */
    public volatile boolean running = false;

    public MediaProjection projection;

    public ProjectionCallback projectionCallback;

    public ImageReader imageReader;

    /**
     * Screen rectangle sampled from each frame, centered on the crosshair by moveOverlay.
     */
    public Rect captureBounds;
    public WindowManager windowManager;
    public PointF viewOrigin;
    /**
     * Distance in pixels from the crosshair center to the color view's center.
     */
    public float radius;
    public int overlayHeight;
    public int overlayWidth;

    public CrosshairView bubbleView;
    public ServiceBinder binder;

    public PointF touchOrigin;

    /**
     * Latest sample under the crosshair; while it is null, the info button does nothing.
     */
    public ColorSample selectedColor;

    /**
     * Divisor applied to finger movement during relative drags.
     */
    public float scale;

    public PickerService instance;

    // Centers the capture rect and crosshair on (x, y) and places the color view at the given angle around it
    public static void moveOverlay(PickerService pickerService, int x, int y, float angle) {
        // With an even overlayWidth of 10 and x = 100 the rectangle spans 95 to 106, which is 11
        // px wide; an odd width of 9 gives 96 to 105, which is 9 px wide.
        pickerService.captureBounds.left = x - (pickerService.overlayWidth / 2);
        pickerService.captureBounds.top = y - (pickerService.overlayHeight / 2);
        pickerService.captureBounds.right = x + (pickerService.overlayWidth / 2) + 1;
        pickerService.captureBounds.bottom = y + (pickerService.overlayHeight / 2) + 1;
        // The crosshair window is placed by its top-left corner, so half its size is subtracted to
        // center it on (x, y).
        pickerService.overlayParams.x = x - (pickerService.bubbleView.getWidth() / 2);
        pickerService.overlayParams.y = y - (pickerService.bubbleView.getHeight() / 2);
        pickerService.windowManager.updateViewLayout(pickerService.bubbleView, pickerService.overlayParams);
        // With the default angle of 3π/2 the cosine term truncates to 0 and the sine is -1, so
        // with a radius of 200 the color view is centered 200 px above (x, y), because screen y
        // grows downward.
        pickerService.bubbleParams.x = ((int) (pickerService.radius * Math.cos(angle))) + x - (pickerService.colorView.getWidth() / 2);
        pickerService.bubbleParams.y = ((int) (pickerService.radius * Math.sin(angle))) + y - (pickerService.colorView.getHeight() / 2);
        pickerService.windowManager.updateViewLayout(pickerService.colorView, pickerService.bubbleParams);
    }

    // Returns the captured area as a bitmap and a marker color taken from the least frequent brightness bucket (white by default)
    public static Pair extractColor(Image image, Rect rect) {
        // Pixels of the rectangle that fall outside these bounds become transparent instead of
        // being read, so the buffer is never read outside the frame.
        int maxX = image.getWidth() - 1;
        int maxY = image.getHeight() - 1;
        int width = rect.width();
        int height = rect.height();
        ArrayList<Integer> colors = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Image.Plane[] planes = image.getPlanes();
        // Only plane 0 is read; each pixel's bytes start at py * rowStride + px * pixelStride.
        ByteBuffer buffer = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        int pixelStride = planes[0].getPixelStride();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int px = rect.left + col;
                int py = rect.top + row;
                if (px >= 0 && px <= maxX && py >= 0 && py <= maxY) {
                    buffer.position((py * rowStride) + (px * pixelStride));
                    // Java evaluates arguments left to right, so the three get() calls take
                    // consecutive bytes as red, green and blue; alpha is fixed at 255.
                    int argb = Color.argb(255, buffer.get() & 255, buffer.get() & 255, buffer.get() & 255);
                    colors.add(Integer.valueOf(argb));
                    bitmap.setPixel(col, row, argb);
                } else {
                    bitmap.setPixel(col, row, 0);
                }
            }
        }
        int markerColor = -1;
        // If the whole rectangle is off the frame, no colors are collected and the marker keeps
        // its default.
        if (!AndroidUtils.isEmpty(colors)) {
            // Colors are compared as signed ints. With alpha at 255 every value is negative and
            // ordered by packed RGB, so red decides first: (60, 255, 255) is at most (68, 68, 68)
            // and lands in bucket 0.
            int[] thresholds = {Color.argb(255, 68, 68, 68), Color.argb(255, 170, 170, 170), Color.argb(255, 255, 255, 255)};
            int[] counts = {0, 0, 0};
            for (Integer value : colors) {
                int color = value.intValue();
                int bucket = 0;
                while (true) {
                    // Every pixel is at most opaque white, so each one lands in some bucket before
                    // this exit is reached.
                    if (bucket >= 3) {
                        break;
                    }
                    if (color <= thresholds[bucket]) {
                        counts[bucket] = counts[bucket] + 1;
                        break;
                    }
                    bucket++;
                }
            }
            int minCount = counts[0];
            int minBucket = 0;
            for (int i = 0; i < 3; i++) {
                // Buckets 0 and 1 need a strictly smaller count to win, but bucket 2 also wins a
                // tie; counts {5, 3, 3} pick bucket 2, which leaves the marker at its default.
                if ((i <= 1 && counts[i] < minCount) || (i > 1 && counts[i] <= minCount)) {
                    minCount = counts[i];
                    minBucket = i;
                }
            }
            // Bucket 0 gives black, bucket 1 a fixed color, and bucket 2 keeps -1.
            if (minBucket == 0) {
                markerColor = Color.BLACK;
            } else if (minBucket == 1) {
                markerColor = -5592406;
            }
        }
        return new Pair<>(bitmap, Integer.valueOf(markerColor));
    }

    public final void hideOverlay() {
        // The views are removed only while running is set, because removeView throws for a view
        // that is not attached; running is cleared in every case, under the class monitor.
        if (this.windowManager != null && this.running) {
            CrosshairView crosshairView = this.bubbleView;
            if (crosshairView != null) {
                this.windowManager.removeView(crosshairView);
            }
            ColorView currentColorView = this.colorView;
            if (currentColorView != null) {
                this.windowManager.removeView(currentColorView);
            }
        }
        synchronized (PickerService.class) {
            this.running = false;
        }
    }

    /**
     * Each object is set to null after release, so calling this again, as the rotation path
     * followed by onDestroy does, changes nothing.
     */
    public final void releaseResources() {
        if (PickerService.virtualDisplay != null) {
            PickerService.virtualDisplay.release();
            PickerService.virtualDisplay = null;
        }
        if (this.projection != null) {
            if (this.projectionCallback != null) {
                // The callback is unregistered before stop() so the projection stops without
                // reporting to it.
                this.projection.unregisterCallback(this.projectionCallback);
            }
            this.projection.stop();
            this.projection = null;
        }
        if (this.imageReader != null) {
            this.imageReader.close();
            this.imageReader = null;
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        if (id == 2131296581) {
            ColorSample color = this.selectedColor;
            if (color != null) {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_color_info, null);
                ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.msg_current_position);
                TextView hexTitle = dialogView.findViewById(R.id.titleHex);
                float y = color.y;
                float x = color.x;
                hexTitle.setText(getString(R.string.hex_format, color.hex));
                ((TextView) dialogView.findViewById(R.id.alpha)).setText("Alpha: " + ((int) color.alpha));
                ((TextView) dialogView.findViewById(R.id.red)).setText("Red: " + ((int) color.red));
                ((TextView) dialogView.findViewById(R.id.green)).setText("Green: " + ((int) color.green));
                ((TextView) dialogView.findViewById(R.id.blue)).setText("Blue: " + ((int) color.blue));
                ((TextView) dialogView.findViewById(R.id.cyan)).setText("Cyan: " + color.cyan());
                ((TextView) dialogView.findViewById(R.id.magenta)).setText("Magenta: " + color.magenta());
                ((TextView) dialogView.findViewById(R.id.yellow)).setText("Yellow: " + color.yellow());
                ((TextView) dialogView.findViewById(R.id.black)).setText("Black: " + color.black());
                ((TextView) dialogView.findViewById(R.id.positionX)).setText("X: " + ((int) x) + "px (" + AndroidUtils.formatDp(this.instance, x) + "dp)");
                ((TextView) dialogView.findViewById(R.id.positionY)).setText("Y: " + ((int) y) + "px (" + AndroidUtils.formatDp(this.instance, y) + "dp)");
                AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
                // The dialog window is given the overlay window type because it is shown from a
                // service, which has no activity window for it to attach to.
                dialog.getWindow().setType(CommonUtils.getOverlayWindowType());
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                // Share uses ShareClickListener mode 1 and copy uses mode 0; both dismiss the
                // dialog.
                dialogView.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this, color, dialog, 1));
                dialogView.findViewById(R.id.copy).setOnClickListener(new ShareClickListener(this, color, dialog, 0));
                CopyLongClickListener longClickListener = new CopyLongClickListener(this);
                View hexValue = dialogView.findViewById(R.id.value_hex);
                // Mode 3 copies the hex value through ColorValueClickListener's default branch.
                hexValue.setOnClickListener(new ColorValueClickListener(this, color, 3));
                hexValue.setOnLongClickListener(longClickListener);
                View argbValue = dialogView.findViewById(R.id.value_argb);
                argbValue.setOnClickListener(new ColorValueClickListener(this, color, 0));
                argbValue.setOnLongClickListener(longClickListener);
                View cmykValue = dialogView.findViewById(R.id.value_cmyk);
                cmykValue.setOnClickListener(new ColorValueClickListener(this, color, 1));
                cmykValue.setOnLongClickListener(longClickListener);
                View coordinatesValue = dialogView.findViewById(R.id.value_coordinates);
                coordinatesValue.setOnClickListener(new ColorValueClickListener(this, color, 2));
                coordinatesValue.setOnLongClickListener(longClickListener);
                dialog.setCanceledOnTouchOutside(true);
                if (this.instance != null) {
                    dialog.show();
                }
                if (dialog.getWindow() != null) {
                    // Applied after show(); on a 1080 px wide screen the dialog is 918 px wide and
                    // as tall as its content.
                    dialog.getWindow().setLayout((int) (AndroidUtils.getScreenSizePx(this.instance)[0] * 0.85d), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        } else if (id == R.id.close) {
            stopSelf();
        }
    }

    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only an orientation change tears the overlay down; other configuration changes leave it
        // running.
        if (this.orientation != configuration.orientation) {
            hideOverlay();
            releaseResources();
            ToastUtils.showLongRes(this, R.string.configuration_changed);
            // Recording the new orientation means a later change back is detected again.
            this.orientation = configuration.orientation;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.instance = this;
        this.binder = new ServiceBinder(this);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public final void onDestroy() {
        // The windows are removed before the capture pipeline is released, and super runs last.
        hideOverlay();
        releaseResources();
        super.onDestroy();
    }
}
