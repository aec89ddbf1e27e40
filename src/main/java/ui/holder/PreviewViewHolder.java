package ui.holder;

import app.applist.AppListActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.c0_2;

public final class PreviewViewHolder extends c0_2 {

    /**
     * No field is set by the constructor. The binding code must fill them in.
     */
    public TextView titleView;
    public ImageView icon;
    public ImageView badge;

    public AppListActivity entry;

    public PreviewViewHolder(View itemView) {
        super(itemView);
    }
}
