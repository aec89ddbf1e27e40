/*
 * Runnable that turns scrollbar fading back on for one ScrollViewWithMaxHeight and asks it to
 * redraw. OptionsDialogFragment posts it one second after switching fading off, so the scrollbar
 * stays visible for that second.
 */
package app.settings;

import a.v.ScrollViewWithMaxHeight;

public final class ScrollFadeRunnable implements Runnable {

    public final ScrollViewWithMaxHeight scrollView;
    public final int mode;

    public ScrollFadeRunnable(ScrollViewWithMaxHeight scrollView, int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Every mode value, including ones outside 0 to 4, takes the same action, so the mode
        // passed in does not change the result.
        switch (mode) {

            case 0:
                scrollView.setScrollbarFadingEnabled(true);
                // Invalidating forces a redraw so the changed fading setting takes effect on
                // screen.
                scrollView.invalidate();
                break;
            case 1:
                scrollView.setScrollbarFadingEnabled(true);
                scrollView.invalidate();
                break;
            case 2:
                scrollView.setScrollbarFadingEnabled(true);
                scrollView.invalidate();
                break;
            case 3:
                scrollView.setScrollbarFadingEnabled(true);
                scrollView.invalidate();
                break;
            case 4:
                scrollView.setScrollbarFadingEnabled(true);
                scrollView.invalidate();
                break;
            default:
                scrollView.setScrollbarFadingEnabled(true);
                scrollView.invalidate();
                break;
        }
    }
}
