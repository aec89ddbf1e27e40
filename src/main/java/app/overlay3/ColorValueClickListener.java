/*
 * Copies one text form of a ColorSample to the clipboard when a view is clicked. The mode fixed at
 * construction picks the form. PickerService.onClick builds one listener for each value row of the
 * info dialog: 0 for ARGB, 1 for CMYK, 2 for coordinates and 3 for hex, which falls through to the
 * default branch.
 */
package app.overlay3;

import android.view.View;

import app.colorinfo.ColorSample;
import app.util3.CommonUtils;

public final class ColorValueClickListener implements View.OnClickListener {

    /**
     * Chooses the clipboard text in onClick; values other than 0, 1 and 2 all copy the hex string.
     */
    public final int mode;
    public final PickerService service;
    public final ColorSample color;

    public ColorValueClickListener(PickerService pickerService, ColorSample color, int mode) {
        this.mode = mode;
        this.service = pickerService;
        this.color = color;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PickerService instance = service.instance;
                ColorSample color = this.color;
                // Each channel is cast to int, which truncates, so a red of 12.7 is copied as 12.
                CommonUtils.copyToClipboard(instance, "argb", (int) color.alpha + "," + (int) color.red + "," + (int) color.green + "," + (int) color.blue, true);
                return;
            }
            case 1: {
                PickerService instance = service.instance;
                ColorSample color = this.color;
                CommonUtils.copyToClipboard(instance, "cmyk", color.cyan() + "," + color.magenta() + "," + color.yellow() + "," + color.black(), true);
                return;
            }
            case 2: {
                PickerService instance = service.instance;
                ColorSample color = this.color;
                // Coordinates are truncated the same way and joined as "x,y", for example
                // "120,455".
                CommonUtils.copyToClipboard(instance, "coordinate", (int) color.x + "," + (int) color.y, true);
                return;
            }
            default:
                CommonUtils.copyToClipboard(service.instance, "color", this.color.hex, true);
                return;
        }
    }
}
