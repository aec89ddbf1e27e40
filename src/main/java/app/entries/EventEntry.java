package app.entries;

import adapter.AppInfoMarker;

/**
 * Window row of the window history list: activity class, window title and the time it was seen.
 */
public class EventEntry implements AppInfoMarker {
    public String className;
    public String windowTitle;
    public long time;
}
