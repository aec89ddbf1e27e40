/*
 * Base screen that hosts a CustomWebView with a find-in-page bar and an options menu for sharing,
 * shortcuts, copying the link, zoom, opening elsewhere, find and reloading through loadInitialUrl.
 * onCreate sets the layout, reads intent extras into a WebViewParams, binds the views, installs
 * the web and chrome clients and then asks the subclass to load its URL. WebChromeHandler kind 0
 * feeds titles and URL changes back into setTitle, updateSubtitle and onPageUrlChanged. The prev
 * and next buttons check the needNewSearch flag to decide between starting a search and stepping
 * through matches, and subclasses supply the layout and the loading step.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;

import app.ads.AdActivity;
import app.ui.SearchKeyListener;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.ToastUtils;
import app.viewer.ViewerBase;
import app.webclient.WebClientDispatcher;

public abstract class WebViewActivity extends AdActivity implements View.OnClickListener {
    /**
     * Points to this instance; set in onCreate and used as the Context for toasts, the clipboard,
     * sharing and shortcuts.
     */
    public WebViewActivity activity;
    public InputMethodManager inputMethodManager;
    public CustomWebView webView;
    public WebViewParams webConfig;
    public View findBar;
    public EditText findInput;
    public TextView matchCountView;
    public ImageView findPrevButton;
    public ImageView findNextButton;
    public ImageView findCloseButton;
    /**
     * Last applied title and subtitle URL, which setTitle and updateSubtitle use to skip repeats.
     */
    public CharSequence currentTitle;
    public String currentSubtitle;
    // True when the next find action has to start a new search
    public boolean needNewSearch = true;
    /**
     * Last URL passed to onPageUrlChanged.
     */
    public String currentUrl = null;
    public Boolean hideActionBar = null;

    public final void closeFindBar() {
        // Clearing the matches and setting needNewSearch makes the next prev or next press run a
        // fresh search instead of stepping.
        webView.clearMatches();
        needNewSearch = true;
        View bar = findBar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
            matchCountView.setText("");
            findInput.setText("");
        }
        // The keyboard is hidden only when some view has focus, since that view's window token is
        // needed.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager manager = inputMethodManager;
            if (manager != null) {
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void copyLink() {
        CommonUtils.copyToClipboard(activity, "", webView.getUrl(), true);
    }

    public final void performSearch() {
        Editable text = findInput.getText();
        if (text != null) {
            String query = text.toString();
            // An empty query does nothing and leaves needNewSearch set, so the buttons keep trying
            // to search.
            if (!TextUtils.isEmpty(query)) {
                // Before API 16 only the synchronous findAll exists; FindResultListener is
                // likewise installed only from API 16 on.
                if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN)) {
                    webView.findAll(query);
                } else {
                    webView.findAllAsync(query);
                }
                // Cleared only after a search has actually started.
                needNewSearch = false;
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public int getCopyLinkTitle() {
        return 2131886393;
    }

    public int getShortcutIcon() {
        return 2131230921;
    }

    /**
     * Needs the layout set and webConfig built, so it runs after setContentView and readIntentExtras.
     */
    public void initViews() {
        (webView = findViewById(2131296982)).progressBar = findViewById(2131296786);
        webView.setUAAppName(webConfig.getUAAppName());
        webView.showOverrideFailTips = webConfig.isShowOverrideFailTips();
        // Software rendering for OPPO devices on this SDK level
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER) && !AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        (findBar = findViewById(2131296540)).setVisibility(webConfig.isFindShowed() ? View.VISIBLE : View.GONE);
        (findInput = findViewById(2131296541)).setOnKeyListener(new SearchKeyListener(this, 1));
        matchCountView = findViewById(2131296624);
        findPrevButton = findViewById(2131296605);
        findNextButton = findViewById(2131296698);
        findCloseButton = findViewById(2131296414);
        findNextButton.setOnClickListener(this);
        findPrevButton.setOnClickListener(this);
        findCloseButton.setOnClickListener(this);
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            webView.setFindListener(new FindResultListener(this));
        }
        // Zoom is enabled at start only if the saved zoom choice is on; the menu toggle changes it
        // later.
        if (webConfig.isZoomChecked()) {
            WebSettings settings = webView.getSettings();
            settings.setDisplayZoomControls(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
        }
        // Seeds currentUrl with the initial URL.
        onPageUrlChanged(webConfig.getInitUrl());
    }

    /**
     * Find is enabled and the bar hidden unless the intent says otherwise. hideActionBar stays
     * null when "idhau" is absent.
     */
    public void readIntentExtras() {
        webConfig = new WebViewParams();
        Intent intent = getIntent();
        if (intent != null) {
            webConfig.setFindAble(intent.getBooleanExtra("ifa", true));
            webConfig.setFindShowed(intent.getBooleanExtra("ifs", false));
            if (intent.hasExtra("idhau")) {
                hideActionBar = intent.getBooleanExtra("idhau", false);
                // Same rule as in applyToolbar: the home-as-up button follows isAnimated.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(isAnimated());
                }
            }
        }
    }

    public final void onPageUrlChanged(String url) {
        // A repeat of the same non-null URL is ignored, and null never counts as a repeat.
        if (TextUtils.equals(url, currentUrl) && url != null) {
            return;
        }
        currentUrl = url;
        // The toast needs the "web_b_a_s" preference to be on and the activity to be neither
        // finishing nor destroyed.
        if (AndroidUtils.getPreferenceBoolean(this, "web_b_a_s", false) && !activity.isFinishing() && !activity.isDestroyed()) {
            getString(2131886164);
            ToastUtils.showAutoText(activity, getString(2131886196));
        }
    }

    public void openInBrowser() {
        try {
            // Any failure, including no app for the URL, shows a toast.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webView.getUrl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtils.showAutoRes(activity, 2131886980);
        }
    }

    public void updateSubtitle(String url) {
        // currentSubtitle is updated before parsing, so a URL that fails to parse is also
        // remembered and not retried.
        if (!TextUtils.isEmpty(url) && !url.equals(currentSubtitle)) {
            currentSubtitle = url;
            try {
                URI uri = new URI(url);
                if (!webConfig.isSubtitleShowFullUrl()) {
                    StringBuilder builder = new StringBuilder();
                    String[] parts = {uri.getScheme(), "://"};
                    String prefix = "";
                    if (!CommonUtils.isArrayEmpty(parts)) {
                        StringBuilder prefixBuilder = new StringBuilder();
                        int index = 0;
                        // Joins the scheme and "://" into the prefix; if the scheme is null or
                        // empty, the loop stops early and the prefix stays empty.
                        while (true) {
                            if (index >= 2) {
                                prefix = prefixBuilder.toString();
                                break;
                            }
                            String part = parts[index];
                            if (TextUtils.isEmpty(part)) {
                                break;
                            }
                            prefixBuilder.append(part);
                            index++;
                        }
                    }
                    url = builder.append(prefix).append(uri.getAuthority()).toString();
                }
                setSubtitle(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    public final void applyInitTitles() {
        if (!TextUtils.isEmpty(webConfig.getInitTitle())) {
            setTitle(webConfig.getInitTitle());
        }
        if (!TextUtils.isEmpty(webConfig.getInitSubTitle())) {
            setSubtitle(webConfig.getInitSubTitle());
        }
    }

    public void shareLink() {
        String title = webView.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(webView.getUrl())) {
                title = "";
            } else {
                title = webView.getTitle() + " ";
            }
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT",
                CommonUtils.toNonNullString(title) + webView.getUrl() + CommonUtils.toNonNullString(webConfig.getShareAttachmentText()));
        intent.setType("text/plain");
        ActivityLauncher launcher = ActivityLauncher.getInstance();
        Context context = activity;
        launcher.tryStartActivity(context, Intent.createChooser(intent, context.getText(2131886948)));
    }

    public void createShortcut() {
        String digest = CommonUtils.md5(webView.getUrl());
        // The MD5 of the URL gives the same id for the same page, and the current time is used
        // when no digest is produced.
        String shortcutId = TextUtils.isEmpty(digest) ? DateFormats.getCurrentTime() : digest;
        // Untitled pages get their label from a string resource, and the shortcut's intent is
        // built for ViewerBase with the page URL and title.
        AndroidUtils.createShortcut(activity, shortcutId, TextUtils.isEmpty(webView.getTitle()) ? getString(2131886243) : webView.getTitle(), getShortcutIcon(),
                ShareIntentFactory.buildIntent(activity, webView.getUrl(), webView.getTitle(), null, webConfig.getShareAttachmentText(), ViewerBase.class));
    }

    public final void showToast(int messageRes) {
        ToastUtils.showAutoRes(activity, messageRes);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == findPrevButton.getId()) {
                // While needNewSearch is set, either button starts the search; after that, prev
                // steps backward and next steps forward.
                if (needNewSearch) {
                    performSearch();
                    return;
                }
                webView.findNext(false);
                return;
            }
            if (id == findNextButton.getId()) {
                if (needNewSearch) {
                    performSearch();
                    return;
                }
                webView.findNext(true);
                return;
            }
            if (id == findCloseButton.getId()) {
                closeFindBar();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views exist only after setContentView, and initViews reads webConfig from
        // readIntentExtras and assigns webView. The clients below need webView, and loadInitialUrl runs last.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        readIntentExtras();
        initViews();
        webView.setWebViewClient(new WebClientDispatcher(2, this));
        webView.setWebChromeClient(new WebChromeHandler(this, 0));
        // The subtitle is seeded from the initial URL only when auto-subtitle is on;
        // applyInitTitles then replaces it if an initial subtitle is given.
        if (!TextUtils.isEmpty(webConfig.getInitUrl()) && webConfig.isAutoSetSubTitle()) {
            updateSubtitle(webConfig.getInitUrl());
        }
        applyInitTitles();
        loadInitialUrl();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623947, menu);
        // Each item's visibility follows a WebViewParams flag, and copy link also takes its title
        // from the overridable getCopyLinkTitle.
        menu.findItem(2131296853).setVisible(webConfig.isShareable());
        menu.findItem(2131296858).setVisible(webConfig.isShortcutable());
        if (!webConfig.isCopyLinkable()) {
            menu.findItem(2131296444).setVisible(false);
        } else {
            menu.findItem(2131296444).setTitle(getCopyLinkTitle());
        }
        if (!webConfig.isZoomable()) {
            menu.findItem(2131296995).setVisible(false);
        } else {
            menu.findItem(2131296995).setChecked(webConfig.isZoomChecked());
        }
        menu.findItem(2131296758).setVisible(webConfig.isOpenWithOtherApp());
        menu.findItem(2131296539).setVisible(webConfig.isFindAble());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the progress bar reference; the kind 1 chrome handler checks it for null before
        // hiding it.
        webView.progressBar = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no repeat walks the page history while there is any; a held key or an empty
        // history falls through to normal back handling.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the throttle refuses, the item goes to BaseActivity, which still handles the up
        // button.
        if (!helper.allowRequest()) {
            return super.onOptionsItemSelected(item);
        }
        int itemId = item.getItemId();
        if (itemId == 2131296853) {
            shareLink();
            return true;
        }
        if (itemId == 2131296804) {
            loadInitialUrl();
            return true;
        }
        if (itemId == 2131296858) {
            createShortcut();
            return true;
        }
        if (itemId == 2131296444) {
            copyLink();
            return true;
        }
        if (itemId == 2131296995) {
            // Flips the checked state, stores it in webConfig and applies it to all three zoom
            // settings.
            item.setChecked(!item.isChecked());
            webConfig.setZoomChecked(item.isChecked());
            WebSettings settings = webView.getSettings();
            settings.setDisplayZoomControls(item.isChecked());
            settings.setSupportZoom(item.isChecked());
            settings.setBuiltInZoomControls(item.isChecked());
            return true;
        }
        if (itemId == 2131296758) {
            openInBrowser();
            return true;
        }
        if (itemId == 2131296539) {
            View bar = findBar;
            if (bar == null) {
                return true;
            }
            // The find item toggles the bar: it closes the bar when shown, and otherwise shows it,
            // focuses and selects the query and raises the keyboard.
            if (bar.getVisibility() == View.VISIBLE) {
                closeFindBar();
                return true;
            }
            findBar.setVisibility(View.VISIBLE);
            findInput.requestFocus();
            findInput.selectAll();
            inputMethodManager.showSoftInput(findInput, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Empty titles and repeats of the current one are ignored.
        if (!TextUtils.isEmpty(title) && !title.equals(currentTitle)) {
            currentTitle = title;
            super.setTitle(title);
        }
    }

    public final void setSubtitle(CharSequence subtitle) {
        // Without an action bar the subtitle is not shown and the call does nothing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * Layout passed to setContentView in onCreate; it must contain the ids that initViews looks
     * up.
     */
    public abstract int getLayoutId();

    /**
     * Called at the end of onCreate and again by one menu action.
     */
    public abstract void loadInitialUrl();
}
