package adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives taps and long presses on the rows of an AdapterMeta (its listener field).
 */
public interface ItemClickListener {

    void onItemClick(RecyclerView.ViewHolder holder, int position);

    boolean onItemLongClick(int position);
}
