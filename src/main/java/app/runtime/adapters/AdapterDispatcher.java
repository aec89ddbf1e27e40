/*
 * Packs many small callbacks into one class that implements several functional and framework
 * interfaces. The kind value fixed at construction picks which branch each interface method runs.
 * The branches cover marking loops, excluding members from generation, freezing node lists,
 * filtering instructions or nodes, reading transport contexts from SQLite, building components
 * from a container, and padding a view. Each branch casts its argument to the type it expects, so
 * an instance must only receive that type.
 */
package app.runtime.adapters;

import app.transport.EventBuilder;

import app.graph.attrs.PhiNode;

import app.components.ComponentFactory;
import app.components.RestrictedContainer;
import app.diagnostics.DiagnosticsHelper;
import app.diagnostics.DiagnosticsSession;
import app.eventstore.EventTransformer;
import app.graph.state.NodeType;
import app.graph2.GraphContext;
import app.graph2.GraphNode;
import app.graph2.Instruction;
import app.graph2.MemberBlock;
import app.handler.HandlerProvider;
import app.handler.HandlerRegistration;
import app.handler.MultiTypeHandler;
import app.holder.TaggedHolder;
import app.interop.InteropConfig;

import app.priority.PriorityMapper;

import app.payload.Payload;

import androidx.core.view.A0_2;
import androidx.core.view.t_2;

import com.google.android.material.textfield.z_2;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import app.dialog.DialogBuilder;

import app.util.Constants;

import g.b.AFlag;
import g.b.d.InsnType;
import g.d.a.b.DevToolsAppRE;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;

public final class AdapterDispatcher implements
        EventTransformer, Consumer, Predicate, Function, z_2, ComponentFactory, t_2 {
    /**
     * Selects the branch run by accept, apply, test and create; q ignores it.
     */
    public final int kind;

    public AdapterDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            default: {
                GraphNode block = (GraphNode) o;
                BitSet bs = block.bits;
                List<GraphNode> dominates = block.dependencies;
                // A null dependency list is skipped. Each matching dependency gets its own
                // PhiNode, which is added to both nodes under NodeType.LOOP, so a node that closes
                // loops to two headers carries two phis.
                if (dominates != null) {
                    //a dependency contained in this block's set marks a loop from it to this block;
                    for (GraphNode dom : dominates) {
                        if (bs.get(dom.index)) {
                            dom.addFlag(AFlag.LOOP_START);
                            block.addFlag(AFlag.LOOP_END);
                            PhiNode phiNode = new PhiNode(dom, block);
                            dom.addValue(NodeType.LOOP, phiNode);
                            block.addValue(NodeType.LOOP, phiNode);
                        }
                    }
                }
                return;
            }
            case 5: {
                GraphContext block = (GraphContext) o;
                DialogBuilder builder = block.builder;
                // The context is flagged DONT_GENERATE only when all of these hold: the builder is
                // simple, either access has bit 1 set or hasFlagBits is true, nothing is pending,
                // and the PRESERVE type is absent. It is then dropped if it has no successors or
                // if every successor has an empty children list. For example, three successors
                // with one non-empty children list hit the early return, and the context stays
                // unflagged.
                if (builder.isSimple()) {
                    int access = builder.accessFlags;
                    if (((access & 1) != 0 || builder.hasFlagBits()) && block.pending.isEmpty()
                            && !block.state.hasType(NodeType.PRESERVE)) {
                        List<GraphNode> children = block.successors;
                        if (children == null || children.isEmpty()) {
                            block.addFlag(AFlag.DONT_GENERATE);
                        } else {
                            for (GraphNode m : children) {
                                if (!m.children.isEmpty()) {
                                    return;
                                }
                            }
                            block.addFlag(AFlag.DONT_GENERATE);
                        }
                    }
                }
            }
            return;
            case 8: {
                GraphNode graphNode = (GraphNode) o;
                // Removes the node's own index from its bit set, leaving only the bits of other
                // nodes.
                graphNode.bits.clear(graphNode.index);
                return;
            }
            case 4: {
                GraphNode iNode = (GraphNode) o;
                // The four lists are replaced before the mask is checked, so they are frozen even
                // when the exception below is thrown.
                iNode.resolved = Constants.freeze(iNode.resolved);
                iNode.dependencies = Constants.freeze(iNode.dependencies);
                iNode.inputs = Constants.freeze(iNode.inputs);
                iNode.outputs = Constants.freeze(iNode.outputs);
                if (iNode.mask == null) {
                    throw new DevToolsAppRE("Dominance frontier not set for block: " + iNode);
                }
                return;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            default: {
                Payload payload = (Payload) o;
                return payload.toString();
            }
            case 2: {
                ArrayList result;
                // The join keeps only contexts that have at least one stored event, and distinct
                // returns each of them once.
                final String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                Cursor cursor = ((SQLiteDatabase) o).rawQuery(query, new String[0]);
                try {
                    result = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        TaggedHolder builder = EventBuilder.create();
                        builder.setBackendName(cursor.getString(1));
                        // Column indexes follow the select list: 1 is the backend name, 2 is the
                        // priority converted by PriorityMapper, and 3 is the Base64 extras.
                        builder.extra = PriorityMapper.fromInt(cursor.getInt(2));
                        String string = cursor.getString(3);
                        // Flag 0 is Base64.DEFAULT; a null extras column gives null secondary
                        // bytes rather than an empty array.
                        byte[] array = (string == null) ? null : Base64.decode(string, 0);
                        builder.secondary = array;
                        result.add(builder.build());
                    }
                } finally {
                    // The cursor is closed even when decoding or building a row throws.
                    cursor.close();
                }
                return result;
            }
            case 3: {
                // Returns true when the cursor holds at least one row.
                return ((Cursor) o).getCount() > 0;
            }
        }
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 6:
                return !((Payload) o).hidden;
            // Kinds 10 and 11 both accept jump and no-op instructions.
            case 10: {
                Instruction node = (Instruction) o;
                return node.type == InsnType.GOTO || node.type == InsnType.NOP;
            }
            case 11: {
                Instruction node = (Instruction) o;
                return node.type == InsnType.GOTO || node.type == InsnType.NOP;
            }
            // Kinds 12 and 13 both accept only a node with no children, no inputs and no
            // dependencies.
            case 12: {
                GraphNode node = (GraphNode) o;
                return node.children.isEmpty() && node.inputs.isEmpty() && node.dependencies.isEmpty();
            }
            case 13: {
                GraphNode node = (GraphNode) o;
                return node.children.isEmpty() && node.inputs.isEmpty() && node.dependencies.isEmpty();
            }
            case 14: {
                MemberBlock memberBlock = (MemberBlock) o;
                // Kind 14, and any kind not listed, accepts only GraphNode members with an empty
                // children list; any other MemberBlock is rejected.
                return memberBlock instanceof GraphNode
                        && ((GraphNode) memberBlock).children.isEmpty();
            }
        }
        MemberBlock memberBlock = (MemberBlock) o;
        return memberBlock instanceof GraphNode
                && ((GraphNode) memberBlock).children.isEmpty();
    }

    @Override
    public Object create(RestrictedContainer container) {
        switch (kind) {
            case 22:
                // Builds a DiagnosticsSession from the container's Context, the InteropConfig
                // value, every registered DiagnosticsHelper and the HandlerProvider provider.
                return new DiagnosticsSession((Context) container.getInstance(Context.class),
                        ((InteropConfig) container.getInstance(InteropConfig.class)).getValue(),
                        container.getSet(DiagnosticsHelper.class),
                        container.getProvider(HandlerProvider.class));
            default: {
                // This default branch serves every kind not listed: it pairs all
                // HandlerRegistration entries with one static MultiTypeHandler.
                Set set = container.getSet(HandlerRegistration.class);
                //lazily created shared handler
                MultiTypeHandler handler = MultiTypeHandler.instance;
                // The instance is checked again inside the lock, so a thread that waited for the
                // lock reuses the handler another thread stored instead of creating a second one.
                if (handler == null) {
                    synchronized (MultiTypeHandler.class) {
                        handler = MultiTypeHandler.instance;
                        if (handler == null) {
                            handler = new MultiTypeHandler(0);
                            MultiTypeHandler.instance = handler;
                        }
                    }
                }
                return new HandlerProvider(set, handler);
            }
            // Although it is written after default, kind 24 still reaches this case and hands the
            // container to the registrar's a method.
            case 24:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }

    @Override
    public A0_2 q(View view, A0_2 windowInsets) {
        // Uses the a, b and c values of the object returned by f(7) as left, top and right
        // padding, sets bottom padding to zero, and returns the insets unchanged.
        C.c_2 systemBars = windowInsets.a.f(7);
        view.setPadding(systemBars.a, systemBars.b, systemBars.c, 0);
        return windowInsets;
    }
}
