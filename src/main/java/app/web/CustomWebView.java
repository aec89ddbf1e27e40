package app.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.R;
import config.AppConfig;
import app.detail.Logger2;
import app.config.ConfigManager;
import app.util3.AndroidUtils;

/**
 * A WebView whose client and listener setters only store the caller's objects. The bridges
 * attached in the constructor stay in place and forward to those objects.
 */
public abstract class CustomWebView extends WebView {

    /**
     * When null, the bridges do only their own handling.
     */
    public WebViewClient client;

    public String uaAppName;
    public ProgressBar progressBar;
    public WebChromeClient webClient;

    public DownloadListener downloadListener;

    /**
     * Read by WebClientBridge when handing a non-web link to another app fails.
     */
    public boolean showOverrideFailTips = true;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // uaAppName is still null at this point, so the first user agent uses the app_name
        // resource. setUAAppName recomputes it later.
        setUserAgent(context);
        // The bridges forward to the clients set through the overridden setters below
        super.setWebChromeClient(new WebChromeHandler(this, 1));
        super.setWebViewClient(new WebClientBridge(this, context));
        super.setDownloadListener(new DownloadBridge(this, context));
    }

    /**
     * Static entry point to the private setter. Does nothing while no progress bar is attached.
     */
    public static void updateProgress(CustomWebView customWebView, int progress) {
        customWebView.setProgress(progress);
    }

    private void setProgress(int progress) {
        ProgressBar progressBar = this.progressBar;

        if (progressBar != null) {
            progressBar.setProgress(progress);

        }
    }

    private void setUserAgent(Context context) {
        String customUA;
        String uaSuffix;
        AppConfig appConfig = ConfigManager.getInstance(context).getConfig();
        AppConfig.NetConfig netConfig;

        // A configured ua replaces the base string. webUASuffix is formatted with the app name and
        // appended to whichever base is used.
        if (appConfig != null && (netConfig = appConfig.net) != null) {
            customUA = netConfig.ua;
            uaSuffix = AndroidUtils.formatAppInfo(context, netConfig.webUASuffix, TextUtils.isEmpty(this.uaAppName) ? context.getString(R.string.app_name) : this.uaAppName);
        } else {
            customUA = null;
            uaSuffix = null;
        }

        if (TextUtils.isEmpty(customUA)) {
            try {
                customUA = AndroidUtils.getUserAgent(context);
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
        // A missing part counts as empty. For example, base "A" with a null suffix gives "A".
        String userAgent = (customUA == null ? "" : customUA).concat(uaSuffix == null ? "" : uaSuffix);

        // If both parts are empty, the WebView keeps its current user agent.
        if (!TextUtils.isEmpty(userAgent)) {
            getSettings().setUserAgentString(userAgent);
        }
    }

    public final void setUAAppName(String appName) {
        this.uaAppName = appName;
        setUserAgent(getContext());
    }

    public String getUAAppName() { return this.uaAppName; }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) { this.downloadListener = downloadListener; }

    // Swallows the errors thrown when no usable WebView is installed; anything else is rethrown
    @Override
    public void setOverScrollMode(int scrollMode) {
        try {
            super.setOverScrollMode(scrollMode);
            return;
        } catch (Exception e) {
            // NameNotFoundException, and on API 19+ any ReflectiveOperationException, are logged.
            // So are exceptions whose stack trace or message names the WebView or a closed
            // AssetManager.
            if (!(e instanceof PackageManager.NameNotFoundException)
                    && (!AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT) || !(e instanceof ReflectiveOperationException))) {
                String stackTraceString = Log.getStackTraceString(e);
                if (stackTraceString != null && stackTraceString.contains("No WebView installed")) {
                    Logger2.logError(e);
                } else if (e.getMessage() != null
                        && (e.getMessage().contains("webview") || e.getMessage().contains("WebView"))) {
                    Logger2.logError(e);
                } else {
                    if (e.getMessage() == null || !e.getMessage().contains("AssetManager has been closed")) {
                        throw e;
                    }
                    Logger2.logError(e);
                }
            } else {
                Logger2.logError(e);
            }
        } catch (UnsatisfiedLinkError e2) {
            Logger2.logError(e2);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) { this.webClient = client; }

    @Override
    public void setWebViewClient(WebViewClient client) { this.client = client; }

}
