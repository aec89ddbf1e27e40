package app.ads.bridge;

/**
 * A component of this package whose enabled state AndroidUtils.updateComponentState sets.
 */
public final class ComponentEntry {
    public final String name;
    public final boolean enabled;

    public ComponentEntry(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
