/*
 * Reacts to broadcasts for an InspectorActivity. The kind-0 path finishes the activity on a close
 * action, or on a refresh action re-collects the node tree from InspectorService and hands it to
 * markUpView; the other path, gated by markUpView and needsRecheck, runs the activity's
 * accessibility setup, shows the floating window and unregisters windowStateReceiver.
 */
package app.inspector;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util3.CommonUtils;

/**
 * kind 0 handles the close and refresh actions; any other kind does a one-time setup while
 * needsRecheck is set.
 */
public final class InspectorReceiver extends BroadcastReceiver {
    public final InspectorActivity owner;
    public final int kind;

    public InspectorReceiver(InspectorActivity inspectorActivity, int kind) {
        this.kind = kind;
        this.owner = inspectorActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            default: {
                InspectorActivity inspectorActivity = this.owner;
                if (inspectorActivity.markUpView == null) return;
                if (!inspectorActivity.needsRecheck) return;
                inspectorActivity.onAccessibilityEnabled();
                InspectorActivity.showFloatingWindow(inspectorActivity);
                // Cleared so later broadcasts stop at the needsRecheck check above.
                inspectorActivity.needsRecheck = false;
                LocalBroadcastManager.getInstance(inspectorActivity).unregisterReceiver(inspectorActivity.windowStateReceiver);
                // The first-finish notice needs both hasPrompted and the overlay permission from
                // CommonUtils.canDrawOverlay; without either the path ends after unregistering.
                if (!inspectorActivity.hasPrompted) return;
                if (!CommonUtils.canDrawOverlay(context)) return;
                InspectorActivity.notifyFirstFinish(inspectorActivity);
                return;
            }
            case 0: {
                // A null intent or an empty action is ignored; only the two inspector_ actions do
                // anything.
                if (intent != null) {
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) return;
                    if ("inspector_close".equals(action)) {
                        this.owner.serviceStarted = true;
                        this.owner.finish();
                        return;
                    }
                    if (!"inspector_refresh".equals(action)) return;
                    InspectorActivity inspectorActivity = this.owner;
                    // The fresh tree is stored even if the view rejects it below, so
                    // notificationNode is updated either way.
                    inspectorActivity.notificationNode = InspectorService.collectNodeTree();
                    // The panel is hidden only when the view accepted the new tree, and a null tree
                    // also counts as accepted.
                    if (!inspectorActivity.markUpView.setNodeInfo(inspectorActivity.notificationNode)) return;
                    inspectorActivity.resultPanel.setVisibility(View.GONE);
                }
            }
        }
    }
}
