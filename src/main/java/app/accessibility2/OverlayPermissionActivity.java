/*
 * Requests the draw-over-other-apps permission through a two-button alert dialog and reports the
 * outcome through the PermissionCallback methods. When overlays are already allowed, onGranted is
 * called at once and no dialog appears. Otherwise permissionChecking is set under a class lock,
 * which blocks further calls, and the message is built from the permission label and
 * getAppLabel(). The positive button opens the overlay settings screen for a result, the negative
 * button reports denial, and dismissal goes to a DismissDispatcher with code 4.
 */
package app.accessibility2;

import android.Manifest;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.work.D_2;

import app.accessibility.DismissDispatcher;
import app.permission.PermissionCallback;
import app.permission.PermissionUtils;
import app.util3.CommonUtils;
import app.web.BaseActivity;

public abstract class OverlayPermissionActivity extends BaseActivity implements PermissionCallback {

	/**
	 * The label lookup and the activity that shows the dialog come from host, not this, while the
	 * builder and the message strings use this.
	 */
	public OverlayPermissionActivity host;
	public boolean permissionChecking = false;
	public abstract String getAppLabel();
	public final void showOverlayPermissionDialog() {
		// Prevent duplicate dialogs while a request is in-flight
		synchronized (OverlayPermissionActivity.class) {
			if (permissionChecking) return;
		}

		// If overlays can already be drawn, no dialog is shown and onGranted receives the overlay
		// action.
		if (CommonUtils.canDrawOverlay(this)) {
			onGranted(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			return;
		}

		synchronized (OverlayPermissionActivity.class) {
			this.permissionChecking = true;
		}
		final CharSequence labelText = PermissionUtils.getPermissionLabel(this.host, Manifest.permission.SYSTEM_ALERT_WINDOW);
		final OverlayPermissionActivity hostActivity = this.host;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(2131887014);
		final String msg = getString(2131886384, labelText, getAppLabel());
		builder.setMessage(msg);
		builder.setPositiveButton(2131886205, new OverlayPermissionClickListener(this, 1));
		builder.setNegativeButton(2131886203, new OverlayPermissionClickListener(this, 0));
		DismissDispatcher dismiss = new DismissDispatcher(4, this);
		builder.setOnDismissListener(dismiss);
		D_2.showDialog(hostActivity, builder.create());
	}
	
}
