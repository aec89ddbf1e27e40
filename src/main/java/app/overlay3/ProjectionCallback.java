/*
 * Empty MediaProjection callback; PickerService unregisters it from the projection before stopping
 * it.
 */
package app.overlay3;

import android.media.projection.MediaProjection;

public final class ProjectionCallback extends MediaProjection.Callback {
}
