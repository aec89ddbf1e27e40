/*
 * Holds immutable values for one update check: UpdateCallback skips dismissDialog when forced is
 * set and passes silent to UpdateManager.isBeforeDeadline.
 */
package app.update;

/**
 * 更新状态
 */
public final class UpdateState {
    /**
     * 是否强制更新
     */
    public final boolean forced;

    public final boolean silent;
    public final UpdateManager updater;

    public UpdateState(UpdateManager updater, boolean forced, boolean silent) {
        this.updater = updater;
        this.forced = forced;
        this.silent = silent;
    }
}
