/*
 * Accumulates flags and typed entries in a BroadcastEvent, with every tracker starting on one
 * shared NullState. addFlag, addValue, putEntry and mergeFrom go through ensureState before
 * writing, while markType and setFlag call the current state directly. Entries sit in an
 * IdentityHashMap keyed by NodeType, so a later put for a type replaces the earlier one.
 */
package app.graph.state;

import app.flags.AFlag;

import app.storage.BroadcastEvent;

import java.util.EnumSet;
import java.util.IdentityHashMap;

public abstract class NodeTracker implements NodeListener {
    public static final NullState EMPTY_STATE = new NullState(3);
    public BroadcastEvent state = EMPTY_STATE;

    public final void addFlag(AFlag aFlag) {
        BroadcastEvent broadcastEvent = this.ensureState();
        ((EnumSet) broadcastEvent.flags).add(aFlag);
    }

    public final void addValue(NodeType nodeType, Object object) {
        BroadcastEvent broadcastEvent = this.ensureState();
        // An entry stored for this type must be a NodeEntry, or the cast throws; one put through
        // putEntry with another TypedNode would fail here.
        NodeEntry nodeEntry = (NodeEntry) broadcastEvent.getEntry(nodeType);
        if (nodeEntry == null) {
            nodeEntry = new NodeEntry(nodeType);
            ((IdentityHashMap) broadcastEvent.entries).put(nodeEntry.getType(), nodeEntry);
        }
        nodeEntry.values.add(object);
    }

    public final void putEntry(TypedNode typedNode) {
        BroadcastEvent broadcastEvent = this.ensureState();
        ((IdentityHashMap) broadcastEvent.entries).put(typedNode.getType(), typedNode);
    }

    public final void mergeFrom(NodeTracker nodeTracker) {
        BroadcastEvent source = nodeTracker.state;
        // An empty source leaves the target on the shared state; otherwise source entries are
        // copied by reference and replace target entries of the same type.
        if (source.isEmpty()) return;
        BroadcastEvent target = this.ensureState();
        EnumSet targetFlags = (EnumSet) target.flags;
        EnumSet sourceFlags = (EnumSet) source.flags;
        targetFlags.addAll(sourceFlags);
        ((IdentityHashMap) target.entries).putAll((IdentityHashMap) source.entries);
    }

    // Replaces the shared empty state with a private one before the first write
    public final BroadcastEvent ensureState() {
        BroadcastEvent broadcastEvent = this.state;
        if (broadcastEvent == EMPTY_STATE) {
            broadcastEvent = new BroadcastEvent(3);
            this.state = broadcastEvent;
        }
        return broadcastEvent;
    }

    /**
     * While state is still EMPTY_STATE this reaches NullState, which ignores the call.
     */
    public final void markType(NodeType nodeType) {
        this.state.markType(nodeType);
    }

    public final void setFlag(AFlag aFlag) {
        this.state.setFlag(aFlag);
    }
}
