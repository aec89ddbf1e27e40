package app.web;

import android.webkit.WebView;

public final class FindResultListener implements WebView.FindListener {

    public final WebViewActivity activity;

    public FindResultListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (isDoneCounting) {
            // WebView reports a zero-based ordinal, shown here one-based, or 0 when there are no
            // matches; ordinal 2 of 5 shows "3 / 5". Partial counts are ignored.
            activeMatchOrdinal = numberOfMatches > 0 ? activeMatchOrdinal + 1 : 0;
            activity.matchCountView.setText(new StringBuilder().append(activeMatchOrdinal).append(" / ").append(numberOfMatches).toString());
        }
    }
}
