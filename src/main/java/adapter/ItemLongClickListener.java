package adapter;

import android.view.View;

/**
 * Long press on an app row: it replaces the adapter's long-click handling and does nothing.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
