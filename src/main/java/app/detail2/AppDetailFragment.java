/*
 * List screen on ComponentActivity. In readIntentExtras it sets its recent-items key to
 * StateHolder's class name and its page class to AppDetailAltActivity, creates a ClickListener,
 * and turns off the header adapter. createAdapterItem copies those settings into a TaskHolder. The
 * three string getters return the primary, secondary and tertiary unit ids that AccessHelper gives
 * for the activity.
 */
package app.detail2;

import android.content.Intent;

import app.devtools.StateHolder;

import adapter.ItemCheckedHolder;

import app.ui.ComponentActivity;

import helper.ClickListener;

import itemholder.TaskHolder;

import app.util2.AccessHelper;

public class AppDetailFragment extends ComponentActivity {
    public static final int TYPE_DEFAULT;

    static {
        TYPE_DEFAULT = 0;
    }

    public AppDetailFragment() {
        super();
    }

    @Override
    public final void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        this.recentKey = StateHolder.class.getName();
        this.pageClass = AppDetailAltActivity.class;
        // AppListBaseFragment builds the same ClickListener with 17 instead of 16, in otherwise
        // matching readIntentExtras code.
        this.adHelper = new ClickListener(16, this);
        this.useHeaderAdapter = false;
    }

    @Override
    public final String getCategory() {
        return AccessHelper.getPrimaryUnitId(this.self);
    }

    @Override
    public final ItemCheckedHolder createAdapterItem(ComponentActivity componentActivity, boolean compactMode) {
        // Depends on pageClass and adHelper from readIntentExtras, so that must run first.
        TaskHolder holder = new TaskHolder(this, compactMode);
        holder.mode = 0;
        holder.ad = this;
        holder.targetClass = this.pageClass;
        holder.click = (ClickListener) this.adHelper;
        holder.showAdBanner = this.showBannerAd;
        return holder;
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
