/*
 * Attribute name, value and namespace prefix; the renderers skip an empty prefix and a null value.
 */
package app.html;

public final class Attribute {
    public final String name;
    public String prefix, value;
    
    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
        this.prefix = "";
    }
}
