/*
 * One queued list request; filter, comparator and callback may each be null, and dispatch skips
 * the null ones.
 */
package app.pkgs;

import java.util.Comparator;

public final class AppListRequest {
    public final AppFilter filter;
    public final Comparator comparator;
    public final AppListCallback callback;

    public AppListRequest(AppFilter filter, Comparator comparator, AppListCallback callback) {
        this.filter = filter;
        this.comparator = comparator;
        this.callback = callback;
    }
}
