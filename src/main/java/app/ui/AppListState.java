/*
 * Holds the shared state of one app list screen: the loader, two filters, the comparator, the task
 * runner and the flags for recent and system apps. Setting the filter stores a trimmed copy and
 * resubmits the list request to the loader.
 */
package app.ui;

import app.handler.MultiTypeHandler;
import app.pkgs.AppInfoManager;
import app.pkgs.AppListRequest;
import recent.RecentStore;

public final class AppListState {

    public AppInfoManager loader;

    public AppListFilter matcher;

    public String filter;

    public AppListRequest result;

    public ComponentActivity activity;

    public boolean showRecent;

    public boolean showSystemApps;

    public RecentStore recentStore;

    public AppListFilter stringFilter;

    public AppNameComparator comparator;

    public MultiTypeHandler taskRunner;

    public final void setFilter(String str) {
        // Trimming turns an all-space filter into an empty string, which the comparator treats as
        // no filter.
        this.filter = str == null ? null : str.trim();
        // The new text is not passed to the loader; the comparator reads the filter back from this
        // state.
        this.loader.submitRequest(this.stringFilter, this.comparator, this.taskRunner);
    }
}
