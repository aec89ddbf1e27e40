/*
 * Holds a title view and a subtitle view. ItemBinder assigns both after inflating, and the
 * constructor leaves them null.
 */
package app.list.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TextPairHolder extends ViewHolder {
	public TextView titleView;
	public TextView subtitleView;

	public TextPairHolder(View view) {
		super(view);
	}
}
