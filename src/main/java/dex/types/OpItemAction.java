package dex.types;

import android.app.Activity;
import android.content.Context;

import app.dashboard.OpToolHelper;
import app.menu.ItemFilter;
import app.menu.MenuItem2;

/**
 * Action of the "op" cards: opens the operations page, logging the given source.
 */
public final class OpItemAction implements ItemFilter {
    public final String source;

    public OpItemAction(String source) {
        this.source = source;
    }

    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        OpToolHelper.showOpPage((Activity) context, source);
        return true;
    }
}
