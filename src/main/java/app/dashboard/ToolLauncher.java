/*
 * Maps a numeric kind to the screen a tool card opens, and launches that screen. buildIntent
 * creates a new-task intent through CardRegistry for the kind's class and adds extras for some
 * kinds. onItemClick builds that intent, launches it and always reports the click as handled.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;

import app.detail2.AppDetailFragment;
import app.devtools.IconSizesActivity;
import app.devtools.StateHolder;
import app.list.ApkListFragment;
import app.list.AppListBaseFragment;
import app.list.SoListFragment;
import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.notify.overlay.PickerActivity;
import app.overlay2.OverlayBaseView;
import app.util2.AccessHelper;
import app.widget.FloatingWindowActivity;

public final class ToolLauncher implements ItemFilter {
    /**
     * Kinds 0 to 12 have their own cases; any other value opens IconSizesActivity. Some kinds
     * share a target: 0 and 3 both open AppDetailFragment with the two ad flags, and 2 and 10 both
     * open ApkPullPage.
     */
    public final int kind;

    public ToolLauncher(int kind) {
        this.kind = kind;
    }

    public final Intent buildIntent(Context context) {
        switch (this.kind) {
            case 0:
                // The ad flags are read from AccessHelper each time the intent is built.
                return CardRegistry.newTaskIntent(context, AppDetailFragment.class).putExtra("show_ad_full", AccessHelper.isShowAdFull(context)).putExtra("show_ad_banner", AccessHelper.isShowAdBanner(context));
            case 1:
                return CardRegistry.newTaskIntent(context, OverlayBaseView.class);
            case 2:
                return CardRegistry.newTaskIntent(context, app.adskip.ApkPullPage.class);
            case 3:
                return CardRegistry.newTaskIntent(context, AppDetailFragment.class).putExtra("show_ad_full", AccessHelper.isShowAdFull(context)).putExtra("show_ad_banner", AccessHelper.isShowAdBanner(context));
            case 4:
                return CardRegistry.newTaskIntent(context, AppListBaseFragment.class);
            case 5:
                // Passes StateHolder's class name, the accessibility service the screen checks.
                return CardRegistry.newTaskIntent(context, FloatingWindowActivity.class).putExtra("accessibilityClassName", StateHolder.class.getName());
            // Kinds 6 and 12 pass the same accessibility class name. Kind 12 uses a different
            // InspectorActivity class and also sets the source to "tool".
            case 6:
                return CardRegistry.newTaskIntent(context, app.inspector.InspectorActivity.class).putExtra("accessibilityClassName", StateHolder.class.getName());
            case 7:
                return CardRegistry.newTaskIntent(context, ApkListFragment.class);
            case 8:
                return CardRegistry.newTaskIntent(context, app.adskip.ApkPullTask.class);
            case 9:
                return CardRegistry.newTaskIntent(context, SoListFragment.class);
            case 10:
                return CardRegistry.newTaskIntent(context, app.adskip.ApkPullPage.class);
            case 11:
                return CardRegistry.newTaskIntent(context, PickerActivity.class);
            case 12:
                return CardRegistry.newTaskIntent(context, inspector.InspectorActivity.class).putExtra("accessibilityClassName", StateHolder.class.getName()).putExtra("source", "tool");
            default:
                return CardRegistry.newTaskIntent(context, IconSizesActivity.class);
        }
    }

    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        Intent intent = buildIntent(context);
        // The launch result is not checked, so the click counts as handled even when the launch
        // fails.
        app.util3.ActivityLauncher.getInstance().launchActivity(context, intent, true, false, true);
        return true;
    }
}
