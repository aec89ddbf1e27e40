package app.host;

/**
 * An activity that routes its results through BaseActivity and tells whether its screen changes
 * are animated.
 */
public interface ResultHost {
    boolean isTransitionEnabled();

    boolean isAnimated();
}
