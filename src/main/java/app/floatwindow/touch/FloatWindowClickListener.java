/*
 * Sends every click on its view to the static FloatWindowHost.handleClick, passing the host given
 * at construction.
 */
package app.floatwindow.touch;

import android.view.View;

/**
 * Float window click listener
 */
public class FloatWindowClickListener implements View.OnClickListener {

    public final FloatWindowHost window;

    public FloatWindowClickListener(FloatWindowHost window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        FloatWindowHost.handleClick(window);
    }
}
