/*
 * Receives local broadcasts for an InspectorActivity, and the mode fixed at construction picks
 * what it does. Mode 0 handles the close, refresh and find commands that the control bar and other
 * senders broadcast. Any other mode handles a window-state change: it acts once, then unregisters
 * the activity's refreshReceiver, which onCreate builds as this same mode-1 receiver, so later
 * window changes are ignored.
 */
package inspector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.inspector.InspectorService;

import app.util3.CommonUtils;

public final class ActionReceiver extends BroadcastReceiver
{
    /**
     * 0 selects command handling; any other value selects the one-time window-state handling.
     */
    public final int mode;

    public final InspectorActivity activity;

    public ActionReceiver(InspectorActivity targetActivity, int mode)
    {
        this.mode = mode;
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
                    if ("inspector_close".equals(s))
                    {
                        // Set before finish so that onDestroy also stops the started service; a
                        // finish from any other path leaves the service running.
                        activity.closeRequested = true;
                        activity.finish();
                    } else
                    if ("inspector_refresh".equals(s))
                    {
                        // Collects a fresh tree from the accessibility service; the search panel
                        // is hidden only when setNodeInfo returns true, and otherwise stays as it
                        // was.
                        activity.rootNode = InspectorService.collectNodeTree();
                        if (activity.inspectorView.setNodeInfo(activity.rootNode))
                        {
                            activity.searchPanel.setVisibility(View.GONE);
                        }
                    } else
                    if ("find".equals(s))
                    {
                        InspectorActivity.showSearchDialog(activity);
                    }
                }
            }
            return;

        default:
            // Window state changed: recheck once and show the overlay
            if (activity.inspectorView != null && activity.needsRecheck)
            {
                activity.onAccessibilityEnabled();
                InspectorActivity.showOverlay(activity);
                activity.needsRecheck = false;
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.refreshReceiver);
                // Finishes early only when the user was already prompted and overlay permission is
                // now granted; sendFirstFinish itself still checks the promotion id.
                if (activity.hasPrompted && CommonUtils.canDrawOverlay(context))
                {
                    InspectorActivity.sendFirstFinish(activity);
                }
            }
            return;
        }
    }
}
