/*
 * Shows the accessibility node tree of the current screen, lets the user select nodes by touch or
 * by text search, and collects their texts into a result panel that can be copied, shared,
 * deduplicated or reversed. onCreate wires the views, loads the tree (after a second when started
 * from the notification), starts and binds a service, and registers two local receivers: one for
 * close, refresh and find commands, and one for window changes. selectedNodes maps each chosen
 * node to its texts; searchNodes fills it, buildResultText reads it, and clearSelection empties
 * it. The static showOverlay attaches the floating control bar, whose buttons broadcast back here
 * while activeCount shows a live instance.
 */
package inspector;

import app.billing.ClickHandler;
import app.billing.ServiceConnectionHandler;

import app.inspector.DragTouchListener;
import app.inspector.InspectorOverlayView;
import app.inspector.InspectorService;
import app.inspector.InspectorTouchListener;

import app.accessibility2.AccessibilityGuideActivity;

import app.common.utils.AppUtils;

import app.config.ConfigManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.permission.PermissionUtils;

import app.tips.UINodeInfo;

import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.NoOpClickListener;

import app.update3.FeatureConfig;
import app.update3.StyledView;

import app.util.parcel.ParcelReader;

import app.util3.AccessibilityUtils;
import app.util3.ActionCallback;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.work.D_2;

import a.v.DragLinearLayout;
import a.v.ScrollViewWithMaxHeight;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import diagnostics.DiagnosticTask;

import config.ConfigHolder;

import app.drag.DragLayoutListener;

import app.work.util.WorkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class InspectorActivity extends AccessibilityGuideActivity
    implements android.view.View.OnClickListener, android.view.View.OnLongClickListener, ActionCallback
{

    /**
     * Attaches the floating control bar once and returns true when it is shown, including when it
     * was already attached. It returns false when there is no overlay, when
     * ensureAccessibilityEnabled fails, or when overlay permission is missing; in that last case
     * it also asks for the permission.
     */
    public static boolean showOverlay(InspectorActivity activity)
    {
        AccessibilityWindow overlay = activity.overlay;
        if (overlay == null)
        {
            return false;
        }
        if (!overlay.attached)
        {
            if (!activity.ensureAccessibilityEnabled())
            {
                return false;
            }
            if (!CommonUtils.canDrawOverlay(activity.pendingGuide))
            {
                activity.requestOverlayPermission();
                return false;
            }
            AccessibilityWindow window = activity.overlay;
            if (!window.attached)
            {
                // attached and the static showing flag are set together under the
                // AccessibilityWindow class lock, the same lock the hide button takes around
                // dismissOverlay.
                synchronized (AccessibilityWindow.class)
                {
                    window.attached = true;
                    AccessibilityWindow.showing = true;
                }
                // Bar size is given in dp and converted to px
                Context context = window.context;
                float widthDp = window.widthDp;
                Context heightContext = window.context;
                // Each dp size is multiplied by density and rounded by adding 0.5 before the int
                // cast. For example, widthDp 160 at density 2.75 gives 440.5, so 440 px, and the
                // 32 dp height gives 88.5, so 88 px. A null context gives -1 + 0.5, which casts to
                // 0.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        (int) ((context == null ? -1.0F : widthDp * context.getResources().getDisplayMetrics().density) + 0.5F),
                        (int) ((heightContext != null ? 32.0F * heightContext.getResources().getDisplayMetrics().density : -1.0F) + 0.5F),
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
                // Pins the bar to the top-right corner, moved down by the status bar height, or by
                // a dimension resource when that height is not positive.
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                int markUp = RomInfo.getStatusBarHeight(window.context);
                params.y = markUp <= 0 ? window.context.getResources().getDimensionPixelSize(2131165364) : markUp;
                // From Android O the type is replaced with TYPE_APPLICATION_OVERLAY, because from
                // that release apps can no longer add overlays with the older system window types.
                if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O))
                {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                window.rootView = LayoutInflater.from(window).inflate(2131493067, null);
                DragLinearLayout layout = window.rootView.findViewById(2131296428);
                // Hides the text copy button's container when the signature check fails
                // (randomCode below 2245). The button is still wired up below.
                if (ParcelReader.randomCode(window) < 2245)
                {
                    ((View) window.rootView.findViewById(2131296584).getParent()).setVisibility(8);
                }
                // Each button gets a ControlBarClickListener whose mode picks its action (0 text
                // copy, 1 find, 2 hide, 3 close, 4 refresh), and the window itself handles long
                // clicks.
                window.textCopyButton = window.rootView.findViewById(2131296584);
                window.textCopyButton.setOnClickListener(new ControlBarClickListener(window, 0));
                window.textCopyButton.setOnLongClickListener(window);
                window.findButton = window.rootView.findViewById(2131296539);
                window.findButton.setOnClickListener(new ControlBarClickListener(window, 1));
                window.findButton.setOnLongClickListener(window);
                window.hideButton = window.rootView.findViewById(2131296414);
                window.hideButton.setOnClickListener(new ControlBarClickListener(window, 2));
                window.hideButton.setOnLongClickListener(window);
                window.closeButton = window.rootView.findViewById(2131296521);
                window.closeButton.setOnClickListener(new ControlBarClickListener(window, 3));
                window.closeButton.setOnLongClickListener(window);
                window.refreshButton = window.rootView.findViewById(2131296661);
                window.refreshButton.setOnClickListener(new ControlBarClickListener(window, 4));
                window.refreshButton.setOnLongClickListener(window);
                window.refresh();
                float[] touchPoint = {0.0F, 0.0F};
                int[] startPosition = {0, 0};
                int[] lastPosition = {0, 0};
                // The zeroed arrays and params are handed to DragTouchListener; params is the same
                // LayoutParams object passed to addView below.
                layout.setOnDragListener(new DragTouchListener(window, touchPoint, startPosition, lastPosition, params, 1));
                window.windowManager.addView(window.rootView, params);
                // The switch-app tip toast shows only while incrementUseCountAndCheck returns
                // false for its key.
                if (!AppUtils.incrementUseCountAndCheck(window.context, "tc_tips_switch_app"))
                {
                    ToastUtils.showLongRes(window.context, 2131887050);
                }
            }
        }
        return true;
    }

    /**
     * Broadcasts inspector_first_finish and finishes this activity; a negative promotion id, the
     * same test that makes onCreate skip most of its setup, makes it do nothing.
     */
    public static void sendFirstFinish(InspectorActivity activity)
    {
        if (ConfigManager.getInstance(activity).getPromotionId() < 0)
        {
            return;
        } else
        {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("inspector_first_finish"));
            activity.finish();
            return;
        }
    }

    /**
     * Finds every node whose text, content description, pane title or hint contains the query,
     * marks it inspected and stores it in selectedNodes with its non-empty texts, then updates the
     * result panel and redraws. Matching is a case-sensitive substring test. An empty query
     * returns at once. Earlier selections are kept, so repeated searches add up until
     * clearSelection.
     */
    public static void searchNodes(InspectorActivity activity, Editable editable)
    {
        if (TextUtils.isEmpty(editable))
        {
            return;
        }
        Set set;
        if (activity.rootNode == null)
        {
            set = null;
        } else
        {
            // Breadth-first walk over the node tree, collecting nodes whose texts contain the query
            set = new LinkedHashSet();
            ArrayList expanded = new ArrayList();
            LinkedList queue = new LinkedList();
            queue.add(activity.rootNode);
            while (!queue.isEmpty())
            {
                UINodeInfo node = (UINodeInfo)queue.poll();
                if (node == null)
                {
                    continue;
                }
                CharSequence text = node.getText();
                // The fields are tried in the order text, content description, pane title, hint,
                // and the first match stops the checks. For example, the query "Pay" matches the
                // text "Pay now" but not a hint "pay".
                boolean matched = text != null && text.toString().contains(editable);
                if (!matched)
                {
                    CharSequence contentDescription = node.getContentDescription();
                    matched = contentDescription != null && contentDescription.toString().contains(editable);
                }
                if (!matched)
                {
                    CharSequence paneTitle = node.getPaneTitle();
                    matched = paneTitle != null && paneTitle.toString().contains(editable);
                }
                if (!matched)
                {
                    CharSequence hintText = node.getHintText();
                    matched = hintText != null && hintText.toString().contains(editable);
                }
                if (matched)
                {
                    set.add(node);
                }
                // Children are queued only the first time a node is polled, so a node that is
                // equal to one already expanded does not have its subtree walked again, and the
                // LinkedHashSet drops a repeated match.
                if (!expanded.contains(node))
                {
                    expanded.add(node);
                    for (int i = 0; i < node.getChildCount(); i++)
                    {
                        UINodeInfo child = node.getChild(i);
                        if (child != null)
                        {
                            queue.offer(child);
                        }
                    }
                }
            }
        }
        if (AndroidUtils.isEmpty(set))
        {
            // No match shows a toast formatted with the query, and the current selection is left
            // unchanged.
            ToastUtils.showAutoFormatted(activity.pendingGuide, 2131887008, editable);
            return;
        }
        for (UINodeInfo node : (Set<UINodeInfo>) set)
        {
            node.setInspected(true);
            // Texts are gathered in the same field order as the match test, and the set drops a
            // text that appears in two fields.
            LinkedHashSet texts = new LinkedHashSet();
            AndroidUtils.addIfNotEmpty(texts, node.getText());
            AndroidUtils.addIfNotEmpty(texts, node.getContentDescription());
            AndroidUtils.addIfNotEmpty(texts, node.getPaneTitle());
            AndroidUtils.addIfNotEmpty(texts, node.getHintText());
            if (texts.isEmpty())
            {
                continue;
            }
            // selectedNodes is a LinkedHashMap, so a node found again keeps its first position and
            // only its text set is replaced.
            activity.selectedNodes.put(node, texts);
        }
        activity.updateResults();
        activity.inspectorView.invalidate();
    }

    /**
     * Opens the search dialog unless one is already up. dialogShowing is set here and cleared by
     * DialogDismissListener mode 0 when the dialog goes away, by any button or by cancel. Pressing
     * Enter in the field runs searchNodes through SearchKeyListener.
     */
    public static void showSearchDialog(InspectorActivity activity)
    {
        if (activity.dialogShowing)
        {
            return;
        }
        activity.dialogShowing = true;
        View view = LayoutInflater.from(activity).inflate(0x7f0c0051, null);
        EditText searchField = view.findViewById(2131296541);
        searchField.setOnKeyListener(new SearchKeyListener(activity, searchField));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131887007);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(2131886678, new MultiActionClickListener(activity, searchField, 2));
        builder.setNegativeButton(2131886203, new NoOpClickListener(1));
        builder.setOnDismissListener(new DialogDismissListener(activity, 0));
        AlertDialog dialog = builder.create();
        D_2.showDialog(activity.pendingGuide, dialog);
    }

    @Override
    public final String getServiceLabel()
    {
        // Picks the service label with getManufacturerHint from three string resources.
        return CommonUtils.getManufacturerHint(pendingGuide, 2131886996, 2131886141, 2131886154);
    }

    @Override
    public final void onAccessibilityEnabled()
    {
        // Shows the inspector instead of the guide view only when overlay permission is also
        // granted; without it, both views stay as they are.
        if (CommonUtils.canDrawOverlay(pendingGuide))
        {
            backView.setVisibility(View.GONE);
            inspectorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAccessibilityMissing()
    {
        // Also used by PermissionDialogClickListener when the user declines overlay permission.
        backView.setVisibility(View.VISIBLE);
        inspectorView.setVisibility(View.GONE);
    }

    /**
     * Unmarks each selected node, empties the map and redraws, but only when something was
     * selected; the search panel is hidden in every case.
     */
    public final void clearSelection()
    {
        if (!CommonUtils.isMapEmpty(selectedNodes))
        {
            for (UINodeInfo node : (Set<UINodeInfo>) selectedNodes.keySet())
            {
                if (node != null)
                {
                    node.setInspected(false);
                }
            }
            selectedNodes.clear();
            inspectorView.invalidate();
        }
        searchPanel.setVisibility(View.GONE);
    }

    /**
     * Joins the texts of all selected nodes with newlines, following the map order and then each
     * node's own text order. With reverse on, each text is inserted at index 0, so the whole list
     * comes out backwards; with dedupe on, a text already collected (by equals) is skipped. For
     * example, nodes {A,B} and {B,C} give A B B C by default, A B C with dedupe, C B B A with
     * reverse, and C B A with both.
     */
    public final String buildResultText()
    {
        boolean reverse = AndroidUtils.getPreferenceBoolean(pendingGuide, "tc_content_reverse", false);
        boolean dedupe = AndroidUtils.getPreferenceBoolean(pendingGuide, "tc_content_deduplication", false);
        ArrayList texts = new ArrayList();
        for (Set set : (Collection<Set>) selectedNodes.values())
        {
            ArrayList nodeTexts = new ArrayList();
            for (CharSequence charsequence : (Set<CharSequence>) set)
            {
                nodeTexts.add(charsequence);
            }
            int size = nodeTexts.size();
            for (int i = 0; i < size; i++)
            {
                CharSequence charsequence = (CharSequence) nodeTexts.get(i);
                if (dedupe && texts.contains(charsequence))
                {
                    continue;
                }
                if (reverse)
                {
                    texts.add(0, charsequence);
                } else
                {
                    texts.add(charsequence);
                }
            }
        }
        return TextUtils.join("\n", texts);
    }

    /**
     * An empty result leaves the previous text in resultText. The panel is shown either way, and a
     * DelayedAction mode 3 scroll is posted for 200 ms later.
     */
    public final void updateResults()
    {
        String s = buildResultText();
        if (!TextUtils.isEmpty(s))
        {
            resultText.setText(s);
        }
        searchPanel.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new DelayedAction(this, 3), 200L);
    }

    /**
     * Shows the overlay-permission dialog unless one is already flagged or the permission is
     * already granted. The flag is set under the AccessibilityGuideActivity class lock and cleared
     * by DialogDismissListener mode 1. The positive button opens the settings screen; the negative
     * button reports the denial.
     */
    public final void requestOverlayPermission()
    {
        synchronized (AccessibilityGuideActivity.class)
        {
            if (permissionDialogShown)
            {
                return;
            }
        }
        if (CommonUtils.canDrawOverlay(pendingGuide))
        {
            return;
        }
        synchronized (AccessibilityGuideActivity.class)
        {
            permissionDialogShown = true;
        }
        CharSequence permissionLabel = PermissionUtils.getPermissionLabel(pendingGuide, "android.permission.SYSTEM_ALERT_WINDOW");
        AccessibilityGuideActivity guide = pendingGuide;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131887014);
        // The message is built from the permission's label and a second string resource.
        String message = getString(2131886384, permissionLabel, getString(2131887010));
        builder.setMessage(message);
        builder.setPositiveButton(2131886205, new PermissionDialogClickListener(this, 1));
        builder.setNegativeButton(2131886203, new PermissionDialogClickListener(this, 0));
        DialogDismissListener dismissListener = new DialogDismissListener(this, 1);
        builder.setOnDismissListener(dismissListener);
        D_2.showDialog(guide, builder.create());
    }

    /**
     * Stores the newly collected tree in rootNode and sets AccessibilityUtils.nodeChanged, which
     * onDestroy clears. Only a non-null tree sends inspector_first_finish and reaches the view.
     * Because && short-circuits, the click-zone use count is increased only when setNodeInfo
     * returns true, and the two tip toasts show only when that count check also returns false.
     */
    public final void loadRootNode()
    {
        UINodeInfo node = rootNode = InspectorService.collectNodeTree();
        AccessibilityUtils.nodeChanged = true;
        if (node != null)
        {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("inspector_first_finish"));
            if (inspectorView.setNodeInfo(rootNode) && !AppUtils.incrementUseCountAndCheck(pendingGuide, "tc_tips_click_zone"))
            {
                ToastUtils.showLongRes(pendingGuide, 2131886998);
                ToastUtils.showLongRes(pendingGuide, 2131886588);
            }
        }
    }

    @Override
    public final boolean isTransitionEnabled()
    {
        // True only when other activities sit below this one in its task.
        return !isTaskRoot();
    }

    @Override
    public final boolean isAnimated()
    {
        // Same rule as isTransitionEnabled: animate only when this activity is not the task root.
        return !isTaskRoot();
    }

    /**
     * Dispatches the result-panel buttons by view id. Reset and clear both call clearSelection.
     * Reverse and dedupe each flip their stored preference, rebuild the shown text, and toast the
     * new state, which is read back after the write. Copy skips an empty result, while share sends
     * the result through a chooser even when it is empty.
     */
    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if (i == resetButton.getId())
        {
            clearSelection();
            return;
        }
        if (i == reverseButton.getId())
        {
            AccessibilityGuideActivity guide = pendingGuide;
            AndroidUtils.putBooleanPreference(guide, "tc_content_reverse", !AndroidUtils.getPreferenceBoolean(guide, "tc_content_reverse", false));
            updateResults();
            AccessibilityGuideActivity guide1 = pendingGuide;
            ToastUtils.showAutoRes(guide1, AndroidUtils.getPreferenceBoolean(guide1, "tc_content_reverse", false) ? 2131887005 : 2131887004);
            return;
        }
        if (i == dedupButton.getId())
        {
            AccessibilityGuideActivity guide = pendingGuide;
            AndroidUtils.putBooleanPreference(guide, "tc_content_deduplication", !AndroidUtils.getPreferenceBoolean(guide, "tc_content_deduplication", false));
            updateResults();
            AccessibilityGuideActivity guide1 = pendingGuide;
            ToastUtils.showAutoRes(guide1, AndroidUtils.getPreferenceBoolean(guide1, "tc_content_deduplication", false) ? 2131887001 : 2131887000);
            return;
        }
        if (i == copyButton.getId())
        {
            String s = buildResultText();
            if (!TextUtils.isEmpty(s))
            {
                CommonUtils.copyToClipboard(pendingGuide, "", s, true);
            }
            return;
        }
        if (i == clearButton.getId())
        {
            clearSelection();
            return;
        }
        if (i == shareButton.getId())
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", buildResultText());
            intent.setType("text/plain");
            ActivityLauncher.getInstance().tryStartActivity(pendingGuide, Intent.createChooser(intent, getResources().getText(2131886948)));
        }
    }

    /**
     * Recomputes the result area height and the landscape mark-up for the new orientation.
     * isLandscape is true only for ORIENTATION_LANDSCAPE.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        int i = configuration.orientation;
        if (i == 2 || i == 1 || i == 3 || i == 15 || i == 2 || i == 1 || i == 0 || i == 4)
        {
            isLandscape = i == Configuration.ORIENTATION_LANDSCAPE;
            if (scrollView != null)
            {
                // The result area height is the second value from getScreenSizePx times 6, divided
                // by 20 with integer division; for example, 2400 gives 720 px. It is used as both
                // minimum and maximum, so the area keeps that height.
                int j = AndroidUtils.getScreenSizePx(pendingGuide)[1] * 6 / 20;
                scrollView.setMinimumHeight(j);
                ScrollViewWithMaxHeight scrollview = scrollView;
                scrollview.maxHeight = j;
                scrollview.requestLayout();
            }
            InspectorOverlayView overlayview = inspectorView;
            if (overlayview != null)
            {
                // The mark-up equals the status bar height only in landscape on a ROM that RomInfo
                // matches; otherwise it is 0.
                overlayview.setSpecialMarkUp(isLandscape && RomInfo.isXiaomi() ? RomInfo.getStatusBarHeight(this) : 0);
                inspectorView.requestLayout();
                inspectorView.invalidate();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(2131492897);
        // Counted at once so control-bar clicks switch to broadcasts; onDestroy decrements the
        // count.
        activeCount.incrementAndGet();
        // pendingGuide is the context that most helper calls below use, so it must be set before
        // them.
        pendingGuide = this;
        Intent intent = getIntent();
        if (intent != null)
        {
            source = intent.getStringExtra("source");
        }
        // launchData is read from the intent even when the intent is null.
        launchData = WorkUtils.readTimeStamp(intent);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        CommonUtils.installInsetsListener(findViewById(2131296428));
        backView = findViewById(2131296944);
        backView.setOnClickListener(new ClickHandler(7, this));
        // With a negative promotion id only the guide view's parent is hidden, every other view
        // field stays null, and the service and receivers below are skipped.
        if (ConfigManager.getInstance(this).getPromotionId() < 0)
        {
            ((View)backView.getParent()).setVisibility(View.GONE);
        } else
        {
            searchPanel = findViewById(2131296429);
            searchPanel.setOnTouchListener(new DragLayoutListener(new float[] {
                0.0F, 0.0F
            }, new int[] {
                0, 0, 0, 0
            }));
            copyButton = findViewById(2131296437);
            copyButton.setOnClickListener(this);
            copyButton.setOnLongClickListener(this);
            clearButton = findViewById(2131296957);
            clearButton.setOnClickListener(this);
            clearButton.setOnLongClickListener(this);
            shareButton = findViewById(2131296853);
            shareButton.setOnClickListener(this);
            shareButton.setOnLongClickListener(this);
            resetButton = findViewById(2131296414);
            resetButton.setOnClickListener(this);
            resetButton.setOnLongClickListener(this);
            dedupButton = findViewById(2131296474);
            dedupButton.setOnClickListener(this);
            dedupButton.setOnLongClickListener(this);
            reverseButton = findViewById(2131296805);
            reverseButton.setOnClickListener(this);
            reverseButton.setOnLongClickListener(this);
            scrollView = findViewById(2131296432);
            // Applies the same fixed result height that onConfigurationChanged recomputes after a
            // rotation.
            int i = AndroidUtils.getScreenSizePx(pendingGuide)[1] * 6 / 20;
            scrollView.setMinimumHeight(i);
            scrollView.maxHeight = i;
            resultText = findViewById(2131296433);
            inspectorView = findViewById(2131296271);
            AccessibilityGuideActivity guide = pendingGuide;
            inspectorView.setSpecialMarkUp(isLandscape && RomInfo.isXiaomi() ? RomInfo.getStatusBarHeight(guide) : 0);
            inspectorFilter = new DiagnosticTask(13);
            inspectorView.setInspectorViewFilter(inspectorFilter);
            inspectorView.setOnTouchListener(new InspectorTouchListener(1, this));
            // A launch from the notification delays the first tree load by one second; any other
            // source loads at once. control_bar_find then posts the search dialog a second later,
            // after the tree is in place.
            if ("notification".equals(source))
            {
                (new Handler()).postDelayed(new DelayedAction(this, 0), 1000L);
            } else
            {
                loadRootNode();
            }
            if ("control_bar_find".equals(source))
            {
                (new Handler()).postDelayed(new DelayedAction(this, 1), 1000L);
            }
        }
        super.resolveAccessibilityClassName();
        // Created on both paths, so clearSelection and onKeyDown always find a map.
        selectedNodes = new LinkedHashMap();
        if (ConfigManager.getInstance(this).getPromotionId() < 0)
        {
            return;
        }
        // The service is started as well as bound, so it keeps running after unbindService;
        // onDestroy stops it only when a close command set closeRequested.
        serviceConnection = new ServiceConnectionHandler(3, this);
        serviceIntent = new Intent(this, FeatureConfig.class);
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // closeReceiver stays registered until onDestroy; refreshReceiver is removed either there
        // or earlier by ActionReceiver once it has acted.
        closeReceiver = new ActionReceiver(this, 0);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("inspector_close");
        intentfilter.addAction("inspector_refresh");
        intentfilter.addAction("find");
        LocalBroadcastManager.getInstance(pendingGuide).registerReceiver(closeReceiver, intentfilter);
        refreshReceiver = new ActionReceiver(this, 1);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("window_state_changed"));
    }

    @Override
    public final void onDestroy()
    {
        // Undoes onCreate in reverse order of concern: drops the live count first so the control
        // bar stops broadcasting here, then releases the receivers and the service binding.
        activeCount.decrementAndGet();
        if (refreshReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        if (closeReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        }
        if (serviceConnection != null)
        {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        if (serviceIntent != null && closeRequested)
        {
            stopService(serviceIntent);
        }
        // Resets the prompt flag and the shared nodeChanged flag that loadRootNode set.
        hasPrompted = false;
        AccessibilityUtils.nodeChanged = false;
        super.onDestroy();
    }

    /**
     * While nodes are selected, a first, non-repeated press of the back key clears them and is
     * consumed.
     */
    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0 && !CommonUtils.isMapEmpty(selectedNodes))
        {
            clearSelection();
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

    @Override
    public final boolean onLongClick(View view)
    {
        int i = view.getId();
        if (i == copyButton.getId())
        {
            ToastUtils.showAutoRes(pendingGuide, 2131886387);
        } else
        if (i == clearButton.getId())
        {
            ToastUtils.showAutoRes(pendingGuide, 2131887041);
        } else
        if (i == shareButton.getId())
        {
            ToastUtils.showAutoRes(pendingGuide, 2131886948);
        } else
        if (i == resetButton.getId())
        {
            ToastUtils.showAutoRes(pendingGuide, 2131886999);
        } else
        if (i == dedupButton.getId())
        {
            ToastUtils.showAutoRes(pendingGuide, 2131887002);
        } else
        if (i == reverseButton.getId())
        {
            ToastUtils.showAutoRes(pendingGuide, 2131887006);
        }
        return true;
    }

    @Override
    public final void onStart()
    {
        // Each start, including a return to this screen, posts a recheck of the accessibility
        // service 200 ms later through DelayedAction mode 2.
        super.onStart();
        (new Handler()).postDelayed(new DelayedAction(this, 2), 200L);
    }

    /**
     * Count of live InspectorActivity instances; control-bar listeners test it against zero to
     * choose between broadcasting and starting a new one.
     */
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Static, so it holds the value from the last instance that was created or received a
     * configuration change.
     */
    public static boolean isLandscape = false;
    public ServiceConnectionHandler serviceConnection;
    public Intent serviceIntent;
    public AccessibilityWindow overlay;
    public ActionReceiver closeReceiver;
    public ActionReceiver refreshReceiver;
    /**
     * Set while the overlay-permission dialog is up; read and written under the
     * AccessibilityGuideActivity class lock.
     */
    public boolean permissionDialogShown;
    public StyledView inspectorView;
    public TextView backView;
    public View searchPanel;
    public View copyButton;
    public View shareButton;
    public View clearButton;
    public View resetButton;
    public View dedupButton;
    public View reverseButton;
    public ScrollViewWithMaxHeight scrollView;
    public TextView resultText;
    /**
     * Set only by an inspector_close command; it lets onDestroy stop the service.
     */
    public boolean closeRequested;
    public List itemList;
    /**
     * Maps each selected node to its ordered set of distinct non-empty texts; insertion order sets
     * the order of the result text.
     */
    public LinkedHashMap selectedNodes;
    public ConfigHolder launchData;
    /**
     * True while the search dialog is shown; it stops a second dialog from opening.
     */
    public boolean dialogShowing;
    /**
     * The source extra from the launch intent: notification delays the first load, and
     * control_bar_find opens the search dialog.
     */
    public String source;
    public DiagnosticTask inspectorFilter;
    /**
     * Root of the last tree collected; it is null when collection returned nothing.
     */
    public UINodeInfo rootNode;
}
