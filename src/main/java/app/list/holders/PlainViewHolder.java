/*
 * Wraps a row view that needs no field lookups, used by ItemBinder for types 0 and 3.
 */
package app.list.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PlainViewHolder extends ViewHolder {
	public PlainViewHolder(View itemView) {
		super(itemView);
	}
}
