/*
 * Array type wrapping an element type. Dimension, innermost type, concreteness and upper bound all
 * recurse into the element, so int[][] has dimension 2 and innermost type INT.
 */
package dex.types;

import decompiler.core.insns.args.PrimitiveType;

public final class ArrayArgType extends SimpleArgType {

	public static final PrimitiveType[] ARRAY_TYPES = { PrimitiveType.ARRAY };

	public final ArgType elementType;

	public ArrayArgType(ArgType elementType) {
		this.elementType = elementType;
		// An array shares its element's hash, so int and int[] hash alike; equals still separates
		// them by class.
		this.hash = elementType.hash;
	}

	@Override
	public int getDimension() {
		return elementType.getDimension() + 1;
	}

	@Override
	public ArgType getArrayElement() {
		return elementType;
	}

	@Override
	public ArgType getInnermostType() {
		return elementType.getInnermostType();
	}

	@Override
	public PrimitiveType[] getPrimitiveTypes() {
		return ARRAY_TYPES;
	}

	@Override
	public PrimitiveType getPrimitiveType() {
		return PrimitiveType.ARRAY;
	}

	@Override
	public boolean isEqualValue(Object other) {
		// Safe to cast: ArgType.equals calls this only after matching the exact class.
		ArgType otherElement = ((ArrayArgType) other).elementType;
		return elementType.equals(otherElement);
	}

	@Override
	public boolean isConcrete() {
		return elementType.isConcrete();
	}

	@Override
	public String toString() {
		return elementType + "[]";
	}

	@Override
	public ArgType getUpperBound() {
		ArgType bound = elementType.getUpperBound();
		return new ArrayArgType(bound);
	}
}
