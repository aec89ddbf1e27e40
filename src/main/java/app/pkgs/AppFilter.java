/*
 * Filter for app lists: isEnabled can force a rescan, and accepts drops an app.
 */
package app.pkgs;

import app.tips.DrawableHolder;

public interface AppFilter {
  boolean isEnabled();

  boolean accepts(DrawableHolder app);
}
