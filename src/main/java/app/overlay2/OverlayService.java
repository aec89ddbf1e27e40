/*
 * Floating service that starts uninitialized, with maximum progress 100 and scale factor 0.5.
 */
package app.overlay2;

import app.overlay.FloatingService;

public class OverlayService extends FloatingService {

    {
        initialized = false;
        maxProgress = 100f;
        scaleFactor = 0.5f;
    }
}
