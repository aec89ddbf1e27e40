package app.manifest;

import android.content.Context;
import android.view.View;

import adapter.ItemCheckedHolder;
import app.accessibility.ActionClickListener;
import app.tips.DrawableHolder;
import app.ui.ComponentActivity;
import config.ConfigHolder;

/**
 * App row of the manifest viewer's app list: a tap opens the app's manifest, carrying the trial
 * info of the screen.
 */
public final class TrialInfoHolder extends ItemCheckedHolder {
    public final Context context;
    public ConfigHolder trial;

    public TrialInfoHolder(ComponentActivity activity, boolean compactMode) {
        super(activity, compactMode);
        this.context = activity;
    }

    @Override
    public View.OnClickListener createClickListener(DrawableHolder item) {
        return new ActionClickListener(this, 4, item);
    }
}
