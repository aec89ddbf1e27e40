package app.detail2;

import android.content.Intent;

import app.devtools.StateHolder;

import click.ClickListener;

import itemholder.ItemCheckedHolder;
import itemholder.TaskHolder;

import listing.ListingActivity;

import app.util2.AccessHelper;

/**
 * Listing screen whose rows open AppDetailAltActivity. Loading is not started automatically.
 */
public class AppDetailFragment extends ListingActivity {
    public static final int TYPE_DEFAULT;

    static {
        TYPE_DEFAULT = 0;
    }

    public AppDetailFragment() {
        super();
    }

    @Override
    public final void initFromIntent(Intent intent) {
        // These fields are set after the base call so they replace whatever it assigned.
        super.initFromIntent(intent);
        this.fragmentClassName = StateHolder.class.getName();
        this.detailActivityClass = AppDetailAltActivity.class;
        this.itemClickListener = new ClickListener(16, this);
        this.autoLoad = false;
    }

    @Override
    public final String getPrimaryUnitId() {
        return AccessHelper.getPrimaryUnitId(this.host);
    }

    @Override
    public final ItemCheckedHolder createListHolder(ListingActivity arg4, boolean arg5) {
        // Depends on detailActivityClass and itemClickListener from initFromIntent, so that must
        // run first.
        Class v4 = this.detailActivityClass;
        TaskHolder v0 = new TaskHolder(this, arg5);
        v0.mode = 0;
        v0.host = this;
        v0.targetClass = v4;
        v0.clickListener = this.itemClickListener;
        v0.holderConfig = this.holderConfig;
        return ((ItemCheckedHolder)v0);
    }

    @Override
    public final String getSecondaryUnitId() {
        return AccessHelper.getSecondaryUnitId(this.host);
    }

    @Override
    public final String getTertiaryUnitId() {
        return AccessHelper.getTertiaryUnitId(this.host);
    }
}
