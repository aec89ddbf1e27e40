/*
 * Holds a single static raw map that is shared across the whole process.
 */
package app.misc;

import java.util.HashMap;

public abstract class ObjectCache {

  public static final HashMap cache = new HashMap();
}
