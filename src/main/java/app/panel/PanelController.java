package app.panel;

/**
 * State of the inspector's floating panel: expanded (node lists shown) or collapsed to its
 * anchor. The listener does the view work.
 */
public final class PanelController {
    public final WindowStateListener listener;
    public boolean showNumberedNodes = true;

    public PanelController(WindowStateListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses an expanded panel and expands a collapsed one.
     */
    public void performAction() {
        if (showNumberedNodes) {
            hideLayout();
        } else {
            showLayout();
        }
    }

    public void hideLayout() {
        showNumberedNodes = false;
        listener.hideLayout();
    }

    public void showLayout() {
        showNumberedNodes = true;
        listener.showLayout();
    }

    public void onDestroy() {
        listener.onDestroy();
    }
}
