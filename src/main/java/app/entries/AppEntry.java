package app.entries;

import android.graphics.drawable.Drawable;

import adapter.AppInfoMarker;

/**
 * App row of the window history list: icon, app name and package.
 */
public class AppEntry implements AppInfoMarker {
    public String name;
    public String packageName;
    public Drawable icon;
}
