package app.list.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AppInfoMarker;
import adapter.ItemViewBinder;
import app.billing.MainActivity;
import app.entries.TipEntry;
import app.menu.MenuItem2;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

import com.squareup.picasso.Picasso;

/**
 * Renders the tool cards of the dashboard grid (kind 0, host is the MainActivity): icon, title
 * (hidden in compact mode) and the "new" badge;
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
        // The card is the tool cell of list.ItemViewFactory: icon, name and corner badge. Compact
        // mode hides the name line, as the compact rows of the app lists hide their second line.
        View view = inflater.inflate(2131492960, parent, false);
        view.findViewById(2131296687).setVisibility(AndroidUtils.getPreferenceBoolean(parent.getContext(), "compact_mode", false) ? View.GONE : View.VISIBLE);
        return new PlainViewHolder(view);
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
        ImageView icon = view.findViewById(2131296570);
        // Remote tip cards carry a URL (2) or text (3) icon, as TipCard cells do; one without any
        // icon keeps -1 and shows none.
        if (item.iconType == 2) {
            Picasso.get().load(item.iconUrl).into(icon);
        } else if (item.iconType == 3) {
            icon.setImageBitmap(CommonUtils.textToBitmap(item.iconText));
        } else {
            icon.setImageResource(item.iconResId == -1 ? 0 : item.iconResId);
        }
        ((TextView) view.findViewById(2131296687)).setText(item.getTitle(view.getContext()));
        view.findViewById(2131296496).setVisibility(item.isNew ? View.VISIBLE : View.GONE);
    }
}
