/*
 * Identity tokens for node kinds. Each constant is a separate instance of a class with no fields,
 * so types compare only by reference, which is how the IdentityHashMap keyed by NodeType in
 * NodeTracker tells them apart.
 */
package app.graph.state;

/**
 * Creating another instance makes a new key that matches no existing one; TYPE_V is set in the
 * static block, which runs after the field initializers above.
 */
public final class NodeType {
    public static final NodeType TYPE_A = new NodeType();
    public static final NodeType TYPE_B = new NodeType();
    public static final NodeType TYPE_C = new NodeType();
    public static final NodeType TYPE_D = new NodeType();
    public static final NodeType TYPE_E = new NodeType();
    public static final NodeType TYPE_F = new NodeType();
    public static final NodeType TYPE_G = new NodeType();
    public static final NodeType TYPE_H = new NodeType();
    public static final NodeType TYPE_I = new NodeType();
    public static final NodeType TYPE_J = new NodeType();
    public static final NodeType TYPE_K = new NodeType();
    public static final NodeType TYPE_L = new NodeType();
    public static final NodeType TYPE_M = new NodeType();
    public static final NodeType TYPE_N = new NodeType();
    public static final NodeType TYPE_O = new NodeType();
    public static final NodeType TYPE_P = new NodeType();
    public static final NodeType TYPE_Q = new NodeType();
    public static final NodeType TYPE_R = new NodeType();
    public static final NodeType TYPE_S = new NodeType();
    public static final NodeType TYPE_T = new NodeType();
    public static final NodeType TYPE_U = new NodeType();
    public static final NodeType TYPE_V;

    static {
        TYPE_V = new NodeType();
    }
}
