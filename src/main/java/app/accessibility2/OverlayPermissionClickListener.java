package app.accessibility2;

import android.content.DialogInterface;
import android.provider.Settings;

import app.accessibility.ClickRequest;
import app.permission.PermissionUtils;

/**
 * Mode 0 passes the overlay action to the host's onDenied. Any other mode opens the overlay
 * settings screen for a result.
 */
public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
	public final OverlayPermissionActivity host;
	public final int mode;
	public OverlayPermissionClickListener(OverlayPermissionActivity host, int mode) {
		this.host = host;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0: {
				host.onDenied(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				break;
			}

			default: {
				ClickRequest req = new ClickRequest(1, this);
				PermissionUtils.startSettingsForResult(host, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, req);
				break;
			}
		}

	}
}
