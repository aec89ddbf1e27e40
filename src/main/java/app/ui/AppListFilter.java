package app.ui;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.pkgs.AppFilter;
import app.tips.DrawableHolder;

/**
 * Which installed apps the app list shows, and how close a name is to the search text.
 */
public final class AppListFilter implements AppFilter {
    public final AppListState state;

    public AppListFilter(AppListState state) {
        this.state = state;
    }

    /**
     * System apps are loaded only while they are shown.
     */
    @Override
    public boolean isEnabled() {
        return state.showSystemApps;
    }

    /**
     * True hides the app: a system app while system apps are hidden, an app not opened recently in
     * recent mode, an app whose name and package don't contain the search text. A removed app
     * (null) is never hidden, so the list hears of the removal.
     */
    @Override
    public boolean accepts(DrawableHolder app) {
        if (app == null) {
            return false;
        }
        if (!state.showSystemApps && (app.loadCount & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        if (state.showRecent && !state.recentStore.contains(app.cacheKey)) {
            return true;
        }
        String filter = state.filter;
        if (TextUtils.isEmpty(filter)) {
            return false;
        }
        filter = filter.toUpperCase();
        return (app.assetName == null || !app.assetName.toUpperCase().contains(filter))
                && (app.cacheKey == null || !app.cacheKey.toUpperCase().contains(filter));
    }

    /**
     * Edit distance of the two texts (case ignored) divided by the longer length: 0 for equal
     * texts, 1 for nothing in common, so smaller means closer.
     */
    public double similarity(String a, String b) {
        a = a.toUpperCase();
        b = b.toUpperCase();
        int[] prev = new int[b.length() + 1];
        int[] cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        int max = Math.max(a.length(), b.length());
        return max == 0 ? 0 : (double) prev[b.length()] / max;
    }
}
