/*
 * Mutable description of one menu card: icon, title key, display title, SDK range, span size and
 * many display flags. The title field is what MenuGroup.add compares to reject duplicates, while
 * getTitle gives the text shown to the user. Only the constructor that takes a literal titleText
 * sets titleResId to -1; the others store a resource id, which getTitle then resolves. flags and
 * hasCallback are final and fixed by the constructor chosen.
 */
package app.menu;

import android.content.Context;

import adapter.AppInfoMarker;

public final class MenuItem2 implements AppInfoMarker {
  public int iconResId;
  public String title;
  public String titleText;
  public int titleResId;
  /**
   * Zero unless one of the two constructors that take a flags argument is used.
   */
  public final int flags;

  public boolean visible = true;
  public boolean checkable = false;
  public boolean expanded = false;
  public boolean selected = false;
  public boolean pinned = false;
  public boolean dirty;
  public int spanSize;
  public ItemFilter filter;
  public final boolean hasCallback;

  /**
   * -1 leaves the bound unchecked; MenuGroup.add drops the item when a set minSdk or maxSdk
   * excludes the running SDK.
   */
  public int minSdk = -1;
  public int maxSdk = -1;

  public int order = -1;
  public Boolean checked = null;
  public String hint;
  public String description;
  public String summary;

  public boolean enabled = false;
  public boolean actionVisible = true;
  public boolean showAsAction = true;
  public boolean locked = false;

  /** Alias class name (c.e.*) of the card's launcher shortcut. */
  public String componentName;
  public boolean toggleable;
  public boolean multiState;
  /** False keeps the settings page open after the auto-switch service acts ("running services"). */
  public boolean showState = true;
  public boolean isNew;
  public boolean pending;
  public boolean supportsBackground;
  public boolean system;
  public boolean highlighted;
  public boolean immatureOnly;
  public boolean closeAfterLaunch;
  public boolean space;
  public boolean isOperation;
  /** Remote tip icon: 1 resource, 2 URL, 3 text. */
  public int iconType;
  public String iconUrl;
  public String iconText;
  public int nameResId = -1;

  /**
   * With titleResId set to -1, getTitle returns titleText without reading any resource;
   * hasCallback is false.
   */
  public MenuItem2(String title, String titleText, int iconResId) {
    flags = 0;
    this.title = title;
    this.titleText = titleText;
    this.titleResId = -1;
    this.iconResId = iconResId;
    spanSize = 1;
    hasCallback = false;
  }

  /**
   * hasCallback is true here and in the (int, int, String, int) constructor; the other
   * constructors leave it false.
   */
  public MenuItem2(String title, int titleResId, int iconResId) {
    flags = 0;
    this.title = title;
    this.titleResId = titleResId;
    this.iconResId = iconResId;
    spanSize = 1;
    hasCallback = true;
  }

  public MenuItem2(int titleResId, int iconResId, String title, int flags) {
    this.title = title;
    this.titleResId = titleResId;
    this.iconResId = iconResId;
    this.flags = flags;
    spanSize = 1;
    hasCallback = true;
  }

  public MenuItem2(String title, int titleResId, int iconResId, Object marker) {
    flags = 0;
    this.title = title;
    this.titleResId = titleResId;
    this.iconResId = iconResId;
    spanSize = 1;
    hasCallback = false;
  }

  public MenuItem2(String title, int titleResId, int iconResId, int flags, int spanSize) {
    this.title = title;
    this.titleResId = titleResId;
    this.iconResId = iconResId;
    this.flags = flags;
    this.spanSize = 1;
    hasCallback = false;
  }

  /**
   * Example: titleResId -1 with titleText "Tools" returns "Tools" and never reads ctx; any other
   * id is looked up through ctx.getString, so ctx must then be non-null.
   */
  public final String getTitle(Context ctx) {
    return titleResId == -1 ? titleText : ctx.getString(titleResId);
  }
}
