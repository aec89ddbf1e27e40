package view.node;

import android.text.TextUtils;

import app.util3.CommonUtils;

import app.tips.LabeledValue;
import app.tips.UINodeInfo;

public class ViewNode extends LabeledValue {
    public UINodeInfo nodeInfo;

    /**
     * Value is the class name, followed by the view id in brackets if present.
     */
    public ViewNode(String key, UINodeInfo nodeInfo) {
        // A null class name becomes a non-null string before it is stored.
        super(key, CommonUtils.toNonNullString(nodeInfo.getClassName()));
        String viewIdResourceName = nodeInfo.getViewIdResourceNameHuman();
        // Example: class "android.widget.Button" with id "ok" gives "android.widget.Button(ok)". A
        // null or empty id adds nothing.
        if (!TextUtils.isEmpty(viewIdResourceName)) {
            value += ("(" + viewIdResourceName + ")");
        }
        this.nodeInfo = nodeInfo;
    }

    /**
     * nodeInfo stays null here.
     */
    public ViewNode(String key, String value) {
        super(key, value);
    }
}
