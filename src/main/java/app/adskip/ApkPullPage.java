package app.adskip;

import adapter.ItemCheckedHolder;

import app.ui.ComponentActivity;

import itemholder.TaskHolder;

import app.util2.AccessHelper;

import android.content.Intent;

import app.detail2.AppDetailAltActivity;

import app.devtools.StateHolder;

import helper.ClickListener;

/**
 * App list page whose ad-unit ids come from AccessHelper, like ApkPullTask.
 */
public final class ApkPullPage
        extends ComponentActivity {

    @Override
    public final String getCategory() {
        return AccessHelper.getPrimaryUnitId(self);
    }

    @Override
    public final String getScreenName() {
        return AccessHelper.getSecondaryUnitId(self);
    }

    @Override
    public final String getTipText() {
        return AccessHelper.getTertiaryUnitId(self);
    }

    @Override
    public final void readIntentExtras(Intent intent) {
        // The super call runs first, so the fields set below override any values the base class
        // read from the intent.
        super.readIntentExtras(intent);
        recentKey = StateHolder.class.getName();
        pageClass = AppDetailAltActivity.class;
        adHelper = new ClickListener(0, this);
        useHeaderAdapter = false;
    }

    @Override
    public final ItemCheckedHolder createAdapterItem(ComponentActivity richActivity, boolean compactMode) {
        // A new holder is returned on every call, and none is cached. Its tap opens pageClass
        // through adHelper, as set in readIntentExtras.
        TaskHolder holder = new TaskHolder(richActivity, compactMode);
        holder.targetClass = pageClass;
        holder.click = (ClickListener) adHelper;
        holder.showAdBanner = showBannerAd;
        return holder;
    }
}
