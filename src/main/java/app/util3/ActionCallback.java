package app.util3;

/**
 * Marks the screens that host tool actions (floating window, inspector, manifest viewer, lists).
 */
public interface ActionCallback {
}
