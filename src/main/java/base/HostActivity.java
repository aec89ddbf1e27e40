package base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.ui.ComponentActivity;

/**
 * App list page with an export panel: while busy, an overlay with progress, title and message
 * covers the list, and the search controls are locked.
 */
public abstract class HostActivity extends ComponentActivity {
    public boolean busy;
    public View overlayView;
    public View progressView;
    public TextView statusText;
    public TextView titleView;
    public TextView messageView;
    /** The list, dimmed while busy. */
    public View contentView;
    /** The search bar, dimmed and disabled while busy. */
    public View primaryButton;
    /** The search field, disabled while busy. */
    public View actionButton;

    /**
     * Adds the export panel over the list, then registers the page's receiver.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        ViewGroup root = findViewById(android.R.id.content);
        getLayoutInflater().inflate(R.layout.export_panel, root);
        overlayView = root.findViewById(R.id.export_overlay);
        progressView = root.findViewById(R.id.export_progress);
        statusText = root.findViewById(R.id.export_status);
        titleView = root.findViewById(R.id.export_title);
        messageView = root.findViewById(R.id.export_message);
        contentView = appList;
        primaryButton = searchBar;
        actionButton = searchInput;
        registerForegroundReceiver();
    }

    public void registerForegroundReceiver() {
    }
}
