package app.list.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AppInfoMarker;
import adapter.ItemViewBinder;
import app.R;
import app.billing.MainActivity;
import app.entries.TipEntry;
import app.menu.MenuItem2;

/**
 * Renders the tool cards of the dashboard grid (kind 0, host is the MainActivity): icon and title;
 * kind 1 renders the activity rows of the floating window (app name over class name).
 * Taps reach the adapter's listener.
 */
public final class MenuItemRenderer implements ItemViewBinder {
    public final int kind;
    public MainActivity host;
    public Object owner;

    public MenuItemRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        if (kind == 1) {
            return new PlainViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
        }
        return new PlainViewHolder(inflater.inflate(R.layout.menu_item_card, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker data) {
        if (kind == 1) {
            TipEntry entry = (TipEntry) data;
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(entry.appName);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(entry.className);
            return;
        }
        MenuItem2 item = (MenuItem2) data;
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.menu_item_icon)).setImageResource(item.iconResId);
        ((TextView) view.findViewById(R.id.menu_item_title)).setText(item.getTitle(view.getContext()));
    }
}
