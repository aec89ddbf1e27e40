package app.web;

import android.os.Bundle;
import android.text.TextUtils;

import app.R;
import app.util3.ToastUtils;

public abstract class WebActivity extends WebViewActivity {
    @Override
    public final int getLayoutId() { return R.layout.activity_base_web; }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();
        Bundle args = getIntent().getExtras();
        // Without extras, only the four flags below are set. All other config values stay as they
        // were.
        if (args != null) {
            this.webConfig.setInitUrl(args.getString("url"));
            this.webConfig.setInitTitle(args.getString("title"));
            this.webConfig.setInitSubTitle(args.getString("subTitle"));
            // A missing autoSet flag defaults to true. The other missing booleans default to
            // false.
            this.webConfig.setAutoSetTitle(args.getBoolean("autoSetTitle", true));
            this.webConfig.setAutoSetSubTitle(args.getBoolean("autoSetSubTitle", true));
            this.webConfig.setShareAttachmentText(args.getString("shareAttachmentText"));
            this.webConfig.setUAAppName(args.getString("name"));
            this.webConfig.setShowOverrideFailTips(args.getBoolean("isShowOverrideFailTips"));
            this.webConfig.setSubtitleShowFullUrl(args.getBoolean("isSubtitleShowFullUrl"));
        }

        // These run after the extras are read, so these four options always end up true.
        this.webConfig.setShareable(true);
        this.webConfig.setShortcutable(true);
        this.webConfig.setCopyLinkable(true);
        this.webConfig.setZoomable(true);
    }

    @Override
    public final void loadInitialUrl() {
        // A URL already loaded in the WebView takes precedence over the configured initial URL.
        String url = this.webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = this.webConfig.getInitUrl();
        }

        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
            return;
        }
        // Neither source gave a URL, so a toast is shown and nothing loads.
        ToastUtils.showShortRes(this, R.string.web_url_not_found);
    }

}
