package app.messaging;

import android.content.DialogInterface;
import android.os.Handler;

import app.accessibility.ActionClickListener;
import app.settings2.UpdateSettingsActivity;
import app.ui.binder.ItemBinder;

/**
 * Mode 0 posts a message for the chosen item to the row binder's handler, with the row as the
 * message object. Any other mode passes flag to setUpdateEnabled on the owner.
 */
public final class HandlerClickListener implements DialogInterface.OnClickListener {
	public final Object owner;
	public final int mode;
	public final boolean flag;
	public HandlerClickListener(Object owner, int mode, boolean flag) {
		this.mode = mode;
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean enabled = flag;
		Object source = owner;
		switch (mode) {
			case 0: {
				ActionClickListener action = (ActionClickListener) source;
				// The chosen item index selects which message is posted to the handler
				if (enabled) {
					if (which == 0) {
						Handler handler = ((ItemBinder) action.source).handler;
						handler.sendMessage(handler.obtainMessage(7, action.target));
					} else if (which == 1) {
						Handler handler = ((ItemBinder) action.source).handler;
						handler.sendMessage(handler.obtainMessage(1, action.target));
					} else if (which == 2) {
						Handler handler = ((ItemBinder) action.source).handler;
						handler.sendMessage(handler.obtainMessage(6, action.target));
					}
				} else {
					if (which == 0) {
						Handler handler = ((ItemBinder) action.source).handler;
						handler.sendMessage(handler.obtainMessage(1, action.target));
					} else if (which == 1) {
						Handler handler = ((ItemBinder) action.source).handler;
						handler.sendMessage(handler.obtainMessage(6, action.target));
					}
				}
				break;
			}

			default: {
				((UpdateSettingsActivity) source).setUpdateEnabled(enabled);
				break;
			}
		}

	}
}
