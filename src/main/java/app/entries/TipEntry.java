package app.entries;

import adapter.AppInfoMarker;

/**
 * Activity row of the floating window list. Only the newest row is current.
 */
public class TipEntry implements AppInfoMarker {
    public String appName;
    public String className;
    public boolean current;
}
