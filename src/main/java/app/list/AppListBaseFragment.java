/*
 * List screen on ComponentActivity configured like AppDetailFragment. Its recent-items key is
 * StateHolder's class name and its page class is AppDetailAltActivity, and it turns off the header
 * adapter. It builds TrialInfoHolder rows that carry the screen's launchData. Unit-id getters
 * delegate to AccessHelper with the activity.
 */
package app.list;

import android.content.Intent;

import app.detail2.AppDetailAltActivity;
import app.devtools.StateHolder;

import adapter.ItemCheckedHolder;

import app.ui.ComponentActivity;

import config.ConfigHolder;

import helper.ClickListener;

import app.manifest.TrialInfoHolder;

import app.util2.AccessHelper;

import app.util3.ActionCallback;

public final class AppListBaseFragment extends ComponentActivity implements ActionCallback {
    public static final int TYPE_DEFAULT;

    static {
        TYPE_DEFAULT = 0;
    }

    @Override
    public final void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        recentKey = StateHolder.class.getName();
        pageClass = AppDetailAltActivity.class;
        // The ClickListener argument is 17 here and 16 in AppDetailFragment.
        this.adHelper = new ClickListener(17, this);
        this.useHeaderAdapter = false;
    }

    @Override
    public final String getCategory() {
        return AccessHelper.getPrimaryUnitId(this.self);
    }

    @Override
    public final ItemCheckedHolder createAdapterItem(ComponentActivity arg4, boolean arg5) {
        // Each holder gets launchData as it stands when the item is created, so this can run only
        // after launchData is set for it to be non-null.
        ConfigHolder v4 = this.launchData;
        TrialInfoHolder v0 = new TrialInfoHolder(arg4, arg5);
        v0.trial = v4;
        return v0;
    }

    @Override
    public final String getScreenName() {
        return AccessHelper.getSecondaryUnitId(this.self);
    }

    @Override
    public final String getTipText() {
        return AccessHelper.getTertiaryUnitId(this.self);
    }
}
