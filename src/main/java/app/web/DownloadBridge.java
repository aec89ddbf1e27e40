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

    public DownloadBridge(CustomWebView webView_arg, Context context_arg) {
        webView = webView_arg;
        context = context_arg;
    }

    @Override
    public final void onDownloadStart(String s, String s2, String s3, String s4, long l) {
        Context context_ = context;

        try {
            // Uses the same intent restrictions as WebClientBridge. A parse or launch failure
            // shows a toast, and the forwarded listener is still called afterwards.
            Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context_.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortRes(context_, R.string.tips_open_browser_fail);
        }

        DownloadListener downloadListener = webView.downloadListener;

        if (downloadListener != null) {
            downloadListener.onDownloadStart(s, s2, s3, s4, l);
        }
    }
}
