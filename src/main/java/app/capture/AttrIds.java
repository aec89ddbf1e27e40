/*
 * Holds one public array of eight fixed integer attribute identifiers that any class can read by
 * index.
 */
package app.capture;

public abstract class AttrIds {
  public static final int[] attrs = {
          2130968773,
          2130968774,
          2130969131,
          2130969248,
          2130969249,
          2130969252,
          2130969253,
          2130969414
  };
}
