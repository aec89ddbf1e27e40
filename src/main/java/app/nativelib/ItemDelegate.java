/*
 * Binds ShareFileInfo items into RecyclerView rows for a DevToolsActivity. The viewType chosen at
 * construction picks both the row layout and the holder class. View type 0 uses ItemViewHolder and
 * any other value uses ItemViewHolder2, and createViewHolder and bindViewHolder must make the same
 * choice for the casts to succeed. Each bound row shows a title, an optional subtitle and an
 * optional icon that carries a click action and a tooltip.
 */
package app.nativelib;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.accessibility.ActionClickListener;
import app.detail.Logger2;
import app.devtools.DevToolsActivity;
import adapter.AppInfoMarker;
import adapter.ItemViewBinder;

public final class ItemDelegate implements ItemViewBinder {
    public final int viewType;
    public final Context context;
    public String sourceKey;
    public final String label;

    public ItemDelegate(DevToolsActivity owner, int viewType) {
        // The switch also assigns viewType. Both branches set the same key, context and label, so
        // the view type affects only layout and binding.
        switch (this.viewType = viewType) {
            case 1:
                sourceKey = "c.t.d.p.sf";
                context = owner;
                label = owner.getString(2131886919);
                break;
            default:
                sourceKey = "c.t.d.p.sf";
                context = owner;
                label = owner.getString(2131886919);
                break;
        }
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView adds the row itself.
     */
    @Override
    public final RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                return new ItemViewHolder(this, inflater.inflate(2131492958, parent, false));
            default:
                return new ItemViewHolder2(this, inflater.inflate(2131492966, parent, false));
        }
    }

    /**
     * The holder must come from this delegate's createViewHolder and the item must be a
     * ShareFileInfo. Otherwise the casts throw ClassCastException.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item) {
        switch (this.viewType) {
            case 0: {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                ShareFileInfo info = (ShareFileInfo) item;
                ImageView iconView = viewHolder.iconView;
                TextView subtitleView = viewHolder.subtitleView;
                viewHolder.titleView.setText(info.title);
                String content = info.content;
                // Visibility is set in both branches because holders are reused. Skipping the
                // VISIBLE branch would leave a previous row's GONE state behind. TextUtils.isEmpty
                // treats null as empty.
                if (TextUtils.isEmpty(content)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(content);
                }
                // The icon appears only when info is non-empty. Its listener gets action code 7
                // here and 8 in the other branch, along with the item.
                iconView.setVisibility(TextUtils.isEmpty(info.info) ? View.GONE : View.VISIBLE);
                iconView.setOnClickListener(new ActionClickListener(viewHolder, 7, info));
                Logger2.setTooltip(iconView, viewHolder.binder.label);
                return;
            }
            default: {
                ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
                ShareFileInfo info = (ShareFileInfo) item;
                ImageView iconView = viewHolder.iconView;
                TextView subtitleView = viewHolder.subtitleView;
                viewHolder.titleView.setText(info.title);
                String content = info.content;
                if (TextUtils.isEmpty(content)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(content);
                }
                iconView.setVisibility(TextUtils.isEmpty(info.info) ? View.GONE : View.VISIBLE);
                iconView.setOnClickListener(new ActionClickListener(viewHolder, 8, info));
                Logger2.setTooltip(iconView, viewHolder.adapter.label);
                return;
            }
        }
    }
}
