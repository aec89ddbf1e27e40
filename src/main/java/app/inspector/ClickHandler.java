/*
 * Routes clicks from the inspector overlay's buttons to service actions, chosen by the integer
 * given at construction. Action 0 opens the tool behind the "layout_inspector" card. Action 1
 * snapshots the node tree and queues a dump task, checking storage permission first before Android
 * 11. Action 2 opens the package detail screen for the cached node's package. Action 3 stops the
 * inspector, action 4 also stops the whole service, and any other value is handed to the service's
 * PanelController. Actions 0 and 1 do nothing when InspectorService.isBlocked returns true.
 */
package app.inspector;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;
import app.menu.MenuItem2;
import app.R;
import app.menu.ItemFilter;
import app.dashboard.CardRegistry;
import app.dashboard.ToolLauncher;
import app.automation.accessibility.TaskDispatcher;
import app.detail2.PackageDetailActivity;
import a.v.PermissionRequestActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.AppHelpers;

import app.tips.UINodeInfo;

import app.util3.AccessibilityUtils;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;


/**
 * Each button gets its own instance; the action code is fixed when the instance is built, so one
 * class serves several views.
 */
public final class ClickHandler implements View.OnClickListener {
    final public int action;
    final public InspectorService service;
    public ClickHandler(InspectorService service, int action) {this.action = action; this.service = service;}
    @Override
    public void onClick(View view) {
        switch(this.action) {
            case 0:
                InspectorService inspectorService = this.service;
                if (InspectorService.isBlocked(inspectorService)) {
                    return;
                }
                // If no card is registered under this key, or the card has no filter, a toast is
                // shown and nothing is launched.
                MenuItem2 card = CardRegistry.findCard(inspectorService.serviceContext, "layout_inspector");
                ItemFilter itemFilter;
                if (card == null || (itemFilter = card.filter) == null) {
                    ToastUtils.showShortRes(inspectorService.serviceContext, R.string.unable_to_jump);
                    break;
                }
                // An InspectorActivity that is already open (instance count above zero) is told
                // through a local broadcast to refresh before the tool is launched.
                if (InspectorActivity.instanceCount.get() > 0) {
                    LocalBroadcastManager.getInstance(inspectorService.getApplicationContext()).sendBroadcast(new Intent("inspector_refresh"));
                }
                // Only a ToolLauncher filter yields an intent. Other filter types skip the launch
                // but still reach the background-start check below.
                if (itemFilter instanceof ToolLauncher) {
                    Intent intent = ((ToolLauncher) itemFilter).buildIntent(inspectorService.serviceContext);
                    // If the launcher reports failure, the same intent is retried with
                    // FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a Service
                    // context.
                    if (!ActivityLauncher.getInstance().launchActivity(inspectorService.serviceContext, intent, false, false, true)) {
                        ActivityLauncher.getInstance().tryStartActivity(inspectorService.serviceContext, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                // Because the activity is started from a service, both launch paths end by
                // checking the background-start permission.
                RomInfo.checkBackgroundStartPermission(inspectorService, inspectorService.getString(R.string.check_background_start_perm));
                break;
            case 1:
                InspectorService inspectorService2 = this.service;
                if (InspectorService.isBlocked(inspectorService2)) {
                    return;
                }
                // collectNodeTree also replaces the static nodeList; null means there is no cached
                // root node.
                UINodeInfo rootInfo = InspectorService.collectNodeTree();
                if (rootInfo == null) {
                    ToastUtils.showShortRes(inspectorService2.serviceContext, R.string.no_current_discover_nodes);
                } else if (!AndroidUtils.isAndroid11OrLater() && ContextCompat.checkSelfPermission(inspectorService2, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    inspectorService2.permissionSeqId = System.currentTimeMillis();
                    inspectorService2.startActivity(new Intent(inspectorService2, PermissionRequestActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("permissionName", "android.permission.WRITE_EXTERNAL_STORAGE").putExtra("permissionSeqID", inspectorService2.permissionSeqId));
                } else {
                    // A set flag means a dump is already queued, so repeated taps are ignored. The
                    // flag is set before the task is handed to the executor.
                    if (inspectorService2.permissionRequestPending.get()) {
                        return;
                    }
                    inspectorService2.permissionRequestPending.set(true);
                    // The task runs off the UI thread with the root node collected above.
                    AppHelpers.getExecutor().execute(new TaskDispatcher(inspectorService2, 21, rootInfo));
                }
                break;
            case 2:
                InspectorService inspectorService4 = this.service;
                // Without a cached node there is no package to show, so the click is ignored.
                if (AccessibilityUtils.getCachedNode() == null) {
                    return;
                }
                ActivityLauncher.getInstance().tryStartActivity(inspectorService4.serviceContext, new Intent(inspectorService4.serviceContext, PackageDetailActivity.class).putExtra("package_name", AccessibilityUtils.getCachedNode().getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                RomInfo.checkBackgroundStartPermission(inspectorService4, inspectorService4.getString(R.string.check_background_start_perm));
                break;
            case 3:
                // Stopping happens under the InspectorService class lock, the same lock
                // stopInspector takes to clear overlayShown.
                synchronized (InspectorService.class) {
                    this.service.stopInspector();
                    return;
                }
            case 4:
                stopInspectorService(view);
                return;
            default:
                // Every action code not listed above goes to the panel controller.
                this.service.inspectorController.performAction();
                break;
        }
    }

    /**
     * Stops the inspector, cancels the ongoing notification that onCreate posted under id 30021,
     * and stops the service, all under the class lock so that another stop cannot interleave.
     */
    private void stopInspectorService(View view) {
        synchronized (InspectorService.class) {
            this.service.stopInspector();
            NotificationManagerCompat.from(this.service.serviceContext).cancel(30021);
            this.service.stopSelf();
        }
    }
}
