package app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.menu.MenuItem2;
import app.update3.PrefsDefaults;

/**
 * Builds the intent that opens a tool card from outside the dashboard (desktop or dynamic
 * shortcut, quick-settings tile): the launcher PrefsDefaults (a MainActivity) with type
 * "acmedev/android-tool" and data "cardId:source", which MainActivity.handleLaunchIntent reads.
 */
public final class LaunchIntents {

    /**
     * Returns null when there is no card.
     */
    public static Intent create(Context context, MenuItem2 item, String source) {
        if (item == null) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW)
                .setClass(context, PrefsDefaults.class)
                .setDataAndType(Uri.parse(item.title + ":" + source), "acmedev/android-tool");
    }
}
