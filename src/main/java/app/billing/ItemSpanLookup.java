package app.billing;

import app.ads.AdHostActivity;
import app.componentlist.ComponentAdapter;
import app.components.ComponentListActivity;
import app.list.holders.ItemAdapter;
import app.listbase.AdapterMeta;
import app.listbase.AppInfoMarker;
import app.menu.MenuGroup;
import app.tips.MarkerStub;
import list.ItemListEntry;

import androidx.recyclerview.widget.D_2;

// Group and marker rows take the full span, other rows a single cell
public final class ItemSpanLookup extends androidx.fragment.app.i {
    public final int type;
    public final AdHostActivity owner;
    public final int spanCount;

    public ItemSpanLookup(AdHostActivity owner, int spanCount, int type) {
        this.type = type;
        this.owner = owner;
        this.spanCount = spanCount;
    }

    /**
     * Returns the span width for the row at position. Any other adapter type gives every row one
     * cell.
     */
    @Override
    public final int m(int position) {
        switch (type) {
            case 0:
                // Type 0 reads MainActivity's list and any other type reads
                // ComponentListActivity's, so owner must be that class.
                D_2 adapter = ((MainActivity) owner).recyclerView.getAdapter();
                if (adapter instanceof ItemAdapter) {
                    AdapterMeta itemAdapter = (ItemAdapter) adapter;
                    AppInfoMarker holder = itemAdapter.getItem(position);
                    if (holder instanceof MenuGroup) {
                        // A full-width row fills the grid: with spanCount 3, this returns 3.
                        return spanCount;
                    }
                    holder = itemAdapter.getItem(position);
                    if (holder instanceof MarkerStub) {
                        return spanCount;
                    }
                    itemAdapter.getItem(position);
                    return 1;
                }
                return 1;
            default:
                D_2 adapter1 = ((ComponentListActivity) owner).recyclerView.getAdapter();
                if (adapter1 instanceof ComponentAdapter) {
                    AdapterMeta itemAdapter = (ComponentAdapter) adapter1;
                    AppInfoMarker holder = itemAdapter.getItem(position);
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
