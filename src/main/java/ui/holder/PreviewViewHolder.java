package ui.holder;

import app.applist.AppListActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one row's name, icon and corner tip views plus the owning activity; the constructor leaves
 * all four null for the caller to assign.
 */
public final class PreviewViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView iconView;
    public ImageView cornerTipView;

    public AppListActivity activity;

    public PreviewViewHolder(View itemView) {
        super(itemView);
    }
}
