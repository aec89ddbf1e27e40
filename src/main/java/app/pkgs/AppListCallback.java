/*
 * Receives each list that dispatch builds, posted to the main thread when notifyOnMain is set.
 */
package app.pkgs;

import java.util.ArrayList;

public interface AppListCallback {
    void onListReady(ArrayList list);
}
