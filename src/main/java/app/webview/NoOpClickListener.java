package app.webview;

import android.view.View;

/**
 * No operation click listener
 */
public class NoOpClickListener implements View.OnClickListener {

    /**
     * Registering this still makes the view clickable, so taps are consumed with no action.
     */
    @Override
    public void onClick(View view) {
        // NO-OP
    }
}
