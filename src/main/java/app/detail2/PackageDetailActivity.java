/*
 * Detail screen for one installed app, identified by the package_name intent extra. onCreate binds
 * the icon and a RecyclerView, then gives the package name to an AppInfoCollector, with this
 * activity as both its visitor and source, and starts loading. setupAdapter takes a list of row
 * objects and registers a binder for each of four row classes before attaching the adapter. The
 * options menu appears only when a package name exists. It offers the system settings page and,
 * unless SignatureUtils excludes the app, a shortcut screen. A show_ad_banner extra adds a banner
 * chosen by screen size.
 */
package app.detail2;

import adapter.AdapterMeta;
import adapter.ItemBinder;
import adapter.LayoutBinder;

import app.ads.AdActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ClickHandler;

import app.detail.AppInfoCollector;


import list.AppInfoItem;
import list.ItemViewFactory;

import app.ui.LongClickHandler;
import app.ui.ScrollListener;

import app.tips.LabeledValue;
import app.tips.MarkerStub;
import app.tips.Token;

import app.util2.AccessHelper;

import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.SignatureUtils;
import app.util3.ToastUtils;
import app.util.ActionGuard;

import java.util.ArrayList;

public class PackageDetailActivity extends AdActivity {

    /**
     * Set to this in onCreate, and passed wherever a Context or listener for this screen is
     * needed.
     */
    public PackageDetailActivity activity;
    public ImageView iconView;
    public RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every setupAdapter call.
     */
    public AdapterMeta adapter;
    /**
     * Null when the intent or its package_name extra is missing; the options menu then adds no
     * items of its own.
     */
    public String packageName;
    public CharSequence appName;
    public boolean showAdBanner;

    public PackageDetailActivity() {
        super();
        this.showAdBanner = false;
    }

    @Override
    public final View.OnClickListener getNavigationClickListener() {
        return new ClickHandler(5, this);
    }

    @Override
    public final View.OnLongClickListener getNavigationLongClickListener() {
        return new LongClickHandler(0, this);
    }

    public final void setupAdapter(ArrayList arrayList) {
        // Each call builds a fresh AdapterMeta, and all four row classes are registered before
        // setAdapter, so the RecyclerView never sees a partly configured adapter.
        AdapterMeta adapter = this.adapter = new AdapterMeta(this.activity, arrayList);
        adapter.register(LabeledValue.class, new ItemBinder(this.activity));
        adapter.register(Token.class, new app.list.holders.ItemBinder(4));
        LayoutBinder layoutBinder = new LayoutBinder();
        // MarkerStub rows are bound by inflating a fixed layout resource, with no data binding.
        layoutBinder.layoutId = 2131493057;
        adapter.register(MarkerStub.class, layoutBinder);
        ItemViewFactory factory = new ItemViewFactory(0);
        // The activity is the factory's listener, so events from AppInfoItem rows come back to
        // this screen.
        factory.listener = this.activity;
        adapter.register(AppInfoItem.class, factory);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they return null.
        this.setContentView(2131492894);
        this.activity = this;
        if(this.getIntent() != null) {
            // Stays false, as set by the constructor, when the intent is null or the extra is
            // absent.
            this.showAdBanner = this.getIntent().getBooleanExtra("show_ad_banner", false);
        }

        this.findViewById(2131296572).setOnClickListener(new ClickHandler(5, this));
        this.iconView = this.findViewById(2131296570);
        this.recyclerView = this.findViewById(2131296596);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addOnScrollListener(new ScrollListener(0, this));
        // A missing extra leaves packageName null, and the collector below still runs with that
        // null.
        String stringExtra = this.getIntent() != null ? this.getIntent().getStringExtra("package_name") : null;
        this.packageName = stringExtra;
        AppInfoCollector detailLoader = new AppInfoCollector();
        // The collector gets this activity in two roles and the package name in its field locked;
        // loading starts at once, before the banner.
        detailLoader.visitor = this;
        detailLoader.source = this;
        detailLoader.locked = stringExtra;
        detailLoader.loadAppDetails();
        if(this.showAdBanner) {
            AccessHelper.getPrimaryUnitId(this.activity);
            // Large screens use one banner string resource and other screens use another; the
            // chosen string goes to showBanner.
            int bannerId = AndroidUtils.isLargeScreen(this.activity) ? 2131886178 : 2131886179;
            this.showBanner(this.activity.getString(bannerId));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if(TextUtils.isEmpty(this.packageName)) {
            return super.onCreateOptionsMenu(menu);
        }

        this.getMenuInflater().inflate(2131623936, menu);
        MenuItem shortcutItem = menu.findItem(2131296949);
        // The item is first shown, then hidden again when SignatureUtils reports the package as
        // excluded.
        shortcutItem.setVisible(true);
        if(SignatureUtils.isExcludedApp(this.activity, this.packageName)) {
            shortcutItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        String appLabel;
        // A click that ActionGuard rejects goes straight to the superclass and nothing here acts
        // on it.
        if(!ActionGuard.isClickAllowed()) {
            return super.onOptionsItemSelected(item);
        }

        switch(item.getItemId()) {
            case 2131296272: {
                // Opens the system settings page for this package.
                AndroidUtils.openAppDetailsSettings(this.activity, this.packageName);
                break;
            }
            case 2131296949: {
                PackageDetailActivity v2 = this.activity;
                String v3 = this.packageName;
                appLabel = CommonUtils.toStringOrNull(this.appName);
                // Checked again on selection, so an excluded app gets a toast instead of the
                // shortcut screen.
                if(SignatureUtils.isExcludedApp(v2, v3)) {
                    ToastUtils.showShortRes(v2, 2131886669);
                    break;
                }
                // The extras use upper-case keys, PACKAGE_NAME and APP_NAME, unlike the lower-case
                // package_name this screen reads.
                ActivityLauncher.getInstance().tryStartActivity(v2, new Intent(v2, AppShortcutActivity.class).putExtra("PACKAGE_NAME", v3).putExtra("APP_NAME", appLabel));
                break;
            }
        }

        // Handled items also reach the superclass, and its result is what the menu sees.
        return super.onOptionsItemSelected(item);
    }
}
