/*
 * Forwards a dialog button click to the wrapped listener when there is one. Without one, mode 0
 * shows a short toast and every other mode opens the accessibility settings screen using the held
 * activity.
 */
package app.accessibility2;

import android.app.Activity;
import android.content.DialogInterface;

import app.util3.AccessibilityUtils;
import app.util3.ToastUtils;

public final class ForwardingClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final DialogInterface.OnClickListener listener;
	public final Activity activity;
	public ForwardingClickListener(DialogInterface.OnClickListener listener, Activity host, int mode) {
		this.mode = mode;
		this.listener = listener;
		this.activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0: {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					// showAccessibilityDialog's positive button reaches this toast when it is
					// given no right listener.
					ToastUtils.showShortRes(activity, 2131886380);
				}
				break;
			}

			default: {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					AccessibilityUtils.openAccessibilitySettings(activity);
				}
				break;
			}
		}

	}
}
