/*
 * A click listener for the list screen. Kind 0 asks the input method to show the keyboard for the
 * search box; any other kind turns system apps on, as the snackbar action does.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SearchClickListener implements View.OnClickListener {

    public final int kind;

    public final ComponentActivity activity;

    public SearchClickListener(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                InputMethodManager inputMethodManager = this.activity.inputMethodManager;
                // inputMethodManager stays null until onCreate fetches it, and a click then does
                // nothing.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(this.activity.searchInput, 0);
                    return;
                }
                return;
            default:
                this.activity.setShowSystemApps(true);
                return;
        }
    }
}
