/*
 * Named type variable; it counts as a concrete object type, and mergeTypes keeps it when it is
 * paired with a concrete non-array type.
 */
package dex.types;

public final class TypeVariableArgType extends ObjectArgType {

	public TypeVariableArgType(String name) {
		super(name);
	}
}
