/*
 * Runs an accessibility-node inspector screen and can attach a floating control window to the
 * InspectorService. onCreate builds a result panel whose RecyclerView adapter maps each item class
 * to a binder. It only wires that panel, the bound service and the local broadcast receivers when
 * ConfigManager reports a non-negative promotion id. showNodeList shows a numbered list of matched
 * nodes summarised by buildNodeSummary. showNodeDetails shows one node as property rows, and the
 * nodeHistory stack lets Back retrace earlier selections. Each selection change unmarks the
 * previous selectedNode before marking the new one, so at most one node is marked inspected by
 * this class at a time.
 */
package app.inspector;

import app.billing.ClickHandler;
import app.billing.ServiceConnectionHandler;

import a.v.DragLinearLayout;
import a.v.DragRelativeLayout;
import a.v.RecyclerViewWithMaxHeight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.D_2;

import app.update3.CancelState;
import app.update3.StyledView;

import app.tips.UINodeInfo;
import app.tips.LabeledValue;
import app.tips.LabeledString;
import app.tips.MarkerStub;
import app.tips.PlaceholderMarker;

import adapter.AdapterMeta;
import adapter.ItemBinder;
import adapter.LayoutBinder;
import app.R;

import view.node.ViewNode;
import view.node.SimpleViewNode;

import app.misc.ActionDelegate;
import app.permission.PermissionUtils;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;
import app.util3.AccessibilityUtils;
import app.util3.ActionCallback;
import app.config.ConfigManager;
import app.accessibility.DismissDispatcher;
import app.accessibility2.AccessibilityGuideActivity;
import app.common.utils.AppUtils;
import app.webview.NoOpClickListener;
import config.ConfigHolder;
import app.drag.DragLayoutListener;
import app.support.NodeItemAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives clicks and long clicks for the detail navigation buttons itself, and gets the
 * accessibility callbacks from AccessibilityGuideActivity.
 */
public class InspectorActivity extends AccessibilityGuideActivity implements
    View.OnClickListener, View.OnLongClickListener, ActionCallback {

  /**
   * Incremented in onCreate and decremented in onDestroy, so it counts instances that were created
   * and not yet destroyed, across the whole process.
   */
  public static final AtomicInteger instanceCount = new AtomicInteger(0);
  /**
   * Static and written by both onCreate and onConfigurationChanged, so the last instance to write
   * it wins; it decides whether the markup view gets the status-bar adjustment.
   */
  public static boolean isLandscape = false;

  /**
   * onDestroy stops the service only when this is true and serviceIntent is non-null; unbinding
   * alone does not depend on it.
   */
  public boolean serviceStarted;
  /**
   * Row that showNodeList selects; values at or past the list size fall back to row 0, and
   * exitSelection resets it to 0 when leaving the list.
   */
  public int selectedIndex;
  /**
   * When true, exitSelection returns to the node list instead of hiding the panel, and clears this
   * flag on the way.
   */
  public boolean showingResults;
  /**
   * Read and written under the AccessibilityGuideActivity class lock; once set here, later
   * showPermissionDialog calls return before building another dialog.
   */
  public boolean permissionDialogShown;

  /**
   * When null, showFloatingWindow returns false and the previous/next buttons are neither shown
   * nor handled.
   */
  public InspectorService overlayWindow;
  public TextView summaryText;
  public View detailsContainer;
  public View infoPanel;
  public View resultPanel;
  public View closeButton;
  public View parentButton;
  public View prevButton;
  public View nextButton;
  public View childButton;
  public RecyclerViewWithMaxHeight resultList;
  public AdapterMeta resultAdapter;
  public TextView tipView;
  /**
   * List that exitSelection re-displays when leaving a detail view that was opened from the result
   * list.
   */
  public List resultNodes;
  public String sourceTag;
  /**
   * Invalidated after every selection change so the highlight is redrawn for the newly marked
   * node.
   */
  public StyledView markUpView;
  public UINodeInfo selectedNode;
  public UINodeInfo notificationNode;
  /**
   * Raw Stack of UINodeInfo; showNodeDetails pushes the node it leaves unless it was itself
   * reached from history, and Back pops it.
   */
  public Stack nodeHistory;
  /**
   * Built from the launch intent by WorkUtils.readTimeStamp.
   */
  public ConfigHolder launchParams;

  /**
   * Registered for the inspector_close and inspector_refresh actions; its behaviour is selected by
   * the index 0 passed to InspectorReceiver.
   */
  public InspectorReceiver closeReceiver;
  public ServiceConnectionHandler serviceConnection;
  public Intent serviceIntent;

  /**
   * Same receiver class created with index 1, registered for window_state_changed.
   */
  public InspectorReceiver windowStateReceiver;

  /**
   * The checks run in this order: no service gives false, a window already shown gives true, then
   * accessibility must be enabled, then overlay permission must be granted. A missing permission
   * also opens the permission dialog. Only after all four checks does it inflate and add the
   * overlay.
   */
  public static boolean showFloatingWindow(InspectorActivity activity) {
    if (activity.overlayWindow == null) {
      return false;
    }
    if (activity.overlayWindow.overlayShown)
      return true;
    if (!activity.ensureAccessibilityEnabled()) {
      return false;
    }
    if (!CommonUtils.canDrawOverlay(activity.pendingGuide)) {
      activity.showPermissionDialog();
      return false;
    }
    InspectorService service = activity.overlayWindow;
    if (service.overlayShown) return true;

    // The flag is set under the class lock before any view is built, so a later call returns at
    // the overlayShown checks instead of adding a second window.
    synchronized (InspectorService.class) {
      service.overlayShown = true;
    }
    // Wrap-content overlay anchored to the top-right corner
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSPARENT);
    params.gravity = Gravity.TOP | Gravity.RIGHT;
    // The window sits just below the status bar. A status bar height of 0 or less falls back to a
    // dimension resource, so the window never starts at y = 0 because of a failed height lookup.
    int topOffset = RomInfo.getStatusBarHeight(service.serviceContext);
    params.y = topOffset <= 0
        ? service.serviceContext.getResources().getDimensionPixelSize(2131165364) : topOffset;
    // From Android O the platform refuses the older system window types for app overlays, so the
    // type is replaced before addView.
    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
      params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    service.overlayView = LayoutInflater.from(service).inflate(2131493066, null);
    DragLinearLayout dragLayout = service.overlayView.findViewById(2131296563);
    service.titleView = dragLayout;
    // When AndroidUtils.getVersionCode reports a value under 2245, the drag handle's parent is
    // hidden.
    if (AndroidUtils.getVersionCode(service) < 2245) {
      ((View) dragLayout.getParent()).setVisibility(View.GONE);
    }
    service.overlayView.findViewById(2131296945)
        .setOnClickListener(new NoOpClickListener());
    service.resultView = service.overlayView.findViewById(R.id.inspector_buttons);
    service.moreView = service.overlayView.findViewById(R.id.inspector_more_buttons);
    service.hintView = service.overlayView.findViewById(R.id.inspector_hint);
    // Button n gets ClickHandler action n: select, dump, app detail, close, stop, collapse; the
    // anchor shown while collapsed expands the panel again.
    int[] buttonIds = {R.id.btn_search, R.id.btn_dump, 2131296272, R.id.btn_close, R.id.btn_cancel, 2131296661};
    for (int i = 0; i < buttonIds.length; i++) {
      View button = service.overlayView.findViewById(buttonIds[i]);
      button.setOnClickListener(new app.inspector.ClickHandler(service, i));
      button.setOnLongClickListener(service);
    }
    service.closeView = service.overlayView.findViewById(R.id.btn_close);
    service.anchorView = service.overlayView.findViewById(R.id.anchor);
    // Uses the same action index 5 as the last entry of buttonIds, so the anchor and that button
    // reach the same ClickHandler branch.
    service.anchorView.setOnClickListener(new app.inspector.ClickHandler(service, 5));
    service.anchorView.setOnLongClickListener(service);
    // Arrays are passed by reference, so whatever DragTouchListener writes into them survives
    // between its touch callbacks. It also receives the same params object the window is added
    // with.
    float[] touchOffset = new float[]{0f, 0f};
    int[] startPosition = new int[]{0, 0};
    int[] lastPosition = new int[]{0, 0};
    dragLayout.setOnDragListener(
        new DragTouchListener(service, touchOffset, startPosition, lastPosition, params, 0));
    service.footerView = service.overlayView.findViewById(2131296493);
    service.nodeListView = service.overlayView.findViewById(2131296802);
    // Items are rendered by the binder registered for their exact class: LabeledValue rows use the
    // sized ItemBinder and MarkerStub rows use a plain LayoutBinder.
    service.nodeAdapter = new AdapterMeta(service, null);
    ItemBinder floatingBinder = new ItemBinder(service.serviceContext);
    floatingBinder.layoutRes = 2131492962;
    floatingBinder.itemHeightRes = 2131165361;
    floatingBinder.textSizeRes = 2131165397;
    floatingBinder.paddingRes = 2131165366;
    service.nodeAdapter.register(LabeledValue.class, floatingBinder);
    service.nodeAdapter.register(MarkerStub.class, new LayoutBinder());
    LinearLayoutManager floatingManager = new LinearLayoutManager(service);
    service.nodeListView.setLayoutManager(floatingManager);
    DividerItemDecoration floatingDivider = new DividerItemDecoration(service, DividerItemDecoration.VERTICAL);
    Drawable floatingDrawable = AppCompatResources.getDrawable(service, 2131231096);
    if (floatingDrawable != null) {
      floatingDivider.setDrawable(floatingDrawable);
    }
    service.nodeListView.addItemDecoration(floatingDivider);
    service.nodeListView.setAdapter(service.nodeAdapter);
    // The window is added only after every listener and the adapter are attached, so it appears
    // fully wired.
    service.windowManager.addView(service.overlayView, params);
    // The toast is shown whenever incrementUseCountAndCheck returns false for the tips_switch_app
    // key.
    if (!AppUtils.incrementUseCountAndCheck(service.serviceContext, "tips_switch_app")) {
      ToastUtils.showAutoRes(service.serviceContext, 2131886635);
    }
    return true;
  }

  /**
   * Does nothing when the promotion id is negative. Otherwise it sends inspector_first_finish
   * through LocalBroadcastManager, which only reaches receivers in this process, and then finishes
   * the activity.
   */
  public static void notifyFirstFinish(InspectorActivity context) {
    ConfigManager configManager = ConfigManager.getInstance(context);
    if (configManager.getPromotionId() < 0) {
      return;
    }
    Context appContext = context.getApplicationContext();
    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("inspector_first_finish"));
    context.finish();
  }

  /**
   * Unmarks the selected node so the markup stops highlighting it, then empties the history. With
   * no selection it only clears the history.
   */
  public final void clearSelection() {
    if (this.selectedNode != null) {
      this.selectedNode.setInspected(false);
      this.selectedNode = null;
    }
    this.nodeHistory.clear();
  }

  /**
   * Has two exits. From details opened off the list it goes back to the list and keeps
   * selectedIndex. Otherwise it resets the index and hides the panel.
   */
  public final void exitSelection() {
    if (this.showingResults) {
      this.showingResults = false;
      clearSelection();
      // showNodeList marks a node as selected again, so a following Back reaches the else branch
      // and hides the panel.
      showNodeList(this.resultNodes);
    } else {
      this.selectedIndex = 0;
      clearSelection();
      this.resultPanel.setVisibility(View.GONE);
    }
  }

  /**
   * Builds up to three lines: a text preview, the class name, and the id name joined with the
   * child count. Example: text "Settings", class android.widget.TextView, id name title and 3
   * children gives "Settings\nandroid.widget.TextView\ntitle, " followed by the many-children
   * string formatted with 3.
   */
  public final String buildNodeSummary(UINodeInfo node) {
    ArrayList lines = new ArrayList<>();
    CharSequence text = node.getText();
    if (!TextUtils.isEmpty(text)) {
      // Keeps at most 20 characters; newlines are removed after the cut, so a 25-character text
      // with two line breaks in its first 20 ends up as 18 characters.
      CharSequence preview = text.length() > 20 ? text.subSequence(0, 20) : text;
      AndroidUtils.addIfNotEmpty(lines, preview.toString().replace("\n", ""));
    }
    AndroidUtils.addIfNotEmpty(lines, node.getClassName());
    ArrayList meta = new ArrayList<>();
    AndroidUtils.addIfNotEmpty(meta, node.getViewIdResourceNameHuman());
    // Counts of 0 and 1 both use the node_children_one string; only counts above 1 use
    // node_children_many. The count is passed as the format argument.
    String childLabel = getString(
        node.getChildCount() > 1 ? R.string.node_children_many : R.string.node_children_one,
        node.getChildCount());
    AndroidUtils.addIfNotEmpty(meta, childLabel);
    AndroidUtils.addIfNotEmpty(lines, TextUtils.join(", ", meta));
    return TextUtils.join("\n", lines);
  }

  /**
   * Returns early if a dialog was already shown or if overlay permission is now granted. Only then
   * does it set the flag and build the dialog.
   */
  public final void showPermissionDialog() {
    boolean alreadyShown;
    synchronized (AccessibilityGuideActivity.class) {
      alreadyShown = this.permissionDialogShown;
    }
    if (alreadyShown) {
      return;
    }
    if (CommonUtils.canDrawOverlay(this.pendingGuide)) {
      return;
    }
    synchronized (AccessibilityGuideActivity.class) {
      this.permissionDialogShown = true;
    }
    // Label of the overlay permission is formatted into the message together with the switch title
    // string.
    CharSequence permLabel = PermissionUtils.getPermissionLabel(pendingGuide,
        Manifest.permission.SYSTEM_ALERT_WINDOW);
    AccessibilityGuideActivity context = this.pendingGuide;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.duplicate_auth_prompt);
    String msg = getString(R.string.app_update_context, permLabel,
        getString(R.string.switch_title));
    builder.setMessage(msg);
    // Both buttons share OverlayPermissionListener and differ only in the index, 1 for positive
    // and 0 for negative; dismissal goes through DismissDispatcher with index 5.
    builder.setPositiveButton(R.string.select_image_camera, new OverlayPermissionListener(this, 1));
    builder.setNegativeButton(R.string.hide_status_bar, new OverlayPermissionListener(this, 0));
    builder.setOnDismissListener(new DismissDispatcher(5, this));
    D_2.showDialog(context, builder.create());
  }

  /**
   * A null node exits the selection instead of showing details. Otherwise it builds the rows in a
   * fixed order, toggles the navigation buttons, and hands the list to the adapter.
   */
  public final void showNodeDetails(UINodeInfo node, boolean fromHistory) {
    String boundsHuman;
    if (node == null) {
      exitSelection();
      return;
    }
    UINodeInfo current = this.selectedNode;
    if (current != null) {
      current.setInspected(false);
      // Back passes fromHistory true for a popped node; pushing the current node then would make
      // Back return to the node just left, so Back could never walk further back.
      if (!fromHistory) {
        this.nodeHistory.push(this.selectedNode);
      }
    }
    this.selectedNode = node;
    node.setInspected(true);
    // Shows the long-click-copy tip only while markFlagOnce returns false for that key.
    if (!AppUtils.markFlagOnce(pendingGuide, "tips_long_click_copy")) {
      ToastUtils.showShortRes(pendingGuide, 2131886598);
    }
    String viewIdName = CommonUtils.toNonNullString(node.getViewIdResourceNameHuman());
    String summaryMsg = getString(R.string.inspector_result_status, viewIdName, getString(2131886599));
    summaryText.setText(summaryMsg);
    List details = new ArrayList<>();
    // A view id of -1 puts the placeholder string into both the hex and the numeric id rows
    // instead of formatting the id.
    int viewId = node.getViewId(pendingGuide);
    String classLabel = getString(R.string.node_name_title);
    CharSequence className = node.getEventClassName();
    // LabeledString rows go to the binder registered with emphasized set, while LabeledValue rows
    // go to the plain one, so the class and hex id rows are drawn differently.
    details.add(new LabeledString(className, classLabel));
    String idLabel = getString(R.string.hex_id_title);
    String idHex = viewId == -1 ? getString(R.string.hex_id_placeholder)
        : node.getViewIdIdHex(pendingGuide);
    details.add(new LabeledString(idLabel, idHex));
    String numericIdLabel = getString(R.string.numeric_id_title);
    String numericId = viewId == -1 ? getString(R.string.hex_id_placeholder)
        : Long.toString(viewId);
    details.add(new LabeledValue(numericIdLabel, numericId));
    String resIdLabel = getString(R.string.android_id_title);
    String idName = node.getViewIdResourceNameHuman();
    details.add(new LabeledValue(resIdLabel, idName));
    String hostLabel = getString(R.string.text_class_title);
    CharSequence host = node.getClassName();
    details.add(new LabeledValue(host, hostLabel));
    String textLabel = getString(R.string.text_title);
    CharSequence textValue = node.getText();
    details.add(new LabeledValue(textValue, textLabel));
    String widthLabel = getString(R.string.node_width_title);
    String width = node.getWidth(pendingGuide);
    details.add(new LabeledValue(widthLabel, width));
    String heightLabel = getString(R.string.node_height_title);
    String height = node.getHeight(pendingGuide);
    details.add(new LabeledValue(heightLabel, height));

    infoPanel.setVisibility(View.VISIBLE);
    detailsContainer.setVisibility(View.VISIBLE);
    // Parent row
    UINodeInfo parent = node.getParentNodeInfo();
    // With a parent, the row is a ViewNode, bound by the navigable binder. Without one, the button
    // becomes INVISIBLE, keeping its layout space unlike GONE, and a plain text row says so.
    if (parent != null) {
      parentButton.setVisibility(View.VISIBLE);
      String parentLabel = getString(R.string.parent_title);
      UINodeInfo parentNode = node.getParentNodeInfo();
      ViewNode parentView = new ViewNode(parentLabel, parentNode);
      details.add(parentView);
    } else {
      parentButton.setVisibility(View.INVISIBLE);
      String parentLabel = getString(R.string.parent_title);
      String value = getString(R.string.inspector_toggle_default);
      details.add(new LabeledValue(parentLabel, value));
    }
    // A PlaceholderMarker, bound to item_spacing, goes before every child row. A null child still
    // gets a placeholder text row, so the row count stays two per child.
    int childCount = node.getChildCount();
    if (childCount > 0) {
      childButton.setVisibility(View.VISIBLE);
      String childrenLabel = getString(R.string.children_title);
      String childrenSummary = getString(
          childCount > 1 ? R.string.node_children_many : R.string.node_children_one, childCount);
      details.add(new LabeledValue(childrenLabel, childrenSummary));
      for (UINodeInfo child : node.getChildNodeInfoList()) {
        details.add(new PlaceholderMarker());
        if (child != null) {
          ViewNode childView = new ViewNode("", child);
          details.add(childView);
        } else {
          String placeholder = getString(2131886604);
          details.add(new LabeledValue("", placeholder));
        }
      }
    } else {
      childButton.setVisibility(View.INVISIBLE);
      String childrenLabel = getString(R.string.children_title);
      String value = getString(R.string.inspector_toggle_default);
      details.add(new LabeledValue(childrenLabel, value));
    }
    // Each button shows only when getNodeAt returns a node for the neighbouring index; for index 0
    // the lookup is getNodeAt(-1), and the previous button stays visible only if that is non-null.
    if (this.overlayWindow != null) {
      // Previous node
      prevButton.setVisibility(
          InspectorService.getNodeAt(this.selectedNode.getIndex() - 1) != null ? View.VISIBLE : View.INVISIBLE);
      // Next node
      nextButton.setVisibility(
          InspectorService.getNodeAt(this.selectedNode.getIndex() + 1) != null ? View.VISIBLE : View.INVISIBLE);
    }
    String viewLayerLabel = getString(R.string.view_layer_title);
    String viewLayer = Integer.toString(node.getLayer());
    details.add(new LabeledValue(viewLayerLabel, viewLayer));
    String historyLabel = getString(R.string.history_info_title);
    String historyValue = Integer.toString(node.getDrawingOrderInParent());
    details.add(new LabeledValue(historyLabel, historyValue));
    String packageLabel = getString(R.string.package_title);
    CharSequence packageName = node.getPackageName();
    details.add(new LabeledValue(packageName, packageLabel));
    String boundsScreenLabel = getString(R.string.bounds_in_screen_title);
    String boundsInfoLabel = node.getBoundsInScreenSimple();
    details.add(new LabeledString(boundsScreenLabel, boundsInfoLabel));
    String boundsHumanLabel = getString(R.string.bounds_in_screen_title_human);
    boundsHuman = node.getBoundsInScreenHuman(pendingGuide);
    details.add(new LabeledValue(boundsHumanLabel, boundsHuman));
    String boundsParentLabel = getString(R.string.bounds_in_parent_title);
    String boundsInfoParent = node.getBoundsInParentSimple();
    details.add(new LabeledValue(boundsParentLabel, boundsInfoParent));
    String boundsParentHumanLabel = getString(R.string.bounds_in_parent_title_human);
    boundsHuman = node.getBoundsInParentHuman(pendingGuide);
    details.add(new LabeledValue(boundsParentHumanLabel, boundsHuman));
    String descriptionLabel = getString(R.string.description_title);
    CharSequence contentDescription = node.getContentDescription();
    details.add(new LabeledValue(contentDescription, descriptionLabel));
    String originalTextLabel = getString(R.string.original_text_title);
    CharSequence originalText = node.getOriginalText();
    details.add(new LabeledValue(originalText, originalTextLabel));
    // These rows are only added on the API levels checked here, so the total row count and the
    // position of later rows depend on the device level.
    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
      CharSequence tooltipText = node.getTooltipText();
      details.add(new LabeledValue(tooltipText, "Tool Tip Text"));
    }
    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
      CharSequence hintText = node.getHintText();
      details.add(new LabeledValue(hintText, "Hint Text"));
    }
    CharSequence paneTitle = node.getPaneTitle();
    details.add(new LabeledValue(paneTitle, "Pane Title"));
    String visibleLabel = getString(R.string.is_visible_title);
    Boolean visibleValue = node.isVisibleToUser();
    details.add(new LabeledValue(visibleLabel, visibleValue));
    String clickableLabel = getString(R.string.is_click_title);
    Boolean clickableValue = node.isClickable();
    details.add(new LabeledValue(clickableLabel, clickableValue));
    String longClickableLabel = getString(R.string.is_long_click_title);
    Boolean longClickableValue = node.isLongClickable();
    details.add(new LabeledValue(longClickableLabel, longClickableValue));
    String enabledLabel = getString(R.string.is_enabled_title);
    boolean enabledValue = node.isEnabled();
    details.add(new LabeledValue(enabledLabel, enabledValue));
    String focusableLabel = getString(R.string.is_focusable_title);
    boolean focusableValue = node.isFocusable();
    details.add(new LabeledValue(focusableLabel, focusableValue));
    String focusedLabel = getString(R.string.is_focused_title);
    boolean focusedValue = node.isFocused();
    details.add(new LabeledValue(focusedLabel, focusedValue));
    String checkableLabel = getString(R.string.is_checkable_title);
    boolean checkableValue = node.isCheckable();
    details.add(new LabeledValue(checkableLabel, checkableValue));
    String checkedLabel = getString(R.string.is_checked_title);
    boolean checkedValue = node.isChecked();
    details.add(new LabeledValue(checkedLabel, checkedValue));
    String scrollableLabel = getString(R.string.is_scrollable_title);
    boolean scrollableValue = node.isScrollable();
    details.add(new LabeledValue(scrollableLabel, scrollableValue));
    String editableLabel = getString(R.string.is_editable_title);
    Boolean editableValue = node.isEditable();
    details.add(new LabeledValue(editableLabel, editableValue));
    String selectedLabel = getString(R.string.is_select_title);
    boolean selectedValue = node.isSelected();
    details.add(new LabeledValue(selectedLabel, selectedValue));
    String passwordLabel = getString(R.string.is_password_title);
    boolean passwordValue = node.isPassword();
    details.add(new LabeledValue(passwordLabel, passwordValue));
    String multiLineLabel = getString(R.string.multi_line_title);
    Boolean multiLineValue = node.isMultiLine();
    details.add(new LabeledValue(multiLineLabel, multiLineValue));
    Boolean importantForAccessibility = node.isImportantForAccessibility();
    details.add(new LabeledValue("importantForAccessibility", importantForAccessibility));
    Boolean heading = node.isHeading();
    details.add(new LabeledValue("accessibilityHeading", heading));

    // The panel is still made visible below even when no adapter exists, since resultAdapter is
    // only created in the non-negative promotion branch of onCreate.
    if (this.resultAdapter != null) {
      this.resultAdapter.setItems(details);
      this.resultAdapter.notifyDataSetChanged();
      // The click listener is replaced on every call: index 9 for detail rows here, index 8 for
      // list rows in showNodeList.
      this.resultAdapter.listener = new NodeItemAction(9, this);
    }
    this.resultPanel.setVisibility(View.VISIBLE);
    // The list is reused between nodes, so it scrolls back to the top instead of keeping the old
    // node's scroll offset.
    this.resultList.scrollToPosition(0);
    this.markUpView.invalidate();
  }

  /**
   * A null or empty list clears the selection and hides the panel. Otherwise every node becomes a
   * numbered row and one node is marked as the current selection.
   */
  public final void showNodeList(List nodes) {
    if (AndroidUtils.isEmpty(nodes)) {
      clearSelection();
      this.resultPanel.setVisibility(View.GONE);
      return;
    }
    int nodeSize = AndroidUtils.sizeOf(nodes);
    String resultHint = getString(R.string.inspector_result_hint, nodeSize, getString(R.string.inspector_result_hint_suffix));
    summaryText.setText(resultHint);
    List displayItems = new ArrayList();
    int index = 0;
    while (index < nodeSize) {
      UINodeInfo node = (UINodeInfo) nodes.get(index);
      // Pre-increment both advances the loop and yields a 1-based label; three nodes give rows
      // labelled 1, 2 and 3.
      SimpleViewNode view = new SimpleViewNode(Integer.toString(++index), buildNodeSummary(node));
      view.nodeInfo = node;
      displayItems.add(view);
    }
    if (this.selectedNode != null) {
      this.selectedNode.setInspected(false);
    }

    // An out-of-range index falls back to 0. With 3 nodes and selectedIndex 5, node 0 is selected
    // and marked.
    int selectIndex = this.selectedIndex >= nodes.size() ? 0 : this.selectedIndex;
    this.selectedNode = (UINodeInfo) nodes.get(selectIndex);
    this.selectedNode.setInspected(true);
    // The navigation bar and its container are hidden because parent, previous, next and child
    // only apply to a single node's details.
    this.infoPanel.setVisibility(View.GONE);
    this.detailsContainer.setVisibility(View.GONE);
    if (this.resultAdapter != null) {
      this.resultAdapter.setItems(displayItems);
      this.resultAdapter.notifyDataSetChanged();
      this.resultAdapter.listener = new ActionDelegate(8, this);
    }
    this.resultPanel.setVisibility(View.VISIBLE);
    this.markUpView.invalidate();
  }

  /**
   * Enabled only when this activity is not the root of its task.
   */
  @Override
  public final boolean isTransitionEnabled() {
    return !super.isTaskRoot();
  }

  /**
   * Passes three string resources to CommonUtils.getManufacturerHint, which picks the label
   * returned here.
   */
  @Override
  public final String getServiceLabel() {
    return CommonUtils.getManufacturerHint(this.pendingGuide,
        R.string.action_navigate_in,
        R.string.cancel,
        R.string.action_development
    );
  }

  /**
   * Identifies the button by comparing view ids. Parent, previous, next and child each compute a
   * target and call showNodeDetails only when it is non-null, with fromHistory false so the
   * current node is pushed first.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    UINodeInfo selected;
    UINodeInfo target;
    if (viewId == this.parentButton.getId()) {
      selected = this.selectedNode;
      target = selected != null ? selected.getParentNodeInfo() : null;
      if (target != null) {
        showNodeDetails(target, false);
      }
    } else if (viewId == this.prevButton.getId()) {
      if (this.overlayWindow != null) {
        selected = this.selectedNode;
        target = selected != null ? InspectorService.getNodeAt(selected.getIndex() - 1) : null;
        if (target != null) {
          showNodeDetails(target, false);
        }
      }
    } else if (viewId == this.nextButton.getId()) {
      if (this.overlayWindow != null) {
        selected = this.selectedNode;
        target = selected != null ? InspectorService.getNodeAt(selected.getIndex() + 1) : null;
        if (target != null) {
          showNodeDetails(target, false);
        }
      }
    } else if (viewId == this.childButton.getId()) {
      // Always takes the first entry of the child list; when that entry is null, nothing happens.
      target = this.selectedNode.getChildCount() > 0
          ? this.selectedNode.getChildNodeInfoList().get(0)
          : null;
      if (target != null) {
        showNodeDetails(target, false);
      }
    } else if (viewId == this.closeButton.getId()) {
      exitSelection();
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int orientation = newConfig.orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE
        || orientation == Configuration.ORIENTATION_PORTRAIT
        || orientation == Configuration.ORIENTATION_SQUARE
        || orientation == 15
        || orientation == Configuration.ORIENTATION_LANDSCAPE
        || orientation == Configuration.ORIENTATION_PORTRAIT
        || orientation == Configuration.ORIENTATION_UNDEFINED
        || orientation == 4) {
      // Recorded only for the orientation values listed above; the list height and markup
      // adjustment are recomputed under the same condition.
      isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
      if (this.resultList != null) {
        int[] screenSize = AndroidUtils.getScreenSizePx(pendingGuide);

        // Integer math multiplies before dividing. On a 2400 px screen the height is 2400 * 7 =
        // 16800, divided by 20 gives 840 px, which is 35%.
        this.resultList.maxHeight = screenSize[1] * 7 / 20;
        this.resultList.requestLayout();
      }
      StyledView overlayView = this.markUpView;
      if (overlayView != null) {
        int adjust = 0;
        // The status-bar adjustment applies only in landscape and when RomInfo.isXiaomi returns
        // true; any other case resets it to 0.
        if (isLandscape && RomInfo.isXiaomi()) {
          adjust = RomInfo.getStatusBarHeight(this);
        }
        overlayView.setSpecialMarkUp(adjust);
        this.markUpView.requestLayout();
        this.markUpView.invalidate();
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The platform requires window features to be requested before content is set, so this call
    // comes before super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(2131492896);
    instanceCount.incrementAndGet();
    // Later helpers read pendingGuide, so it is assigned before any of them runs.
    this.pendingGuide = this;
    this.nodeHistory = new Stack();
    Intent launchIntent = getIntent();
    if (launchIntent != null) {
      this.sourceTag = launchIntent.getStringExtra("source");
    }
    this.launchParams = app.work.util.WorkUtils.readTimeStamp(launchIntent);

    isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    CommonUtils.installInsetsListener(findViewById(R.id.content_root));
    this.tipView = findViewById(R.id.warning_text);
    this.tipView.setOnClickListener(new ClickHandler(6, this));
    ConfigManager promotionManager = ConfigManager.getInstance(this);
    // With a negative promotion id only the tip's parent is hidden; the panel, list, buttons and
    // markup fields stay null, and the method returns before the service and receivers are set up.
    if (promotionManager.getPromotionId() < 0) {
      ((View) this.tipView.getParent()).setVisibility(View.GONE);
    } else {
      this.resultPanel = findViewById(R.id.inspector_result_panel);
      this.closeButton = findViewById(R.id.toggle_details_top);
      this.closeButton.setOnClickListener(this);
      // One binder is registered per item class produced by showNodeDetails and showNodeList:
      // LabeledValue, LabeledString, MarkerStub, PlaceholderMarker, ViewNode and SimpleViewNode.
      this.resultAdapter = new AdapterMeta(this, null);
      ItemBinder labelBinder = new ItemBinder(this.pendingGuide);
      labelBinder.layoutRes = R.layout.node_expand_layout;
      labelBinder.textSizeRes = 2131165398;
      this.resultAdapter.register(LabeledValue.class, labelBinder);
      ItemBinder stringBinder = new ItemBinder(this.pendingGuide);
      stringBinder.emphasized = true;
      stringBinder.layoutRes = R.layout.node_expand_layout;
      stringBinder.textSizeRes = 2131165398;
      this.resultAdapter.register(LabeledString.class, stringBinder);
      this.resultAdapter.register(MarkerStub.class, new LayoutBinder());
      LayoutBinder placeholderBinder = new LayoutBinder();
      placeholderBinder.layoutId = R.layout.item_spacing;
      this.resultAdapter.register(PlaceholderMarker.class, placeholderBinder);
      ItemBinder valueBinder = new ItemBinder(this.pendingGuide);
      valueBinder.navigable = true;
      valueBinder.layoutRes = R.layout.node_expand_layout;
      valueBinder.textSizeRes = 2131165398;
      this.resultAdapter.register(ViewNode.class, valueBinder);
      ItemBinder simpleBinder = new ItemBinder(this.pendingGuide);
      simpleBinder.layoutRes = R.layout.dialog_arrow_item;
      this.resultAdapter.register(SimpleViewNode.class, simpleBinder);

      // The drag layout is given its parent as the view to move; the offset and bounds arrays are
      // shared by reference with its listener.
      DragRelativeLayout dragLayout = findViewById(R.id.touch_interpreter);
      View decorView = (View) dragLayout.getParent();
      dragLayout.setDragView(decorView);
      float[] touchOffset = new float[]{0f, 0f};
      int[] bounds = new int[]{0, 0, 0, 0};
      dragLayout.setOnDragListener(new DragLayoutListener(touchOffset, bounds));

      this.summaryText = findViewById(R.id.panel_title);
      this.summaryText.setOnClickListener(this);
      this.detailsContainer = findViewById(R.id.inspector_action_bar);
      this.infoPanel = findViewById(R.id.inspector_action_container);
      this.infoPanel.setOnClickListener(this);
      this.parentButton = findViewById(R.id.details_parent_button);
      this.parentButton.setOnClickListener(this);
      this.parentButton.setOnLongClickListener(this);
      this.prevButton = findViewById(R.id.details_prev_button);
      this.prevButton.setOnLongClickListener(this);
      this.prevButton.setOnClickListener(this);
      this.nextButton = findViewById(R.id.details_next_button);
      this.nextButton.setOnLongClickListener(this);
      this.nextButton.setOnClickListener(this);
      this.childButton = findViewById(R.id.details_child_button);
      this.childButton.setOnLongClickListener(this);
      this.childButton.setOnClickListener(this);

      this.resultList = findViewById(R.id.content_list);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      this.resultList.setLayoutManager(layoutManager);
      DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
      Drawable dividerDrawable = AppCompatResources.getDrawable(this, R.drawable.secondary_input_box_border);
      if (dividerDrawable != null) {
        divider.setDrawable(dividerDrawable);
      }
      this.resultList.addItemDecoration(divider);
      this.resultList.setAdapter(this.resultAdapter);

      // Cap the list at 35% of the screen height
      int[] screenSize = AndroidUtils.getScreenSizePx(pendingGuide);
      this.resultList.maxHeight = screenSize[1] * 7 / 20;

      this.markUpView = findViewById(R.id.tab_navigation_bar);
      int adjust = 0;
      if (isLandscape && RomInfo.isXiaomi()) {
        adjust = RomInfo.getStatusBarHeight(this.pendingGuide);
      }
      // Same adjustment rule as in onConfigurationChanged: the status bar height in landscape when
      // the RomInfo check passes, otherwise 0.
      this.markUpView.setSpecialMarkUp(adjust);
      this.markUpView.setOnTouchListener(new InspectorTouchListener(0, this));
      // Launches from a notification post task 0 after 1000 ms. Other launches collect the node
      // tree now, store it, flag nodeChanged, and post task 1 after 200 ms only when a tree was
      // collected.
      if ("notification".equals(this.sourceTag)) {
        new Handler().postDelayed(new InspectorTask(this, 0), 1000L);
      } else {
        UINodeInfo currentRoot = InspectorService.collectNodeTree();
        this.notificationNode = currentRoot;
        AccessibilityUtils.nodeChanged = true;
        if (currentRoot != null) {
          new Handler().postDelayed(new InspectorTask(this, 1), 200);
        }
      }
    }
    super.resolveAccessibilityClassName();
    // The promotion check is repeated after resolveAccessibilityClassName, so the negative case
    // skips the service and both receivers.
    promotionManager = ConfigManager.getInstance(this);
    if (promotionManager.getPromotionId() < 0) {
      return;
    }
    // startService followed by bindService with BIND_AUTO_CREATE; onDestroy unbinds first and
    // stops the service only if serviceStarted is true.
    this.serviceConnection = new ServiceConnectionHandler(2, this);
    this.serviceIntent = new Intent(this, CancelState.class);
    startService(this.serviceIntent);
    bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    this.closeReceiver = new InspectorReceiver(this, 0);
    IntentFilter filter = new IntentFilter();
    filter.addAction("inspector_close");
    filter.addAction("inspector_refresh");
    // Both receivers go through LocalBroadcastManager, so they only get broadcasts sent inside
    // this process; onDestroy unregisters each one that was created.
    LocalBroadcastManager.getInstance(this.pendingGuide).registerReceiver(this.closeReceiver, filter);
    this.windowStateReceiver = new InspectorReceiver(this, 1);
    LocalBroadcastManager.getInstance(this).registerReceiver(this.windowStateReceiver,
        new IntentFilter("window_state_changed"));
  }

  /**
   * Null checks cover the negative-promotion path, where no receivers or connection were created.
   * serviceConnection is cleared after unbinding so it is not unbound twice.
   */
  @Override
  public final void onDestroy() {
    instanceCount.decrementAndGet();
    if (this.windowStateReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.windowStateReceiver);
    }
    if (this.closeReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeReceiver);
    }
    if (this.serviceConnection != null) {
      unbindService(this.serviceConnection);
      this.serviceConnection = null;
    }
    if (this.serviceIntent != null && this.serviceStarted) {
      stopService(this.serviceIntent);
    }
    // Static flags are reset here because they outlive this instance.
    hasPrompted = false;
    AccessibilityUtils.nodeChanged = false;
    super.onDestroy();
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Repeat count 0 ignores auto-repeats from a held key. Example: root, then child, then
    // grandchild leaves history [root, child]; Back shows child, Back shows root, and the next
    // Back exits the selection.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (this.nodeHistory != null && !this.nodeHistory.isEmpty()) {
        showNodeDetails((UINodeInfo) this.nodeHistory.pop(), true);
        return true;
      }
      if (this.selectedNode != null) {
        exitSelection();
        return true;
      }
    }
    // With no history and no selection, the key goes to the default handling, which for Back
    // finishes the activity.
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Each navigation button shows its own tip on long press. Returning true consumes the long
   * press, so no click follows it.
   */
  @Override
  public final boolean onLongClick(View v) {
    int viewId = v.getId();
    if (viewId == this.parentButton.getId()) {
      ToastUtils.showAutoRes(pendingGuide, 2131886597);
    } else if (viewId == this.prevButton.getId()) {
      ToastUtils.showAutoRes(pendingGuide, 2131886595);
    } else if (viewId == this.nextButton.getId()) {
      ToastUtils.showAutoRes(pendingGuide, 2131886596);
    } else if (viewId == this.childButton.getId()) {
      ToastUtils.showAutoRes(pendingGuide, 2131886594);
    }
    return true;
  }

  @Override
  public final void onStart() {
    super.onStart();
    new Handler().postDelayed(new InspectorTask(this, 2), 200);
  }

  @Override
  public final boolean isAnimated() {
    return !super.isTaskRoot();
  }

  /**
   * Swaps the tip for the markup only when overlay permission is also granted; otherwise both
   * views keep their current visibility.
   */
  @Override
  public final void onAccessibilityEnabled() {
    if (CommonUtils.canDrawOverlay(this.pendingGuide)) {
      this.tipView.setVisibility(View.GONE);
      this.markUpView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onAccessibilityMissing() {
    this.tipView.setVisibility(View.VISIBLE);
    this.markUpView.setVisibility(View.GONE);
  }
}
