/*
 * Handles clicks on the floating control bar of an AccessibilityWindow; the mode given in
 * showOverlay selects the action. Mode 0 launches the text-copy tool card, 1 searches, 2 hides the
 * bar, 3 hides it, cancels its notification and calls stopSelf, and any other value refreshes the
 * bar. When an InspectorActivity is alive (activeCount above zero), modes 0 and 1 reach it by
 * local broadcast; otherwise mode 1 starts a new one.
 */
package inspector;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dashboard.CardRegistry;
import app.dashboard.ToolLauncher;

import app.menu.ItemFilter;
import app.menu.MenuItem2;

import app.util3.ActivityLauncher;
import app.util3.RomInfo;
import app.util3.ToastUtils;

public final class ControlBarClickListener implements android.view.View.OnClickListener
{
    public final int mode;
    public final AccessibilityWindow overlay;

    public ControlBarClickListener(AccessibilityWindow targetWindow, int mode)
    {
        this.mode = mode;
        overlay = targetWindow;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
        case 0:
            // With no registered card, or a card without a filter, control falls through to the
            // error toast at the end of this case.
            MenuItem2 menuitem2 = CardRegistry.findCard(overlay.context, "text_copy");
            if (menuitem2 != null)
            {
                ItemFilter filter = menuitem2.filter;
                if (filter != null)
                {
                    // An open inspector is told to re-collect its tree first; with none open, only
                    // the launch below runs.
                    if (InspectorActivity.activeCount.get() > 0)
                    {
                        LocalBroadcastManager.getInstance(overlay.getApplicationContext()).sendBroadcast(new Intent("inspector_refresh"));
                    }
                    if (filter instanceof ToolLauncher)
                    {
                        Intent intent1 = ((ToolLauncher)filter).buildIntent(overlay.context);
                        intent1.putExtra("source", "control_bar");
                        // If ActivityLauncher reports failure, the start is retried with setFlags,
                        // which replaces any flags buildIntent had set with FLAG_ACTIVITY_NEW_TASK
                        // alone.
                        if (!ActivityLauncher.getInstance().launchActivity(overlay.context, intent1, false, false, true))
                        {
                            ActivityLauncher.getInstance().tryStartActivity(overlay.context, intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    RomInfo.checkBackgroundStartPermission(overlay, overlay.getString(2131886243));
                    return;
                }
            }
            ToastUtils.showShortRes(overlay.context, 2131886501);
            return;

        case 1:
            // An open inspector opens its own search dialog on "find"; otherwise a new one is
            // started, and its control_bar_find source makes onCreate post the dialog one second
            // later.
            if (InspectorActivity.activeCount.get() > 0)
            {
                LocalBroadcastManager.getInstance(overlay.getApplicationContext()).sendBroadcast(new Intent("find"));
            } else
            {
                overlay.startActivity(new Intent(overlay.context, InspectorActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("source", "control_bar_find"));
            }
            return;

        case 2:
            // Takes the same class lock that showOverlay holds while setting attached and showing.
            synchronized (AccessibilityWindow.class)
            {
                overlay.dismissOverlay();
                return;
            }

        case 3:
            overlay.dismissOverlay();
            Context context = overlay.context;
            NotificationManagerCompat.from(context).cancel(30020);
            overlay.stopSelf();
            return;

        default:
            overlay.refresh();
            return;
        }
    }
}
