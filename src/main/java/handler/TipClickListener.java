package handler;

import android.view.View;

import app.applist.AppListActivity;
import app.common.utils.AppUtils;
import app.tips.TipCard;
import app.util3.ActivityLauncher;
import app.web.ShareIntentFactory;
import list.ItemViewFactory;
import ui.holder.PreviewViewHolder;

/**
 * Opens a tip card of the grid: a type 1 path as an in-app web page, any other through its launch
 * intent. The tap time is stored, so the corner tip hides until its interval has passed.
 */
public final class TipClickListener implements View.OnClickListener {
    public final PreviewViewHolder holder;
    public final TipCard card;

    public TipClickListener(PreviewViewHolder holder, TipCard card) {
        this.holder = holder;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        AppListActivity activity = holder.activity;
        if (card.getPathType() == TipCard.PATH_URL_IN_APP) {
            ShareIntentFactory.openWebPage(activity, card.getPath(), card.getName(activity), "", "", null);
        } else {
            ActivityLauncher.getInstance().launchActivity(activity, ItemViewFactory.resolveLaunchIntent(activity, card), true, false, true);
        }
        AppUtils.putLongPreference(System.currentTimeMillis(), activity, ItemViewFactory.createCacheKey(card));
        holder.cornerTipView.setVisibility(View.GONE);
    }
}
