/*
 * Snapshots a live accessibility node tree into plain, parcelable objects, so the tree can be
 * searched, shown and exported after the source nodes are gone. fromAccessibilityNodeInfo walks
 * the source tree breadth-first and copies each node through the AccessibilityNodeInfo
 * constructor. It links each copy with setParentNodeInfo, which records the parent and also
 * appends the node to the parent's child list. contains hit-tests a screen point over that linked
 * tree, and toXMLLayout renders the tree recursively as layout XML, using the parent link to
 * choose match_parent sizes and getViewId to resolve and cache a numeric id. writeToParcel and the
 * Parcel constructor must keep the same field order, and they carry the children but not the
 * parent link.
 */
package app.tips;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.R;
import app.detail.Logger2;
import app.inspector.SortComparator;
import app.ui.click.NodeFilter;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UINodeInfo implements Parcelable {
    /**
     * Default values for fields that the accessibility constructor may leave unfilled. equals,
     * hashCode and the parcel code treat them like any other value.
     */
    public static final int UNDEFINED_CONNECTION_ID = -1;
    public static final int UNDEFINED_WINDOW_ID = -1;
    /**
     * Initial value of all six node-id fields. The accessibility constructor only replaces
     * sourceNodeId, so parentNodeId, labelForId, labeledById, traversalBefore and traversalAfter
     * keep this value unless their setters are called.
     */
    public static final long UNDEFINED_NODE_ID = 9223372034707292159L;
    public static final int UNDEFINED_ITEM_ID = Integer.MAX_VALUE;
    public static final int UNDEFINED_SELECTION_INDEX = -1;
    public static final int LAYER_TOP = 1;

    /**
     * getBoundsInParent() hands out this Rect itself, so a caller that mutates it changes this
     * node's bounds and also what equals and hashCode see.
     */
    private Rect boundsInParent = new Rect();

    private int windowId = UNDEFINED_WINDOW_ID;
    private long sourceNodeId = UNDEFINED_NODE_ID;
    private long parentNodeId = UNDEFINED_NODE_ID;
    private long labelForId = UNDEFINED_NODE_ID;
    private long labeledById = UNDEFINED_NODE_ID;
    private long traversalBefore = UNDEFINED_NODE_ID;
    private long traversalAfter = UNDEFINED_NODE_ID;
    private Rect boundsInScreen = new Rect();
    private int maxTextLength = -1;
    private int textSelectionStart = -1;
    private int textSelectionEnd = -1;
    private int inputType = 0; // InputType.TYPE_NULL
    private int liveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE;
    private int connectionId = UNDEFINED_CONNECTION_ID;
    /**
     * Filled only by setParentNodeInfo, addChildNodeInfoList, setChildNodeInfoList or the Parcel
     * constructor. In a tree built by fromAccessibilityNodeInfo its order follows the source child
     * order, minus any slots that stayed null.
     */
    private List<UINodeInfo> childNodeInfoList = new ArrayList<>();
    private boolean isInspected = false;
    /**
     * Depth in the captured tree: the root gets the layer passed in, and each child gets its
     * parent's layer plus one. It stays -1 on nodes rebuilt from a parcel, because the parcel does
     * not carry it.
     */
    public int layer = -1;
    /**
     * Set only through setParentNodeInfo. contains uses it to drop an ancestor once a deeper match
     * is found, and the ForLayout size methods use it to decide on match_parent.
     */
    private UINodeInfo parentNodeInfo;
    /**
     * Set only by setIndex. Nothing in this class derives it, and the parcel does not carry it.
     */
    public int index = -1;

    private int movementGranularities;
    private boolean isEnabled;
    private boolean isFocusable;
    private boolean isFocused;
    private boolean isCheckable;
    private boolean isChecked;
    private boolean isScrollable;
    private boolean isSelected;
    private boolean isPassword;

    /**
     * Lazily filled cache for getViewId, where -1 means not yet resolved. It is not parceled, so a
     * restored node looks the id up again.
     */
    private int viewId = -1;
    private int drawingOrderInParent;

    private boolean sealed;
    private CharSequence packageName;
    private CharSequence eventClassName;
    private CharSequence className;
    private CharSequence originalText;
    private CharSequence text;
    private CharSequence hintText;
    private CharSequence error;
    private CharSequence paneTitle;
    private CharSequence contentDescription;
    private CharSequence tooltipText;
    private String viewIdResourceName;
    private String viewIdResourceNameHuman;
    private List<AccessibilityNodeInfo.AccessibilityAction> actions;
    /**
     * Boolean wrappers stay null when the SDK is too old for the matching getter. toXMLLayout
     * writes their attributes only when they are non-null, while the primitive flags next to them
     * are always captured.
     */
    private Boolean isVisibleToUser;
    private Boolean isClickable;
    private Boolean isLongClickable;
    private Boolean isEditable;
    private Boolean isMultiLine;
    private Boolean isImportantForAccessibility;
    private Boolean isHeading;

    /**
     * create UINodeInfo from AccessibilityNodeInfo with layer.
     * Parent and children are not linked here;
     * {@link #parentNodeInfo} will be set by {@link #setParentNodeInfo(UINodeInfo)}.
     *
     * @param node  AccessibilityNodeInfo
     * @param layer layer
     */
    public UINodeInfo(AccessibilityNodeInfo node, int layer, CharSequence mEventClassName) {
        // Copies every value out of the live node straight away, so the snapshot does not depend
        // on that node after construction. Parent and child links are left to the caller.
        this.layer = layer;

        // Prepare node source info
        windowId = node.getWindowId();
        // The source id is read by field name through AndroidUtils.getFieldValue, and the cast
        // unboxes the result into the long field.
        sourceNodeId = (Long) AndroidUtils.getFieldValue(node, "mSourceNodeId", false);
        node.getBoundsInParent(boundsInParent);
        node.getBoundsInScreen(boundsInScreen);

        // Each optional getter here is gated on the SDK level that introduced it. Below that level
        // the field keeps its initializer: for example drawingOrderInParent stays 0, hintText
        // stays null and maxTextLength stays -1.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            drawingOrderInParent = node.getDrawingOrder();
        }

        // Prepare text content
        this.packageName = node.getPackageName();
        // The event class name comes from the caller, not from the node. fromAccessibilityNodeInfo
        // passes the same value to every node in one tree.
        this.eventClassName = mEventClassName;
        this.className = node.getClassName();
        // originalText is also read by field name through the reflection helper, separately from
        // getText on the next line.
        this.originalText = (CharSequence) AndroidUtils.getFieldValue(node, "mOriginalText", false);
        this.text = node.getText();
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            hintText = node.getHintText();
        }
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            error = node.getError();
        }
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
            paneTitle = node.getPaneTitle();
        }

        this.contentDescription = node.getContentDescription();
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
            tooltipText = node.getTooltipText();
        }
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            viewIdResourceName = node.getViewIdResourceName();
            // Builds the short form shown as the human id. "android:id/text1" becomes
            // "R.id.text1", and "pkg:id/title" with packageName "pkg" becomes "R.id.title". A name
            // from another package keeps its prefix but still has its slash turned into a dot:
            // "other:id/x" becomes "other:id.x".
            if (!TextUtils.isEmpty(viewIdResourceName)) {
                // An indexOf of 0 tests for "android:" as a prefix. The replace calls that follow
                // still act on every occurrence in the string.
                if (viewIdResourceName.indexOf("android:") == 0) {
                    viewIdResourceNameHuman = viewIdResourceName.replace("android:", "R.").replace("/", ".");
                } else {
                    viewIdResourceNameHuman = viewIdResourceName.replace(CommonUtils.toNonNullString(packageName) + ":", "R.").replace("/", ".");
                }
            }
        }

        // Prepare actions and features
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // Below LOLLIPOP, actions stays null and maxTextLength stays -1. The actions list is
            // stored as the node returns it and is not included in the parcel.
            actions = node.getActionList();
            maxTextLength = node.getMaxTextLength();
        }

        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            movementGranularities = node.getMovementGranularities();
        }
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            textSelectionStart = node.getTextSelectionStart();
            textSelectionEnd = node.getTextSelectionEnd();
        }

        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            inputType = node.getInputType();
            liveRegion = node.getLiveRegion();
        }
        // Below JELLY_BEAN these three wrappers stay null. In that case toXMLLayout leaves out
        // clickable and longClickable, and equals treats the value as its own state, distinct from
        // true or false.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            isVisibleToUser = node.isVisibleToUser();
            isClickable = node.isClickable();
            isLongClickable = node.isLongClickable();
        }
        this.isEnabled = node.isEnabled();
        this.isFocusable = node.isFocusable();
        this.isFocused = node.isFocused();
        this.isCheckable = node.isCheckable();
        this.isChecked = node.isChecked();
        this.isScrollable = node.isScrollable();
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            isEditable = node.isEditable();
        }
        this.isSelected = node.isSelected();
        this.isPassword = node.isPassword();
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            isMultiLine = node.isMultiLine();
        }
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            isImportantForAccessibility = node.isImportantForAccessibility();
        }
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
            isHeading = node.isHeading();
        }
    }

    /**
     * Same hit test as the four-argument form, but with no filter, so every node whose screen
     * bounds cover the point can be collected.
     */
    public static List<UINodeInfo> contains(UINodeInfo node, int x, int y) {
        return contains(node, x, y, null);
    }

    /**
     * Returns the deepest nodes whose screen bounds contain (x, y), searched breadth-first from
     * node. It returns null only when node is null, and an empty list when nothing covers the
     * point.
     */
    public static List<UINodeInfo> contains(UINodeInfo node, int x, int y, NodeFilter filter) {
        if (node == null) {
            return null;
        }
        // nodeN collects the matches, history holds the nodes already visited, and queue drives
        // the breadth-first order. That order makes sure a parent is always examined before its
        // children.
        List<UINodeInfo> nodeN = new ArrayList<UINodeInfo>();
        List<UINodeInfo> history = new ArrayList<>();
        LinkedList<UINodeInfo> queue = new LinkedList<UINodeInfo>();
        queue.add(node);
        while (!queue.isEmpty()) {
            UINodeInfo nodeInfo = queue.poll();
            // Visited nodes are found with equals, which compares every field including the parent
            // and child links, rather than by identity. A node equal to one already seen is
            // skipped, and its children are not queued from that visit.
            if (history.contains(nodeInfo)) {
                continue;
            }
            history.add(nodeInfo);
            // Rect.contains treats the right and bottom edges as outside and never matches an
            // empty rect. So a point on a node's right or bottom edge, or a node of zero width or
            // height, is not collected.
            if (nodeInfo.getBoundsInScreen().contains(x, y)) {
                // A node the filter judges empty is not collected, but its children are still
                // searched.
                if (filter == null || !filter.isEmptyNode(nodeInfo)) {
                    nodeN.add(nodeInfo);
                    // Only the direct parent is dropped. With a root at (0,0,100,100), a child at
                    // (10,10,50,50) and the point (20,20), the root is added first; then the child
                    // is added and the root removed, leaving [child]. If the parent was skipped by
                    // the filter, the grandparent stays in the list. Overlapping siblings both
                    // remain.
                    if (nodeInfo.getParentNodeInfo() != null) {
                        nodeN.remove(nodeInfo.getParentNodeInfo());
                    }
                }
            }
            // Children are queued whether or not this node matched. A child whose bounds stick out
            // of its parent can therefore still be hit.
            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                UINodeInfo childNode = nodeInfo.getChild(i);
                if (childNode != null) {
                    queue.offer(childNode);
                }
            }
        }
        // The matches are ordered by SortComparator(7) before they are returned, so the result is
        // not in discovery order.
        Collections.sort(nodeN, new SortComparator(7));
        return nodeN;
    }

    /**
     * Builds a linked UINodeInfo tree that mirrors the source tree and returns its root, or null
     * for a null node. Pairs keep each source node together with the copy that its children must
     * be attached to.
     */
    public static UINodeInfo fromAccessibilityNodeInfo(AccessibilityNodeInfo node, int layer, CharSequence mEventClassName) {
        if (node == null) {
            return null;
        }
        UINodeInfo rootNode = new UINodeInfo(node, layer, mEventClassName);
        Queue<Pair<AccessibilityNodeInfo, UINodeInfo>> queue = new LinkedList<>();
        HashSet<AccessibilityNodeInfo> set = new HashSet<>();
        queue.offer(new Pair<>(node, rootNode));
        while (!queue.isEmpty()) {
            Pair<AccessibilityNodeInfo, UINodeInfo> pair = queue.poll();
            AccessibilityNodeInfo info = pair.first;
            UINodeInfo uiInfo = pair.second;

            // set.add returns false for a source node already seen, judged by its own equals and
            // hashCode, so repeated references cannot make the walk loop. The copy queued with
            // that repeat was created and linked earlier.
            if (!set.add(info)) {
                continue;
            }

            // getChildCount is read again on every pass, so a refresh inside the loop that shrinks
            // the count also ends the loop sooner.
            for (int i = 0; i < info.getChildCount(); i++) {
                AccessibilityNodeInfo child = info.getChild(i);
                if (child == null) {
                    // A null child triggers one refresh of the parent and one retry. The index is
                    // checked against the new count because refreshing can shrink it. If the retry
                    // still yields null, or the SDK is below JELLY_BEAN_MR2, that slot is skipped.
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                        info.refresh();
                        if (i < info.getChildCount()) {
                            child = info.getChild(i);
                        }
                    }
                }
                if (child != null) {
                    // The child is one layer deeper than its copy's parent; with the root at layer
                    // 0, grandchildren get layer 2. Linking happens here, before queueing, so the
                    // child lists are complete by the time the loop ends.
                    UINodeInfo childInfo = new UINodeInfo(child, uiInfo.layer + 1, mEventClassName);
                    childInfo.setParentNodeInfo(uiInfo);
                    queue.offer(new Pair<>(child, childInfo));
                }
            }
        }
        // The root is returned once the queue is empty, so the whole reachable tree has been
        // copied and linked by then.
        return rootNode;
    }

    /**
     * Renders this node and its subtree as indented layout XML, calling itself once per child with
     * layer plus one. Passing 0 gives a full document; any other layer gives a fragment without
     * the declaration and namespace.
     */
    public static String toXMLLayout(Context context, UINodeInfo uiNodeInfo, int layer) {
        StringBuilder prefix = new StringBuilder();
        // Four spaces per level. At layer 2 the element line is indented by 8 spaces and each of
        // its attributes by 12.
        for (int i = 0; i < layer; i++) {
            prefix.append("    ");
        }
        String xmlPrefix = prefix.toString();
        String xmlAttributePrefix = prefix.toString() + "    ";

        StringBuilder xml = new StringBuilder();
        // Only the top call writes the XML declaration and the android namespace. Nested calls
        // rely on the document that the layer-0 call started.
        if (layer == 0) {
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        }
        xml.append("\n").append(xmlPrefix).append("<").append(uiNodeInfo.getClassNameForLayout());
        if (layer == 0) {
            xml.append(" xmlns:android=\"http://schemas.android.com/apk/res/android\"");
        }
        {
            // getViewId may resolve and cache the numeric id as a side effect. A value of -1 means
            // it could not be resolved, and the readable resource name is written separately as
            // android:idName.
            int uiNodeInfoViewId = uiNodeInfo.getViewId(context);
            if (uiNodeInfoViewId != -1) {
                xml.append("\n").append(xmlAttributePrefix)
                        .append("android:id=\"").append(uiNodeInfoViewId).append("\"");
            }
            String uiNodeInfoViewIdResourceNameForXMLLayout = uiNodeInfo.getViewIdResourceNameForXMLLayout();
            if (!TextUtils.isEmpty(uiNodeInfoViewIdResourceNameForXMLLayout)) {
                xml.append("\n").append(xmlAttributePrefix)
                        .append("android:idName=\"").append(uiNodeInfoViewIdResourceNameForXMLLayout).append("\"");
            }
        }
        // Both sizes are always written, either as match_parent when they equal the parent's size
        // or as a dp value.
        xml.append("\n").append(xmlAttributePrefix)
                .append("android:layout_width=\"").append(uiNodeInfo.getWidthForLayout(context)).append("\"");
        xml.append("\n").append(xmlAttributePrefix)
                .append("android:layout_height=\"").append(uiNodeInfo.getHeightForLayout(context)).append("\"");
        // Text-valued attributes are escaped with TextUtils.htmlEncode, so quotes, ampersands and
        // angle brackets in captured text cannot break the attribute value.
        if (!TextUtils.isEmpty(uiNodeInfo.getPaneTitle())) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:accessibilityPaneTitle=\"").append(TextUtils.htmlEncode(uiNodeInfo.getPaneTitle().toString())).append("\"");
        }
        if (!TextUtils.isEmpty(uiNodeInfo.getContentDescription())) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:contentDescription=\"").append(TextUtils.htmlEncode(uiNodeInfo.getContentDescription().toString())).append("\"");
        }
        if (!TextUtils.isEmpty(uiNodeInfo.getText())) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:text=\"").append(TextUtils.htmlEncode(uiNodeInfo.getText().toString())).append("\"");
        }
        if (!TextUtils.isEmpty(uiNodeInfo.getHintText())) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:hint=\"").append(TextUtils.htmlEncode(uiNodeInfo.getHintText().toString())).append("\"");
        }
        // Primitive flags are written only when they differ from the usual default: enabled only
        // when false, and focusable, checked and password only when true. isFocused, isCheckable,
        // isScrollable and isSelected are never written.
        if (!uiNodeInfo.isEnabled) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:enabled=\"").append(uiNodeInfo.isEnabled).append("\"");
        }
        // Wrapper flags are written whenever they were captured, whether true or false. They are
        // absent only when the capturing SDK lacked the getter.
        if (uiNodeInfo.isClickable != null) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:clickable=\"").append(uiNodeInfo.isClickable).append("\"");
        }
        if (uiNodeInfo.isLongClickable != null) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:longClickable=\"").append(uiNodeInfo.isLongClickable).append("\"");
        }
        if (uiNodeInfo.isFocusable) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:focusable=\"").append(uiNodeInfo.isFocusable).append("\"");
        }
        if (uiNodeInfo.isChecked) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:checked=\"").append(uiNodeInfo.isChecked).append("\"");
        }
        if (uiNodeInfo.isEditable != null) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:editable=\"").append(uiNodeInfo.isEditable).append("\"");
        }
        if (uiNodeInfo.isPassword) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:password=\"").append(uiNodeInfo.isPassword).append("\"");
        }
        if (uiNodeInfo.isMultiLine != null) {
            // singleLine is the negation of isMultiLine, so a multi-line node gets
            // singleLine="false".
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:singleLine=\"").append(!uiNodeInfo.isMultiLine).append("\"");
        }
        if (uiNodeInfo.isImportantForAccessibility != null) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:importantForAccessibility=\"").append(uiNodeInfo.isImportantForAccessibility).append("\"");
        }
        if (uiNodeInfo.isHeading != null) {
            xml.append("\n").append(xmlAttributePrefix)
                    .append("android:accessibilityHeading=\"").append(uiNodeInfo.isHeading).append("\"");
        }
        // A node with children gets an open tag, one recursive block per child and a closing tag
        // at its own indent. getClassNameForLayout supplies the same tag name for both ends.
        if (uiNodeInfo.getChildCount() > 0) {
            xml.append(">");
            for (int i = 0; i < uiNodeInfo.getChildCount(); i++) {
                UINodeInfo childUINodeInfo = uiNodeInfo.getChild(i);
                // Children that getChild reports as null are skipped. Nested calls get layer plus
                // one, which sets their indent and keeps out the declaration.
                if (childUINodeInfo != null) {
                    xml.append(toXMLLayout(context, childUINodeInfo, layer + 1));
                }
            }
            xml.append("\n").append(xmlPrefix).append("</").append(uiNodeInfo.getClassNameForLayout()).append(">");
        } else {
            // A leaf closes itself on its last attribute line.
            xml.append("/>");
        }
        return xml.toString();
    }

    /**
     * Appends one child and returns this node for chaining. It recreates the list if a setter or
     * the parcel left it null, and it does not set the child's parent, which setParentNodeInfo
     * does.
     */
    public UINodeInfo addChildNodeInfoList(UINodeInfo childUINodeInfo) {
        if (childNodeInfoList == null) {
            childNodeInfoList = new ArrayList<UINodeInfo>();
        }
        childNodeInfoList.add(childUINodeInfo);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares every field, including layer, index, isInspected, the lazily filled viewId and the
     * parent and child links. Two nodes are therefore equal only when their linked neighbours also
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UINodeInfo that = (UINodeInfo) o;

        if (sealed != that.sealed) {
            return false;
        }
        if (windowId != that.windowId) {
            return false;
        }
        if (sourceNodeId != that.sourceNodeId) {
            return false;
        }
        if (parentNodeId != that.parentNodeId) {
            return false;
        }
        if (labelForId != that.labelForId) {
            return false;
        }
        if (labeledById != that.labeledById) {
            return false;
        }
        if (traversalBefore != that.traversalBefore) {
            return false;
        }
        if (traversalAfter != that.traversalAfter) {
            return false;
        }
        if (drawingOrderInParent != that.drawingOrderInParent) {
            return false;
        }
        if (maxTextLength != that.maxTextLength) {
            return false;
        }
        if (movementGranularities != that.movementGranularities) {
            return false;
        }
        if (textSelectionStart != that.textSelectionStart) {
            return false;
        }
        if (textSelectionEnd != that.textSelectionEnd) {
            return false;
        }
        if (inputType != that.inputType) {
            return false;
        }
        if (liveRegion != that.liveRegion) {
            return false;
        }
        if (connectionId != that.connectionId) {
            return false;
        }
        if (isInspected != that.isInspected) {
            return false;
        }
        if (layer != that.layer) {
            return false;
        }
        if (index != that.index) {
            return false;
        }
        if (viewId != that.viewId) {
            return false;
        }
        if (isEnabled != that.isEnabled) {
            return false;
        }
        if (isFocusable != that.isFocusable) {
            return false;
        }
        if (isFocused != that.isFocused) {
            return false;
        }
        if (isCheckable != that.isCheckable) {
            return false;
        }
        if (isChecked != that.isChecked) {
            return false;
        }
        if (isScrollable != that.isScrollable) {
            return false;
        }
        if (isSelected != that.isSelected) {
            return false;
        }
        if (isPassword != that.isPassword) {
            return false;
        }
        if (boundsInParent != null ? !boundsInParent.equals(that.boundsInParent) : that.boundsInParent != null) {
            return false;
        }
        if (boundsInScreen != null ? !boundsInScreen.equals(that.boundsInScreen) : that.boundsInScreen != null) {
            return false;
        }
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) {
            return false;
        }
        if (eventClassName != null ? !eventClassName.equals(that.eventClassName) : that.eventClassName != null) {
            return false;
        }
        if (className != null ? !className.equals(that.className) : that.className != null) {
            return false;
        }
        if (originalText != null ? !originalText.equals(that.originalText) : that.originalText != null) {
            return false;
        }
        if (text != null ? !text.equals(that.text) : that.text != null) {
            return false;
        }
        if (hintText != null ? !hintText.equals(that.hintText) : that.hintText != null) {
            return false;
        }
        if (error != null ? !error.equals(that.error) : that.error != null) {
            return false;
        }
        if (paneTitle != null ? !paneTitle.equals(that.paneTitle) : that.paneTitle != null) {
            return false;
        }
        if (contentDescription != null ? !contentDescription.equals(that.contentDescription) : that.contentDescription != null) {
            return false;
        }
        if (tooltipText != null ? !tooltipText.equals(that.tooltipText) : that.tooltipText != null) {
            return false;
        }
        if (viewIdResourceName != null ? !viewIdResourceName.equals(that.viewIdResourceName) : that.viewIdResourceName != null) {
            return false;
        }
        if (actions != null ? !actions.equals(that.actions) : that.actions != null) {
            return false;
        }
        // List equality calls equals on each child in order, so this step compares the whole
        // subtree below both nodes.
        if (childNodeInfoList != null ? !childNodeInfoList.equals(that.childNodeInfoList) : that.childNodeInfoList != null) {
            return false;
        }
        // The parent is compared through its own equals, which compares that parent's child list
        // in turn.
        if (parentNodeInfo != null ? !parentNodeInfo.equals(that.parentNodeInfo) : that.parentNodeInfo != null) {
            return false;
        }
        if (viewIdResourceNameHuman != null ? !viewIdResourceNameHuman.equals(that.viewIdResourceNameHuman) : that.viewIdResourceNameHuman != null) {
            return false;
        }
        if (isVisibleToUser != null ? !isVisibleToUser.equals(that.isVisibleToUser) : that.isVisibleToUser != null) {
            return false;
        }
        if (isClickable != null ? !isClickable.equals(that.isClickable) : that.isClickable != null) {
            return false;
        }
        if (isLongClickable != null ? !isLongClickable.equals(that.isLongClickable) : that.isLongClickable != null) {
            return false;
        }
        if (isEditable != null ? !isEditable.equals(that.isEditable) : that.isEditable != null) {
            return false;
        }
        if (isMultiLine != null ? !isMultiLine.equals(that.isMultiLine) : that.isMultiLine != null) {
            return false;
        }
        if (isImportantForAccessibility != null ? !isImportantForAccessibility.equals(that.isImportantForAccessibility) : that.isImportantForAccessibility != null) {
            return false;
        }
        // The last wrapper check returns the result directly, so all fields above must already
        // match.
        return isHeading != null ? isHeading.equals(that.isHeading) : that.isHeading == null;
    }

    public List<AccessibilityNodeInfo.AccessibilityAction> getActions() {
        return actions;
    }

    /**
     * Pixel area from the screen bounds. A node with zero width or height gives 0.
     */
    public int getArea() {
        return getWidth() * getHeight();
    }

    /**
     * Builds a multi-line description: defaultString, a label line, then the top-left point and
     * the bottom-right point, each in pixels and in dp. For the rect (10, 20, 110, 220) the pixel
     * lines read [10px, 20px] and [110px, 220px].
     */
    public String getBoundsHuman(Context ctx, Rect rect, String defaultString) {
        return new StringBuilder(defaultString)
                .append(ctx.getString(R.string.node_detail_bound_layout_top_label))
                .append("\n")
                .append(ctx.getString(R.string.node_detail_bound_layout_point2_label)).append(": [")
                .append(rect.left).append("px, ")
                .append(rect.top).append("px]")
                .append("\n")
                .append(ctx.getString(R.string.node_detail_bound_layout_point2_dp_label)).append(": [")
                .append(AndroidUtils.formatDp(ctx, rect.left)).append("dp, ")
                .append(AndroidUtils.formatDp(ctx, rect.top)).append("dp]")
                .append("\n")
                .append(ctx.getString(R.string.node_detail_bound_layout_point4_label)).append(": [")
                .append(rect.right).append("px, ")
                .append(rect.bottom).append("px]")
                .append("\n")
                .append(ctx.getString(R.string.node_detail_bound_layout_point4_dp_label)).append(": [")
                .append(AndroidUtils.formatDp(ctx, rect.right)).append("dp, ")
                .append(AndroidUtils.formatDp(ctx, rect.bottom)).append("dp]")
                .toString();
    }

    public Rect getBoundsInParent() {
        return boundsInParent;
    }

    /**
     * Copies the bounds into the caller's Rect, so the caller can change its copy without touching
     * this node, unlike the no-argument form.
     */
    public void getBoundsInParent(Rect boundsInParent) {
        boundsInParent.set(this.boundsInParent);
    }

    public String getBoundsInParentHuman(Context ctx) {
        return getBoundsHuman(ctx, boundsInParent, ctx.getString(R.string.node_detail_bounds_in_parent));
    }

    public String getBoundsInParentSimple() {
        return getBoundsSimple(boundsInParent);
    }

    public Rect getBoundsInScreen() {
        return boundsInScreen;
    }

    /**
     * Copies the screen bounds into the given Rect. The no-argument form returns the stored
     * instance.
     */
    public void getBoundsInScreen(Rect boundsInScreen) {
        boundsInScreen.set(this.boundsInScreen);
    }

    public String getBoundsInScreenHuman(Context ctx) {
        return getBoundsHuman(ctx, boundsInScreen, ctx.getString(R.string.node_detail_bounds_in_screen));
    }

    public String getBoundsInScreenSimple() {
        return getBoundsSimple(boundsInScreen);
    }

    /**
     * Comma-separated left, top, right, bottom. The rect (10, 20, 110, 220) gives "10, 20, 110,
     * 220".
     */
    public String getBoundsSimple(Rect rect) {
        return rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom;
    }

    /**
     * Only an index at or past the end is guarded and returns null. toXMLLayout and contains treat
     * that null as no child.
     */
    public UINodeInfo getChild(int index) {
        if (childNodeInfoList != null && index < childNodeInfoList.size()) {
            return childNodeInfoList.get(index);
        }
        return null;
    }

    /**
     * Counting goes through AndroidUtils.sizeOf instead of calling size on the list directly.
     */
    public int getChildCount() {
        return AndroidUtils.sizeOf(childNodeInfoList);
    }

    public List<UINodeInfo> getChildNodeInfoList() {
        return childNodeInfoList;
    }

    public CharSequence getClassName() {
        return className;
    }

    /**
     * Passes the class name and "android.widget." to CommonUtils.removePrefix. toXMLLayout uses
     * the result as the element tag.
     */
    public CharSequence getClassNameForLayout() {
        return CommonUtils.removePrefix(className == null ? null : className.toString(), "android.widget.");
    }

    public int getConnectionId() {
        return connectionId;
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    public int getDrawingOrderInParent() {
        return drawingOrderInParent;
    }

    public CharSequence getError() {
        return error;
    }

    public CharSequence getEventClassName() {
        return eventClassName;
    }

    /**
     * Screen height in pixels as bottom minus top. An empty or inverted rect gives zero or less.
     */
    public int getHeight() {
        return boundsInScreen.bottom - boundsInScreen.top;
    }

    /**
     * Formats the pixel height followed by the dp value from AndroidUtils.pxToDp, using the
     * default locale with at most two fraction digits. A height of zero or less adds " Hidden"
     * inside the brackets.
     */
    public String getHeight(Context ctx) {
        int height = getHeight();
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        String hinText = height <= 0 ? " Hidden" : "";
        return new StringBuilder().append(height).append("px (")
                .append(formatter.format(AndroidUtils.pxToDp(ctx, height))).append("dp").append(hinText).append(")").toString();
    }

    /**
     * Chooses match_parent when the pixel height equals the parent's, even if the node is offset
     * inside the parent. A node without a parent link, such as the root or a node rebuilt from a
     * parcel, always gets the dp value.
     */
    public String getHeightForLayout(Context ctx) {
        int height = getHeight();
        if (parentNodeInfo != null && height == parentNodeInfo.getHeight()) {
            return "match_parent";
        }
        return getHeightInDP(ctx);
    }

    /**
     * Same formatting as getHeight(Context), without the pixel part and the Hidden marker. This is
     * the form used for layout_height.
     */
    public String getHeightInDP(Context ctx) {
        int height = getHeight();
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        return formatter.format(AndroidUtils.pxToDp(ctx, height)) + "dp";
    }

    public CharSequence getHintText() {
        return hintText;
    }

    public int getIndex() {
        return index;
    }

    public int getInputType() {
        return inputType;
    }

    public long getLabelForId() {
        return labelForId;
    }

    public long getLabeledById() {
        return labeledById;
    }

    public int getLayer() {
        return layer;
    }

    public int getLiveRegion() {
        return liveRegion;
    }

    public int getMaxTextLength() {
        return maxTextLength;
    }

    public int getMovementGranularities() {
        return movementGranularities;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public CharSequence getPackageName() {
        return packageName;
    }

    public CharSequence getPaneTitle() {
        return paneTitle;
    }

    public long getParentNodeId() {
        return parentNodeId;
    }

    public UINodeInfo getParentNodeInfo() {
        return parentNodeInfo;
    }

    public long getSourceNodeId() {
        return sourceNodeId;
    }

    public CharSequence getText() {
        return text;
    }

    public int getTextSelectionEnd() {
        return textSelectionEnd;
    }

    public int getTextSelectionStart() {
        return textSelectionStart;
    }

    public CharSequence getTooltipText() {
        return tooltipText;
    }

    public long getTraversalAfter() {
        return traversalAfter;
    }

    public long getTraversalBefore() {
        return traversalBefore;
    }

    /**
     * Resolves the numeric id only while viewId is -1 and the package name, context and resource
     * name are all present. It opens a restricted context for the node's package and looks up the
     * full name, such as "pkg:id/title", with null type and package because the name already
     * carries them.
     */
    public int getViewId(Context ctx) {
        if (viewId == -1 && !TextUtils.isEmpty(packageName) && ctx != null && !TextUtils.isEmpty(viewIdResourceName)) {
            try {
                Context packageContext = ctx.createPackageContext(CommonUtils.toStringOrNull(packageName)
                        , Context.CONTEXT_RESTRICTED);
                if (packageContext != null) {
                    Resources res = packageContext.getResources();
                    if (res != null) {
                        // Resources.getIdentifier returns 0 when nothing matches. That 0 is
                        // cached, and since only -1 starts a lookup, later calls do not retry.
                        viewId = res.getIdentifier(viewIdResourceName, null, null);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logError(e);
            } catch (Resources.NotFoundException e) {
                Logger2.logError(e);
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
        return viewId;
    }

    /**
     * An unresolved id prints as "0xffffffff". This case is handled first because widening -1 to
     * long would print sixteen f digits instead of eight.
     */
    public String getViewIdIdHex(Context ctx) {
        int viewId = getViewId(ctx);
        if (viewId == -1) {
            return "0xffffffff";
        }
        // The second getViewId call returns the cached value. Long.toHexString already gives lower
        // case, so an id of 255 prints as "0xff".
        return "0x" + Long.toHexString(getViewId(ctx)).toLowerCase();
    }

    public String getViewIdResourceName() {
        return viewIdResourceName;
    }

    public String getViewIdResourceNameForXMLLayout() {
        if (TextUtils.isEmpty(viewIdResourceName)) {
            return viewIdResourceName;
        }
        String fullViewIdResourceName = viewIdResourceName;
        if (!TextUtils.isEmpty(packageName)) {
            // The package prefix is replaced first, so the android replacement on the next line
            // only sees names that still carry their own package.
            fullViewIdResourceName = viewIdResourceName.replace(packageName + ":", "@+");
        }
        // The replacement applies to every occurrence of "android:", not only a leading one.
        fullViewIdResourceName = fullViewIdResourceName.replace("android:", "@android:");
        return fullViewIdResourceName;
    }

    public String getViewIdResourceNameHuman() {
        return viewIdResourceNameHuman;
    }

    /**
     * Screen width in pixels as right minus left. An empty or inverted rect gives zero or less,
     * which getWidth(Context) marks as Hidden.
     */
    public int getWidth() {
        return boundsInScreen.right - (int) Math.round(boundsInScreen.left);
    }

    public String getWidth(Context ctx) {
        int width = getWidth();
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        String hinText = width <= 0 ? " Hidden" : "";
        return new StringBuilder().append(width).append("px (")
                .append(formatter.format(AndroidUtils.pxToDp(ctx, width))).append("dp").append(hinText).append(")").toString();
    }

    /**
     * Chooses match_parent when the pixel width equals the parent's, regardless of the horizontal
     * offset, and otherwise the formatted dp width. Without a parent link the dp value is always
     * used.
     */
    public String getWidthForLayout(Context ctx) {
        int width = getWidth();
        if (parentNodeInfo != null && width == parentNodeInfo.getWidth()) {
            return "match_parent";
        }
        return getWidthInDP(ctx);
    }

    public String getWidthInDP(Context ctx) {
        int width = getWidth();
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        return formatter.format(AndroidUtils.pxToDp(ctx, width)) + "dp";
    }

    public int getWindowId() {
        return windowId;
    }

    /**
     * Hashes a subset of the fields that equals checks: childNodeInfoList and parentNodeInfo are
     * left out, so equal nodes still hash alike without walking the tree. viewId is included, so
     * the hash can differ before and after the first getViewId call that resolves an id.
     */
    @Override
    public int hashCode() {
        int result = (sealed ? 1 : 0);
        result = 31 * result + windowId;
        result = 31 * result + (int) (sourceNodeId ^ (sourceNodeId >>> 32));
        result = 31 * result + (int) (parentNodeId ^ (parentNodeId >>> 32));
        result = 31 * result + (int) (labelForId ^ (labelForId >>> 32));
        result = 31 * result + (int) (labeledById ^ (labeledById >>> 32));
        result = 31 * result + (int) (traversalBefore ^ (traversalBefore >>> 32));
        result = 31 * result + (int) (traversalAfter ^ (traversalAfter >>> 32));
        result = 31 * result + (boundsInParent != null ? boundsInParent.hashCode() : 0);
        result = 31 * result + (boundsInScreen != null ? boundsInScreen.hashCode() : 0);
        result = 31 * result + drawingOrderInParent;
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (eventClassName != null ? eventClassName.hashCode() : 0);
        result = 31 * result + (className != null ? className.hashCode() : 0);
        result = 31 * result + (originalText != null ? originalText.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (hintText != null ? hintText.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (paneTitle != null ? paneTitle.hashCode() : 0);
        result = 31 * result + (contentDescription != null ? contentDescription.hashCode() : 0);
        result = 31 * result + (tooltipText != null ? tooltipText.hashCode() : 0);
        result = 31 * result + (viewIdResourceName != null ? viewIdResourceName.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        result = 31 * result + maxTextLength;
        result = 31 * result + movementGranularities;
        result = 31 * result + textSelectionStart;
        result = 31 * result + textSelectionEnd;
        result = 31 * result + inputType;
        result = 31 * result + liveRegion;
        result = 31 * result + connectionId;
        result = 31 * result + (isInspected ? 1 : 0);
        result = 31 * result + layer;
        result = 31 * result + index;
        result = 31 * result + (viewIdResourceNameHuman != null ? viewIdResourceNameHuman.hashCode() : 0);
        result = 31 * result + viewId;
        result = 31 * result + (isVisibleToUser != null ? isVisibleToUser.hashCode() : 0);
        result = 31 * result + (isEnabled ? 1 : 0);
        result = 31 * result + (isClickable != null ? isClickable.hashCode() : 0);
        result = 31 * result + (isLongClickable != null ? isLongClickable.hashCode() : 0);
        result = 31 * result + (isFocusable ? 1 : 0);
        result = 31 * result + (isFocused ? 1 : 0);
        result = 31 * result + (isCheckable ? 1 : 0);
        result = 31 * result + (isChecked ? 1 : 0);
        result = 31 * result + (isScrollable ? 1 : 0);
        result = 31 * result + (isEditable != null ? isEditable.hashCode() : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (isPassword ? 1 : 0);
        result = 31 * result + (isMultiLine != null ? isMultiLine.hashCode() : 0);
        result = 31 * result + (isImportantForAccessibility != null ? isImportantForAccessibility.hashCode() : 0);
        result = 31 * result + (isHeading != null ? isHeading.hashCode() : 0);
        return result;
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public Boolean isClickable() {
        return isClickable;
    }

    public Boolean isEditable() {
        return isEditable;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isFocusable() {
        return isFocusable;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public Boolean isHeading() {
        return isHeading;
    }

    public Boolean isImportantForAccessibility() {
        return isImportantForAccessibility;
    }

    public boolean isInspected() {
        return isInspected;
    }

    public Boolean isLongClickable() {
        return isLongClickable;
    }

    public Boolean isMultiLine() {
        return isMultiLine;
    }

    public boolean isPassword() {
        return isPassword;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public boolean isSealed() {
        return sealed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public Boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public UINodeInfo setActions(List<AccessibilityNodeInfo.AccessibilityAction> actions) {
        this.actions = actions;
        return this;
    }

    public UINodeInfo setChildNodeInfoList(List<UINodeInfo> childNodeInfoList) {
        this.childNodeInfoList = childNodeInfoList;
        return this;
    }

    public UINodeInfo setClassName(CharSequence className) {
        this.className = className;
        return this;
    }

    public UINodeInfo setConnectionId(int connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    public UINodeInfo setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    public UINodeInfo setDrawingOrderInParent(int drawingOrderInParent) {
        this.drawingOrderInParent = drawingOrderInParent;
        return this;
    }

    public UINodeInfo setError(CharSequence error) {
        this.error = error;
        return this;
    }

    public void setEventClassName(CharSequence eventClassName) {
        this.eventClassName = eventClassName;
    }

    public UINodeInfo setHintText(CharSequence hintText) {
        this.hintText = hintText;
        return this;
    }

    /**
     * index is a plain field with no link to the node's position in its parent's child list.
     */
    public UINodeInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public UINodeInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public UINodeInfo setInspected(boolean inspected) {
        isInspected = inspected;
        return this;
    }

    public UINodeInfo setLabelForId(long labelForId) {
        this.labelForId = labelForId;
        return this;
    }

    public UINodeInfo setLabeledById(long labeledById) {
        this.labeledById = labeledById;
        return this;
    }

    public UINodeInfo setLayer(int layer) {
        this.layer = layer;
        return this;
    }

    public UINodeInfo setLiveRegion(int liveRegion) {
        this.liveRegion = liveRegion;
        return this;
    }

    public UINodeInfo setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
        return this;
    }

    public UINodeInfo setMovementGranularities(int movementGranularities) {
        this.movementGranularities = movementGranularities;
        return this;
    }

    public UINodeInfo setOriginalText(CharSequence originalText) {
        this.originalText = originalText;
        return this;
    }

    public UINodeInfo setPackageName(CharSequence packageName) {
        this.packageName = packageName;
        return this;
    }

    public UINodeInfo setPaneTitle(CharSequence paneTitle) {
        this.paneTitle = paneTitle;
        return this;
    }

    public UINodeInfo setParentNodeId(long parentNodeId) {
        this.parentNodeId = parentNodeId;
        return this;
    }

    /**
     * Ignores null and keeps any existing parent. Otherwise it appends this node to the new
     * parent's child list and then records the parent. Each call appends again, so linking the
     * same pair twice lists the child twice, and a previous parent's list is left as it was.
     */
    public UINodeInfo setParentNodeInfo(UINodeInfo parentNodeInfo) {
        if (parentNodeInfo == null) {
            return this;
        }
        parentNodeInfo.addChildNodeInfoList(this);
        this.parentNodeInfo = parentNodeInfo;
        return this;
    }

    public UINodeInfo setSealed(boolean sealed) {
        this.sealed = sealed;
        return this;
    }

    public UINodeInfo setSourceNodeId(long sourceNodeId) {
        this.sourceNodeId = sourceNodeId;
        return this;
    }

    public UINodeInfo setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public UINodeInfo setTextSelectionEnd(int textSelectionEnd) {
        this.textSelectionEnd = textSelectionEnd;
        return this;
    }

    public UINodeInfo setTextSelectionStart(int textSelectionStart) {
        this.textSelectionStart = textSelectionStart;
        return this;
    }

    public UINodeInfo setTooltipText(CharSequence tooltipText) {
        this.tooltipText = tooltipText;
        return this;
    }

    public UINodeInfo setTraversalAfter(long traversalAfter) {
        this.traversalAfter = traversalAfter;
        return this;
    }

    public UINodeInfo setTraversalBefore(long traversalBefore) {
        this.traversalBefore = traversalBefore;
        return this;
    }

    /**
     * Replaces only the raw name. viewIdResourceNameHuman and any viewId already resolved from the
     * old name stay as they were.
     */
    public UINodeInfo setViewIdResourceName(String viewIdResourceName) {
        this.viewIdResourceName = viewIdResourceName;
        return this;
    }

    public UINodeInfo setViewIdResourceNameHuman(String viewIdResourceNameHuman) {
        this.viewIdResourceNameHuman = viewIdResourceNameHuman;
        return this;
    }

    public UINodeInfo setWindowId(int windowId) {
        this.windowId = windowId;
        return this;
    }

    /**
     * Prints only the child count, not the children or the parent, so printing a node does not
     * walk the tree. actions is left out.
     */
    @Override
    public String toString() {
        return "UINodeInfo{" +
                "childCount=" + getChildCount() +
                ", packageName=" + packageName +
                ", eventClassName=" + eventClassName +
                ", className=" + className +
                ", boundsInParent=" + boundsInParent +
                ", boundsInScreen=" + boundsInScreen +
                ", drawingOrderInParent=" + drawingOrderInParent +
                ", originalText=" + originalText +
                ", text=" + text +
                ", hintText=" + hintText +
                ", error=" + error +
                ", paneTitle=" + paneTitle +
                ", contentDescription=" + contentDescription +
                ", tooltipText=" + tooltipText +
                ", viewIdResourceName=" + viewIdResourceName +
                ", maxTextLength=" + maxTextLength +
                ", movementGranularities=" + movementGranularities +
                ", textSelectionStart=" + textSelectionStart +
                ", textSelectionEnd=" + textSelectionEnd +
                ", inputType=" + inputType +
                ", liveRegion=" + liveRegion +
                ", connectionId=" + connectionId +
                ", layer=" + layer +
                ", index=" + index +
                ", viewIdResourceNameHuman=" + viewIdResourceNameHuman +
                ", viewId=" + viewId +
                ", isVisibleToUser=" + isVisibleToUser +
                ", isEnabled=" + isEnabled +
                ", isClickable=" + isClickable +
                ", isLongClickable=" + isLongClickable +
                ", isFocusable=" + isFocusable +
                ", isFocused=" + isFocused +
                ", isCheckable=" + isCheckable +
                ", isChecked=" + isChecked +
                ", isScrollable=" + isScrollable +
                ", isEditable=" + isEditable +
                ", isSelected=" + isSelected +
                ", isPassword=" + isPassword +
                ", isMultiLine=" + isMultiLine +
                ", isImportantForAccessibility=" + isImportantForAccessibility +
                ", isHeading=" + isHeading +
                ", sealed=" + sealed +
                ", windowId=" + windowId +
                ", sourceNodeId=" + sourceNodeId +
                ", parentNodeId=" + parentNodeId +
                ", labelForId=" + labelForId +
                ", labeledById=" + labeledById +
                ", traversalBefore=" + traversalBefore +
                ", traversalAfter=" + traversalAfter +
                '}';
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later field.
     * layer, index, viewId, viewIdResourceNameHuman, actions and the parent link are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Prepare node source info
        dest.writeByte((byte) (sealed ? 1 : 0));
        dest.writeInt(windowId);
        dest.writeLong(sourceNodeId);
        dest.writeLong(parentNodeId);
        dest.writeLong(labelForId);
        dest.writeLong(labeledById);
        dest.writeLong(traversalBefore);
        dest.writeLong(traversalAfter);
        // The bounds are written as nested Parcelables, and the constructor reads them back with
        // Rect's class loader.
        dest.writeParcelable(boundsInParent, flags);
        dest.writeParcelable(boundsInScreen, flags);
        dest.writeInt(drawingOrderInParent);

        // Prepare text content
        TextUtils.writeToParcel(packageName, dest, flags);
        TextUtils.writeToParcel(eventClassName, dest, flags);
        TextUtils.writeToParcel(className, dest, flags);
        TextUtils.writeToParcel(originalText, dest, flags);
        TextUtils.writeToParcel(text, dest, flags);
        TextUtils.writeToParcel(hintText, dest, flags);
        TextUtils.writeToParcel(error, dest, flags);
        TextUtils.writeToParcel(paneTitle, dest, flags);
        TextUtils.writeToParcel(contentDescription, dest, flags);
        TextUtils.writeToParcel(tooltipText, dest, flags);
        dest.writeString(viewIdResourceName);
        dest.writeInt(maxTextLength);
        dest.writeInt(movementGranularities);
        dest.writeInt(textSelectionStart);
        dest.writeInt(textSelectionEnd);
        dest.writeInt(inputType);
        dest.writeInt(liveRegion);
        dest.writeInt(connectionId);

        // Prepare actions and features
        dest.writeTypedList(childNodeInfoList);
        dest.writeByte((byte) (isInspected ? 1 : 0));
        // The nullable-boolean helpers keep "not captured" apart from false. toXMLLayout relies on
        // that difference after a round trip.
        CommonUtils.writeNullableBoolean(dest, isVisibleToUser);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        CommonUtils.writeNullableBoolean(dest, isClickable);
        CommonUtils.writeNullableBoolean(dest, isLongClickable);
        dest.writeByte((byte) (isFocusable ? 1 : 0));
        dest.writeByte((byte) (isFocused ? 1 : 0));
        dest.writeByte((byte) (isCheckable ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isScrollable ? 1 : 0));
        CommonUtils.writeNullableBoolean(dest, isEditable);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isPassword ? 1 : 0));
        CommonUtils.writeNullableBoolean(dest, isMultiLine);
        CommonUtils.writeNullableBoolean(dest, isImportantForAccessibility);
        CommonUtils.writeNullableBoolean(dest, isHeading);
    }

    /**
     * Used by createFromParcel callers and by createTypedArrayList, which rebuilds each child
     * through this same creator.
     */
    public static final Creator<UINodeInfo> CREATOR = new Creator<UINodeInfo>() {
        @Override
        public UINodeInfo createFromParcel(Parcel source) {
            return new UINodeInfo(source);
        }

        @Override
        public UINodeInfo[] newArray(int size) {
            return new UINodeInfo[size];
        }
    };

    /**
     * Field initializers run before this body, so values the parcel does not carry come back as
     * their defaults. layer and index are -1, viewId is -1 so getViewId looks it up again, and
     * actions and the human-readable id name are null.
     */
    public UINodeInfo(Parcel in) {
        sealed = in.readByte() != 0;
        windowId = in.readInt();
        sourceNodeId = in.readLong();
        parentNodeId = in.readLong();
        labelForId = in.readLong();
        labeledById = in.readLong();
        traversalBefore = in.readLong();
        traversalAfter = in.readLong();
        // These reads replace the Rect instances created by the field initializers with the ones
        // stored in the parcel.
        boundsInParent = in.readParcelable(Rect.class.getClassLoader());
        boundsInScreen = in.readParcelable(Rect.class.getClassLoader());
        drawingOrderInParent = in.readInt();
        packageName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        eventClassName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        className = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        originalText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        hintText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        paneTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        contentDescription = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        tooltipText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        viewIdResourceName = in.readString();
        maxTextLength = in.readInt();
        movementGranularities = in.readInt();
        textSelectionStart = in.readInt();
        textSelectionEnd = in.readInt();
        inputType = in.readInt();
        liveRegion = in.readInt();
        connectionId = in.readInt();
        // The children are rebuilt through CREATOR, which never calls setParentNodeInfo, so
        // restored children have no parent link. contains then keeps ancestors of a hit in its
        // result, and the ForLayout size methods never choose match_parent.
        childNodeInfoList = in.createTypedArrayList(UINodeInfo.CREATOR);
        isInspected = in.readByte() != 0;
        // The order of the boolean reads must match writeToParcel exactly, because a plain byte
        // and a nullable boolean are not told apart on read.
        isVisibleToUser = CommonUtils.readNullableBoolean(in);
        isEnabled = in.readByte() != 0;
        isClickable = CommonUtils.readNullableBoolean(in);
        isLongClickable = CommonUtils.readNullableBoolean(in);
        isFocusable = in.readByte() != 0;
        isFocused = in.readByte() != 0;
        isCheckable = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isScrollable = in.readByte() != 0;
        isEditable = CommonUtils.readNullableBoolean(in);
        isSelected = in.readByte() != 0;
        isPassword = in.readByte() != 0;
        isMultiLine = CommonUtils.readNullableBoolean(in);
        isImportantForAccessibility = CommonUtils.readNullableBoolean(in);
        isHeading = CommonUtils.readNullableBoolean(in);
    }
}
