/*
 * Shows toasts from string resources or text, choosing a short or long duration, and every path
 * goes through showToastCompat. On API 25 it replaces the toast's internal handler with a
 * DispatchHandler that wraps the original. It finds that handler once by reflection in the static
 * block. When isXiaomi is true and background start permission is known to be denied, it also
 * shows the same text in a WindowToast drawn with the WindowManager.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.automation.accessibility.DispatchHandler;
import app.detail.Logger2;

import java.lang.reflect.Field;

public abstract class ToastUtils {

	public static Field toastTnField;
	public static Field toastHandlerField;

	public static void showAutoFormatted(Context ctx, int resId, Object... args) {
		// The resource string is used as a String.format pattern, so its placeholders must match
		// args.
		showAutoText(ctx, String.format(ctx.getResources().getString(resId), args));
	}

	static {
		// The reflective fields are looked up only on API 25. If the lookup fails they stay null,
		// and the swap in showToastCompat then throws, is caught and is logged.
		if (AndroidUtils.isSdkVersion(Build.VERSION_CODES.N_MR1)) {
			try {
				toastTnField = Toast.class.getDeclaredField("mTN");
				toastTnField.setAccessible(true);
				toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
				toastHandlerField.setAccessible(true);
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}
	}

	/**
	 * 根据资源文件显示短时间显示
	 */
	public static void showShortRes(Context ctx, int resId) {
		showToastCompat(ctx, ctx.getResources().getText(resId), Toast.LENGTH_SHORT);
	}

	public static void showToastWithDuration(Context ctx, int resId, int duration) {
		showToastCompat(ctx, ctx.getResources().getText(resId), duration);
	}

	public static void showShortFormatted(Context ctx, int resId, Object... args) {
		showToastCompat(ctx, String.format(ctx.getResources().getString(resId), args), Toast.LENGTH_SHORT);
	}

	public static void showToastCompat(Context ctx, CharSequence text, int duration) {
		Toast toast = Toast.makeText(ctx, text, duration);
		if (AndroidUtils.isSdkVersion(Build.VERSION_CODES.N_MR1)) {
			try {
				Object tn = toastTnField.get(toast);
				Field handlerField = toastHandlerField;
				Handler originalHandler = (Handler) handlerField.get(tn);
				DispatchHandler handler = new DispatchHandler(9);
				// The wrapper gets the original handler as its target before it takes that
				// handler's place inside the toast's internal object.
				handler.target = originalHandler;
				handlerField.set(tn, handler);
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}
		// The system toast is shown on every path, before the window-based copy below.
		toast.show();
		if (RomInfo.isXiaomi()) {
			Boolean bgStartPermission = AndroidUtils.getBackgroundStartPermission(ctx);
			if (bgStartPermission != null && !bgStartPermission) {
				// Short maps to 2000 ms, and any other duration maps to 3500 ms for the
				// window-based copy.
				int toastDuration = duration == Toast.LENGTH_SHORT ? 2000 : 3500;
				try {
					View layout = LayoutInflater.from(ctx).inflate(2131493062, null);
					WindowToast tst = new WindowToast();
					tst.context = ctx;
					tst.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
					tst.view = layout;
					tst.duration = 2000;
					((TextView) layout.findViewById(2131296959)).setText(text);
					// This assignment sets the final display time, replacing the 2000 set above.
					tst.duration = toastDuration;
					tst.show();
				} catch (Exception e) {
					// Failures in the window-based copy are logged; the system toast has already
					// been shown.
					Logger2.logErrorTagged("toast by windowManager", e);
				}
			}
		}
	}

	public static void showAutoRes(Context ctx, int resId) {
		showAutoText(ctx, ctx.getResources().getText(resId));
	}

	public static void showAutoText(Context ctx, CharSequence text) {
		// Text longer than 30 characters gets a long toast, and null counts as length 0. For
		// example, 31 characters give LENGTH_LONG and 30 give LENGTH_SHORT.
		showToastCompat(ctx, text, (text == null ? 0 : text.length()) > 30 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void showLongRes(Context ctx, int resId) {
		showToastCompat(ctx, ctx.getResources().getText(resId), Toast.LENGTH_LONG);
	}

	public static void showLongFormatted(Context ctx, int resId, Object... args) {
		showToastCompat(ctx, String.format(ctx.getResources().getString(resId), args), Toast.LENGTH_LONG);
	}
}
