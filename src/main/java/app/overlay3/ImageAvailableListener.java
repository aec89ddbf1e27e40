/*
 * Receives each screen frame from the ImageReader and samples the pixels inside captureBounds
 * while holding the service's lock. The ring and marker paints of the color view take the contrast
 * color from extractColor. selectedColor becomes the color view's sample of the bitmap at the
 * capture rectangle's center. Frames are skipped while no color view exists.
 */
package app.overlay3;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.Image;
import android.media.ImageReader;
import android.util.Pair;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final PickerService service;

    public ImageAvailableListener(PickerService pickerService) {
        this.service = pickerService;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader imageReader) {
        // Holding service.lock means only one frame at a time is processed against that shared
        // object.
        synchronized (service.lock) {
            Image image = imageReader.acquireNextImage();
            try {
                if (image != null && service.colorView != null) {
                    Pair extracted = PickerService.extractColor(image, service.captureBounds);
                    ColorView colorView = service.colorView;
                    int ringColor = colorView.ringColor = (Integer) extracted.second;
                    colorView.ringPaint.setColor(ringColor);
                    // setColor also replaces the paint's alpha, so ringAlpha has to be applied
                    // again afterwards.
                    colorView.ringPaint.setAlpha(colorView.ringAlpha);
                    int markerColor = colorView.markerColor = (Integer) extracted.second;
                    colorView.markerPaint.setColor(markerColor);
                    service.selectedColor = service.colorView.sample((Bitmap) extracted.first, new PointF(service.captureBounds.exactCenterX(), service.captureBounds.exactCenterY()));
                }
            } finally {
                // The image is closed in finally even if extraction throws; ImageReader holds only
                // a limited number of images at once, so frames left open would stop new ones
                // being acquired.
                if (image != null) {
                    image.close();
                }
            }
        }
    }
}
