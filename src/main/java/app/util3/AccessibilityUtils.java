/*
 * Keeps one static snapshot of an accessibility source node and its text, and offers helpers for
 * walking node trees and checking accessibility service state. setSourceNode stores a node only
 * when it is outside the system UI package and has usable screen bounds. It also drops the cached
 * UINodeInfo, so getCachedNode rebuilds it on its next call. clearSourceNode resets all three
 * values. The shared static fields are read and written here without any synchronization.
 */
package app.util3;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import app.tips.UINodeInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class AccessibilityUtils {
	public static AccessibilityNodeInfo sourceNode;

	public static boolean nodeChanged;
	public static CharSequence sourceText;
	/**
	 * Scratch rect reused by setSourceNode so that no new Rect is allocated per call; each call
	 * overwrites its contents.
	 */
	public static final Rect tempBounds = new Rect();
	public static UINodeInfo cachedNode;

	/**
	 * Collects nodes depth-first in pre-order, so a node comes before its descendants. An empty
	 * class set matches every node, and null children are skipped.
	 */
	public static List<AccessibilityNodeInfo> collectMatchingNodes(AccessibilityNodeInfo node, HashSet<String> className) {
		List<AccessibilityNodeInfo> list = new ArrayList<>();
		if (AndroidUtils.isEmpty(className) || className.contains(node.getClassName())) list.add(node);
		for (int i = 0; i < node.getChildCount(); i++) {
			AccessibilityNodeInfo child = node.getChild(i);
			if (child != null) list.addAll(collectMatchingNodes(child, className));
		}
		return list;
	}

	public static boolean isAccessibilityServiceEnabled(Context ctx, String cls) {
		if (ctx != null && !TextUtils.isEmpty(cls)) {
			String s = ctx.getPackageName();
			if (!TextUtils.isEmpty(s)) {
				// FEEDBACK_ALL_MASK returns enabled services of every feedback type. A match needs
				// both this app's package name and the exact class name in cls.
				for (AccessibilityServiceInfo info : ((AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE)).getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
					if (info != null && info.getResolveInfo() != null) {
						ServiceInfo sevInfo = info.getResolveInfo().serviceInfo;
						if (sevInfo != null && s.equals(sevInfo.packageName) && cls.equals(sevInfo.name)) return true;
					}
				}
			}
		}
		return false;
	}

	public static UINodeInfo getCachedNode() {
		// Builds the cache lazily from sourceNode. When a cache already exists, it is rebuilt only
		// if nodeChanged is false and the node has a non-null first child; otherwise the old value
		// is returned.
		if (cachedNode == null) cachedNode = sourceNode != null ? UINodeInfo.fromAccessibilityNodeInfo(sourceNode, 1, sourceText) : null;
		else if (!nodeChanged && sourceNode != null && sourceNode.getChildCount() > 0 && null != sourceNode.getChild(0)) cachedNode = UINodeInfo.fromAccessibilityNodeInfo(sourceNode, 1, sourceText);
		return cachedNode;
	}

	public static boolean isEmptyRect(Rect rect) {
		// An all-zero rect counts as empty, and so does any rect at most 1 pixel wide or tall. For
		// example, left=10 and right=11 give width 1, which counts as empty.
		return (rect.left == 0 && rect.top == 0 && rect.right == 0 && rect.bottom == 0) || rect.width() <= 1 || rect.height() <= 1;
	}

	public static boolean openAccessibilitySettings(Context ctx) {
		return ActivityLauncher.getInstance().launchActivity(ctx, new Intent("android.settings.ACCESSIBILITY_SETTINGS"), true, false, true);
	}

	public static void setSourceNode(AccessibilityNodeInfo node, CharSequence str) {
		if (node == null || "com.android.systemui".equals(node.getPackageName())) return;
		Rect r = tempBounds;
		node.getBoundsInScreen(r);
		// Nodes with empty bounds are ignored, and the previous source is kept.
		if (isEmptyRect(r)) return;
		sourceNode = node;
		sourceText = str;
		// Clearing the cache forces getCachedNode to rebuild from the new node.
		cachedNode = null;
	}

	public static void clearSourceNode() {
		sourceNode = null;
		sourceText = null;
		cachedNode = null;
	}
}
