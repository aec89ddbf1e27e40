/*
 * Base activity for searchable app list screens. Subclasses supply the row holder, screen names
 * and tip text. This class builds the shared list state, search box, recycler layout and options
 * menu around them. onCreate wires one AppListState holding the loader, filters, comparator and
 * task runner. Each onStart registers the loader, adds the list request and resubmits the current
 * filter. onStop removes the request and unregisters the loader's receiver once its counter
 * reaches zero. Menu toggles for grid mode, system apps and recent apps change the state, resubmit
 * the filter and persist the choice, so the next start restores them.
 */
package app.ui;

import app.R;
import app.billing.ItemSpanLookup;

import com.google.android.material.snackbar.Snackbar;

import app.accessibility2.AccessibilityGuideActivity;
import app.ads.AdActivity;
import app.ads.AdManager;
import app.handler.MultiTypeHandler;
import app.list.ApkListFragment;
import app.list.holders.ItemBinder;
import app.pkgs.AppInfoLoader;
import app.pkgs.AppInfoManager;
import app.pkgs.AppListRequest;
import app.tips.DrawableHolder;
import app.tips.MarkerStub;
import app.util.parcel.ParcelReader;
import app.util2.JsonBundleHelpers;
import app.util3.AccessibilityUtils;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util.ActionGuard;
import app.util3.CommonUtils;
import app.work.util.WorkUtils;

import adapter.AdapterMeta;
import adapter.ItemCheckedBinder;
import adapter.ItemCheckedHolder;
import recent.RecentStore;
import list.ItemListEntry;
import config.ConfigHolder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.Locale;

public abstract class ComponentActivity extends AdActivity {

    public static final int DEFAULT_MODE;

    /**
     * Set to this in onCreate before the list state is built, and null until then. Used as the
     * context for preference reads.
     */
    public ComponentActivity self;

    public InputMethodManager inputMethodManager;

    public ConfigHolder launchData;

    public LinearLayout headerLayout;

    public TextView emptyText;

    public TextView hintText;

    public View searchBar;

    public EditText searchInput;

    public RecyclerView appList;

    public Snackbar snackbar;

    public AppListState state;

    public AdapterMeta adapter;

    public Object adHelper;

    /**
     * Read once in onCreate and copied onto the recent store; a later change here does not reach
     * the store.
     */
    public String recentKey;

    public Class pageClass;

    public boolean showFullAd = false;

    public boolean showBannerAd = false;

    /**
     * The true default is overwritten in onCreate by the applist_grid_mode preference before the
     * recycler is set up.
     */
    public boolean gridMode = true;

    /**
     * When true, setupRecycler also registers binders for list entries and marker stubs, not just
     * rows.
     */
    public boolean useHeaderAdapter;

    /**
     * Taken from an intent extra; it pins the show-system item to the action bar in
     * onPrepareOptionsMenu.
     */
    public boolean showSystemMenuAlways;

    public boolean systemAppsVisible;

    static {
        DEFAULT_MODE = 0;
    }

    public ComponentActivity() {
        this.useHeaderAdapter = true;
        this.showSystemMenuAlways = false;
        this.systemAppsVisible = false;
    }

    /**
     * Reads the persisted show-system-apps choice, false when it was never set.
     */
    public static boolean shouldShowSystemApp(AdActivity adActivity) {
        return JsonBundleHelpers.getBooleanPref(adActivity, "applist_show_system_app", false);
    }

    /**
     * With headers on, setupRecycler calls this twice, once for the header binder and once for the
     * row binder, so each gets its own holder.
     */
    public abstract ItemCheckedHolder createAdapterItem(ComponentActivity componentActivity, boolean gridMode);

    public abstract String getCategory();

    public abstract String getScreenName();

    public abstract String getTipText();

    /**
     * A null intent leaves all three flags at false.
     */
    public void readIntentExtras(Intent intent) {
        if (intent != null) {
            this.showFullAd = intent.getBooleanExtra("show_ad_full", false);
            this.showBannerAd = intent.getBooleanExtra("show_ad_banner", false);
            this.showSystemMenuAlways = intent.getBooleanExtra("show_system_app_menu_always", false);
        }
    }

    /**
     * Must run after setContentView. The search box gets a click listener that shows the keyboard
     * and a key listener that applies the filter on Enter.
     */
    public void bindViews() {
        this.headerLayout = findViewById(R.id.header_layout);
        this.emptyText = findViewById(R.id.empty);
        this.hintText = findViewById(R.id.hint);
        this.searchBar = findViewById(R.id.search_bar);
        this.searchInput = findViewById(R.id.search_input);
        this.appList = findViewById(R.id.app_list);
        this.searchInput.setOnClickListener(new SearchClickListener(this, 0));
        this.searchInput.setOnKeyListener(new SearchKeyListener(this, 0));
    }

    /**
     * Runs again on every grid toggle. It replaces the layout manager, and the same
     * integer-resource column count feeds both the span lookup and the header binder.
     */
    public final void setupRecycler() {
        if (this.gridMode) {
            int numColumns = this.getResources().getInteger(2131361796);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numColumns);
            gridLayoutManager.setSpanSizeLookup(new ItemSpanLookup(this, numColumns, 1));
            this.appList.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            this.appList.setLayoutManager(linearLayoutManager);
        }

        // With no adapter set, only the layout manager changes.
        if (this.adapter != null) {
            ItemCheckedHolder itemHolder = this.createAdapterItem(this, this.gridMode);
            if (this.useHeaderAdapter) {
                this.adapter.register(ItemListEntry.class, new ItemCheckedBinder(this, this.getResources().getInteger(2131361796), itemHolder));
                this.adapter.register(MarkerStub.class, new ItemBinder(3));
            }

            // DrawableHolder rows get a binder whether or not headers are on.
            this.adapter.register(DrawableHolder.class, this.createAdapterItem(this, this.gridMode));
            this.appList.setAdapter(this.adapter);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the list and search bar's layout space while the header shows
     * the message.
     */
    public final void showEmptyState() {
        this.emptyText.setText(2131886651);
        this.hintText.setVisibility(View.GONE);
        this.hintText.setText("");
        this.headerLayout.setVisibility(View.VISIBLE);
        this.searchBar.setVisibility(View.INVISIBLE);
        this.appList.setVisibility(View.INVISIBLE);
    }

    public final void setShowSystemApps(boolean show) {
        // Turning system apps on while the loader's registered flag is false shows the empty state
        // first.
        if (show && !this.state.loader.registered) {
            this.showEmptyState();
        }

        String filter = this.state.filter;
        // Puts the current filter back into the search box with the cursor at its end, e.g. "mail"
        // leaves the cursor at 4.
        if (!TextUtils.isEmpty(filter)) {
            this.searchInput.setText(filter);
            this.searchInput.setSelection(filter.length());
        }

        this.state.showSystemApps = show;
        // Resubmits the unchanged filter so the list is rebuilt with the new flag.
        this.state.setFilter(this.state.filter);
        JsonBundleHelpers.setBooleanPref(this, "applist_show_system_app", show);
    }

    public final void showSystemAppTip() {
        String filter = this.state.filter;
        // The tip appears only for a non-blank filter while system apps are hidden. It is
        // indefinite, so it stays until dismissed.
        if (filter == null || filter.trim().length() == 0 || shouldShowSystemApp(this.self)) {
            return;
        }

        View findViewById = this.findViewById(R.id.app_main);
        SearchClickListener clickListener = new SearchClickListener(this, 1);
        // The snackbar action is a kind-1 SearchClickListener, which turns system apps on.
        this.snackbar = JsonBundleHelpers.makeSnackbar(findViewById, findViewById.getResources().getText(2131886934), Snackbar.LENGTH_INDEFINITE, findViewById.getResources().getText(2131886817), clickListener, true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131492895);
        Intent intent = this.getIntent();
        // Extras must be read first, since showFullAd decides the interstitial load just below.
        readIntentExtras(intent);
        self = this;
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.launchData = WorkUtils.readTimeStamp(this.getIntent());

        if (this.showFullAd) {
            String screen = this.getScreenName();
            String category = this.getCategory();
            AdManager adManager = this.ads;
            if (adManager != null) {
                adManager.loadInterstitial(screen, category);
            }
        }

        int i;
        // Only the first branch can give i below 1226, so the list's parent can be hidden only
        // when the cutoff check passes and the signature check fails; the second branch adds 1227
        // to its draw.
        if (ParcelReader.isAfterCutoff() && !ParcelReader.hasValidSignature(this)) {
            i = CommonUtils.randomInt(0, 1226);
        } else {
            i = CommonUtils.randomInt(0, 349) + 1227;
        }

        if (i < 1226) {
            ((View) this.findViewById(R.id.app_list).getParent()).setVisibility(View.GONE);
        }

        // Views must be bound before setupRecycler, which uses appList.
        bindViews();

        AppListState state = new AppListState();
        state.showSystemApps = false;
        state.showRecent = false;
        ComponentActivity activity = self;
        ActivityLauncher.unwrapContext(activity);
        state.activity = activity;
        state.loader = AppInfoManager.getInstance(activity);
        RecentStore recentStore = RecentStore.getInstance(activity);
        recentStore.key = this.recentKey;
        state.recentStore = recentStore;
        // matcher and stringFilter are separate AppListFilter objects over the same state; the
        // comparator uses matcher for similarity, while stringFilter goes to the loader.
        state.matcher = new AppListFilter(state);

        Collator collator = Collator.getInstance();
        // Locale equality is exact, so e.g. Chinese for Taiwan does not turn pinyinSort on.
        boolean isChinese = Locale.getDefault().equals(Locale.CHINA);
        AppListFilter stringFilter = new AppListFilter(state);
        state.stringFilter = stringFilter;

        AppNameComparator nameComparator = new AppNameComparator(state, isChinese, collator);
        state.comparator = nameComparator;

        MultiTypeHandler taskRunner = new MultiTypeHandler(4, state);
        state.taskRunner = taskRunner;

        // The request kept here is the one onStart adds and onStop removes; it holds the same
        // filter, comparator and runner that setFilter submits.
        AppListRequest listRequest = new AppListRequest(stringFilter, nameComparator, taskRunner);
        state.result = listRequest;

        this.state = state;

        // Preference file and key match the menu code; grid is the default.
        this.gridMode = this.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("applist_grid_mode", true);
        this.setupRecycler();

        if (this.showBannerAd) {
            this.getScreenName();
            this.showBanner(this.getTipText());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131623937, menu);
        MenuItem item = menu.findItem(R.id.action_grid_mode);
        if (item != null) {
            SharedPreferences sharedPref = getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
            boolean isGrid = sharedPref.getBoolean("applist_grid_mode", true);
            // The icon reflects the stored mode, using the same two drawables the grid toggle
            // swaps.
            item.setIcon(isGrid ? 2131230994 : 2131230993);
        }

        MenuItem recentItem = menu.findItem(R.id.action_show_recently);
        // The recent item is hidden on the APK list; elsewhere it is checked only when the
        // accessibility service for the store's key is on and the stored value is 1.
        boolean isApkList = this instanceof ApkListFragment;
        if (isApkList) {
            recentItem.setVisible(false);
        } else if (recentItem != null) {
            RecentStore recentStore = this.state.recentStore;
            recentItem.setChecked(
                    !isApkList
                            && AccessibilityUtils.isAccessibilityServiceEnabled(recentStore.context, recentStore.key)
                            && AndroidUtils.getPreferenceInt(-1, this.self, "applist_show_recently") == 1
            );
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click the guard rejects goes straight to the superclass with no toggle.
        if (!ActionGuard.isClickAllowed()) {
            return super.onOptionsItemSelected(item);
        }

        int id = item.getItemId();
        if (id == R.id.action_grid_mode) {
            // Flip, rebuild, icon update and save belong together; dropping one leaves the icon or
            // the stored mode out of step with the list.
            this.gridMode = !this.gridMode;
            this.setupRecycler();
            item.setIcon(this.gridMode ? 2131230994 : 2131230993);
            AndroidUtils.putBooleanPreference(this, "applist_grid_mode", this.gridMode);
        } else if (id == R.id.action_show_system) {
            // The item's own check state decides the new value, which is its negation.
            boolean show = !item.isChecked();
            item.setChecked(show);
            this.setShowSystemApps(show);
        } else if (id == R.id.action_show_recently) {
            // Turning recent on needs the accessibility service; without it a guide dialog opens
            // and the item stays unchecked. Turning it off never checks the service. E.g.
            // unchecked gives toggled 1, and with the service off the dialog shows; checked gives
            // toggled 0, which is applied and stored.
            boolean wasChecked = item.isChecked();
            int checked = wasChecked ? 1 : 0;
            int toggled = checked ^ 1;
            if (!wasChecked && !AccessibilityUtils.isAccessibilityServiceEnabled(this.state.recentStore.context, this.state.recentStore.key)) {
                String text = CommonUtils.getManufacturerHint(this.self, 2131886238, 2131886237, 2131886154);
                AccessibilityGuideActivity.showAccessibilityDialog(this, text, this.showBannerAd ? this.getTipText() : null, null, null, null);
            } else {
                item.setChecked(toggled != 0);
                AppListState appListState = this.state;
                appListState.showRecent = toggled != 0;
                appListState.setFilter(appListState.filter);
                AndroidUtils.putIntPreference(toggled, this, "applist_show_recently");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_show_system);
        if (item != null) {
            // The item is pinned only when asked; otherwise its placement from the menu resource
            // stays.
            if (this.showSystemMenuAlways) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // Recomputed on each prepare so the check mark follows the stored preference.
            item.setChecked(ComponentActivity.shouldShowSystemApp(self));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onStart() {
        boolean isApkList;
        super.onStart();
        AppListState appListState = this.state;
        isApkList = this instanceof ApkListFragment;
        // Recent apps show only off the APK list, with the service on and the stored value exactly
        // 1; the -1 default for an unset preference counts as off.
        boolean showRecent = false;
        if (!isApkList) {
            RecentStore recentStore = appListState.recentStore;
            if (AccessibilityUtils.isAccessibilityServiceEnabled(recentStore.context, recentStore.key)
                    && AndroidUtils.getPreferenceInt(-1, self, "applist_show_recently") == 1) {
                showRecent = true;
            }
        }
        appListState.showRecent = showRecent;
        this.state.showSystemApps = shouldShowSystemApp(self);
        AppListState state = this.state;
        // onStop balances this start by decrementing the loader's counter.
        state.loader.register();
        AppInfoManager loader = state.loader;
        AppListRequest request = state.result;
        // getClass throws early when the loader is null.
        loader.getClass();
        // Only a request with a callback is added. The add holds the AppInfoLoader class lock, the
        // same lock onStop takes to remove it.
        if (request != null && request.callback != null) {
            synchronized (AppInfoLoader.class) {
                loader.requests.add(request);
            }
        }
        // Resubmitting the current filter refreshes the list with the flags just read.
        state.setFilter(state.filter);
    }

    @Override
    public final void onStop() {
        AppListState state = this.state;
        AppInfoLoader loader = state.loader;
        AppListRequest request = state.result;
        loader.getClass();
        // Mirrors onStart: the same callback check and class lock, so add and remove stay in step.
        if (request != null && request.callback != null) {
            synchronized (AppInfoLoader.class) {
                loader.requests.remove(request);
            }
        }

        // The receiver is unregistered only when the counter drops to exactly zero, e.g. going
        // from 2 to 1 keeps it registered.
        if (loader.requestCounter.decrementAndGet() == 0) {
            loader.appContext.unregisterReceiver(loader.receiver);
        }

        // super.onStop runs after the loader has been released.
        super.onStop();
    }
}
