/*
 * Represents a graph node identified by its index together with a hash. It holds lists of
 * children, inputs, outputs and dependencies, and uses the per-node state it inherits from
 * NodeTracker. resolveDependencies reads flags and entries from that state to fill the resolved
 * list from dependencies.
 */
package app.graph2;

import core.flags.AFlag;
import core.util.EmptyBitSet;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import app.graph.state.NodeTracker;
import app.graph.state.NodeType;
import app.holder.ListUtil;
import attributes.NodeExclusion;
import attributes.PhiNode;
import format.HexUtils;

public final class GraphNode extends NodeTracker implements BaseActivity {
    public final ArrayList children = new ArrayList(2);
    public List inputs = new ArrayList(1);
    public List<GraphNode> dependencies = new ArrayList<GraphNode>(1);
    public final int hashValue;
    public int index;
    public GraphNode parent;
    public BitSet mask;
    public BitSet bits = EmptyBitSet.EMPTY;
    public List outputs = new ArrayList(3);
    public List<GraphNode> resolved;

    public GraphNode(int index, int hash) {
        this.index = index;
        this.hashValue = hash;
    }

    @Override
    public final List getChildren() {
        return this.children;
    }

    @Override
    public final String getKey() {
        // The key is the index in decimal, so two nodes with the same index but different hashes
        // share a key.
        return Integer.toString(this.index);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof GraphNode)) {
            return false;
        } else {
            GraphNode another = (GraphNode) obj;
            // Equality needs both index and hash to match, and hashCode uses only the hash, so
            // equal nodes always hash alike.
            return this.index == another.index && this.hashValue == another.hashValue;
        }
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }

    // Dependencies left after dropping excluded nodes, loop-end nodes and explicitly excluded nodes.
    public final void resolveDependencies() {
        List<GraphNode> used = this.dependencies;
        // With no dependencies, resolved becomes the same list object as dependencies, not a copy.
        if (!used.isEmpty()) {
            ArrayList strict = new ArrayList(this.dependencies.size());
            Iterator<GraphNode> iterator = used.iterator();

            GraphNode n;
            while (true) {
                if (!iterator.hasNext()) {
                    // Phi-node targets are added only after every dependency has been checked, and
                    // only on nodes flagged LOOP_END.
                    if (this.state.contains(AFlag.LOOP_END)) {
                        List<PhiNode> phiNodes = (List<PhiNode>) this.state.getAll(NodeType.PHI_NODE);
                        Iterator phiIterator = phiNodes.iterator();

                        while (phiIterator.hasNext()) {
                            PhiNode phi = (PhiNode) phiIterator.next();
                            strict.add(phi.node);
                        }
                    }

                    NodeExclusion exclusion = (NodeExclusion) this.state.get(NodeType.NODE_EXCLUSION);
                    if (exclusion != null) {
                        strict.addAll(exclusion.nodes);
                    }

                    if (!strict.isEmpty()) {
                        // A copy is made only when something must be removed, so dependencies
                        // itself is never changed. With nothing to remove, resolved aliases
                        // dependencies.
                        used = new ArrayList<GraphNode>(used);
                        // removeAll uses GraphNode.equals, so every entry matching an index and
                        // hash goes, duplicates included: [n1, n2, n1] minus [n1] gives [n2].
                        used.removeAll(strict);
                    }

                    this.resolved = used;
                    return;
                }

                n = iterator.next();
                if (ListUtil.shouldExclude(n)) {
                    strict.add(n);
                }
            }
        }
        this.resolved = used;
    }

    @Override
    public final String toString() {
        // Example: index 5 gives "B:5:" followed by HexUtils.formatHex of the hash.
        return "B:" + this.index + ":" + HexUtils.formatHex(this.hashValue);
    }

}
