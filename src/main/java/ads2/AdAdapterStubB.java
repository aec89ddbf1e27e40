package ads2;

/**
 * Adds no members.
 */
public final class AdAdapterStubB {
}
