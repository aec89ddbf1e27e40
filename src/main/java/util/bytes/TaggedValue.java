/*
 * Wraps one int value set by the constructor.
 */
package util.bytes;

public final class TaggedValue {

    public int value;

    public TaggedValue(int tag, int value, String description) {
        this.value = value;
    }
}
