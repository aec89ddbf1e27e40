/*
 * Walks a block tree and looks for nodes flagged RETURN that have exactly one child. It removes
 * that child when nothing after the node in any enclosing container has content. dispatch reads
 * target as a deque of enclosing containers, innermost first, which is the order its lastBlock
 * matching relies on. When the context has block groups, nodes that ctx.lookup finds and nodes
 * inside any GuardedBlock are left alone. pushState pushes through the superclass and reports
 * false only for Switch2 containers.
 */
package flow.analysis;

import app.browser.PropertyAwareParser;

import app.graph.state.NodeTracker;

import app.graph2.GraphBlock;
import app.graph2.GraphContext;
import app.graph2.GraphElement;
import app.graph2.GraphLeaf;
import app.graph2.GraphNode;
import app.graph2.MemberBlock;

import regex.Switch2;

import regions.GuardedBlock;

import g.b.AFlag;
import g.d.a.b.DevToolsAppRE;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ExitPruner extends PropertyAwareParser
{
    public ExitPruner(int offset)
    {
        super(offset);
    }

    /**
     * An element counts as empty when it has no contents or is itself flagged RETURN. A block
     * counts as empty when all its children are. Any other kind of member throws DevToolsAppRE.
     */
    public static boolean isEmptyRecursive(MemberBlock member)
    {
        if(member instanceof GraphElement)
        {
            GraphElement maybeNew = (GraphElement)member;
            if(maybeNew.getContents().isEmpty()) return true;
            if(((NodeTracker)maybeNew).state.hasFlag(AFlag.RETURN)) return true;
            return false;

        } 
        else if(!(member instanceof GraphBlock))
        {
            throw new DevToolsAppRE("Unknown container type: " + member.getClass());
        }

        Iterator iter = (((GraphBlock)member).getChildren()).iterator();
        while(true)
        {
            // A block with no children counts as empty; the first child that is not empty ends the
            // scan with false.
            if(!iter.hasNext()) return true;
            member = (MemberBlock)iter.next();
            if(!isEmptyRecursive(member)) return false;
        }
    }

    @Override
    public final boolean pushState(GraphContext ctx, GraphBlock container)
    {
        super.pushState(ctx, container);
        if(container instanceof Switch2) return false;
        else return true;
    }

    @Override
    public final void dispatch(GraphContext ctx, GraphElement element, GraphBlock container)
    {
        // enclosing containers of the current element
        ArrayDeque stack = (ArrayDeque)(this.target);
        // Compares the exact class, so subclasses of GraphNode are never pruned.
        if((element.getClass() == GraphNode.class))
        {
            GraphNode node = (GraphNode)element;
            if(node.state.hasFlag(AFlag.RETURN))
            {
                ArrayList children = node.children;
                // children, one child only
                if(children.size() != 1) return;
                if(ctx.blockGroups.size() != 0)
                {
                    if(ctx.lookup(node) != null) return;
                    Iterator itr = stack.iterator();
                    while(true)
                    {
                        if(!itr.hasNext()) break;
                        GraphBlock block = (GraphBlock)(itr.next());
                        // Compares the exact class; any GuardedBlock among the enclosing
                        // containers blocks the removal.
                        if(block.getClass() == GuardedBlock.class) return;
                    }
                }
                // the return may only go if everything after it in each enclosing container is empty
                Iterator childIterator = stack.iterator();
                Object lastBlock = node;
                while(childIterator.hasNext())
                {
                    GraphBlock block = (GraphBlock)(childIterator.next());
                    // A leaf container has no children to scan but still becomes lastBlock for the
                    // next level out.
                    if(!(block instanceof GraphLeaf))
                    {
                        List list = block.getChildren();
                        if(!list.isEmpty())
                        {
                            // Scans from the end backwards and stops at the node, or at the inner
                            // container just left. For example, [A, node, B] passes when B is
                            // empty, and returns without removing anything when B has content.
                            ListIterator listItr = list.listIterator(list.size());
                            while(listItr.hasPrevious())
                            {
                                MemberBlock curElem = (MemberBlock)(listItr.previous());
                                if(curElem == lastBlock) break;
                                if(!isEmptyRecursive(curElem)) return;
                            }
                        }
                    }
                    lastBlock = block;
                }
                // size() was checked to be 1, so this empties the child list.
                children.remove(0);
                node.setFlag(AFlag.RETURN);
            }

        }
    }
}
