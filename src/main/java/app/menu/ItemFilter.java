package app.menu;

import android.content.Context;

public interface ItemFilter {

	/**
	 * Decides for each item whether it applies in the given context.
	 */
	boolean matches(Context ctx, MenuItem2 item);
}
