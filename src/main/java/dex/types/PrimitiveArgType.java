/*
 * Concrete single-primitive type. Equality and hash come from the PrimitiveType value, so the
 * fresh instances built by mergeTypes equal the shared ArgType constants.
 */
package dex.types;

import decompiler.core.insns.args.PrimitiveType;

public final class PrimitiveArgType extends SimpleArgType {

	public final PrimitiveType primitiveType;

	public PrimitiveArgType(PrimitiveType primitiveType) {
		this.primitiveType = primitiveType;
		this.hash = primitiveType.hashCode();
	}

	@Override
	public PrimitiveType getPrimitiveType() {
		return primitiveType;
	}

	@Override
	public boolean isEqualValue(Object other) {
		return primitiveType == ((PrimitiveArgType) other).primitiveType;
	}

	@Override
	public String toString() {
		return primitiveType.toString();
	}
}
