/*
 * When the view is clicked, opens the stored path through InteropUtils.openFile using
 * DevToolsActivity's activity, and shows a short failure toast when openFile returns false. Both
 * mode branches run the same code, so the mode value does not change the behaviour, and the third
 * openFile argument is always true.
 */
package app.nativelib;

import android.view.View;

import app.R;
import app.devtools.DevToolsActivity;
import app.interop.InteropUtils;
import app.util3.ToastUtils;

public final class PathClickListener implements View.OnClickListener {
    public final String path;

    public final int mode;

    public final DevToolsActivity host;

    public PathClickListener(DevToolsActivity host, String path, int mode) {
        this.mode = mode;
        this.host = host;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (!InteropUtils.openFile(host.activity, path, true)) {
                    ToastUtils.showShortRes(host.activity, R.string.tip_open_file_failed);
                }
            }
            break;
            default: {
                if (!InteropUtils.openFile(host.activity, path, true)) {
                    ToastUtils.showShortRes(host.activity, R.string.tip_open_file_failed);
                }
            }
            break;
        }
    }

}
