/*
 * Row holder that looks up its title, subtitle and icon views once, when constructed. It keeps the
 * creating ItemDelegate, whose label bindViewHolder uses as the icon tooltip.
 */
package app.nativelib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemDelegate binder;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public ItemViewHolder(ItemDelegate adapter, View itemView) {
        super(itemView);
        this.binder = adapter;
        this.titleView = itemView.findViewById(2131296919);
        this.subtitleView = itemView.findViewById(2131296477);
        this.iconView = itemView.findViewById(2131296310);
    }
}
