/*
 * Adds nothing to PackageDetailActivity; AppDetailFragment and AppListBaseFragment use it as their
 * page class.
 */
package app.detail2;

public class AppDetailAltActivity extends PackageDetailActivity {
    public AppDetailAltActivity() {
        super();
    }
}
