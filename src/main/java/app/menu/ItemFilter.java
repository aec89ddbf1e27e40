package app.menu;

import android.content.Context;

public interface ItemFilter {

	/**
	 * Runs the item's action when its card is tapped; true when it succeeded.
	 */
	boolean onItemClick(Context ctx, MenuItem2 item);
}
