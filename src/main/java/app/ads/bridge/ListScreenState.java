package app.ads.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Arrays;

import adapter.AdapterMeta;
import adapter.AppInfoMarker;
import adapter.ItemClickListener;
import adapter.ItemViewBinder;
import app.R;
import app.accessibility2.Analytics;
import app.packages.PackageChangeHandler;
import app.store.AppGroup;
import app.store.AppInfo;
import app.util3.AndroidUtils;
import parcel.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views and data of AppListActivity. It reloads the tool grid when a package is added or
 * removed, and fills the brothers list from the alliance answer.
 */
public final class ListScreenState implements PackageChangeHandler, Callback<ApiResponse<AppGroup>>, ItemViewBinder, ItemClickListener {
    public Object activity;
    public Object context;
    public boolean initialized;
    public Object items;
    public Object mainList;
    public Object brothersView;
    public Object brothersList;
    public Object emptyView;
    public Object headerText;
    public Object progressBar;
    public Object roleHolder;
    public Object adapter;
    public AppInfo[] brothers;

    @Override
    public void onPackageAdded(String packageName) {
        reloadItems();
    }

    @Override
    public void onPackageRemoved(String packageName) {
        reloadItems();
    }

    public void reloadItems() {
        if (adapter != null) {
            ((AdapterMeta) adapter).setItems(Analytics.loadItems((Context) context));
            ((AdapterMeta) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse<AppGroup>> call, Response<ApiResponse<AppGroup>> response) {
        ((View) progressBar).setVisibility(View.GONE);
        AppGroup group = response.body() == null ? null : response.body().getData();
        brothers = group == null ? null : group.getAllianceArray();
        if (brothers == null || brothers.length == 0) {
            ((View) emptyView).setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(group.getHeader())) {
            ((TextView) headerText).setText(group.getHeader());
        }
        AdapterMeta brothersAdapter = new AdapterMeta((Context) context, Arrays.asList(brothers));
        brothersAdapter.register(AppInfo.class, this);
        brothersAdapter.listener = this;
        ((RecyclerView) brothersList).setAdapter(brothersAdapter);
    }

    @Override
    public void onFailure(Call<ApiResponse<AppGroup>> call, Throwable t) {
        ((View) progressBar).setVisibility(View.GONE);
        ((View) emptyView).setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_brother, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item) {
        AppInfo app = (AppInfo) item;
        ((TextView) holder.itemView.findViewById(R.id.brother_name)).setText(app.getName());
        ((TextView) holder.itemView.findViewById(R.id.brother_desc)).setText(app.getDesc());
        if (!TextUtils.isEmpty(app.getIconUrl())) {
            Picasso.get().load(app.getIconUrl()).into((ImageView) holder.itemView.findViewById(R.id.brother_icon));
        }
    }

    /** Opens the store page of the tapped app. */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        AndroidUtils.openMarketDetail((Context) context, brothers[position].getPackageName(), true);
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }
}
