/*
 * Chrome client shared by two kinds of owner, chosen by kind: kind 0 drives a WebViewActivity's
 * URL tracking, title and subtitle, and kind 1 drives a CustomWebView's progress bar. For a
 * CustomWebView owner, progress and title events are also passed to the view's optional webClient.
 * The owner must be a WebViewActivity for kind 0 and a CustomWebView for any other kind, because
 * each branch casts it without checking.
 */
package app.web;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeHandler extends WebChromeClient {
    public final int kind;
    public final KeyEvent.Callback owner;

    public WebChromeHandler(KeyEvent.Callback owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only kind 1 tracks progress. The bar is hidden at 100, and the event is passed on to the
        // view's own webClient.
        if (kind != 1) {
            super.onProgressChanged(view, newProgress);
        } else {
            CustomWebView customView = (CustomWebView) owner;
            // updateProgress runs for every step, including 100, before the bar is hidden.
            CustomWebView.updateProgress(customView, newProgress);
            if (newProgress == 100 && customView.progressBar != null) {
                customView.progressBar.setVisibility(View.GONE);
            }

            if (customView.webClient != null) {
                customView.webClient.onProgressChanged(view, newProgress);
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        switch(kind) {
            case 0:
                super.onReceivedTitle(view, title);
                ((WebViewActivity) owner).onPageUrlChanged(view.getUrl());
                // Blank titles are skipped so the existing title is kept.
                if (((WebViewActivity) owner).webConfig.isAutoSetTitle() && !TextUtils.isEmpty(title)) {
                    ((WebViewActivity) owner).setTitle(title);
                }

                if (((WebViewActivity) owner).webConfig.isAutoSetSubTitle()) {
                    ((WebViewActivity) owner).updateSubtitle(((WebViewActivity) owner).webView.getUrl());
                }
                break;
            default:
                // Any kind other than 0 forwards the title to the view's optional webClient.
                super.onReceivedTitle(view, title);
                WebChromeClient chromeClient = ((CustomWebView) owner).webClient;
                if (chromeClient != null) {
                    chromeClient.onReceivedTitle(view, title);
                }
        }
    }

}
