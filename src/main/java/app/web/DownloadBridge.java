package app.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.DownloadListener;

import app.R;
import app.util3.ToastUtils;

/**
 * Installed by CustomWebView as its real DownloadListener. It hands the download URL to another
 * app, then forwards to the listener set by the caller.
 */
public final class DownloadBridge implements DownloadListener {
    public final Context context;
    public final CustomWebView webView;

    public DownloadBridge(CustomWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Uses the same intent restrictions as WebClientBridge. A parse or launch failure
            // shows a toast, and the forwarded listener is still called afterwards.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortRes(context, R.string.tips_open_browser_fail);
        }

        DownloadListener downloadListener = webView.downloadListener;

        if (downloadListener != null) {
            downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
