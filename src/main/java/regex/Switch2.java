/*
 * Switch node holding a selector, an ordered list of case groups and an optional default group. It
 * gives two child views: getChildren returns the cases followed by the default, while listChildren
 * puts the selector first and adds the default only when it is set. Both views are unmodifiable
 * copies.
 */
package regex;

import app.graph2.Branchable;
import app.graph2.GraphNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Switch2 extends BaseNode implements Branchable {
    public final GraphNode selector;
    public Group defaultBranch;
    public final ArrayList cases;
    public final ArrayList branches;

    public Switch2(Group parent, GraphNode selector) {
        super(parent);
        this.selector = selector;
        this.branches = new ArrayList();
        this.cases = new ArrayList();
    }

    @Override
    public final List getChildren() {
        ArrayList arrayList = this.cases;
        ArrayList arrayList2 = new ArrayList(arrayList.size() + 1);
        arrayList2.addAll(arrayList);
        // The default is added even while it is null, so with two cases and no default this list
        // has three entries, the last one null.
        arrayList2.add(this.defaultBranch);
        return Collections.unmodifiableList(arrayList2);
    }

    @Override
    public final String describe() {
        return Integer.toString(this.selector.index);
    }

    @Override
    public final List listChildren() {
        ArrayList arrayList = this.cases;
        ArrayList arrayList2 = new ArrayList(arrayList.size() + 2);
        arrayList2.add(this.selector);
        arrayList2.addAll(arrayList);
        Group group = this.defaultBranch;
        if (group != null) {
            arrayList2.add(group);
        }
        return Collections.unmodifiableList(arrayList2);
    }

    public final String toString() {
        return "Switch: " + this.cases.size() + ", default: " + this.defaultBranch;
    }
}
