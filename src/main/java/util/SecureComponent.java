package util;

/**
 * Marks a component of this app that opens only while the pro purchase is unlocked.
 */
public interface SecureComponent {
}
