/*
 * Builds a tree that mirrors a class and its nested classes, with field and method entries under
 * each node. Every node created is also registered in the root's ResourceContext lookup maps. A
 * root gets its owner through the owner constructor; child nodes take a parent and reach the owner
 * by walking up the tree. build recurses into nested classes, and anything flagged DONT_GENERATE
 * is left out of both the tree and the maps.
 */
package app.resources.model;

import app.graph2.ClassBlock;
import app.graph2.FieldBlock;
import app.graph2.GraphContext;

import g.b.AFlag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类属性树节点
 */
public final class TreeNode {
    //根节点为 null;
    public final TreeNode parent;
    //当前类
    public final ClassBlock block;
    //内部类、字段、方法节点
    public List innerNodes = Collections.EMPTY_LIST, fieldNodes = Collections.EMPTY_LIST, methodNodes = Collections.EMPTY_LIST;
    public final ResourceContext owner;

    public TreeNode(ClassBlock block, TreeNode parent) {
        this.block = block;
        this.parent = parent;
        this.owner = null;
    }

    public TreeNode(ClassBlock block, ResourceContext owner) {
        this.block = block;
        this.parent = null;
        this.owner = owner;
    }

    /**
     * Returns the owner held by the root; nodes made with the parent constructor store null
     * themselves.
     */
    public final ResourceContext getOwner() {
        if (parent != null) return parent.getOwner();
        return owner;
    }

    public final void build() {
        ResourceContext context = getOwner();
        final ClassBlock block = this.block;
        List innerBlocks = block.innerBlocks;
        List methodBlocks = block.methodBlocks;
        List fieldBlocks = block.fieldBlocks;
        final int size = innerBlocks.size();
        // With no nested classes, innerNodes keeps the shared empty list; the same holds for
        // fields and methods below.
        if (size != 0) {
            List list = new ArrayList(size);
            for (Object o : block.innerBlocks) {
                ClassBlock clsBlock = (ClassBlock) o;
                if (!clsBlock.state.hasFlag(AFlag.DONT_GENERATE)) {
                    TreeNode node = new TreeNode(clsBlock, this);
                    // Each child is built before it is registered, so its own descendants enter
                    // classNodes ahead of it, depth first.
                    node.build();
                    list.add(node);
                    context.classNodes.put(clsBlock, node);
                }
            }
            // The capacity is only an upper bound, since filtered entries are skipped; the list is
            // wrapped so that callers cannot change the tree.
            this.innerNodes = Collections.unmodifiableList(list);
        }
        final int size1 = fieldBlocks.size();
        if (size1 != 0) {
            List list = new ArrayList(size1);
            for (Object o : fieldBlocks) {
                FieldBlock field= (FieldBlock) o;
                if (!field.state.hasFlag(AFlag.DONT_GENERATE) ) {
                    FieldNode fieldNode = new FieldNode(field);
                    list.add(fieldNode);
                    context.fieldNodes.put(field, fieldNode);
                }
            }
            this.fieldNodes = Collections.unmodifiableList(list);
        }
        final int size2 = methodBlocks.size();
        if (size2 != 0) {
            List list = new ArrayList(size2);
            for (Object o : methodBlocks) {
                GraphContext method = (GraphContext) o;
                if (!method.state.hasFlag(AFlag.DONT_GENERATE)) {
                    MethodNode methodNode = new MethodNode(method);
                    list.add(methodNode);
                    context.methodNodes.put(method, methodNode);
                }
            }
            // Methods are sorted by name through order 0, with null names first; nested classes
            // and fields keep the block's own order.
            Collections.sort(list, new NodeComparator(0));
            this.methodNodes = Collections.unmodifiableList(list);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            // Equality and hashCode both rest on the class block, so two nodes that wrap the same
            // block act as the same map key.
            return object instanceof TreeNode && this.block.equals(((TreeNode) object).block);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return block.hashCode();
    }

    @Override
    public String toString() {
        return block.describe();
    }
}
