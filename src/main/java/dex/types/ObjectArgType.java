/*
 * Class type identified by its dotted name. It accepts both descriptor and dotted forms and
 * reduces them to one name, so either spelling gives equal values.
 */
package dex.types;

import common.Constants;

import decompiler.core.insns.args.PrimitiveType;

public class ObjectArgType extends SimpleArgType {

	public final String className;

	public ObjectArgType(String name) {
		String delimiter = Constants.DELIMITER;
		// "Ljava/lang/String;" becomes "java.lang.String"; an already dotted name is kept as is.
		// An empty name throws on charAt(0).
		if (name.charAt(0) == 'L' && name.charAt(name.length() - 1) == ';') {
			name = name.substring(1, name.length() - 1).replace('/', '.');
		}
		this.className = name;
		this.hash = name.hashCode();
	}

	@Override
	public final String getObjectName() {
		return className;
	}

	@Override
	public boolean isObjectType() {
		return true;
	}

	@Override
	public PrimitiveType getPrimitiveType() {
		return PrimitiveType.OBJECT;
	}

	@Override
	public boolean isEqualValue(Object other) {
		return className.equals(((ObjectArgType) other).className);
	}

	@Override
	public String toString() {
		return className;
	}
}
