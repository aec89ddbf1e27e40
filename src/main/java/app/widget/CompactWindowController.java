/*
 * Overlay service that starts out detached and with no settings.
 */
package app.widget;

import app.accessibility.OverlayService;

public class CompactWindowController extends OverlayService
{   
    public CompactWindowController()
    {
        this.attached = false;
        this.settings = null;
    }
}
