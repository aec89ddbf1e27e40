package app.list;

import android.content.Intent;

import app.detail2.AppDetailAltActivity;
import app.devtools.StateHolder;

import click.ClickListener;

import config.ConfigHolder;

import itemholder.ItemCheckedHolder;

import listing.ListingActivity;

import app.manifest.TrialInfoHolder;

import app.util2.AccessHelper;

import app.util3.ActionCallback;

/**
 * Listing screen that opens AppDetailAltActivity and builds TrialInfoHolder rows. Loading is not
 * automatic.
 */
public final class AppListBaseFragment extends ListingActivity implements ActionCallback {
    public static final int TYPE_DEFAULT;

    static {
        TYPE_DEFAULT = 0;
    }

    @Override
    public final void initFromIntent(Intent intent) {
        // Assigned after the base call so these values override it.
        super.initFromIntent(intent);
        fragmentClassName = StateHolder.class.getName();
        detailActivityClass = AppDetailAltActivity.class;
        this.itemClickListener = new ClickListener(17, this);
        this.autoLoad = false;
    }

    @Override
    public final String getPrimaryUnitId() {
        return AccessHelper.getPrimaryUnitId(this.host);
    }

    @Override
    public final ItemCheckedHolder createListHolder(ListingActivity arg4, boolean arg5) {
        ConfigHolder v4 = this.config;
        // The holder takes the current config, so config must be set before rows are created.
        TrialInfoHolder v0 = new TrialInfoHolder(arg4, arg5);
        v0.config = v4;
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
