/*
 * Gathers several independent routines behind three untyped fields, entries, helper and config.
 * Each method casts these fields to the type it expects, so a caller must fill them to match the
 * method it calls or a ClassCastException follows. The static solve builds its own instance and
 * runs a worklist pass that pushes rows of variables from node to node through a Tableau until no
 * row changes. addConstraint, the listener hook, merges variables that share an index and links
 * their entries through callbacks. The remaining methods build an auth token, encode an event
 * batch, compress ancestor links, measure a widget and resize a helper widget.
 */
package app.solver;

import util.bytes.AccessibilityWindow;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import com.google.android.gms.internal.ads.e0_2;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.installations.remote.TokenResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.encoding.FallbackEncoder;
import app.encoding.TypeEncoder;

import app.protobuf.ProtobufDataEncoder;

import app.layout.Widget;
import app.layout.HelperWidget;

import app.installations.AuthToken;

import app.measure.Measurer;
import app.measure.model.MeasureState;

import app.datatransport.events.EventBatch;

import app.handler.MultiTypeHandler;

import app.solver.constraints.Variable;
import app.solver.constraints.ConstraintBase;
import app.solver.constraints.Constraint;
import app.solver.constraints.ConstraintStrength;
import app.solver.constraints.Tableau;
import app.solver.constraints.Row;

import app.solver.values.SolverValue;

import app.solver.graph.ConstraintSystem;
import app.solver.graph.SystemNode;
import app.solver.graph.Entry;
import app.solver.graph.ConstraintEntry;
import app.solver.graph.ConstraintCallback;
import app.solver.graph.ConstraintListener;
import app.solver.graph.SolverEvent;

public final class ConstraintSolver implements ConstraintListener {
    /**
     * Holds a Variable[] in addConstraint, the graph's node list in solve, a String in build and
     * the class-keyed encoder map in encode.
     */
    public Object entries;
    /**
     * Holds the set of merged entries in addConstraint, the Tableau in solve, a Long in build, a
     * HashMap in encode, an e0_2[] in findRootNode and the MeasureState in measure.
     */
    public Object helper;
    /**
     * Holds a MultiTypeHandler in addConstraint, the BitSet worklist in solve, a ResponseCode in
     * build, a FallbackEncoder in encode and the HelperWidget refreshed by resize.
     */
    public Object config;

    @Override
    public void onAttach(SolverEvent event) {
    }

    @Override
    public void handleEvent(ConstraintEntry entry) {
    }

    @Override
    public void addConstraint(ConstraintEntry entry) {
        // The target graph is reached through config, so config must hold a MultiTypeHandler
        // before this runs.
        ConstraintSystem graph = ((MultiTypeHandler) this.config).target;
        ConstraintBase source = entry.source;

        // Only sources whose kind value is 3 are handled; every other entry is ignored.
        if (source.kind.value == 3) {
            int varId = ((SolverValue) ((Constraint) source).value).index;
            // The constraint's value index picks the slot in entries; an index outside the array
            // throws.
            Variable existingVar = ((Variable[]) this.entries)[varId];

            // The first variable seen for an index is just recorded; later ones are merged into
            // it.
            if (existingVar == null) {
                ((Variable[]) this.entries)[varId] = entry.variable;
            } else {
                Variable newVar = entry.variable;
                ConstraintStrength strength = existingVar.strength;
                ConstraintStrength newStrength = newVar.strength;

                // A null existing strength adopts the new one, and two non-null unequal strengths
                // abort the merge, so the entry is neither linked nor added to the helper set.
                if (strength == null) strength = newStrength;
                else if (newStrength != null && !strength.equals(newStrength)) return;

                Entry bobjEntry = graph.find(existingVar.id);
                Variable bobj = bobjEntry.variable;
                ConstraintStrength entryStrength = bobj.strength;

                // The graph's copy of the existing variable is rebuilt only when its strength
                // differs from the merged one; the reference check first lets two nulls or the
                // same object count as equal.
                if (strength != entryStrength && (strength == null || !strength.equals(entryStrength))) {
                    bobjEntry.variable = Variable.create(bobj.id, bobj.type.getType(), strength);
                }

                // Every entry registered under the new variable's id gets this callback, which
                // pairs the new variable with the existing one.
                ConstraintCallback callback = new ConstraintCallback(this, newVar, existingVar, 2);

                List<Entry> list = graph.getEntries(newVar.id);

                for (int i = list.size() - 1; i >= 0; i--) {
                    list.get(i).attach(callback);
                }

                ((HashSet<Object>) this.helper).add(entry);
            }
        }
    }

    /**
     * Returns a fresh Tableau; when count is zero or less the loop is skipped and no rows are
     * filled.
     */
    public static Tableau solve(ConstraintSystem graph) {
        ConstraintSolver solver = new ConstraintSolver();
        ArrayList nodes = graph.nodes;
        solver.entries = nodes;
        solver.helper = new Tableau(graph);
        solver.config = new BitSet(nodes.size());

        Tableau tableau = (Tableau) solver.helper;
        BitSet bits = (BitSet) solver.config;

        if (graph.count > 0) {
            int index = graph.first;

            // Worklist: revisit every node whose incoming row changed
            for (; index >= 0; index = bits.nextSetBit(0)) {
                // nextSetBit(0) yields the lowest queued node, or -1 when none are left, which
                // ends the loop. Clearing before processing lets a node re-queue itself through
                // its own successors.
                bits.clear(index);
                Row[] rows = tableau.rows;
                Row[] tLower = rows;
                Row tLowerD = null;

                try {
                    // An out-of-range index is reported as IllegalArgumentException rather than an
                    // array error.
                    tLowerD = tLower[index];
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new IllegalArgumentException("bogus index");
                }

                // The stored row is copied so that it is never changed in place; a node with no
                // row yet starts from an empty row sized to the tableau's columns.
                Row entryRow = tLowerD != null ? tLowerD.copy() : new Row(tableau.columns);
                Row row = entryRow;

                SystemNode node = (SystemNode) ((ArrayList) solver.entries).get(index);
                ArrayList entries = node.nodes;
                int entrySize = entries.size();

                // The target node applies no entries and passes nothing on, so propagation stops
                // there.
                if (index != graph.target) {
                    int eMax = entrySize - 1;
                    Entry lastEntry = (Entry) entries.get(eMax);
                    // Assumes the node has at least one entry, since get(-1) throws on an empty
                    // list.
                    boolean lastConstraint = lastEntry.owner().getConstraints().size() != 0 && lastEntry.variable != null;

                    for (int e = 0; e < entrySize; e++) {
                        // Before the last entry, row is split from entryRow. Entries 0..n-2 then
                        // live in both, but the last entry only reaches row. Successors other than
                        // the root index receive entryRow without that last change; when
                        // lastConstraint is false they share one object and all successors see
                        // every change.
                        if (lastConstraint && e == eMax) {
                            row.needsUpdate = false;
                            row = row.copy();
                        }

                        Entry entry = (Entry) entries.get(e);
                        Variable variable = entry.getVariable();

                        // A null resolved variable with a non-null raw variable removes whatever
                        // the row holds under that id.
                        if (variable == null) {
                            variable = entry.variable;

                            if (variable != null) {
                                int varId = variable.id;
                                Variable rowVar = row.getVariable(varId);

                                if (rowVar != null) {
                                    row.remove(row.getVariable(varId));
                                }
                            }
                        } else {
                            Variable resolved = variable.resolve();
                            int resolvedId = resolved.id;
                            Variable rowVar2 = row.getVariable(resolvedId);

                            // An equal variable already at this id leaves the row unchanged.
                            if (resolved.equals(rowVar2)) continue;

                            ConstraintStrength strength = resolved.strength;
                            Variable[] vars = row.variables;
                            int varsLength = vars.length;
                            Variable nv = null;

                            // The first row variable with the same non-null strength is taken; a
                            // null strength never matches.
                            for (int i = 0; i < varsLength; i++) {
                                if (vars[i] != null && strength != null && strength.equals(vars[i].strength)) {
                                    nv = vars[i];
                                    break;
                                }
                            }

                            // That variable is evicted when it sits under another id, so the row
                            // keeps at most one variable for this strength from this step.
                            if (nv != null && nv.id != resolvedId) {
                                row.remove(nv);
                            }

                            tableau.invalidate();

                            // Each applied entry is recorded against its resolved variable in the
                            // tableau's map.
                            tableau.variableMap.put(entry, resolved);

                            row.add(resolved);
                        }
                    }

                    row.needsUpdate = false;

                    AccessibilityWindow set2 = node.bits;
                    int setSize = set2.size;

                    int rootIdx = node.rootIndex;

                    // node.bits lists successor indices. The root index receives row with every
                    // entry applied, and the others receive entryRow.
                    for (int s = 0; s < setSize; s++) {
                        int i2 = set2.get(s);

                        Row r3 = (i2 == rootIdx ? row : entryRow);

                        Row[] myRows = rows;
                        Row r4 = null;

                        try {
                            r4 = myRows[i2];
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            throw new IllegalArgumentException("bogus index");
                        }

                        // An empty slot takes the row object directly. Stored rows are shared,
                        // which is safe only because reads copy them and merges work on copies.
                        if (r4 == null) {
                            tableau.invalidate();

                            try {
                                rows[i2] = r3;
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                throw new IllegalArgumentException("bogus index");
                            }
                        } else {
                            Row merged = r4.copy();
                            merged.merge(r3);

                            // A merge that changes nothing does not re-queue the successor. This
                            // is what lets the worklist run dry once rows stop growing.
                            if (r4.equals(merged)) {
                                continue;
                            }

                            merged.needsUpdate = false;

                            tableau.invalidate();

                            try {
                                rows[i2] = merged;
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                throw new IllegalArgumentException("bogus index");
                            }
                        }

                        // A successor whose row was newly set or changed is queued again.
                        bits.set(i2);
                    }

                }
            }

        }

        tableau.needsUpdate = false;
        return tableau;
    }

    public AuthToken build() {
        String missing = "";

        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        } else {
            // The three fields must hold a String, a Long and a ResponseCode; any other type fails
            // the cast.
            return new AuthToken((String) this.entries, (Long) this.helper, (TokenResult.ResponseCode) this.config);
        }
    }

    public void encode(EventBatch batch, ByteArrayOutputStream stream) throws IOException {
        // The encoder writes into the caller's stream using both maps and the fallback from this
        // instance's fields.
        ProtobufDataEncoder encoder = new ProtobufDataEncoder(stream, (HashMap) this.entries,
                (HashMap) this.helper, (FallbackEncoder) this.config);
        // Only an encoder registered under EventBatch.class is used; without one the batch is
        // rejected with EncodingException.
        TypeEncoder encoderObj = (TypeEncoder) ((HashMap) this.entries).get(EventBatch.class);
        if (encoderObj != null) {
            encoderObj.encode(batch, encoder);
        } else {
            throw new EncodingException("No encoder for " + EventBatch.class);
        }
    }

    // Compresses the parent chain of the node and returns its best ancestor
    public SystemNode findRootNode(SystemNode node) {
        // Slots in helper are indexed by node.index, so every node on the chain must have a slot.
        e0_2[] arr = (e0_2[]) this.helper;
        e0_2 sect = arr[node.index];

        SystemNode ptree = (SystemNode) sect.d;

        // A node whose slot has a null d is returned itself.
        if (ptree == null) return node;

        SystemNode tempParent = (SystemNode) arr[ptree.index].d;

        // When the parent's d is null the chain is one step long, so nothing is compressed and c
        // is returned directly.
        if (tempParent != null) {
            ArrayList stack = new ArrayList();
            HashSet visited = new HashSet();

            stack.add(node);

            // Parents are pushed until one with a null d or an already visited one is reached.
            // They are then popped so each node is compressed after its parent.
            while (!stack.isEmpty()) {
                int stackIdx = stack.size() - 1;
                SystemNode current = (SystemNode) stack.get(stackIdx);

                e0_2 solverNode = arr[current.index];
                SystemNode parent = (SystemNode) solverNode.d;
                e0_2 parentNode = arr[parent.index];

                // visited.add is false for a parent seen before, so it is not pushed twice.
                if (visited.add(parent)) {
                    SystemNode ptree2 = (SystemNode) parentNode.d;
                    if (ptree2 != null) {
                        stack.add(parent);
                        continue;
                    }
                }

                stack.remove(stackIdx);

                SystemNode fb = (SystemNode) parentNode.d;

                // A parent with a null d leaves the current node unchanged.
                if (fb == null) continue;

                SystemNode anc = (SystemNode) parentNode.c;
                SystemNode currAnc = (SystemNode) solverNode.c;

                // The c whose slot has the smaller a wins; on a tie the node keeps its own. For
                // example, a 2 against a 5 takes the parent's c.
                if (arr[anc.index].a < arr[currAnc.index].a) {
                    solverNode.c = anc;
                }

                // The node's d skips its parent and points to the parent's d, shortening the chain
                // for later calls.
                solverNode.d = fb;
            }
        }

        // The original node's c, updated by the loop, is returned.
        return (SystemNode) sect.c;
    }

    public boolean measure(Measurer measurer, Widget widget, boolean useCurrent) {
        // The MeasureState in helper is reused across calls, so every field the measurer reads is
        // reset here.
        MeasureState state = (MeasureState) this.helper;
        ConstraintWidget.DimensionBehaviour horizontalBehavior = widget.dimensionBehaviours[0];
        ConstraintWidget.DimensionBehaviour verticalBehavior = widget.dimensionBehaviours[1];
        state.horizontalBehavior = horizontalBehavior;
        state.verticalBehavior = verticalBehavior;
        state.width = widget.getWidth();
        state.height = widget.getHeight();
        state.measuredNeedsSolverPass = false;
        state.useCurrentDimensions = useCurrent;
        ConstraintWidget.DimensionBehaviour matchConstraint = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean horizontalMatch = state.horizontalBehavior == matchConstraint;
        boolean verticalMatch = state.verticalBehavior == matchConstraint;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0F;
        // A MATCH_CONSTRAINT side with a positive ratio and default 4 is measured as FIXED. For
        // example, horizontal MATCH_CONSTRAINT with ratio 1.5 and default 4 becomes FIXED.
        if (horizontalRatio && widget.matchConstraintDefaults[0] == 4) {
            state.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if (verticalRatio && widget.matchConstraintDefaults[1] == 4) {
            state.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        measurer.measure(widget, state);
        widget.setWidth(state.measuredWidth);
        widget.setHeight(state.measuredHeight);
        widget.hasBaseline = state.measuredHasBaseline;
        widget.baselineDistance = state.baseline;
        // hasBaseline ends true only when the baseline distance is positive.
        widget.hasBaseline = state.baseline > 0;
        // Clearing the flag keeps it from carrying into the next measure on the shared state.
        state.useCurrentDimensions = false;
        // Tells the caller whether the measurer asked for a further solver pass.
        return state.measuredNeedsSolverPass;
    }

    public void resize(HelperWidget wrapContentWidget, int wrapWidth, int wrapHeight) {
        int oldWrapWidth = wrapContentWidget.storedWidth;
        int oldWrapHeight = wrapContentWidget.storedHeight;
        // Stored sizes are zeroed while the new width and height are set, then restored with
        // negatives clamped to zero. For example, -5 becomes 0 and 12 stays 12.
        wrapContentWidget.storedWidth = 0;
        wrapContentWidget.storedHeight = 0;
        wrapContentWidget.setWidth(wrapWidth);
        wrapContentWidget.setHeight(wrapHeight);
        if (oldWrapWidth < 0) {
            wrapContentWidget.storedWidth = 0;
        } else {
            wrapContentWidget.storedWidth = oldWrapWidth;
        }
        if (oldWrapHeight < 0) {
            wrapContentWidget.storedHeight = 0;
        } else {
            wrapContentWidget.storedHeight = oldWrapHeight;
        }
        ((HelperWidget) this.config).updateLayout();
    }
}
