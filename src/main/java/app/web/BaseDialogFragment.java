/*
 * Dialog fragment base that ignores show calls while already added and dismiss calls while not
 * added, so repeated or late calls do nothing. On its first start it widens the dialog window to a
 * fraction of the screen width and lets the height wrap its content.
 */
package app.web;

import android.app.Dialog;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util3.AndroidUtils;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set after the first onStart even when there was no dialog or window to size, so sizing is
     * tried only once per instance.
     */
    public boolean sizeApplied;

    public BaseDialogFragment() {
        sizeApplied = false;
    }

    @Override
    public final void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public final void dismissAllowingStateLoss() {
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!sizeApplied) {
            Dialog dialog = this.getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                int[] screenSize = AndroidUtils.getScreenSizePx(this.getActivity());
                int width = screenSize[0];
                int height = screenSize[1];
                double ratio;
                // Portrait uses 95% of the screen width and landscape 90%; for example, 1080 px
                // wide in portrait gives 1026 px.
                if (width < height) {
                    ratio = 0.95D;
                } else {
                    ratio = 0.9D;
                }
                // Landscape example: 2400 px wide gives (int)(0.9 * 2400) = 2160 px, and the cast
                // drops any fraction.
                dialog.getWindow().setLayout((int) (ratio * width), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            sizeApplied = true;
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public final int show(FragmentTransaction transaction, String tag) {
        // Returns -1 instead of a back stack id when the fragment is already added and nothing is
        // shown.
        return isAdded() ? -1 : super.show(transaction, tag);
    }
}
