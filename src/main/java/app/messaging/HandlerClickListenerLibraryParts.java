package app.messaging;

import android.content.DialogInterface;

import app.settings2.UpdateSettingsActivity;

/**
 * The update-toggle mode of HandlerClickListener, moved here unchanged: its target
 * settings2.UpdateSettingsActivity is another version's screen and stays excluded, and no live
 * code builds this mode. Not compiled (listed in app/excludes.txt).
 */
public final class HandlerClickListenerLibraryParts implements DialogInterface.OnClickListener {
	public final Object owner;
	public final boolean flag;

	public HandlerClickListenerLibraryParts(Object owner, boolean flag) {
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean enabled = flag;
		Object source = owner;
		switch (0) {
			default: {
				((UpdateSettingsActivity) source).setUpdateEnabled(enabled);
				break;
			}
		}
	}
}
