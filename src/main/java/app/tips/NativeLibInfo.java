/*
 * Holds a library name, a path and an untyped entries list. SUPPORTED_ABIS is a fixed list of ABI
 * names plus the extra buckets "assets" and "other".
 */
package app.tips;

import adapter.AppInfoMarker;

import java.util.ArrayList;

final public class NativeLibInfo implements AppInfoMarker {
    public static final String[] SUPPORTED_ABIS = {
        "arm64-v8a",
        "armeabi-v7a",
        "armeabi",

        "x86_64", "x86",
        "mips", "mips64",

        "arm64", "arm",

        "assets",
        "other"
    };

    public String libName;
    public String libPath;
    public ArrayList entries;
}
