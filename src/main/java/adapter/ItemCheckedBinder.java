package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tips.DrawableHolder;
import app.ui.ComponentActivity;
import list.ItemListEntry;

/**
 * A full-width row of an app list that shows the apps of an ItemListEntry as a grid of its own,
 * each bound by itemHolder.
 */
public final class ItemCheckedBinder implements ItemViewBinder {
    public final ComponentActivity activity;
    public final int columns;
    public final ItemCheckedHolder itemHolder;

    public ItemCheckedBinder(ComponentActivity activity, int columns, ItemCheckedHolder itemHolder) {
        this.activity = activity;
        this.columns = columns;
        this.itemHolder = itemHolder;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new GridLayoutManager(activity, columns));
        list.setNestedScrollingEnabled(false);
        return new RecyclerView.ViewHolder(list) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item) {
        AdapterMeta adapter = new AdapterMeta(activity, ((ItemListEntry) item).items);
        adapter.register(DrawableHolder.class, itemHolder);
        ((RecyclerView) holder.itemView).setAdapter(adapter);
    }
}
