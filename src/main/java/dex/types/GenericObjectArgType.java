/*
 * Object type with generic arguments, such as List<String>. Equality needs both the same class
 * name and an element-wise equal argument array, and the hash mixes both.
 */
package dex.types;

import common.Constants;

import text.Strings;

import java.util.Arrays;

public final class GenericObjectArgType extends ObjectArgType {

	public final ArgType[] genericArgs;

	public GenericObjectArgType(String name, ArgType[] genericArgs) {
		super(name);
		this.genericArgs = genericArgs;
		int h = className.hashCode();
		// A null argument array hashes to 0, so the hash then equals the plain class name's hash.
		this.hash = Arrays.hashCode(genericArgs) * 31 + h;
	}

	/**
	 * Names a nested generic type: outer "a.Map" with suffix "Entry" gives "a.Map$Entry". Only the
	 * new arguments are stored; the outer type's arguments are not carried over.
	 */
	public GenericObjectArgType(GenericObjectArgType outerType, String suffix, ArgType[] genericArgs) {
		super(outerType.className + "$" + suffix);
		this.genericArgs = genericArgs;
		int h = className.hashCode();
		// The hash is 31 * args + full name, the same as the name constructor.
		this.hash = Arrays.hashCode(genericArgs) * 31 + h;
	}

	@Override
	public ArgType[] getGenericArgs() {
		return genericArgs;
	}

	@Override
	public boolean isEqualValue(Object other) {
		return super.isEqualValue(other) && Arrays.equals(genericArgs, ((GenericObjectArgType) other).genericArgs);
	}

	@Override
	public String toString() {
		// Prints the name with the arguments joined by ", " inside angle brackets; a null argument
		// array prints empty brackets.
		StringBuilder sb = new StringBuilder().append(className).append("<");
		String delimiter = Constants.DELIMITER;
		StringBuilder typesBuilder = new StringBuilder();
		if (genericArgs != null) {
			for (int i = 0; i < genericArgs.length; i++) {
				if (i != 0) {
					typesBuilder.append(", ");
				}
				typesBuilder.append(genericArgs[i]);
			}
		}
		return Strings.concat(sb, typesBuilder.toString(), ">");
	}
}
