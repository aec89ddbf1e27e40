/*
 * Unresolved type standing for a value whose kind is one of several PrimitiveType values;
 * mergeTypes narrows such sets by intersection.
 */
package dex.types;

import decompiler.core.insns.args.PrimitiveType;

import java.util.Arrays;

public final class PrimitiveSetArgType extends ArgType {

	public final PrimitiveType[] primitiveTypes;

	public PrimitiveSetArgType(PrimitiveType[] primitiveTypes) {
		this.primitiveTypes = primitiveTypes;
		// Order matters: INT, FLOAT and FLOAT, INT hash and compare as different sets.
		this.hash = Arrays.hashCode(primitiveTypes);
	}

	@Override
	public boolean containsPrimitive(PrimitiveType type) {
		for (PrimitiveType t : primitiveTypes) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	@Override
	public PrimitiveType[] getPrimitiveTypes() {
		return primitiveTypes;
	}

	@Override
	public boolean isEqualValue(Object other) {
		return Arrays.equals(primitiveTypes, ((PrimitiveSetArgType) other).primitiveTypes);
	}

	@Override
	public boolean isConcrete() {
		return false;
	}

	@Override
	public String toString() {
		// A full set prints "?"; a partial one prints "?" followed by the listed kinds.
		if (primitiveTypes.length == PrimitiveType.values().length) {
			return "?";
		} else {
			return "?" + Arrays.toString(primitiveTypes);
		}
	}

	@Override
	public ArgType getUpperBound() {
		// OBJECT takes priority over ARRAY, which gives Object[]; otherwise the first listed kind
		// is used, so SMALL_UNKNOWN gives INT. The first element is read before any check, so an
		// empty set throws.
		PrimitiveType first = primitiveTypes[0];
		if (containsPrimitive(PrimitiveType.OBJECT)) {
			return OBJECT;
		} else if (containsPrimitive(PrimitiveType.ARRAY)) {
			return new ArrayArgType(OBJECT);
		} else {
			return new PrimitiveArgType(first);
		}
	}
}
