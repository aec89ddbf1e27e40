/*
 * A scroll listener that, for kind 0 on the package detail screen, shows a long toast whenever
 * markFlagOnce returns false for the isAppInfoScrollTiped key; other kinds do nothing.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.AppUtils;
import app.detail2.PackageDetailActivity;
import app.util3.ToastUtils;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;

    public final Object target;

    public ScrollListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        switch (this.kind) {
            case 0:
                PackageDetailActivity ins = (PackageDetailActivity)this.target;
                // Any scroll state change runs this check, including a return to idle.
                if (!AppUtils.markFlagOnce(ins.activity, "isAppInfoScrollTiped")) {
                    ToastUtils.showLongRes(ins.activity, 2131886232);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
