package itemholder;

import android.content.Context;
import android.view.View;

import adapter.ItemCheckedHolder;
import app.accessibility.ActionClickListener;
import app.ads.AdActivity;
import app.tips.DrawableHolder;
import app.ui.ComponentActivity;
import helper.ClickListener;

/**
 * App row of a list screen whose tap opens targetClass for the app (package_name), showing an
 * interstitial every few taps as the screen's ClickListener decides.
 */
public class TaskHolder extends ItemCheckedHolder {
    public int mode;
    public final Context context;
    public AdActivity ad;
    public Class targetClass;
    public ClickListener click;
    public int clickCount;
    public boolean showAdBanner;

    public TaskHolder(ComponentActivity activity, boolean compactMode) {
        super(activity, compactMode);
        this.context = activity;
        this.ad = activity;
    }

    @Override
    public View.OnClickListener createClickListener(DrawableHolder item) {
        return new ActionClickListener(this, 1, item);
    }
}
