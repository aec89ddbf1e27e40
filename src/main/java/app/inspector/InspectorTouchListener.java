/*
 * Handles touches for three screens selected by kind. For the floating service it drags the panel
 * window by the finger's movement and re-centres the main window on the finger; for both inspector
 * activities it hit-tests the shown node tree on ACTION_DOWN, once WorkUtils.checkRateLimit allows
 * it, and either toggles a node's copy selection or shows node details or a node list.
 */
package app.inspector;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.common.utils.AppUtils;
import app.overlay.FloatingService;
import app.tips.UINodeInfo;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;
import app.work.util.WorkUtils;

import java.util.LinkedHashSet;

/**
 * One listener for three targets chosen by kind: 0 InspectorActivity, 1 the text-copy
 * inspector.InspectorActivity, anything else FloatingService. target must match kind, or the cast
 * throws.
 */
public final class InspectorTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public InspectorTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default: {
                FloatingService floatingWindow = (FloatingService) target;
                int actionMasked = motionEvent.getActionMasked();
                // Actions other than ACTION_DOWN and ACTION_MOVE are consumed without effect.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked == MotionEvent.ACTION_MOVE) {
                        float rawX = motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();
                        int floatY = floatingWindow.mainParams.y;
                        double deltaY = view.getHeight() / 2 + floatY - rawY;
                        int floatX = floatingWindow.mainParams.x;
                        float angle = (float) Math.atan2(deltaY, view.getWidth() / 2 + floatX - rawX);
                        // lastX and lastY are read before they are updated at the end, so the
                        // deltas span exactly one move event.
                        float lastX = floatingWindow.lastRawX;
                        float lastY = floatingWindow.lastRawY;
                        FloatingService.notePosition(rawX, rawY);
                        // The edit text loses focus as soon as a drag moves.
                        floatingWindow.editText.clearFocus();
                        FloatingService.notePosition(floatingWindow.panelParams.x, floatingWindow.panelParams.y);
                        WindowManager.LayoutParams dragParams = floatingWindow.panelParams;
                        // The panel moves by the finger's change since the last event: last raw
                        // (100, 500), now (110, 520) and panel at (40, 300) give (50, 320).
                        dragParams.x = (int) (rawX - lastX + dragParams.x);
                        dragParams.y = (int) (rawY - lastY + dragParams.y);
                        floatingWindow.windowManager.updateViewLayout(floatingWindow.panelView, dragParams);
                        FloatingService.notePosition(floatingWindow.panelParams.x, floatingWindow.panelParams.y);
                        FloatingService.notePosition(floatingWindow.mainParams.x, floatingWindow.mainParams.y);
                        WindowManager.LayoutParams floatParams = floatingWindow.mainParams;
                        double radius = 0.0F;
                        double angleRadians = angle;
                        // With radius 0 the main view goes to rawX minus half its width and rawY
                        // minus half its height minus 240; finger (110, 520) and an 80x60 view
                        // give (70, 250).
                        floatParams.x = (int) (Math.cos(angleRadians) * radius + rawX - floatingWindow.mainView.getWidth() / 2.0F);
                        floatingWindow.mainParams.y = (int) (Math.sin(angleRadians) * radius + rawY - floatingWindow.mainView.getHeight() / 2.0F - 240.0);
                        FloatingService.notePosition(floatingWindow.mainParams.x, floatingWindow.mainParams.y);
                        floatingWindow.windowManager.updateViewLayout(floatingWindow.mainView, floatingWindow.mainParams);
                        floatingWindow.lastRawX = rawX;
                        floatingWindow.lastRawY = rawY;
                    }
                } else {
                    // ACTION_DOWN only records the start point for the first move delta.
                    floatingWindow.lastRawX = motionEvent.getRawX();
                    floatingWindow.lastRawY = motionEvent.getRawY();
                    String.format("%.2f", Float.valueOf(motionEvent.getRawX()));
                    String.format("%.2f", Float.valueOf(motionEvent.getRawY()));
                }
                // Every event is consumed in this branch, so the dragged view never handles these
                // touches itself.
                return true;
            }
            case 1: {
                boolean handled = false;
                inspector.InspectorActivity copyTextActivity = (inspector.InspectorActivity) target;
                // Only an ACTION_DOWN that passes the rate limit is handled; returning false
                // leaves the event to the view.
                if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN || !WorkUtils.checkRateLimit(copyTextActivity, copyTextActivity.launchData)) {
                    return false;
                }
                UINodeInfo rootNode = copyTextActivity.inspectorView.getNodeInfo();
                // x is a screen coordinate from getRawX while y is view-relative plus the status
                // bar height, matching the overlay's upward shift by that height; the hit test
                // also gets inspectorFilter.
                copyTextActivity.itemList = UINodeInfo.contains(rootNode, (int) motionEvent.getRawX(), (int) motionEvent.getY() + RomInfo.getStatusBarHeight(copyTextActivity), copyTextActivity.inspectorFilter);
                if (!AndroidUtils.isEmpty(copyTextActivity.itemList)) {
                    // Only the first hit node is toggled, even when several overlap.
                    UINodeInfo node = (UINodeInfo) copyTextActivity.itemList.get(0);
                    selection:
                    {
                        if (node == null) {
                            copyTextActivity.clearSelection();
                        } else {
                            if (copyTextActivity.selectedNodes.containsKey(node)) {
                                copyTextActivity.selectedNodes.remove(node);
                                node.setInspected(false);
                            } else {
                                node.setInspected(true);
                                // LinkedHashSet keeps the order text, content description, pane
                                // title, hint and drops repeats, so a label equal to its
                                // description is stored once.
                                LinkedHashSet texts = new LinkedHashSet();
                                AndroidUtils.addIfNotEmpty(texts, node.getText());
                                AndroidUtils.addIfNotEmpty(texts, node.getContentDescription());
                                AndroidUtils.addIfNotEmpty(texts, node.getPaneTitle());
                                AndroidUtils.addIfNotEmpty(texts, node.getHintText());
                                // With no text at all the node is not added to selectedNodes and
                                // the block is left before the tip, results update and redraw; the
                                // touch still counts as handled.
                                if (texts.isEmpty()) {
                                    break selection;
                                }
                                copyTextActivity.selectedNodes.put(node, texts);
                            }
                            // The long-click-copy tip shows while AppUtils.markFlagOnce returns
                            // false for its key.
                            if (!AppUtils.markFlagOnce(copyTextActivity, "tc_tips_long_click_copy")) {
                                ToastUtils.showShortRes(copyTextActivity, 2131886598);
                            }
                            copyTextActivity.updateResults();
                            copyTextActivity.inspectorView.invalidate();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
            case 0: {
                boolean handled = false;
                InspectorActivity inspectorActivity = (InspectorActivity) target;
                if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN || !WorkUtils.checkRateLimit(inspectorActivity, inspectorActivity.launchParams)) {
                    return false;
                }
                UINodeInfo rootNode = inspectorActivity.markUpView.getNodeInfo();
                // Same coordinate mapping as the copy-text branch, but without a filter.
                inspectorActivity.resultNodes = UINodeInfo.contains(rootNode, (int) motionEvent.getRawX(), (int) motionEvent.getY() + RomInfo.getStatusBarHeight(inspectorActivity));
                if (!AndroidUtils.isEmpty(inspectorActivity.resultNodes)) {
                    // Several hits open a list to pick from; a single hit opens its details
                    // directly.
                    if (AndroidUtils.sizeOf(inspectorActivity.resultNodes) > 1) {
                        inspectorActivity.showNodeList(inspectorActivity.resultNodes);
                    } else {
                        inspectorActivity.showNodeDetails((UINodeInfo) inspectorActivity.resultNodes.get(0), false);
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }
}
