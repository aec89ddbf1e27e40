/*
 * Serves as one dialog click listener for several dialogs, with the type picking how the target is
 * cast and what a click does. The actions are going back, acting on an app component, opening
 * accessibility settings, checking a switch, storing the chosen index, or cancelling a purchase
 * through the hosting activity. Types without a case fall to the last branch, which needs a
 * DonationDialogFragment target.
 */
package app.billing;

import app.R;
import app.accessibility.ActionClickListener;
import app.accessibility2.AccessibilityGuideActivity;
import app.common.utils.AppUtils;
import app.detail.Logger2;
import app.pkgs.BillingCallback;
import app.util3.AccessibilityUtils;
import app.util3.ActivityLauncher;
import app.util3.CommonUtils;
import app.util3.ToastUtils;
import donation.DonationDialogFragment;
import list.AppInfoItem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ComponentInfo;

import androidx.appcompat.widget.SwitchCompat;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        switch (this.type) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                activity.onBackPressed();
                return;
            case 1:
                ActionClickListener listener = (ActionClickListener) this.target;
                Context context = (Context) listener.target;
                AppInfoItem item = (AppInfoItem) listener.source;
                // Here which is the index of the tapped item. 0 launches the component, 1 copies
                // its class name, and 2 copies package and class joined by a slash, such as
                // com.example.app/com.example.app.MainActivity; other values do nothing.
                switch (which) {
                    case 0:
                        Intent intent = new Intent();
                        ComponentInfo componentInfo = item.componentInfo;
                        intent.setClassName(componentInfo.packageName, componentInfo.name);
                        if (!ActivityLauncher.getInstance().launchActivity((Context) listener.target, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), false, false, true)) {
                            // When the launcher reports failure, the toast text depends on whether
                            // the component is exported.
                            ToastUtils.showShortRes(context, item.componentInfo.exported ? R.string.apps_activity_not_found_exported_on : R.string.apps_activity_not_found_exported_off);
                        }
                        break;
                    case 1:
                        CommonUtils.copyToClipboard(context, "", item.componentInfo.name, true);
                        break;
                    case 2:
                        ComponentInfo compInfo = item.componentInfo;
                        CommonUtils.copyToClipboard(context, "", compInfo.packageName + "/" + compInfo.name, true);
                        break;
                }
                return;
            case 2:
                AccessibilityGuideActivity act = (AccessibilityGuideActivity) this.target;
                AccessibilityUtils.openAccessibilitySettings(act.pendingGuide);
                // The pending flag is written while holding the AccessibilityGuideActivity class
                // lock, after the settings screen has been asked to open.
                synchronized (AccessibilityGuideActivity.class) {
                    act.isPending = true;
                }
                return;
            case 3:
                ((SwitchCompat) this.target).setChecked(true);
                return;
            case 4:
                ((AtomicInteger) this.target).set(which);
                return;
            default:
                DonationDialogFragment fragment = (DonationDialogFragment) this.target;
                AppUtils.logItemEvent(fragment.activity, "tt_2_3_cft_d_b");
                Activity activity2 = fragment.getActivity();
                BillingCallback able = null;
                // Only a host activity implementing BillingCallback can receive the cancel. A
                // missing or different host gets an error toast and a logged NullPointerException
                // instead.
                if ((activity2 != null) && activity2 instanceof BillingCallback) {
                    able = (BillingCallback) activity2;
                }

                if (able == null) {
                    ToastUtils.showLongRes(fragment.activity, R.string.purchase_neu_error_msg);
                    Logger2.logError("p able is null in DVDialogFragment", new NullPointerException());
                    return;
                } else {
                    able.onCancel();
                }
                return;
        }
    }
}
