/*
 * Ordered container node whose children are held in one list. add2 and replaceChild set a
 * Container child's parent to this group so upward links stay correct. describe renders the child
 * count and each child's description as "(2:a|b)", or as "(0)" when the group is empty.
 */
package regex;

import app.graph2.Container;
import app.graph2.MemberBlock;

import common.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Group extends BaseNode {
    /**
     * listChildren hands out this live list, so changes made through it skip the re-parenting that
     * add2 and replaceChild do.
     */
    public final ArrayList children;

    public Group(Container parent) {
        super(parent);
        children = new ArrayList(1);
    }

    @Override
    public final boolean replaceChild(MemberBlock target, MemberBlock replacement) {
        ArrayList arrayList = this.children;
        // indexOf matches by equals, and only the first match is replaced. A target that is not in
        // the list leaves it unchanged and returns false.
        int index = arrayList.indexOf(target);
        if (index == -1) return false;

        arrayList.set(index, replacement);
        if (replacement instanceof Container) {
            ((BaseNode) ((Container) replacement)).parent = this;
        }
        return true;
    }

    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder("(");
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        sb.append(size);
        if (size > 0) {
            sb.append(':');
            String separator = Constants.SEPARATOR;
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                if (it.hasNext()) {
                    sb.append(((MemberBlock) it.next()).describe());
                }
                while (it.hasNext()) {
                    sb.append("|");
                    sb.append(((MemberBlock) it.next()).describe());
                }
            }
        }
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final List listChildren() {
        return this.children;
    }

    public final void add2(MemberBlock memberBlock) {
        if (memberBlock instanceof Container)
            ((BaseNode) ((Container) memberBlock)).parent = this;
        this.children.add(memberBlock);
    }

    public final String toString() {
        return "R" + describe();
    }
}
