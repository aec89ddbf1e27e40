/*
 * Models value types for a type-inference pass: concrete primitive, object, array, generic and
 * type-variable types, plus PrimitiveSetArgType sets for a value whose kind is still open among
 * several primitive kinds. The shared constants give the common types, parseType builds instances
 * from descriptors, and getCommonSuperType merges two types by trying mergeTypes in both argument
 * orders. Class hierarchy questions go to the TypeHolder reached through MergeContext. equals
 * compares the hash field before anything else, so each subclass constructor must set hash
 * consistently with its isEqualValue.
 */
package dex.types;

import app.graph2.MergeContext;

import decompiler.core.insns.args.PrimitiveType;

import hierarchy.TypeHolder;

import info.ClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class ArgType {

	public static final PrimitiveArgType BOOLEAN = new PrimitiveArgType(PrimitiveType.BOOLEAN);
	public static final PrimitiveArgType BYTE = new PrimitiveArgType(PrimitiveType.BYTE);
	public static final PrimitiveArgType SHORT = new PrimitiveArgType(PrimitiveType.SHORT);
	public static final PrimitiveArgType CHAR = new PrimitiveArgType(PrimitiveType.CHAR);
	public static final PrimitiveArgType INT = new PrimitiveArgType(PrimitiveType.INT);
	public static final PrimitiveArgType FLOAT = new PrimitiveArgType(PrimitiveType.FLOAT);
	public static final PrimitiveArgType DOUBLE = new PrimitiveArgType(PrimitiveType.DOUBLE);
	public static final PrimitiveArgType LONG = new PrimitiveArgType(PrimitiveType.LONG);
	public static final PrimitiveArgType VOID = new PrimitiveArgType(PrimitiveType.VOID);

	public static final ObjectArgType OBJECT = new ObjectArgType("java.lang.Object");
	public static final ObjectArgType CLASS = new ObjectArgType("java.lang.Class");
	public static final ObjectArgType STRING = new ObjectArgType("java.lang.String");
	public static final ObjectArgType ENUM = new ObjectArgType("java.lang.Enum");
	public static final ObjectArgType THROWABLE = new ObjectArgType("java.lang.Throwable");

	/**
	 * Holds every PrimitiveType; mergeTypes tests for this exact instance by identity, and
	 * toString prints a full set as "?".
	 */
	public static final PrimitiveSetArgType ANY_PRIMITIVE = new PrimitiveSetArgType(PrimitiveType.values());
	public static final PrimitiveSetArgType OBJECT_OR_ARRAY = new PrimitiveSetArgType(
			new PrimitiveType[] { PrimitiveType.OBJECT, PrimitiveType.ARRAY });

	public static final PrimitiveSetArgType NARROW_UNKNOWN = new PrimitiveSetArgType(
			new PrimitiveType[] {
					PrimitiveType.INT, PrimitiveType.FLOAT, PrimitiveType.BOOLEAN,
					PrimitiveType.SHORT, PrimitiveType.BYTE, PrimitiveType.CHAR,
					PrimitiveType.OBJECT, PrimitiveType.ARRAY });

	public static final PrimitiveSetArgType SMALL_UNKNOWN = new PrimitiveSetArgType(
			new PrimitiveType[] {
					PrimitiveType.INT, PrimitiveType.FLOAT, PrimitiveType.BOOLEAN,
					PrimitiveType.SHORT, PrimitiveType.BYTE, PrimitiveType.CHAR });

	public static final PrimitiveSetArgType WIDE_UNKNOWN = new PrimitiveSetArgType(
			new PrimitiveType[] { PrimitiveType.LONG, PrimitiveType.DOUBLE });

	/**
	 * Dispatches on the first character; an empty string throws. "Ljava/lang/String;" becomes
	 * java.lang.String, "TE;" drops its first and last characters to give the variable E, and
	 * "[[I" recurses twice to an array of arrays of INT. Other characters go to parsePrimitive,
	 * which yields null for an unknown one.
	 */
	public static SimpleArgType parseType(String descriptor) {
		switch (descriptor.charAt(0)) {
			case 'L':
				return new ObjectArgType(descriptor);
			case 'T':
				String name = descriptor.substring(1, descriptor.length() - 1);
				return new TypeVariableArgType(name);
			case '[':
				return new ArrayArgType(parseType(descriptor.substring(1)));
			default:
				return parsePrimitive(descriptor.charAt(0));
		}
	}

	/**
	 * Returns the shared constants, so parsed primitives are the same instances as BOOLEAN, INT
	 * and so on.
	 */
	public static PrimitiveArgType parsePrimitive(char c) {
		switch (c) {
			case 'Z':
				return BOOLEAN;
			case 'B':
				return BYTE;
			case 'S':
				return SHORT;
			case 'C':
				return CHAR;
			case 'I':
				return INT;
			case 'F':
				return FLOAT;
			case 'D':
				return DOUBLE;
			case 'J':
				return LONG;
			case 'V':
				return VOID;
			default:
				return null;
		}
	}

	/**
	 * Equal types are always assignable. Otherwise both must be object types, and the parent must
	 * be in the child's dependency set.
	 */
	public static boolean isAssignable(MergeContext ctx, ArgType parent, ArgType child) {
		if (parent.equals(child)) {
			return true;
		}
		if (!parent.isObjectType() || !child.isObjectType()) {
			return false;
		}
		// Unlike mergeTypes, ctx is not checked for null here, so two distinct object types with a
		// null ctx throw.
		TypeHolder holder = (TypeHolder) ctx.graph.holder;
		return holder.getDependencies(child.getObjectName()).contains(parent.getObjectName());
	}

	/**
	 * mergeTypes is asymmetric, so a null result is retried with the arguments swapped. Example:
	 * INT and NARROW_UNKNOWN first fails, because INT is concrete and the pair is neither object
	 * nor primitive; the swapped call reaches the set-versus-concrete step and returns INT, which
	 * the set contains.
	 */
	public static ArgType getCommonSuperType(MergeContext ctx, ArgType type1, ArgType type2) {
		if (type1 == null || type2 == null) {
			return null;
		}
		if (type1.equals(type2)) {
			return type1;
		}
		ArgType result = mergeTypes(ctx, type1, type2);
		return result != null ? result : mergeTypes(ctx, type2, type1);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Comparing hash first rejects most unequal pairs cheaply; it relies on equal values
		// always having equal hash values.
		if (other == null || hash != other.hashCode() || getClass() != other.getClass()) {
			return false;
		}
		return isEqualValue(other);
	}

	public abstract boolean isEqualValue(Object other);

	public int hash;

	/**
	 * LONG and DOUBLE take 2 registers and other primitives 1; other concrete types take 1 and
	 * unresolved sets 0. mergeTypes merges two primitives only when these widths match, so INT
	 * with FLOAT can merge but INT with LONG cannot.
	 */
	public final int getRegisterSize() {
		if (this instanceof PrimitiveArgType) {
			PrimitiveType type = getPrimitiveType();
			return (type == PrimitiveType.LONG || type == PrimitiveType.DOUBLE) ? 2 : 1;
		} else {
			return isConcrete() ? 1 : 0;
		}
	}

	public abstract boolean containsPrimitive(PrimitiveType type);

	public PrimitiveType getPrimitiveType() {
		return null;
	}

	public abstract PrimitiveType[] getPrimitiveTypes();

	public abstract boolean isConcrete();

	public boolean isObjectType() {
		return false;
	}

	public ArgType[] getGenericArgs() {
		return null;
	}

	/**
	 * Overridden by ObjectArgType and its subclasses; callers such as isAssignable and mergeTypes
	 * check isObjectType before calling it.
	 */
	public String getObjectName() {
		throw new UnsupportedOperationException("ArgType.getObject(), call class: " + getClass());
	}

	public int getDimension() {
		return 0;
	}

	public ArgType getArrayElement() {
		return null;
	}

	public ArgType getInnermostType() {
		return this;
	}

	public int getBoundKind() {
		return 0;
	}

	public ArgType getWildcardBound() {
		return null;
	}

	public boolean isGenericType() {
		return this instanceof GenericObjectArgType;
	}

	public abstract ArgType getUpperBound();

	@Override
	public final int hashCode() {
		return hash;
	}

	@Override
	public abstract String toString();

	/**
	 * Merges an array with another type. Two arrays of primitive elements, such as int[] and
	 * long[], give Object. Otherwise the elements are merged and wrapped again: String[] with
	 * Object[] merges String with Object, which keeps String, giving String[]. A non-array that
	 * still allows ARRAY, such as OBJECT_OR_ARRAY, keeps the array; Object gives Object; anything
	 * else fails with null.
	 */
	public static SimpleArgType containsPrimitiveRecursive(MergeContext ctx, ArrayArgType arrayType,
			ArgType otherType) {
		if (otherType instanceof ArrayArgType) {
			ArgType elementType = arrayType.getArrayElement();
			ArgType otherElement = otherType.getArrayElement();
			if (elementType instanceof PrimitiveArgType && otherElement instanceof PrimitiveArgType) {
				return OBJECT;
			}
			ArgType result = getCommonSuperType(ctx, elementType, otherElement);
			return result == null ? null : new ArrayArgType(result);
		}
		if (otherType.containsPrimitive(PrimitiveType.ARRAY)) {
			return arrayType;
		}
		if (otherType.equals(OBJECT)) {
			return OBJECT;
		}
		return null;
	}

	/**
	 * Steps run in a fixed order and only check some cases on type1, which is why
	 * getCommonSuperType also tries the swapped order. A null result means the pair cannot be
	 * merged.
	 */
	public static ArgType mergeTypes(MergeContext ctx, ArgType type1, ArgType type2) {
		if (type1 == ANY_PRIMITIVE) {
			return type2;
		}
		if (type1 instanceof ArrayArgType) {
			return containsPrimitiveRecursive(ctx, (ArrayArgType) type1, type2);
		}
		if (type2 instanceof ArrayArgType) {
			return containsPrimitiveRecursive(ctx, (ArrayArgType) type2, type1);
		}
		// A type variable absorbs any other concrete non-array type.
		if (type1.isConcrete()) {
			if (type1 instanceof TypeVariableArgType) {
				return type1;
			}
			if (type2 instanceof TypeVariableArgType) {
				return type2;
			}
			if (type1.isObjectType() && type2.isObjectType()) {
				String name1 = type1.getObjectName();
				String name2 = type2.getObjectName();
				// Same class name: type2 is returned when type1 has no generic arguments,
				// otherwise type1 so its generic arguments are kept.
				if (name1.equals(name2)) {
					if (type1.getGenericArgs() == null) {
						return type2;
					}
				} else {
					// Object paired with a more specific class yields the specific class; when
					// name2 is Object the code falls through and returns type1.
					if (name1.equals("java.lang.Object")) {
						return type2;
					}
					if (!name2.equals("java.lang.Object")) {
						// Without a context the hierarchy cannot be looked up, so two unrelated
						// class names fail to merge.
						if (ctx == null) {
							return null;
						}
						TypeHolder holder = (TypeHolder) ctx.graph.holder;
						if (!name1.equals(name2)) {
							ClassInfo info = (ClassInfo) ((HashMap) holder.classes).get(name2);
							// An unknown class name is recorded in unresolvedClasses and the merge
							// fails.
							if (info == null) {
								((HashSet) holder.unresolvedClasses).add(name2);
								name1 = null;
							} else if (holder.getDependencies(name1).contains(name2)) {
								name1 = name2;
							} else {
								name1 = TypeHolder.findCommonSuperclass(holder.getDependencies(name1), info);
							}
						}
						if (name1 == null) {
							return null;
						}
						return new ObjectArgType(name1);
					}
				}
				return type1;
			}
			if (type1 instanceof PrimitiveArgType && type2 instanceof PrimitiveArgType
					&& type1.getRegisterSize() == type2.getRegisterSize()) {
				PrimitiveType primitiveType1 = type1.getPrimitiveType();
				PrimitiveType primitiveType2 = type2.getPrimitiveType();
				// Keeps whichever kind is declared earlier in PrimitiveType; equal kinds return a
				// fresh instance equal to both.
				PrimitiveType merged = primitiveType1.ordinal() >= primitiveType2.ordinal()
						? primitiveType2
						: primitiveType1;
				return new PrimitiveArgType(merged);
			}
			return null;
		}
		// Both unresolved: the result is the intersection, in type1's order. NARROW_UNKNOWN with
		// OBJECT_OR_ARRAY gives the set OBJECT, ARRAY; SMALL_UNKNOWN with WIDE_UNKNOWN shares
		// nothing and fails.
		if (!type2.isConcrete()) {
			ArrayList<PrimitiveType> common = new ArrayList<>();
			for (PrimitiveType type : type1.getPrimitiveTypes()) {
				if (type2.containsPrimitive(type)) {
					common.add(type);
				}
			}
			if (common.isEmpty()) {
				return null;
			}
			if (common.size() == 1) {
				PrimitiveType type = common.get(0);
				// A lone OBJECT or ARRAY stays a one-element set, because no concrete class or
				// element type is known yet.
				if (type == PrimitiveType.OBJECT || type == PrimitiveType.ARRAY) {
					return new PrimitiveSetArgType(new PrimitiveType[] { type });
				}
				return new PrimitiveArgType(type);
			}
			return new PrimitiveSetArgType(common.toArray(new PrimitiveType[common.size()]));
		}
		// type1 is unresolved and type2 concrete: type2 is kept only if its kind is in type1's
		// set.
		return type1.containsPrimitive(type2.getPrimitiveType()) ? type2 : null;
	}
}
