/*
 * Wildcard generic argument: an object type named java.lang.Object plus a bound kind and bound.
 * toString gives "?" for kind 0, "? super X" for -1 and "? extends X" for any other kind.
 */
package dex.types;

public final class WildcardArgType extends ObjectArgType {

	public final int boundKind;
	public final ArgType bound;

	public WildcardArgType(int boundKind, ArgType bound) {
		// The name is always java.lang.Object, so every wildcard has the same hash and equals has
		// to compare the kind and bound.
		super(OBJECT.className);
		this.bound = bound;
		this.boundKind = boundKind;
	}

	@Override
	public int getBoundKind() {
		return boundKind;
	}

	@Override
	public ArgType getWildcardBound() {
		return bound;
	}

	@Override
	public boolean isGenericType() {
		return true;
	}

	@Override
	public boolean isEqualValue(Object other) {
		return super.isEqualValue(other) && boundKind == ((WildcardArgType) other).boundKind
				&& bound.equals(((WildcardArgType) other).bound);
	}

	@Override
	public String toString() {
		if (boundKind == 0) return "?";
		return "? " + (boundKind == -1 ? "super" : "extends") + " " + bound;
	}
}
