/*
 * Collects menu items under a key. An item joins only when the running SDK level fits its bounds
 * and no listed item already has an equal title. Equality and hashing use only the key, so two
 * groups with the same key compare equal whatever their items or sourceId.
 */
package app.menu;

import android.os.Build;

import app.util3.AndroidUtils;

import adapter.AppInfoMarker;

import java.util.ArrayList;

public final class MenuGroup implements AppInfoMarker {
  public ArrayList items;
  public final String key;
  public int minSdk = -1;
  public final int sourceId;

  public MenuGroup(String key, int sourceId) {
    this.key = key;
    this.sourceId = sourceId;
  }

  /**
   * A null item is ignored. A bound of -1 is never checked. The list is created on the first
   * accepted item, so items stays null if every item is rejected.
   */
  public final void add(MenuItem2 item) {
    if (item == null) return;
    int min = item.minSdk;
    if (min >= 0 && AndroidUtils.isSdkBelow(min)) return;
    int max = item.maxSdk;
    if (max >= 0 && Build.VERSION.SDK_INT > max) return;
    if (items == null) items = new ArrayList();
    ArrayList list = items;
    int size = list.size();
    int i = 0;
    // Linear scan on title, not getTitle: two items with the same title are duplicates even when
    // their display text differs, and the first one added is kept.
    while (i < size) {
      MenuItem2 current = (MenuItem2) list.get(i);
      if (current != null && current.title.equals(item.title)) {
        return;
      }
      i++;
    }
    items.add(item);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (other == null || MenuGroup.class != other.getClass()) return false;
    MenuGroup group = (MenuGroup) other;
    return key.equals(group.key);
  }

  @Override
  public final int hashCode() {
    return key.hashCode();
  }
}
