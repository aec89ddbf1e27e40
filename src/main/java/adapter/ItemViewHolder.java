package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

/**
 * The views of one app row (item_app_grid / item_app_list).
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descriptionView;

    public ItemViewHolder(View view) {
        super(view);
        this.rootView = view;
        this.iconView = view.findViewById(R.id.app_icon);
        this.titleView = view.findViewById(R.id.app_title);
        this.descriptionView = view.findViewById(R.id.app_description);
    }
}
