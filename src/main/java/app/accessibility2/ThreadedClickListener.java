package app.accessibility2;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.bugly.proguard.a0_2;

import java.util.concurrent.Executors;

import app.util3.ToastUtils;

/**
 * Mode 0 shows a toast and then starts a task on a new single-thread executor. Any other mode only
 * shows a toast.
 */
public final class ThreadedClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Activity activity;
	public ThreadedClickListener(Activity host, int mode) {
		this.mode = mode;
		this.activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity host = activity;
		switch (mode) {
			case 0: {
				ToastUtils.showShortRes(host, 2131886145);
				// Runs the follow-up task off the main thread
				Executors.newSingleThreadExecutor().execute(new a0_2(10, host));
				break;
			}

			default: {
				ToastUtils.showAutoRes(host, 2131886380);
				break;
			}
		}
	}
}
