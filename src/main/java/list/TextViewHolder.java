/*
 * Holds one title TextView; ItemViewFactory assigns it after construction, so it is null until
 * then.
 */
package list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {

	public TextView titleView;

	public TextViewHolder(View view) {
		super(view);
	}
	
}
