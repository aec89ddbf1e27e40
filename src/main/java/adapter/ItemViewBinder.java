package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the rows of one model class in an AdapterMeta.
 */
public interface ItemViewBinder {

    RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, AppInfoMarker item);
}
