/*
 * Function adapter that maps a Display.Mode to its refresh rate as a boxed Float; any other input
 * throws ClassCastException.
 */
package app.util3;

import android.view.Display;

import java.util.function.Function;

public final class RefreshRateMapper implements Function {

	@Override
	public final Object apply(Object o) {
		return ((Display.Mode) o).getRefreshRate();
	}
}
