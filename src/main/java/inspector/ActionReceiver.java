package inspector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.inspector.InspectorService;

import app.util3.CommonUtils;

/**
 * Mode 0 handles inspector_close, inspector_refresh and find. Any other mode handles
 * window_state_changed.
 */
public final class ActionReceiver extends BroadcastReceiver
{
    public final int mode;

    public final InspectorActivity activity;

    public ActionReceiver(InspectorActivity targetActivity, int i)
    {
        mode = i;
        activity = targetActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (mode)
        {
        case 0:
            // Commands sent to the inspector screen
            if (intent != null)
            {
                String s = intent.getAction();
                if (!TextUtils.isEmpty(s))
                {
                    InspectorActivity inspectoractivity1 = activity;
                    if ("inspector_close".equals(s))
                    {
                        // Set before finish so that onDestroy also stops the started service.
                        inspectoractivity1.closeRequested = true;
                        inspectoractivity1.finish();
                    } else
                    if ("inspector_refresh".equals(s))
                    {
                        // The tree is replaced even when the new one is null. The search panel
                        // changes only when the view accepts the node.
                        inspectoractivity1.rootNode = InspectorService.collectNodeTree();
                        if (inspectoractivity1.inspectorView.setNodeInfo(inspectoractivity1.rootNode))
                        {
                            inspectoractivity1.searchPanel.setVisibility(View.GONE);
                        }
                    } else
                    if ("find".equals(s))
                    {
                        InspectorActivity.showSearchDialog(inspectoractivity1);
                    }
                }
            }
            return;

        default:
            // Window state changed: recheck once and show the overlay
            InspectorActivity inspectoractivity = activity;
            if (inspectoractivity.inspectorView != null && inspectoractivity.needsRecheck)
            {
                inspectoractivity.onAccessibilityEnabled();
                InspectorActivity.showOverlay(inspectoractivity);
                // Cleared and unregistered so this branch runs once per activity. Later window
                // changes are ignored.
                inspectoractivity.needsRecheck = false;
                LocalBroadcastManager.getInstance(inspectoractivity).unregisterReceiver(inspectoractivity.refreshReceiver);
                // The activity finishes only when overlay permission is already granted.
                if (inspectoractivity.hasPrompted && CommonUtils.canDrawOverlay(context))
                {
                    InspectorActivity.sendFirstFinish(inspectoractivity);
                }
            }
            return;
        }
    }
}
