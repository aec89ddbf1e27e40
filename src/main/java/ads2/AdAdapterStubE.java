package ads2;

import app.interop.InteropUtils;

/**
 * Adds no members; all behaviour comes from InteropUtils.
 */
public final class AdAdapterStubE extends InteropUtils {

}
