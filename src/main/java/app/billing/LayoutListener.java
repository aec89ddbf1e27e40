package app.billing;

import android.view.ViewTreeObserver;

/**
 * Global layout callback for several owners, picked by type.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final Object target;

    public LayoutListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (type) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // Opens the pending tool only while neither the accessibility check nor a permission
                // request is pending. The flag is cleared afterwards so later layouts do not open
                // it again.
                if (activity.pendingToolOpen && !activity.accessibilityPending) {
                    if (!activity.awaitingPermission) {
                        activity.openPendingTool();
                        activity.pendingToolOpen = false;
                    }
                }
                return;
            default:
                return;
        }
    }
}
