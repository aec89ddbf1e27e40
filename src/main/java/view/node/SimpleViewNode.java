package view.node;

/**
 * View node with only two string components
 */
public final class SimpleViewNode extends ViewNode {

    public SimpleViewNode(String key, String value) {
        // nodeInfo stays null in nodes built this way.
        super(key, value);
    }
}
