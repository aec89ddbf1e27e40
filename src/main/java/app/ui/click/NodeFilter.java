package app.ui.click;

import app.tips.UINodeInfo;

/**
 * Tells which nodes the inspector skips.
 */
public interface NodeFilter {
    boolean isEmptyNode(UINodeInfo node);
}
