/*
 * Holds a list row's title, subtitle and icon views, found by id once when the holder is built so
 * that binding code can use them without repeated lookups, together with an ItemDelegate
 * reference.
 */
package app.nativelib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public final TextView subtitleView;

    public final ImageView iconView;

    public final ItemDelegate adapter;

    public ItemViewHolder2(ItemDelegate adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.item_title);
        subtitleView = itemView.findViewById(R.id.item_subtitle);
        iconView = itemView.findViewById(R.id.item_icon);
    }

}
