package app.webclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.WebViewActivity;

/**
 * The page client of WebViewActivity (kind 2). A finished load, also one from the back history
 * that reports no new title, updates the page URL state and the subtitle.
 */
public final class WebClientDispatcher extends WebViewClient {
    public final int kind;
    public final WebViewActivity activity;

    public WebClientDispatcher(int kind, WebViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPageUrlChanged(url);
        if (activity.webConfig.isAutoSetSubTitle()) {
            activity.updateSubtitle(url);
        }
    }
}
