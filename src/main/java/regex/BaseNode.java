/*
 * Abstract tree node that keeps a changeable link to its parent container. getChildren returns
 * listChildren unless a subclass overrides it, and replaceChild refuses every replacement by
 * returning false.
 */
package regex;

import app.graph.state.NodeTracker;
import app.graph2.Container;
import app.graph2.MemberBlock;

import java.util.List;

public abstract class BaseNode extends NodeTracker implements Container {
    public Container parent;

    public BaseNode(Container parent) {
        this.parent = parent;
    }

    public List getChildren() {
        return listChildren();
    }

    @Override
    public boolean replaceChild(MemberBlock target, MemberBlock replacement) {
        return false;
    }


}
