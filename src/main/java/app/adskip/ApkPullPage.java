package app.adskip;

import app.page.ComponentActivity;

import app.page.CheckedActivityHolder;

import app.holder.ItemCheckedHolder;

import app.util2.AccessHelper;

import android.content.Intent;

import app.detail2.AppDetailAltActivity;

import app.devtools.StateHolder;

import app.listener.ClickListener;

/**
 * Component page whose directories come from AccessHelper, like ApkPullTask.
 */
public final class ApkPullPage
        extends ComponentActivity {

    @Override
    public final String getBaseDirectory() {
        return AccessHelper.getPrimaryUnitId(binderContext);
    }

    @Override
    public final String getDataDirectory() {
        return AccessHelper.getSecondaryUnitId(binderContext);
    }

    @Override
    public final String getCacheDirectory() {
        return AccessHelper.getTertiaryUnitId(binderContext);
    }

    @Override
    public final void initFromIntent(Intent intent) {
        // The super call runs first, so the fields set below override any values the base class
        // read from the intent.
        super.initFromIntent(intent);
        stateHolderClassName = StateHolder.class.getName();
        altActivityClass = AppDetailAltActivity.class;
        clickListener = new ClickListener(0, this);
        keepTask = false;
    }

    @Override
    public final ItemCheckedHolder createDownloader(ComponentActivity richActivity, boolean z) {
        // A new holder is returned on every call, and none is cached.
        return new CheckedActivityHolder(richActivity, z);
    }
}
