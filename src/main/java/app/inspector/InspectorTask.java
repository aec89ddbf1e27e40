/*
 * Runnable steps for an InspectorActivity, chosen by kind. Kind 0 collects the node tree from
 * InspectorService, sets AccessibilityUtils.nodeChanged and, if a tree came back, posts kind 1 200
 * ms later on a Handler for the current thread's Looper. Kind 1 broadcasts inspector_first_finish,
 * shows the tree in markUpView and may show toasts; any other kind runs onAccessibilityEnabled
 * once the named accessibility service is enabled.
 */
package app.inspector;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Handler;

import app.common.utils.AppUtils;
import app.tips.UINodeInfo;
import app.util3.AccessibilityUtils;
import app.util3.ToastUtils;

public final class InspectorTask implements Runnable {
    public final InspectorActivity owner;
    public final int kind;

    public InspectorTask(InspectorActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            default: {
                InspectorActivity inspectorActivity = this.owner;
                // With a negative promotion id onCreate builds no markup view, so there is nothing
                // to show or hide.
                if (inspectorActivity.markUpView == null) return;
                if (!AccessibilityUtils.isAccessibilityServiceEnabled(inspectorActivity, inspectorActivity.accessibilityClassName)) return;
                inspectorActivity.onAccessibilityEnabled();
                return;
            }
            case 1: {
                LocalBroadcastManager.getInstance(this.owner.getApplicationContext()).sendBroadcast(new Intent("inspector_first_finish"));
                // Both toasts appear only when the view accepted the tree and
                // AppUtils.incrementUseCountAndCheck returns false for the tips_click_zone key;
                // the && keeps the counter call from running when the tree was rejected.
                if (this.owner.markUpView.setNodeInfo(this.owner.notificationNode) && !AppUtils.incrementUseCountAndCheck(this.owner, "tips_click_zone")) {
                    ToastUtils.showLongRes(this.owner, 2131886592);
                    ToastUtils.showLongRes(this.owner, 2131886588);
                }
                // notificationNode is read again without a null check; kind 1 is only posted after
                // kind 0 found it non-null.
                InspectorActivity inspectorActivity = this.owner;
                if (!"com.tencent.mm".equals(inspectorActivity.notificationNode.getPackageName())) return;
                if (!(inspectorActivity.notificationNode.getChildCount() > 0)) return;
                // Warn when none of the child nodes has visible bounds
                boolean allEmpty = true;
                for (UINodeInfo childNode : inspectorActivity.notificationNode.getChildNodeInfoList()) {
                    // A null child counts as empty; the first child with non-empty screen bounds
                    // ends the scan and suppresses the warning for this one package.
                    if (childNode == null ? false : !AccessibilityUtils.isEmptyRect(childNode.getBoundsInScreen())) {
                        allEmpty = false;
                        break;
                    }
                }
                if (!allEmpty) return;
                ToastUtils.showLongRes(this.owner, 2131886623);
                return;
            }
            case 0: {
                InspectorActivity inspectorActivity = this.owner;
                inspectorActivity.notificationNode = InspectorService.collectNodeTree();
                AccessibilityUtils.nodeChanged = true;
                if (inspectorActivity.notificationNode == null) return;
                new Handler().postDelayed(new InspectorTask(this.owner, 1), 200L);
            }
        }
    }
}
