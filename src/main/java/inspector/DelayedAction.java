/*
 * Runnable posted through a Handler to run a delayed step on an InspectorActivity, chosen by mode.
 * Mode 0 loads the node tree, 1 opens the search dialog, 2 rechecks whether the accessibility
 * service is on, and any other value scrolls the result text to its newest entry.
 */
package inspector;

import app.util3.AccessibilityUtils;
import app.util3.AndroidUtils;

public final class DelayedAction implements Runnable
{
    public final int mode;

    public final InspectorActivity activity;

    public DelayedAction(InspectorActivity targetActivity, int mode)
    {
        this.mode = mode;
        activity = targetActivity;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
        case 0:
            activity.loadRootNode();
            return;

        case 1:
            InspectorActivity.showSearchDialog(activity);
            return;

        case 2:
            // Only the enabled case acts; a disabled service leaves the current views unchanged.
            if (AccessibilityUtils.isAccessibilityServiceEnabled(activity, activity.accessibilityClassName))
            {
                activity.onAccessibilityEnabled();
            }
            return;

        default:
            // Scroll to the end where the newest text was placed
            // In reverse order the newest text is placed first, so scroll to the top.
            if (AndroidUtils.getPreferenceBoolean(activity.pendingGuide, "tc_content_reverse", false))
            {
                activity.scrollView.scrollTo(0, 0);
            } else
            if (activity.scrollView.getChildAt(0) != null)
            {
                activity.scrollView.scrollTo(0, activity.scrollView.getChildAt(0).getBottom());
            }
            return;
        }
    }
}
