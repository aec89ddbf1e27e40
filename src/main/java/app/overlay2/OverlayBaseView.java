/*
 * Adds nothing to BaseDialogActivity; it only gives it this class name.
 */
package app.overlay2;

import app.pkgs.BaseDialogActivity;

public class OverlayBaseView extends BaseDialogActivity {
}
