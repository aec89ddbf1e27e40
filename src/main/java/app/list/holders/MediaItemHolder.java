/*
 * View holder for a row with a title, left and right icons, a checked flag and a context. The
 * constructor sets none of them, so callers must assign them.
 */
package app.list.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MediaItemHolder extends ViewHolder {
	public Context context;
	public TextView titleView;

	public boolean checked;
	public ImageView leftIcon;
	public ImageView rightIcon;

	public MediaItemHolder(View view) {
		super(view);
	}
}
