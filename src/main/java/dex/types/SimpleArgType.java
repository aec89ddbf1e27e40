/*
 * Base for concrete types with exactly one primitive kind: containsPrimitive compares with
 * getPrimitiveType, the set of alternatives is empty and the upper bound is null.
 */
package dex.types;

import decompiler.core.insns.args.PrimitiveType;

public abstract class SimpleArgType extends ArgType {

	public static final PrimitiveType[] NO_PRIMITIVES = new PrimitiveType[0];

	@Override
	public boolean containsPrimitive(PrimitiveType type) {
		return getPrimitiveType() == type;
	}

	@Override
	public PrimitiveType[] getPrimitiveTypes() {
		return NO_PRIMITIVES;
	}

	@Override
	public boolean isConcrete() {
		return true;
	}

	@Override
	public ArgType getUpperBound() {
		return null;
	}
}
