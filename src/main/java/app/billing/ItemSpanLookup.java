/*
 * Sets grid span sizes for two list screens, with the type choosing which activity's list is
 * inspected and which item classes fill a whole row.
 */
package app.billing;

import adapter.AdapterMeta;
import app.ads.AdActivity;
import app.list.holders.ItemAdapter;
import app.menu.MenuGroup;
import app.menu.MenuMarker;
import app.tips.MarkerStub;
import app.ui.ComponentActivity;
import list.ItemListEntry;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Group and marker rows take the full span, other rows a single cell
public final class ItemSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int type;
    public final AdActivity owner;
    /**
     * This value is returned for full-width rows. When it equals the grid's span count of, say, 3,
     * a group row fills the row while ordinary items sit three to a row.
     */
    public final int spanCount;

    public ItemSpanLookup(AdActivity owner, int spanCount, int type) {
        this.type = type;
        this.owner = owner;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (type) {
            case 0:
                // Type 0 reads MainActivity's list and any other type reads
                // ComponentActivity's, so owner must be that class.
                RecyclerView.Adapter adapter = ((MainActivity) owner).recyclerView.getAdapter();
                // If the adapter is not an ItemAdapter, every position gets one cell.
                if (adapter instanceof ItemAdapter) {
                    AdapterMeta itemAdapter = (ItemAdapter) adapter;
                    Object holder = itemAdapter.getItem(position);
                    // MenuGroup and MenuMarker items span the row here; the default branch checks
                    // ItemListEntry and MarkerStub instead.
                    if (holder instanceof MenuGroup) {
                        return spanCount;
                    }
                    holder = itemAdapter.getItem(position);
                    if (holder instanceof MenuMarker) {
                        return spanCount;
                    }
                    itemAdapter.getItem(position);
                    return 1;
                }
                return 1;
            default:
                RecyclerView.Adapter adapter1 = ((ComponentActivity) owner).appList.getAdapter();
                // An adapter that is not an AdapterMeta gives every position one cell.
                if (adapter1 instanceof AdapterMeta) {
                    AdapterMeta itemAdapter = (AdapterMeta) adapter1;
                    Object holder = itemAdapter.getItem(position);
                    if (holder instanceof ItemListEntry) {
                        return spanCount;
                    }
                    holder = itemAdapter.getItem(position);
                    if (holder instanceof MarkerStub) {
                        return spanCount;
                    }
                    return 1;
                }
                return 1;
        }
    }
}
