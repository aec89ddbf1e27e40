package app.support;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemClickListener;
import app.inspector.InspectorActivity;
import app.tips.LabeledValue;
import app.util3.CommonUtils;
import view.node.ViewNode;

/**
 * Taps on the layout inspector's detail rows: a row that stands for another node opens that
 * node's details; a long press copies the row's value.
 */
public final class NodeItemAction implements ItemClickListener {
    public final int kind;
    public final InspectorActivity owner;

    public NodeItemAction(int kind, InspectorActivity owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        Object entry = owner.resultAdapter.getItem(position);
        if (entry instanceof ViewNode && ((ViewNode) entry).nodeInfo != null) {
            owner.showNodeDetails(((ViewNode) entry).nodeInfo, false);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        Object entry = owner.resultAdapter.getItem(position);
        if (entry instanceof LabeledValue) {
            CommonUtils.copyToClipboard(owner, "", ((LabeledValue) entry).value, true);
            return true;
        }
        return false;
    }
}
