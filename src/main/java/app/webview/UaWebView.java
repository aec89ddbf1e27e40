/*
 * WebView subclass. Its constructor enables JavaScript, DOM storage and app cache, builds the user
 * agent, then installs its own chrome client, page client and download handler through super. The
 * public setters for those three are overridden to only store the given objects in fields, so the
 * WebView keeps the ones installed in the constructor. Static helpers update an optional progress
 * bar and show a message when offline. setOverScrollMode reports WebView setup failures instead of
 * letting them propagate.
 */
package app.webview;

import ext.report.error.TrineaUploadException;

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

import app.util.AppUtils;
import app.util.BuildInfo;
import app.util.ToastUtils;

import app.common.ScreenUtils;
import app.config.server.ConfigProvider;
import app.config.server.model.UaConfig;

import cn.trinea.android.developertools.pro.R;

import com.tencent.bugly.crashreport.CrashReport;

import lib.base.ui.message.MessageHelper;

import java.lang.reflect.Field;

/**
 * WebView whose user agent is built from the online config and the app name.
 */
public class UaWebView extends WebView {

    public boolean uaEnabled = true;
    /**
     * Null until setUAAppName is called. While it is empty, the user agent suffix uses a string
     * resource instead.
     */
    public String  uaAppName;
    /**
     * May stay null, in which case setProgress does nothing.
     */
    public ProgressBar progressBar;
    /**
     * This field and the two below hold only what callers pass to the overridden setters; the
     * WebView itself never receives them.
     */
    public WebViewClient client;
    public DownloadListener downloadListener;
    public WebChromeClient webChromeClient;

    public UaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);

        // Runs while uaAppName is still null, so the first user agent uses the resource name;
        // setUAAppName rebuilds it later.
        setUserAgent(context);

        // Calls go through super because this class's overrides only store into fields and would
        // not install anything.
        super.setWebChromeClient(new ProgressChromeClient(this));
        super.setWebViewClient(new UaWebViewClient(this, context));
        super.setDownloadListener(new DownloadHandler(this, context));
    }

    public static void updateProgress(UaWebView webView, int progress) {
        webView.setProgress(progress);
    }

    public static void showOfflineMessage(UaWebView webView, Context context, int errorCode) {
        // The message is shown only when no network is available; otherwise the call does nothing.
        if (!AppUtils.isNetworkAvailable(context)) {
            Field field = ToastUtils.toastField;
            MessageHelper.showMessage(context, R.string.t2, context, 0);
        }
    }

    private void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    private void setUserAgent(Context context) {
        ConfigProvider config = ConfigProvider.getInstance(context);

        String ua = null;
        String uaSuffix = null;
        UaConfig item = config.getConfig();
        // ua and uaSuffix are set only when the config has a net section; otherwise both stay
        // null.
        if (item != null && item.net != null) {
            ua = item.net.ua;
            uaSuffix = AppUtils.buildUaSuffix(context, item.net.webUASuffix,
                            true, TextUtils.isEmpty(uaAppName) ? context.getString(R.string.d_) : uaAppName);
        }

        // Falls back to the default user agent. If that fails, the error is reported and ua stays
        // null.
        if (TextUtils.isEmpty(ua)) {
            try {
                ua = AppUtils.getDefaultUserAgent(context, true);
            } catch (Exception e) {
                CrashReport.postCatchedException(new TrineaUploadException(e));
            }
        }
        // A null part becomes empty. For example, ua "X" with no suffix gives "X", and both null
        // gives "", which skips the setter and keeps the WebView's current user agent.
        String userAgentString = (ua != null ? ua : "") + (uaSuffix != null ? uaSuffix : "");
        if (!TextUtils.isEmpty(userAgentString)) {
            getSettings().setUserAgentString(userAgentString);
        }
    }

    /**
     * Sets the app name used in the user agent suffix and rebuilds the user agent.
     * @param uaAppName app name for the user agent
     */
    public UaWebView setUAAppName(String uaAppName) {
        this.uaAppName = uaAppName;
        // The user agent is rebuilt on every call, and this is returned so calls can be chained.
        setUserAgent(getContext());
        return this;
    }

    public String getUAAppName() {
        return uaAppName;
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        this.client = webViewClient;
    }

    /**
     * Reports instead of crashing when the WebView provider cannot be set up.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            // NameNotFoundException is always reported. ReflectiveOperationException is reported
            // only from KitKat on, since that class exists only from that API level.
            if (e instanceof PackageManager.NameNotFoundException
                    || (BuildInfo.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && e instanceof ReflectiveOperationException)) {
                ScreenUtils.reportThrowable(e);
            } else {
                // Other exceptions are reported only when the stack trace mentions a missing
                // WebView or the message mentions webview or WebView; anything else is rethrown.
                String stackTraceString = Log.getStackTraceString(e);
                if (stackTraceString != null && stackTraceString.contains("No WebView installed")) {
                    ScreenUtils.reportThrowable(e);
                } else if (e.getMessage() != null && (e.getMessage().contains("webview")
                        || e.getMessage().contains("WebView"))) {
                    ScreenUtils.reportThrowable(e);
                } else {
                    throw e;
                }
            }
        } catch (UnsatisfiedLinkError e) {
            ScreenUtils.reportThrowable(e);
        }
    }
}
