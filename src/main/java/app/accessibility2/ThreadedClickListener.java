/*
 * Dialog click listener that ignores which dialog and button fired, and only shows a
 * string-resource toast on the held activity, with the resource chosen by mode.
 */
package app.accessibility2;

import android.app.Activity;
import android.content.DialogInterface;

import app.util3.ToastUtils;

/**
 * Mode 0 shows the troubleshooting toast. Any other mode shows the permission toast.
 */
public final class ThreadedClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Activity activity;
	public ThreadedClickListener(Activity host, int mode) {
		this.mode = mode;
		this.activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0: {
				ToastUtils.showShortRes(activity, 2131886145);
				break;
			}

			default: {
				// This branch uses showAutoRes instead of the short toast of mode 0. The same
				// resource is the null-listener toast in ForwardingClickListener mode 0.
				ToastUtils.showAutoRes(activity, 2131886380);
				break;
			}
		}
	}
}
