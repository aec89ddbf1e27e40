package app.pkgs;

import app.sort.AppComparator;

public final class AppListRequest {
    public final AppFilter filter;
    public final AppComparator comparator;
    public final AppListCallback callback;

    public AppListRequest(AppFilter filter, AppComparator comparator, AppListCallback callback) {
        this.filter = filter;
        this.comparator = comparator;
        this.callback = callback;
    }
}
