package app.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util3.AndroidUtils;
import app.R;
import app.util3.ToastUtils;

/**
 * Installed by CustomWebView as its real WebViewClient. Each callback does its own progress-bar or
 * toast work first, then passes the call to the client stored through
 * CustomWebView.setWebViewClient, if there is one.
 */
public final class WebClientBridge extends WebViewClient {
    public final CustomWebView webView;
    public final Context context;

    public WebClientBridge(CustomWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public final void onPageFinished(WebView w, String url) {
        super.onPageFinished(w, url);

        CustomWebView customWebView = webView;
        // Finishing a load hides the progress bar. onPageStarted shows it again, so the bar stays
        // in step with each navigation.
        View view = customWebView.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        WebViewClient webViewClient = customWebView.client;
        if (webViewClient != null) {
            webViewClient.onPageFinished(w, url);
        }
    }

    @Override
    public final void onPageStarted(WebView web, String url, Bitmap favicon) {
        super.onPageStarted(web, url, favicon);

        View view = webView.progressBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        WebViewClient webViewClient = webView.client;

        if (webViewClient != null)
            webViewClient.onPageStarted(web, url, favicon);

    }

    @Override
    public final void onReceivedError(WebView web, WebResourceRequest r, WebResourceError e) {
        // The toast appears only when the device reports no connection. Other load errors reach
        // only the forwarded client.
        if (!AndroidUtils.isNetworkConnected(context)) {
            ToastUtils.showShortRes(context, R.string.network_error_tips);
        }

        final WebViewClient webViewClient = webView.client;
        if (webViewClient != null) {
            webViewClient.onReceivedError(web, r, e);
        }
    }

    @Override
    public final void onReceivedError(WebView web, int errorCode, String description, String failingUrl) {
        if (!AndroidUtils.isNetworkConnected(context)) {
            ToastUtils.showShortRes(context, R.string.network_error_tips);
        }

        final WebViewClient webViewClient = webView.client;

        if (webViewClient != null) {
            webViewClient.onReceivedError(web, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView web, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(web, request, response);

        final WebViewClient webViewClient = webView.client;

        if (webViewClient != null) {
            webViewClient.onReceivedHttpError(web, request, response);

        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        final WebViewClient webViewClient = webView.client;
        // When a forwarded client is set, its result is returned as is, even null. The default
        // from super is used only when no client is set.
        return webViewClient != null ? webViewClient.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView web, String url) {
        Uri uri = Uri.parse(url);

        // Non-http(s) links are handed to other apps instead of being loaded here
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            try {
                // URI_INTENT_SCHEME lets intent: links parse into full intents. Adding BROWSABLE
                // and clearing the component and selector means only activities that accept
                // browsable links can receive the launch, never a named target.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);

            } catch (Exception e) {
                if (webView.showOverrideFailTips) {
                    ToastUtils.showShortRes(context, R.string.tips_open_app_fail);
                }
            }
            // The forwarded client is told about the URL, but its return value is ignored.
            // Returning true always keeps the WebView from loading a non-web link.
            WebViewClient webViewClient = webView.client;
            if (webViewClient != null) {
                webViewClient.shouldOverrideUrlLoading(web, url);
            }
            return true;
        } else {
            // http and https URLs load inside this WebView.
            return false;
        }
    }

}
