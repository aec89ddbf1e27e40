package app.tips;

/**
 * Immutable pair; name and value are stored as passed, null included.
 */
final public class NameValue {
	final public String name;
	final public String value;
	
	// The first argument is not used.
	public NameValue(int bufferSegmentSize, String name, String value) {
		this.name = name;
		this.value = value;
	}
}
