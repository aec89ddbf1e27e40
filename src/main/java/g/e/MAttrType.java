/*
 * Enumeration with two constants, ENUM and FLAG.
 */
package g.e;

public enum MAttrType {
    ENUM,
    FLAG,
}
