package app.applist;

import app.R;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterMeta;
import app.accessibility2.Analytics;
import net.ellazo.AllianceApi;
import app.billing.MultiActionReceiver;
import app.ads.bridge.ListScreenState;
import config.AppConfig;
import list.ItemViewFactory;
import net.HttpClientFactory;
import app.util.MultiRoleHolder;
import app.config.ConfigManager;
import app.tips.TipCard;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.web.BaseActivity;

import java.util.ArrayList;

/**
 * Shows items from Analytics.loadItems in a grid, plus a "brothers" list fetched over the network
 * when the alliance config enables it. All view and helper references are kept in listState.
 */
public class AppListActivity extends BaseActivity {

    public ListScreenState listState;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        listState = new ListScreenState();
        final ListScreenState state = listState;
        state.activity = this;
        state.context = this;
        state.initialized = true;

        state.items = Analytics.loadItems(this);
        state.mainList = findViewById(R.id.home_list);
        final int count = AndroidUtils.sizeOf((ArrayList) state.items);
        // One column per item, capped at home_colour_count. With no items the cap itself is used,
        // because a grid needs a span of at least one. For example, 3 items with a cap of 5 give 3
        // columns.
        int span = Math.min(count, getResources().getInteger(R.integer.home_colour_count));
        if (span <= 0) {
            span = getResources().getInteger(R.integer.home_colour_count);
        }
        final GridLayoutManager mainLayout = new GridLayoutManager(this, span);
        ((RecyclerView) state.mainList).setLayoutManager(mainLayout);

        state.brothersView = findViewById(R.id.items);
        state.brothersList = findViewById(R.id.items_list);
        final LinearLayoutManager brothersLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) state.brothersList).setLayoutManager(brothersLayout);

        state.emptyView = findViewById(R.id.empty_view);
        state.headerText = findViewById(R.id.app_bar_title);
        state.progressBar = findViewById(R.id.progress);

        final ListScreenState target = state;
        Context context = (AppListActivity) target.context;
        // The holder carries the context, the package manager and the screen state; onStart stores
        // the package receiver in it and onStop reads it back.
        MultiRoleHolder holder = new MultiRoleHolder(3);
        holder.source = context;
        holder.extra = context.getPackageManager();
        holder.target = target;
        holder.payload = null;
        target.roleHolder = holder;

        AppConfig.AdConfig config = ConfigManager.getInstance(context).getAlliance();
        // The brothers view is shown only when the config exists and enables it; the response
        // handler receives the holder.
        if (config != null && config.isShowBrothers) {
            ((View) target.brothersView).setVisibility(View.VISIBLE);
            AllianceApi api = HttpClientFactory.getClient(context).create(AllianceApi.class);
            String name = context.getPackageName();
            api.fetchBrothers(
                    name,
                    AndroidUtils.getVersionCode(context),
                    CommonUtils.getLanguageTag(context)
            ).enqueue(target);
        } else {
            ((View) target.brothersView).setVisibility(View.GONE);
        }

        // With no items no adapter is created, which is why onStart checks the adapter for null.
        if (AndroidUtils.isEmpty((ArrayList) target.items)) {
            ((RecyclerView) target.mainList).setVisibility(View.GONE);
        } else {
            ((RecyclerView) target.mainList).setVisibility(View.VISIBLE);
            final ArrayList items = (ArrayList) target.items;
            AdapterMeta adapter = new AdapterMeta(context, items);
            target.adapter = adapter;
            AppListActivity itemCtx = (AppListActivity) target.activity;
            ItemViewFactory factory = new ItemViewFactory(1);
            factory.listener = itemCtx;
            adapter.register(TipCard.class, factory);
            ((RecyclerView) target.mainList).setAdapter(adapter);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ListScreenState state = listState;
        MultiRoleHolder holder = (MultiRoleHolder) state.roleHolder;
        AppListActivity ctx = (AppListActivity) holder.source;

        boolean validConfig = ConfigManager.getInstance(ctx).isCooking();
        // && binds tighter than ||, so the receiver is registered when kantaiDark is neither 2 nor
        // 3, or when the validity check fails.
        if (ctx.getResources().getInteger(R.integer.kantaiDark) != 2
                && ctx.getResources().getInteger(R.integer.kantaiDark) != 3
                || !AndroidUtils.isWithinValidityPeriod(ctx, validConfig)) {
            MultiActionReceiver receiver = new MultiActionReceiver(state);
            holder.store = receiver;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a "package:" data URI, so the filter must name this scheme
            // to match them.
            filter.addDataScheme("package");
            // Android 14 and later take a separate registration path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ctx.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                ctx.registerReceiver(receiver, filter);
            }
        }

        View mainList = (RecyclerView) state.mainList;

        // Items are reloaded on every start so that changes made while stopped appear. This is
        // skipped when the list is hidden or has no adapter.
        if (mainList != null && mainList.getVisibility() == View.VISIBLE && state.adapter != null) {
            ArrayList list = Analytics.loadItems((AppListActivity) state.context);
            AdapterMeta adapter = (AdapterMeta) state.adapter;
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStop() {
        MultiRoleHolder roleHolder = (MultiRoleHolder) listState.roleHolder;
        MultiActionReceiver receiver = (MultiActionReceiver) roleHolder.store;
        // Null when onStart skipped registration.
        if (receiver != null) {
            try {
                Context context = (AppListActivity) roleHolder.source;
                context.unregisterReceiver(receiver);
            } catch (Exception exception) {
                // Unregister failures are swallowed only on Huawei devices; everywhere else they
                // are rethrown.
                if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                    throw exception;
                }
            }
        }
        super.onStop();
    }
}
