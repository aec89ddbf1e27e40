package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

/**
 * Rows that only show a fixed layout (separators, spacers); nothing is bound.
 */
public class LayoutBinder implements ItemViewBinder {
    public int layoutId = R.layout.separator;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item) {
    }
}
