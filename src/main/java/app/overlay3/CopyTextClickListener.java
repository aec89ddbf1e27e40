/*
 * Copies text from a ColorView to the clipboard on click. Mode 0 copies the hex label's displayed
 * text under the label "color"; any other mode copies the point label's tag under "point".
 */
package app.overlay3;

import android.view.View;

import app.util3.CommonUtils;

public final class CopyTextClickListener implements View.OnClickListener {

    public final int mode;
    public final ColorView colorView;

    public CopyTextClickListener(ColorView colorView, int mode) {
        this.mode = mode;
        this.colorView = colorView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CommonUtils.copyToClipboard(colorView.getContext(), "color", colorView.hexLabel.getText(), true);
                break;
            default:
                // The tag is read, not the visible text, and it is cast to String, so a tag of any
                // other type throws ClassCastException.
                CommonUtils.copyToClipboard(colorView.getContext(), "point", (String) colorView.pointLabel.getTag(), true);
                break;
        }
    }
}
