package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.tips.DrawableHolder;
import app.ui.ComponentActivity;

/**
 * Binds the installed-app rows (DrawableHolder) of an app list screen: a grid cell in compact
 * mode, a list row otherwise. Row clicks act only while enabled.
 */
public abstract class ItemCheckedHolder implements ItemViewBinder {
    public final ComponentActivity activity;
    public final boolean compactMode;
    public boolean enabled = true;

    public ItemCheckedHolder(ComponentActivity activity, boolean compactMode) {
        this.activity = activity;
        this.compactMode = compactMode;
    }

    public View.OnClickListener createClickListener(DrawableHolder item) {
        return null;
    }

    /** Icon, label, and the package name unless compact; a tap goes to createClickListener. */
    public void bindViewHolder(ItemViewHolder holder, DrawableHolder item) {
        holder.rootView.setOnClickListener(createClickListener(item));
        holder.iconView.setImageDrawable(item.loadDrawable(activity, true));
        holder.titleView.setText(item.assetName);
        if (compactMode) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(item.cacheKey);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(compactMode ? R.layout.item_app_grid : R.layout.item_app_list, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item) {
        bindViewHolder((ItemViewHolder) holder, (DrawableHolder) item);
    }
}
