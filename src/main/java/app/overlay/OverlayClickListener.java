package app.overlay;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Clicks on the floating tool's panel: kind 0 (floating_queue) empties the text box, kind 1 (the
 * box itself) gives it the focus and the keyboard back after a crosshair drag took them.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final FloatingService service;
    public final int kind;

    public OverlayClickListener(FloatingService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FloatingService service = this.service;
        switch (this.kind) {
            case 0:
                service.editText.setText(null);
                return;
            default:
                service.editText.requestFocus();
                ((InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(service.editText, 0);
                return;
        }
    }
}
