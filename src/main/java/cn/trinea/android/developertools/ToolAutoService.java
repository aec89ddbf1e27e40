/*
 * Accessibility service that flips a developer option in the system Settings app for the tool held
 * in ServiceStateHolder. Each window-state event from the Settings package finds the list on
 * screen, scrolls it until a row with the tool's option text appears, then clicks the row or its
 * switch and records whether the tool is now open. A first pass runs quietly; on failure it saves
 * any candidate text seen on screen and retries in the other scroll direction, showing tips only
 * then. Keys whose toggle opens a dialog stay pending so the next AlertDialog event picks an item,
 * and finishToggle always clears the shared state.
 */
package cn.trinea.android.developertools;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.trinea.android.developertools.ad.EventBroadcaster;
import cn.trinea.android.developertools.helper.IconItem;
import cn.trinea.android.developertools.model.ToolConfig;
import cn.trinea.android.developertools.state.ServiceStateHolder;
import cn.trinea.android.developertools.util.EventLogger;
import cn.trinea.android.developertools.util.ManufacturerUtils;
import cn.trinea.android.lib.preference.PreferenceUtils;
import cn.trinea.android.lib.util.AccessibilityUtils;
import cn.trinea.android.lib.util.ConfigUtils;
import cn.trinea.android.lib.util.ListUtils;
import cn.trinea.android.lib.util.LogUtils;
import cn.trinea.android.lib.util.ToastUtils;
import cn.trinea.android.lib.util.TrineaUploadException;
import cn.trinea.android.lib.util.VersionUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class ToolAutoService extends AccessibilityService {
    /**
     * Shared by every instance; set through setBroadcastEvents and read by broadcastWindowState to
     * decide whether window changes are rebroadcast.
     */
    private static boolean broadcastEvents = false;
    private Context       appContext;
    /**
     * Scroll direction used by toggleSwitch; reset to forward on each Settings event and flipped
     * when a pass finds no option, so the retry scrolls backward.
     */
    private boolean       reverseScroll;
    /**
     * Candidate text found among the visible texts during a failed first pass; when non-empty it
     * is logged and saved for the tool's key before the retry.
     */
    private String        matchedText;
    /**
     * Created lazily by getHelper with the current appContext; reset while scrolling and clicking,
     * and told each outcome by finishToggle.
     */
    private AccessibilityHelper helper;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Refreshed on every event because getHelper, the tips and the loggers all read
        // appContext.
        appContext = getApplicationContext();
        if (ConfigUtils.isEnabled()) {
            EventBroadcaster.getInstance(appContext).onEvent(event);
        }

        // broadcast state changed if broadcastEvents is true
        broadcastWindowState(event);

        // The window broadcast above handles a null event itself, so this check only guards the
        // toggling below.
        if (event == null) {
            return;
        }

        AccessibilityNodeInfo accessibilityNodeInfo;
        // getSource may throw; any exception is reported to the crash service and the event is
        // dropped.
        try {
            accessibilityNodeInfo = event.getSource();

            // Only window-state changes from the Settings package with a readable source go on;
            // scroll, click and other events stop here.
            if (accessibilityNodeInfo == null
                || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || !"com.android.settings".equals(event.getPackageName())) {
                return;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(new TrineaUploadException(e));
            return;
        }
        // No pending tool means no toggle was requested, or finishToggle has already cleared it.
        final ToolConfig serviceParams = ServiceStateHolder.getCurrent();
        if (serviceParams == null) {
            return;
        }
        // isIgnoredClassName returns true for names to handle, so a false result drops the event.
        if (!isIgnoredClassName(event.getClassName())) {
            LogUtils.debug("Ignore event with illegal class name. event is "+ event);
            return;
        }

        // A dialog, or the Smartisan options screen, is the second step of a toggle that set
        // dialogExpected, so it is handled apart from the list search.
        if ("android.app.AlertDialog".equals(event.getClassName())
            || (ManufacturerUtils.isSmartisan() && "com.android.settings.OptionsActivity".equals(event.getClassName()))) {
            handleDialogSelection(accessibilityNodeInfo);
            return;
        }
        // reset scroll direction
        reverseScroll = false;
        // reset matched text node
        matchedText = null;

        // try to find the match text firstly.
        boolean result = toggleSwitch(accessibilityNodeInfo, serviceParams, false);

        // Example: the first pass starts with reverseScroll false, scrolls forward to the end of
        // the list without a hit, flips reverseScroll to true and fills matchedText; the retry
        // then runs with matched true, scrolls backward and shows its own failure tip.
        if (!result) {
            // find match node error, try it again after reset.
            getHelper().clear();

            // if match node is found, then save it.
            if (!TextUtils.isEmpty(matchedText)) {
                recordEvent(serviceParams.getKey());
                // add match text to matchedText cache
                IconItem.saveMatchedText(appContext, serviceParams.getKey(), matchedText);
            }

            // The retry passes matched true, which stops the list node from being re-fetched,
            // skips text collection and lets failure tips appear.
            result = toggleSwitch(accessibilityNodeInfo, serviceParams, true);
        }

        // A toggle still waiting for its dialog reports its result later from
        // handleDialogSelection.
        if (!serviceParams.isDialogExpected()) {
            showResultTip(result, serviceParams);
        }
    }

    /**
     * Static, so it affects whichever service instance receives the next event.
     */
    public static void setBroadcastEvents(boolean broadcastEvents) {
        ToolAutoService.broadcastEvents = broadcastEvents;
    }

    /**
     * Returns true for names to process: those starting with com.android.settings or
     * android.app.AlertDialog, and any name not starting with android.; for example
     * android.widget.FrameLayout gives false and com.android.settings.SubSettings gives true. A
     * null name gives false.
     */
    private boolean isIgnoredClassName(CharSequence charSequence) {
        if (charSequence == null) {
            return false;
        }

        String className = charSequence.toString().trim();
        return className.indexOf("com.android.settings") == 0
            || className.indexOf("android.app.AlertDialog") == 0
            || className.indexOf("android.") != 0;
    }

    /**
     * Returns true when a click succeeded, including when a dialog is still expected; every false
     * path records a failure reason and calls finishToggle. The matched flag marks the retry pass,
     * which shows tips and does not rescan the screen.
     */
    private boolean toggleSwitch(final AccessibilityNodeInfo accessibilityNodeInfo, ToolConfig serviceParams, boolean matched) {
        // Without a ListView or RecyclerView there is nothing to scroll or search, so the pass
        // fails at once.
        AccessibilityNodeInfo scrollableNode = findListNode(accessibilityNodeInfo);
        if (scrollableNode == null) {
            LogUtils.error("No valid listview or recyclerview Node");
            recordResult(matched, serviceParams, "fail_accessibility_no_listview");
            showTipResource(R.string.error_no_list_options, matched);
            finishToggle(serviceParams, false);
            return false;
        }

        String option = IconItem.getOptionText(appContext, serviceParams.getKey());
        // get visible button cache for continue search next
        List<String> visibles = new ArrayList<String>();
        // if found match text successfully and don't scroll, then only scroll once
        final boolean onceScroll = IconItem.isMatched(appContext, serviceParams.getKey());

        List<AccessibilityNodeInfo> nodeList = null;
        boolean canScroll = true;
        // Each round searches the list for the option text. On a miss, during the first pass of a
        // key not yet matched, the list node is fetched again and its texts are collected; then
        // the list scrolls one step. The loop stops on a hit, when the scroll action returns false
        // at the end of the list, or when no list node is left.
        while (canScroll && scrollableNode != null) {
            nodeList = scrollableNode.findAccessibilityNodeInfosByText(option);
            if (!ListUtils.isEmpty(nodeList)) {
                break;
            }
            if (!onceScroll && !matched) {
                scrollableNode = getScrollableNode(scrollableNode);
                collectVisibleTexts(scrollableNode, visibles);
            }
            if (scrollableNode != null) {
                canScroll = scrollableNode
                    .performAction(reverseScroll ? AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                        : AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
            resetHelper();
        }

        if (ListUtils.isEmpty(nodeList)) {
            LogUtils.error("No valid text node");
            // Flipped so that the next pass scrolls in the opposite direction.
            reverseScroll = !reverseScroll;
            // get match text for record
            if (!onceScroll && !matched) {
                // Picks, from the key's candidate texts, one that appeared on screen;
                // onAccessibilityEvent saves it before retrying.
                matchedText = getHelper().findMatchText(IconItem.getCandidateTexts(appContext, serviceParams.getKey()), visibles);
            }
            recordResult(matched, serviceParams, "fail_accessibility_no_text");
            showTip(getResources().getString(R.string.error_no_option, option), matched);
            finishToggle(serviceParams, false);
            return false;
        } else {
            // Marks the key as matched after a first-pass hit for a key not yet matched, or after
            // any retry hit; later searches then skip the rescan.
            if (!onceScroll || matched) {
                // write match text to matchedText cache if matched successfully
                IconItem.setMatched(appContext, serviceParams.getKey(), true);
            }
        }

        // The option text sits inside a row, and the row (the parent of the first hit) holds the
        // switch and is the usual click target.
        AccessibilityNodeInfo parent = nodeList.get(0).getParent();
        if (parent == null) {
            LogUtils.error("No valid text parent node");
            recordResult(matched, serviceParams, "fail_accessibility_no_text_parent");
            showTipResource(R.string.error_no_clickable, matched);
            finishToggle(serviceParams, false);
            return false;
        }

        // note: Smartisan uses its own switch widget.
        List<AccessibilityNodeInfo> switchParents;
        if (ManufacturerUtils.isSmartisan()) {
            switchParents =
                AccessibilityUtils.findChildrenByClassName(parent, new CharSequence[]{"smartisanos.widget.SwitchEx"});
        } else {
            switchParents =
                AccessibilityUtils.findChildrenByClass(parent, Switch.class, CheckBox.class);
        }

        // Vivo may use a plain view instead of a switch, which can't be clicked.
        if (ManufacturerUtils.isVivo() && ListUtils.isEmpty(switchParents) && !serviceParams.isDialogExpected()) {
            switchParents =
                AccessibilityUtils.findChildrenByClass(parent, View.class);
            if (!ListUtils.isEmpty(switchParents)) {
                LogUtils.error("Vivo use view replace switch, that is not support Accessibility click.");
                recordResult(matched, serviceParams, "fail_accessibility_vivo_switch_view_error");
                showTipResource(R.string.error_vivo_switch_view_error, matched);
                finishToggle(serviceParams, false);
                return false;
            }
        }

        AccessibilityNodeInfo switchTemp = null;
        boolean checked = false;

        // check switch status if switch exist.
        if (!ListUtils.isEmpty(switchParents)) {
            switchTemp = switchParents.get(0);
            if (switchTemp != null) {
                // refresh needs API 18; it reloads the node so that isChecked gives the current
                // state.
                if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                    switchTemp.refresh();
                }
                checked = switchTemp.isChecked();
            }
        }

        boolean result;
        // switch user click if parent node is clickable.
        if (parent.isClickable()) {
            if (matched) {
                resetHelper();
            }
            // On Smartisan and Vivo the switch itself is clicked when one was found; elsewhere the
            // row is clicked.
            result = (ManufacturerUtils.isSmartisan() || ManufacturerUtils.isVivo()) && switchTemp != null ?
                     switchTemp.performAction(AccessibilityNodeInfo.ACTION_CLICK) :
                     parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        } else {
            // try to user switch user click action if switch user no clickable.
            if (switchTemp == null) {
                recordResult(matched, serviceParams, "fail_accessibility_no_switch");
                LogUtils.error("No valid switch node");
                showTipResource(R.string.error_no_clickable, matched);
                finishToggle(serviceParams, false);
                return false;
            }

            // A row that is not clickable falls back to clicking the switch itself.
            result = switchTemp.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }

        // reset helper if match icon successfully and use node check status.
        if (switchTemp != null) {
            if (matched) {
                resetHelper();
            }
            // update status if switch click action successfully
            if (result) {
                // A successful click inverts the state read before it: for example, checked false
                // plus a successful click gives opened true. A failed click keeps the old state.
                serviceParams.setOpened(!checked);
            } else {
                serviceParams.setOpened(checked);
            }
        }

        if (!result) {
            LogUtils.error("Switch error");
            recordResult(matched, serviceParams, "fail_accessibility_switch_fail");
            showTipResource(R.string.error_switch, matched);
            finishToggle(serviceParams, false);
            return false;
        }
        // When a switch is present these two keys toggle directly, so no dialog step follows.
        if (switchTemp != null && ("overdraw".equals(serviceParams.getKey())
                                   || "track_gpu_frame".equals(serviceParams.getKey()))) {
            serviceParams.setDialogExpected(false);
        }

        // Turning USB debugging off finishes here; turning it on leaves dialogExpected set, so the
        // next AlertDialog event clicks its confirm button.
        if ("usb_debugging".equals(serviceParams.getKey())) {
            if (checked) {
                recordResult(matched, serviceParams, "success");
                finishToggle(serviceParams, true);
            } else {
                // USB DEBUG need to ensure the dialog appeared.
                serviceParams.setDialogExpected(true);
            }
        } else if (!serviceParams.isDialogExpected()) {
            recordResult(matched, serviceParams, "success");
            finishToggle(serviceParams, true);
        }
        // A pending dialog also returns true, so onAccessibilityEvent does not retry it.
        return true;
    }

    /**
     * collect all visible TextView's text to help find match node.
     */
    private void collectVisibleTexts(AccessibilityNodeInfo node, List<String> list) {
        if (node == null) {
            return;
        }

        // Only enabled TextViews with text count; on API 18 and above the node must also have a
        // view id resource name, and texts already in the list are skipped.
        if (node.getClassName().equals(TextView.class.getName())
            && !TextUtils.isEmpty(node.getText())
            && node.isEnabled()) {
            String text = node.getText().toString().trim();
            if ((VersionUtils.isBelow(Build.VERSION_CODES.JELLY_BEAN_MR2) || node.getViewIdResourceName() != null)
                && !list.contains(text)) {
                list.add(text.trim());
            }
        }

        if (node.getChildCount() <= 0) {
            return;
        }
        // Recurses through every child, so the whole subtree under the node is collected.
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                collectVisibleTexts(child, list);
            }
        }
    }

    /**
     * Second step for keys whose toggle opens a dialog; it reads the pending tool again and
     * finishes it in each branch that matches its key, while any other key does nothing here.
     */
    private void handleDialogSelection(AccessibilityNodeInfo accessibilityNodeInfo) {
        ToolConfig serviceParams = ServiceStateHolder.getCurrent();
        if (serviceParams == null) {
            return;
        }

        if ("overdraw".equals(serviceParams.getKey())
            || "track_gpu_frame".equals(serviceParams.getKey())) {
            // Smartisan can't get checked status.
            if (ManufacturerUtils.isSmartisan()) {
                LogUtils.error("Smartisan is not support which status is checked.");
                recordResult(true, serviceParams, "fail_accessibility_smartisan_checked_status_error");
                showTipResource(R.string.error_smartisan_checked_status_error, true);
                finishToggle(serviceParams, false);
                return;
            }

            // The first two dialog items are the choices toggled between, so fewer than two is a
            // failure.
            List<String> items = IconItem.getDialogItems(serviceParams.getKey());
            if (items == null || items.size() < 2) {
                LogUtils.error("No valid dialog item or item count smaller than 2.");
                recordResult(true, serviceParams, "fail_accessibility_dialog_not_in_scope");
                showTipResource(R.string.error_dialog_not_in_scope, true);
                finishToggle(serviceParams, false);
                return;
            }

            List<String> visibles = collectNodeTexts(accessibilityNodeInfo);
            // Finds which candidate text of the second item is visible in the dialog.
            String itemCache = getHelper().findMatchText(IconItem.getCandidateTexts(appContext, items.get(1)), visibles);

            if (!TextUtils.isEmpty(itemCache)) {
                List<AccessibilityNodeInfo> targets = accessibilityNodeInfo.findAccessibilityNodeInfosByText(itemCache);
                if (!ListUtils.isEmpty(targets)) {
                    AccessibilityNodeInfo target = targets.get(0);
                    if (target != null) {
                        // Example: if the second item shows checked, checked is true, the first
                        // item is clicked and the tool counts as closed; otherwise the second item
                        // is clicked and the tool counts as open.
                        boolean checked = target.isChecked();
                        // if the second item is checked, select the first item instead.
                        if (checked) {
                            itemCache = getHelper().findMatchText(IconItem.getCandidateTexts(appContext, items.get(0)), visibles);
                            if (TextUtils.isEmpty(itemCache)) {
                                // A failure while looking for the first item is reported as a
                                // close failure.
                                reportToggleFailure(serviceParams, false);
                                return;
                            }
                            targets = accessibilityNodeInfo.findAccessibilityNodeInfosByText(itemCache);
                            if (ListUtils.isEmpty(targets)) {
                                reportToggleFailure(serviceParams, false);
                                return;
                            }
                            target = targets.get(0);
                        }

                        // on Smartisan, click the parent node.
                        if (ManufacturerUtils.isSmartisan() && target.getParent() != null) {
                            target = target.getParent();
                        }
                        // Reloads the node before the click so that it reflects the dialog's
                        // current state.
                        if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                            target.refresh();
                        }
                        boolean result = target.performAction(AccessibilityNodeInfo.ACTION_CLICK);

                        // finishToggle runs before showResultTip, so the pending tool is already
                        // cleared when the tip is built from serviceParams.
                        finishToggle(serviceParams, result);
                        if (result) {
                            serviceParams.setOpened(!checked);
                        } else {
                            serviceParams.setOpened(checked);
                        }
                        showResultTip(result, serviceParams);
                        return;
                    }
                }
            }

            // Reached when the second item's text or node is not found, and reported as a failure
            // to show.
            reportToggleFailure(serviceParams, true);
        } else if ("usb_debugging".equals(serviceParams.getKey())) {
            // The confirm button text comes from the candidate texts stored for
            // debug_usb_debugging_open, and only the first one is tried.
            List<String> items = IconItem.getCandidateTexts(appContext, "debug_usb_debugging_open");
            // reset this flag to ensure the afterwards event no longer process in this dialog.
            serviceParams.setDialogExpected(false);
            if (ListUtils.isEmpty(items)) {
                LogUtils.error("No valid dialog button.");
                recordResult(true, serviceParams, "fail_accessibility_dialog_not_in_scope");
                showTipResource(R.string.error_dialog_not_in_scope, true);
                finishToggle(serviceParams, false);
                return;
            }
            String item = items.get(0);
            if (!TextUtils.isEmpty(item)) {
                List<AccessibilityNodeInfo> switchList = accessibilityNodeInfo.findAccessibilityNodeInfosByText(item);
                if (!ListUtils.isEmpty(switchList)) {
                    AccessibilityNodeInfo switchNode = switchList.get(0);
                    if (switchNode != null) {
                        if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                            switchNode.refresh();
                        }
                        boolean result = switchNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);

                        finishToggle(serviceParams, result);

                        // Clicking the confirm button turns debugging on, so opened equals the
                        // click result.
                        serviceParams.setOpened(result);
                        showResultTip(result, serviceParams);
                        return;
                    }
                }
            }

            reportToggleFailure(serviceParams, true);
        }
    }

    /**
     * The open flag picks between the show and close failure messages. Keys other than overdraw
     * and track_gpu_frame only log, and every call ends the toggle as failed.
     */
    private void reportToggleFailure(ToolConfig serviceParams, boolean open) {
        if (open) {
            LogUtils.error("No valid show " + serviceParams.getKey());
            switch (serviceParams.getKey()) {
                case "overdraw":
                    recordResult(true, serviceParams, "fail_accessibility_no_overdraw_show");
                    showTipResource(R.string.error_no_show_overdraw_areas, true);
                    break;
                case "track_gpu_frame":
                    recordResult(true, serviceParams, "fail_accessibility_no_track_gpu_show");
                    showTipResource(R.string.error_no_show_track_gpu, true);
                    break;
            }
        } else {
            LogUtils.error("No valid close " + serviceParams.getKey());
            switch (serviceParams.getKey()) {
                case "overdraw":
                    recordResult(true, serviceParams, "fail_accessibility_no_overdraw_close");
                    showTipResource(R.string.error_no_close_overdraw_areas, true);
                    break;
                case "track_gpu_frame":
                    recordResult(true, serviceParams, "fail_accessibility_no_track_gpu_close");
                    showTipResource(R.string.error_no_close_track_gpu, true);
                    break;
            }
        }
        finishToggle(serviceParams, false);
    }

    /**
     * While broadcastEvents is set, sends each window-state change that has a class name as a
     * local broadcast. The text extra is the content description, or the event's texts joined
     * together when that is empty.
     */
    private void broadcastWindowState(AccessibilityEvent event) {
        // if broadcastEvents is false, then return.
        if (!broadcastEvents || event == null
            || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            || TextUtils.isEmpty(event.getClassName())) {
            return;
        }

        String contentDescription;
        if (!TextUtils.isEmpty(event.getContentDescription())) {
            contentDescription = event.getContentDescription().toString();
        } else {
            contentDescription = ListUtils.join((Iterable) event.getText());
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
            new Intent("window_state_changed")
                .putExtra("class_name", event.getClassName())
                .putExtra("package_name", event.getPackageName())
                .putExtra("text", contentDescription)
        );
    }

    private AccessibilityNodeInfo findListNode(AccessibilityNodeInfo source) {
        if (source == null) {
            return null;
        }
        // list view or recycler view
        return AccessibilityUtils.findFirstByClass(source, RecyclerView.class, ListView.class);
    }

    /**
     * getRootInActiveWindow needs API 16, so earlier versions reuse the node that was passed in.
     */
    private AccessibilityNodeInfo getScrollableNode(AccessibilityNodeInfo source) {
        return VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)
               ? findListNode(getRootInActiveWindow())
               : source;
    }

    /**
     * Ends a toggle by telling the helper the outcome. On success from API 16 up, it resets the
     * helper and presses Back when auto back is on or no config is given. It always clears the
     * pending tool, so later events are ignored until a new one is set.
     */
    private void finishToggle(ToolConfig serviceParams, boolean result) {
        getHelper().onResult(result);
        if (result && VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            // reset helper if result is success.
            resetHelper();
            // go back if auto back is enabled.
            if (serviceParams == null || serviceParams.isAutoBack()) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        }
        ServiceStateHolder.clear();
    }

    @Override
    public void onInterrupt() {
        // Dropping the pending tool makes later events return early.
        ServiceStateHolder.clear();
    }

    /**
     * Sends the result string together with the tool config to the app's tracker.
     */
    private void recordResult(boolean matched, ToolConfig toolConfig, String result) {
        EventLogger.logResult(BaseApplication.getTracker(appContext), toolConfig, result);
    }

    private void recordEvent(String item) {
        EventLogger.logMatchedText(BaseApplication.getTracker(appContext), item);
    }

    /**
     * Returns null when no node list is obtained; otherwise returns the texts of the nodes in the
     * tree that have non-empty text, in the order getAllNodes gives them.
     */
    private List<String> collectNodeTexts(AccessibilityNodeInfo accessibilityNodeInfo) {
        List<AccessibilityNodeInfo> nodeList = AccessibilityUtils.getAllNodes(accessibilityNodeInfo);
        if (nodeList == null) {
            return null;
        }
        List<String> nodeTexts = new ArrayList<>();
        for (AccessibilityNodeInfo node : nodeList) {
            if (node != null && !TextUtils.isEmpty(node.getText())) {
                nodeTexts.add(node.getText().toString());
            }
        }
        return nodeTexts;
    }

    /**
     * Created on first use with whatever appContext holds at that moment, so it relies on
     * onAccessibilityEvent having set the context.
     */
    private AccessibilityHelper getHelper() {
        if (helper == null) {
            synchronized (ToolAutoService.class) {
                if (helper == null) {
                    helper = new AccessibilityHelper(appContext);
                }
            }
        }
        return helper;
    }

    private void resetHelper() {
        getHelper().reset();
    }

    /**
     * Example: a success_count of 0 or 1 broadcasts the first-use text naming the new state and
     * suggesting a tap to reverse it; 2 broadcasts the shortcut tip; 3 on Android 7.0+ or 4 on
     * 7.1+ broadcasts version-specific tips; any other count, such as 3 on an older version, shows
     * a plain toast. Nothing is shown on success when opened is null.
     */
    private void showResultTip(boolean result, ToolConfig serviceParams) {
        // if result is failed, then reset success count to guide shortcut to user.
        if (!result) {
            PreferenceUtils.putInt(appContext, "success_total_count", 0);
        }
        if (result && serviceParams.getOpened() != null) {
            int success_count = PreferenceUtils.getInt(appContext, "success_count", 0);
            if (success_count < 2) {
                int switchID = serviceParams.getOpened() ? R.string.result_open : R.string.result_close;
                String message = getString(R.string.result_tool_switch, getString(switchID), serviceParams.getName(appContext)) +
                                 getString(R.string.result_reclick_tip);

                // continue append a tip to user that will be commanded to reclick to close the switch just operated.
                message += getString(serviceParams.getOpened() ? R.string.result_close : R.string.result_open);
                message += getString(R.string.sign_period);

                broadcastFirstUseTip(message);
            } else if (success_count == 2) {
                // The count passed is success_count minus 2, so it is 0 here and 1 or 2 in the
                // branches below.
                broadcastFirstUseTipWithCount(R.string.result_shortcut_tip, success_count - 2);
            } else {
                if (VersionUtils.isAtLeast(Build.VERSION_CODES.N) && success_count == 3) {
                    broadcastFirstUseTipWithCount(R.string.result_shortcut_tip70, success_count - 2);
                } else if (VersionUtils.isAtLeast(Build.VERSION_CODES.N_MR1) && success_count == 4) {
                    broadcastFirstUseTipWithCount(R.string.result_shortcut_tip71, success_count - 2);
                } else {
                    int switchID = serviceParams.getOpened() ? R.string.result_open : R.string.result_close;
                    String message = getString(R.string.result_tool_switch, getString(switchID), serviceParams.getName(appContext));
                    ToastUtils.show(appContext, message);
                }
            }
        }
    }

    /**
     * Tips appear only on the retry pass, where matched is true, so a quiet first-pass failure
     * shows nothing.
     */
    private void showTipResource(int resID, boolean matched) {
        if (!matched) {
            return;
        }

        if (appContext == null) {
            return;
        }

        ToastUtils.show(appContext, resID);
    }

    /**
     * Follows the same rule as showTipResource, for text that is already formatted.
     */
    private void showTip(CharSequence tip, boolean matched) {
        if (!matched) {
            return;
        }

        if (appContext == null) {
            return;
        }

        ToastUtils.show(appContext, tip);
    }

    /**
     * Listeners for first_use_accessibility receive the text in the tips extra.
     */
    private void broadcastFirstUseTip(String tip) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
            new Intent("first_use_accessibility")
                .putExtra("tips", tip)
        );
    }

    /**
     * The count fills the format argument of the tip string.
     */
    private void broadcastFirstUseTipWithCount(int tipsRes, int count) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
            new Intent("first_use_accessibility")
                .putExtra("tips", getString(tipsRes, count))
        );
    }
}
