/*
 * A long-click listener that picks its action by kind. Kind 0 copies the app name on the package
 * detail screen and consumes the long click. Any other kind reveals the Alipay button and relabels
 * the Google Play button on the donation dialog, and leaves the long click unconsumed.
 */
package app.ui;

import android.view.View;

import app.detail2.PackageDetailActivity;
import app.util3.CommonUtils;
import donation.DonationDialogFragment;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;

    public final Object target;

    public LongClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                PackageDetailActivity ins = (PackageDetailActivity) this.target;
                // The copy is made from the detail screen's own activity context.
                CommonUtils.copyToClipboard(ins.activity, "", CommonUtils.toStringOrNull(ins.appName), true);
                return true;
            default:
                DonationDialogFragment ui = (DonationDialogFragment) this.target;
                ui.alipayButton.setVisibility(View.VISIBLE);
                ui.googlePlayButton.setText(2131886871);
                return false;
        }
    }
}
