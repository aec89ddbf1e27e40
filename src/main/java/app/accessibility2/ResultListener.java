/*
 * Callback pair that receives a ResultValue result and, separately, integer status changes.
 */
package app.accessibility2;

import app.dialog.ResultValue;

public interface ResultListener {
	void onResult(ResultValue value);
	void onStatusChanged(int status);
}
