/*
 * Runs one of two deferred actions on the main activity: type 0 opens the pending tool, and any
 * other type shows the donation dialog for 'pro' with true as its second argument.
 */
package app.billing;

public final class ProRunnable implements Runnable {
    public final int type;
    public final MainActivity owner;

    public ProRunnable(MainActivity mainActivity, int type) {
        this.type = type;
        this.owner = mainActivity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final MainActivity activity = owner;
                activity.openPendingTool();
                return;
            case 1:
                final MainActivity activity2 = owner;
                activity2.showDonationDialog("pro", true);
                return;
            default:
                final MainActivity activity3 = owner;
                activity3.showDonationDialog("pro", true);
                return;
        }
    }
}
