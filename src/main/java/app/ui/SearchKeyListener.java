/*
 * A key listener that acts on Enter. Kind 0 applies the search box text as the list filter; any
 * other kind starts a search in a web view activity. The owner is cast per kind, so it must be a
 * ComponentActivity for kind 0 and a WebViewActivity otherwise.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.ads.AdActivity;
import app.web.WebViewActivity;

public final class SearchKeyListener implements View.OnKeyListener {

    public final int kind;

    public final AdActivity owner;

    public SearchKeyListener(AdActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                // Only ACTION_DOWN is taken, so this fires once per press rather
                // than again on release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ComponentActivity componentActivity = (ComponentActivity) this.owner;
                    AppListState appListState = componentActivity.state;
                    // bindViews installs this listener before onCreate assigns state, so an Enter
                    // pressed before then is ignored.
                    if (appListState != null) {
                        appListState.setFilter(componentActivity.searchInput.getText().toString());
                    }
                }
                break;
            default:
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((WebViewActivity) this.owner).performSearch();
                }
                break;
        }

        // Always false, so the key also reaches the view's default handling, e.g. the search box
        // still receives Enter.
        return false;
    }
}
