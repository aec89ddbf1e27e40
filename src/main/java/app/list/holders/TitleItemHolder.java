/*
 * Holds a single title view, which ItemBinder assigns after inflating the row.
 */
package app.list.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TitleItemHolder extends ViewHolder {
	public TextView titleView;

	public TitleItemHolder(View view) {
		super(view);
	}
}
