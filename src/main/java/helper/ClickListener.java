package helper;

/**
 * Identifies the list screen an app row belongs to (kind 0 ApkPullPage, 9 export.BaseActivity,
 * 16 AppDetailFragment, other AppListBaseFragment) for the row tap's interstitial count.
 */
public final class ClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
