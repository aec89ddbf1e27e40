/*
 * Draws an overlay of a UINodeInfo tree: onDraw walks the tree breadth-first from nodeInfo,
 * outlines each node's screen bounds after shifting them by statusBarHeight and markupOffset,
 * fills the first drawable node with the background color, and clears the fill over inspected
 * nodes. Inspected nodes are gathered during the walk and outlined last with the thicker highlight
 * paint. setNodeInfo and onDraw share lastNodeHash so an unchanged tree is not set again or
 * redrawn, and an optional NodeFilter, which must be a DiagnosticTask, hides nodes it calls empty.
 */
package app.inspector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.R;
import app.tips.UINodeInfo;
import app.ui.click.NodeFilter;
import app.util3.AccessibilityUtils;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import diagnostics.DiagnosticTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class InspectorOverlayView extends View {
    public final int backgroundColor;
    public final Rect boundsRect;
    public final int emptyColor;
    public NodeFilter filter;
    public final Paint highlightStrokePaint;
    public final int highlightBackgroundColor;
    public final int highlightLineColor;
    public final HashSet visitedNodes;
    public final ArrayList inspectedNodes;
    public final LinkedList queue;
    public final Context context;
    public final int lineColor;
    /**
     * Hash of the tree drawn last, or -1 after a draw with no tree; setNodeInfo compares against
     * this rather than the current nodeInfo field, so a tree set but not yet drawn does not block
     * a repeat call.
     */
    public int lastNodeHash = -1;
    public UINodeInfo nodeInfo;
    /**
     * Starts at -1 and is replaced by RomInfo.getStatusBarHeight at the end of the constructor;
     * onDraw subtracts it from each rect's top and bottom.
     */
    public int statusBarHeight;
    public int markupOffset;
    public final Paint strokePaint;

    public InspectorOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.statusBarHeight = -1;
        this.markupOffset = 0;
        this.boundsRect = new Rect();
        this.visitedNodes = new HashSet();
        this.inspectedNodes = new ArrayList();
        this.queue = new LinkedList();
        this.context = context;
        // Without attributes the highlight fill color is 0, and backgroundColor and emptyColor
        // read the same color resource.
        if (attrs == null) {
            this.lineColor = ContextCompat.getColor(context, 2131099709);
            this.backgroundColor = ContextCompat.getColor(context, 2131099707);
            this.highlightLineColor = ContextCompat.getColor(context, 2131099708);
            this.highlightBackgroundColor = 0;
            this.emptyColor = ContextCompat.getColor(context, 2131099707);
        } else {
            // The array is recycled once all five colors are read.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InspectorOverlayView);
            this.lineColor = array.getColor(R.styleable.InspectorOverlayView_lineColor, ContextCompat.getColor(context, 2131099709));
            this.backgroundColor = array.getColor(R.styleable.InspectorOverlayView_backgroundColor, ContextCompat.getColor(context, 2131099707));
            this.highlightLineColor = array.getColor(R.styleable.InspectorOverlayView_highlightLineColor, ContextCompat.getColor(context, 2131099708));
            this.highlightBackgroundColor = array.getColor(R.styleable.InspectorOverlayView_highlightBackgroundColor, 0);
            this.emptyColor = array.getColor(R.styleable.InspectorOverlayView_emptyColor, ContextCompat.getColor(context, 2131099707));
            array.recycle();
        }
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(this.lineColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(3.0f);
        this.highlightStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.highlightStrokePaint.setColor(this.highlightLineColor);
        this.highlightStrokePaint.setStyle(Paint.Style.STROKE);
        this.highlightStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.highlightStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.highlightStrokePaint.setStrokeWidth(9.0f);
        this.statusBarHeight = RomInfo.getStatusBarHeight(this.context);
    }

    private Paint getBackgroundPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.0f);
        return paint;
    }

    /**
     * PorterDuff CLEAR erases the covered pixels to transparent whatever the color, so an
     * inspected node's rect is cut out of the overlay rather than painted.
     */
    private Paint getHighLightBackgroundPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.highlightBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.0f);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /**
     * Returns false and does nothing when the tree's hashCode matches the one last drawn; a null
     * tree is always accepted and its redraw fills the view with emptyColor.
     */
    public final boolean setNodeInfo(UINodeInfo nodeInfo) {
        if (nodeInfo != null && this.lastNodeHash == nodeInfo.hashCode()) {
            return false;
        }
        this.nodeInfo = nodeInfo;
        this.invalidate();
        return true;
    }

    public UINodeInfo getNodeInfo() {
        return this.nodeInfo;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.nodeInfo == null) {
            this.lastNodeHash = -1;
            canvas.drawColor(this.emptyColor);
            return;
        }
        this.lastNodeHash = this.nodeInfo.hashCode();
        Rect rect = this.boundsRect;
        rect.setEmpty();
        HashSet hashSet = this.visitedNodes;
        hashSet.clear();
        ArrayList arrayList = this.inspectedNodes;
        arrayList.clear();
        LinkedList linkedList = this.queue;
        linkedList.clear();
        linkedList.add(this.nodeInfo);
        // Only the first drawable node (the root) gets the background fill
        boolean isRoot = true;
        while (true) {
            if (linkedList.isEmpty()) {
                // The queue is empty, so every reachable node has been visited; the collected
                // inspected nodes are now outlined on top, each rect recomputed from its screen
                // bounds and shifted the same way.
                int count = arrayList.size();
                for (int i = 0; i < count; ++i) {
                    ((UINodeInfo) arrayList.get(i)).getBoundsInScreen(rect);
                    rect.top -= this.statusBarHeight;
                    rect.bottom -= this.statusBarHeight;
                    rect.left -= this.markupOffset;
                    rect.right -= this.markupOffset;
                    canvas.drawRect(rect, this.highlightStrokePaint);
                }
                return;
            }
            UINodeInfo node = (UINodeInfo) linkedList.poll();
            if (node == null) continue;
            // HashSet.add returns false for a node already seen by equals and hashCode, so a node
            // reachable twice is processed once and a cycle cannot loop forever.
            if (!hashSet.add(node)) continue;
            // Children are queued before any skip below, so a node with empty bounds or one the
            // filter hides still has its subtree drawn.
            List<UINodeInfo> children = node.getChildNodeInfoList();
            if (!AndroidUtils.isEmpty(children)) {
                linkedList.addAll(children);
            }
            node.getBoundsInScreen(rect);
            // An empty rect skips the node before isRoot is cleared, so the fill goes to the first
            // node in breadth-first order with real bounds.
            if (AccessibilityUtils.isEmptyRect(rect)) continue;
            // Example: bounds top 300, bottom 400, left 20 with statusBarHeight 60 and
            // markupOffset 10 are drawn at top 240, bottom 340, left 10.
            rect.top -= this.statusBarHeight;
            rect.bottom -= this.statusBarHeight;
            rect.left -= this.markupOffset;
            rect.right -= this.markupOffset;
            if (isRoot) {
                Paint paint;
                paint = node.isInspected() ? this.getHighLightBackgroundPaint() : this.getBackgroundPaint();
                isRoot = false;
                // A filter, when set, must be a DiagnosticTask or the cast throws; a node it
                // reports empty gets no fill, yet still clears isRoot.
                if (this.filter == null || !((DiagnosticTask) this.filter).isEmptyNode(node)) {
                    canvas.drawRect(rect, paint);
                }
            } else if (node.isInspected() && (this.filter == null || !((DiagnosticTask) this.filter).isEmptyNode(node))) {
                canvas.drawRect(rect, this.getHighLightBackgroundPaint());
            }
            // Inspected nodes skip the thin stroke here and get the highlight stroke in the final
            // pass instead; the filter is not consulted for that pass.
            if (node.isInspected()) {
                arrayList.add(node);
                continue;
            }
            if (this.filter != null && ((DiagnosticTask) this.filter).isEmptyNode(node)) continue;
            canvas.drawRect(rect, this.strokePaint);
        }
    }

    public void setInspectorViewFilter(NodeFilter filter) {
        this.filter = filter;
    }

    /**
     * Shifts every drawn rect left by this many pixels, taking effect on the next draw since no
     * invalidate is issued here.
     */
    public void setSpecialMarkUp(int offsetPixels) {
        this.markupOffset = offsetPixels;
    }
}
