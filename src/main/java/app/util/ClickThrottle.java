package app.util;

/**
 * click throttle
 */
public class ClickThrottle {

    public long lastClickTime = 0L;

    /**
     * Whether to allow to click
     * @return yes if current click is allowed, otherwise false
     */
    public boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        // The first call always passes because the start value is 0. For example, 1000 is allowed,
        // 1400 is rejected, and 1500 is allowed.
        if (currentClickTime - lastClickTime >= 500) {
            lastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
