/*
 * Locates this app's accessibility service and, when it is off, prompts the user with a
 * three-button message dialog. resolveAccessibilityClassName fills accessibilityClassName, and
 * ensureAccessibilityEnabled checks that service and then calls exactly one of the two subclass
 * hooks. isPending and hasPrompted are written under a lock on the class object, and while
 * isPending is true every later check returns false without looking at the service.
 */
package app.accessibility2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.accessibility.DismissDispatcher;
import app.ads.MessageDialogFragment;
import app.detail.Logger2;
import app.misc.DialogLauncher;
import app.util3.AccessibilityUtils;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.web.BaseActivity;

public abstract class AccessibilityGuideActivity extends BaseActivity {
	public String accessibilityClassName;
	public boolean isPending = false;
	public boolean hasPrompted = false;
	public boolean needsRecheck = true;
	public static AccessibilityGuideActivity pendingGuide;

	// Message dialog
	public static MessageDialogFragment showAccessibilityDialog(Activity activity, CharSequence messageHtml, String bannerId, DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener, DismissDispatcher dismissListener) {
		// The bundle carries the title, the message flagged as HTML and, when given, the ad unit
		// id; DialogLauncher receives it together with the fragment.
		final Bundle args = new Bundle();
		args.putString("title", activity.getString(2131886158));
		args.putString("message", CommonUtils.toStringOrNull(messageHtml));
		args.putBoolean("message_is_html", true);
		{
			// Buttons are laid out vertically unless the screen is in landscape
			int orientation = LinearLayout.VERTICAL;
			if (activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null
					&& activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = LinearLayout.HORIZONTAL;
			}
			DismissDispatcher dismiss = null;
			// With null listeners, the left (negative) button opens the accessibility settings
			// through mode 1, the right (positive) button shows a short toast through mode 0, and
			// the middle (neutral) button always shows the mode 0 toast.
			final ForwardingClickListener negativeLeft = new ForwardingClickListener(leftListener, activity, 1);
			final String negativeText = activity.getString(2131886143);
			final ThreadedClickListener neutralRight = new ThreadedClickListener(activity, 0);
			final String neutralText = activity.getString(2131886144);
			final ForwardingClickListener positiveRight = new ForwardingClickListener(rightListener, activity, 0);
			final String positiveText = activity.getString(2131886203);
			// ensureAccessibilityEnabled passes an empty id, so no adUnitId key is added for its
			// dialog.
			if (!TextUtils.isEmpty(bannerId)) {
				args.putString("adUnitId", CommonUtils.toStringOrNull(bannerId));
			}
			// Without a dismiss listener the fragment's dismissListener is set to null.
			if (dismissListener != null) {
				dismiss = new DismissDispatcher(3, dismissListener);
			}
			final MessageDialogFragment dlg = new MessageDialogFragment();
			View positiveView = dlg.positiveButton;
			if (positiveView != null) {
				positiveView.setVisibility(View.VISIBLE);
			}
			dlg.setPositiveButton(2131099771, positiveRight, positiveText);
			dlg.buttonVisibility = View.VISIBLE;
			View neutralView = dlg.neutralButton;
			if (neutralView != null) {
				neutralView.setVisibility(View.VISIBLE);
			}
			dlg.setNeutralButton(2131099771, neutralRight, neutralText);
			View negativeView = dlg.negativeButton;
			if (negativeView != null) {
				negativeView.setVisibility(View.VISIBLE);
			}
			dlg.setNegativeButton(2131099711, negativeLeft, negativeText);
			dlg.dismissListener = dismiss;
			// Both LinearLayout constants are non-negative (HORIZONTAL is 0, VERTICAL is 1), so
			// this assignment always happens.
			if (orientation >= 0) dlg.orientation = orientation;
			DialogLauncher.showDialog(activity, dlg, args, false);
			return dlg;
		}
	}

	/**
	 * An intent extra takes precedence. Otherwise the installed services are scanned and the first
	 * whose package matches this app is chosen. With no intent the field keeps its old value, and
	 * with no match it keeps the empty or null extra value and only a log line is written.
	 */
	public void resolveAccessibilityClassName() {
		final Intent intent = getIntent();
		if (intent == null) return;
		accessibilityClassName = intent.getStringExtra("accessibilityClassName");
		if (!TextUtils.isEmpty(accessibilityClassName)) return;

		final AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
		final List<AccessibilityServiceInfo> list = am.getInstalledAccessibilityServiceList();
		List<String> classNames = new ArrayList<>();
		for (AccessibilityServiceInfo info : list) {
			if (info == null || info.getResolveInfo() == null) continue;
			ServiceInfo serviceInfo = info.getResolveInfo().serviceInfo;
			if (serviceInfo == null) continue;
			// Services from other packages are skipped, so only this app's own services can be
			// selected.
			if (!getPackageName().equals(serviceInfo.packageName)) continue;
			classNames.add(serviceInfo.name);
		}
		// When several services match, the earliest one in the system's list order is used.
		if (!AndroidUtils.isEmpty(classNames)) {
			accessibilityClassName = classNames.get(0);
		} else {
			Logger2.log("No accessibilityClassName");
		}
	}

	public abstract String getServiceLabel();
	public abstract void onAccessibilityEnabled();
	public abstract void onAccessibilityMissing();

	/**
	 * Returns true only when the service named by accessibilityClassName is enabled. Otherwise it
	 * calls onAccessibilityMissing, sets the flags, and shows the dialog with the service label as
	 * its message, null button listeners so the default actions apply, and a DismissDispatcher
	 * with code 2 wrapping this activity.
	 */
	public final boolean ensureAccessibilityEnabled() {
		synchronized (AccessibilityGuideActivity.class) {
			// A prompt that is still pending blocks any new check or dialog.
			if (isPending) return false;
		}
		if (!AccessibilityUtils.isAccessibilityServiceEnabled(this, accessibilityClassName)) {
			onAccessibilityMissing();
			synchronized (AccessibilityGuideActivity.class) {
				this.isPending = true;
				this.hasPrompted = true;
			}
			// needsRecheck is set outside the lock, and this method never clears it.
			this.needsRecheck = true;
			showAccessibilityDialog(this, getServiceLabel(), "", null, null, new DismissDispatcher(2, this));
			return false;
		}
		// isPending is cleared before onAccessibilityEnabled runs, so the hook observes a state
		// with no prompt pending.
		synchronized (AccessibilityGuideActivity.class) {
			this.isPending = false;
		}
		onAccessibilityEnabled();
		return true;
	}
}
