package app.panel;

/**
 * Expands and collapses a floating panel window.
 */
public interface WindowStateListener {
    void showLayout();

    void hideLayout();

    void onDestroy();
}
