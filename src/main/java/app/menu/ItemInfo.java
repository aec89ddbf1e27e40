/*
 * Plain data record for one entry: an int type, package name, version name, description and
 * summary, all public and mutable, set by the full constructor or left at defaults by the empty
 * one.
 */
package app.menu;

import adapter.AppInfoMarker;

public final class ItemInfo implements AppInfoMarker {
  public int type;
  public String packageName;
  public String versionName;
  public String description;
  public String summary;

  public ItemInfo(int type, String packageName, String versionName, String description, String summary) {
    this.type = type;
    this.packageName = packageName;
    this.versionName = versionName;
    this.description = description;
    this.summary = summary;
  }

  public ItemInfo() {}
}
