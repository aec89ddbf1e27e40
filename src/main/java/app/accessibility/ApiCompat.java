/*
 * Static one-line forwarders to Android framework methods that exist from API level 23, so each
 * call needs a device at that level or newer.
 */
package app.accessibility;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.view.Gravity;

public abstract class ApiCompat {

    public static void requestRuntimePermissions(Activity activity, String[] permissions) {
        // 12345 is the request code the activity's permission result callback receives.
        activity.requestPermissions(permissions, 12345);
    }

    public static void setFirstLayerCenter(LayerDrawable layerDrawable) {
        // Index 1 is the second layer, centred within the drawable's bounds.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    /**
     * Applies the width and height to the layer at index 1.
     */
    public static void setFirstLayerSize(LayerDrawable layerDrawable, int width, int height) {
        layerDrawable.setLayerSize(1, width, height);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    /**
     * GET_DEVICES_INPUTS asks only for input devices.
     */
    public static AudioDeviceInfo[] listInputDevices(AudioManager audioManager) {
        return audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
    }

}
