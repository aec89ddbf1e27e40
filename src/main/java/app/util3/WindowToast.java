package app.util3;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A toast drawn as a window of its own, for ROMs that hide the app's toasts while it may not
 * start from the background. It is removed after duration ms.
 */
public final class WindowToast {
	public int duration;
	public Context context;
	public WindowManager windowManager;
	public View view;

	public void show() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = CommonUtils.getOverlayWindowType();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.y = context.getResources().getDisplayMetrics().heightPixels / 8;
		windowManager.addView(view, params);
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (view.getParent() != null) {
				windowManager.removeView(view);
			}
		}, duration);
	}
}
