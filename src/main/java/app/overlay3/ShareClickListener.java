/*
 * Handles the info dialog's copy and share buttons. Mode 0 copies the sample's formatted text to
 * the clipboard. Any other mode sends the same text as text/plain through an ACTION_SEND chooser
 * titled with the action string. Both modes then dismiss the dialog.
 */
package app.overlay3;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.R;
import app.colorinfo.ColorSample;
import app.util3.ActivityLauncher;
import app.util3.CommonUtils;

public final class ShareClickListener implements View.OnClickListener {

    public final int mode;
    public final PickerService service;
    public final ColorSample color;
    public final AlertDialog dialog;

    public ShareClickListener(PickerService pickerService, ColorSample color, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.service = pickerService;
        this.color = color;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                PickerService instance = service.instance;
                // The text comes from color.format, so copy and share always produce the same
                // string.
                CommonUtils.copyToClipboard(instance, "color", color.format(instance), true);
                dialog.dismiss();
                break;
            default:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", color.format(service.instance));
                intent.setType("text/plain");
                // The chooser is started through ActivityLauncher's tryStartActivity from the
                // service context, not from an activity.
                ActivityLauncher.getInstance().tryStartActivity(service.instance, Intent.createChooser(intent, service.getResources().getText(R.string.action)));
                dialog.dismiss();
                break;
        }
    }
}
