/*
 * Key that pairs a field descriptor with optional generic info, building on the equality and hash
 * of TypeKey.
 */
package dex.types;

import jvm.model.FieldDescriptor;

public final class TypedKey extends TypeKey {

	public final GenericInfo typeArgs;
	public final FieldDescriptor owner;

	public TypedKey(FieldDescriptor originalSignature, GenericInfo generics) {
		this.typeArgs = generics;
		this.owner = originalSignature;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TypedKey)) {
			return false;
		}
		// Inherited fields must match first; then owner, and typeArgs, where null equals only
		// null.
		if (!super.equals(o)) {
			return false;
		}
		TypedKey other = (TypedKey) o;
		return this.owner.equals(other.owner)
				&& (typeArgs != null ? this.typeArgs.equals(other.typeArgs) : other.typeArgs == null);
	}

	@Override
	public int hashCode() {
		// Starts from the inherited hash field and mixes in owner, then typeArgs, with null
		// counting as 0.
		int h = hash;
		h = 31 * h + owner.hashCode();
		h = 31 * h + (typeArgs != null ? typeArgs.hashCode() : 0);
		return h;
	}

	@Override
	public String toString() {
		return "(" + owner + ")";
	}

	@Override
	public final void setType(ArgType type) {
		this.type = type;
	}

}
