/*
 * Turns WebView find-in-page results into a "current / total" label on the owning activity's match
 * counter once counting finishes.
 */
package app.web;

import android.webkit.WebView;
import android.widget.TextView;

import app.manifest2.ManifestViewerActivity;

/**
 * Shows the find-in-page count of a WebViewActivity or a ManifestViewerActivity.
 */
public final class FindResultListener implements WebView.FindListener {

    /**
     * Must be a WebViewActivity or a ManifestViewerActivity, because any other BaseActivity fails
     * the cast in onFindResultReceived.
     */
    public final BaseActivity activity;

    public FindResultListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        // Partial counts are ignored until the WebView reports that it is done.
        if (isDoneCounting) {
            // The ordinal arrives 0-based and becomes 1-based for display, and zero matches show
            // "0 / 0". For example, ordinal 2 of 5 shows "3 / 5".
            activeMatchOrdinal = numberOfMatches > 0 ? activeMatchOrdinal + 1 : 0;
            TextView countView = activity instanceof WebViewActivity ? ((WebViewActivity) activity).matchCountView
                    : ((ManifestViewerActivity) activity).getMatchCountText();
            countView.setText(new StringBuilder().append(activeMatchOrdinal).append(" / ").append(numberOfMatches).toString());
        }
    }
}
