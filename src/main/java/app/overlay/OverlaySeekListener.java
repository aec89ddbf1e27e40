package app.overlay;

import android.widget.SeekBar;

/**
 * The seek bar of the floating tool sets the text size of the panel's box, e.g. progress 28 with
 * scaleFactor 0.5 gives 14 sp, shown on the switch.
 */
public final class OverlaySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FloatingService service;

    public OverlaySeekListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        FloatingService service = this.service;
        service.textSize = Math.round(progress * service.scaleFactor);
        service.switchView.setText(service.textSize + " sp");
        service.editText.setTextSize(service.textSize);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
