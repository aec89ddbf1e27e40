package app.util;

/**
 * One click throttle shared by the menu and toolbar handlers of all screens.
 */
public final class ActionGuard {
    public static final ClickThrottle throttle = new ClickThrottle();

    public static boolean isClickAllowed() {
        return throttle.isClickAllowed();
    }
}
