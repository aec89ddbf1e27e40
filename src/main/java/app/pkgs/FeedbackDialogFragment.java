/*
 * A feedback dialog with an HTML info text and two tappable entries. Tapping either one, once the
 * click throttle allows it, shows a short toast, copies a contact string to the clipboard and
 * closes the dialog. onViewCreated finds the views, sends their clicks to this fragment, makes
 * links in the info text tappable and caps the scroll area to a share of the screen height. The
 * throttle is created there as well, so onClick depends on onViewCreated having run.
 */
package app.pkgs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.R;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.util3.CommonUtils;
import app.util3.ToastUtils;
import app.web.BaseDialogFragment;
import a.v.ScrollViewWithMaxHeight;

public class FeedbackDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	public TextView         timeMeasurerView;
	public TextView         emailView;
	public Activity         hostActivity;
	public ClickThrottle tracker;

	public FeedbackDialogFragment() {
	}

	@Override
	public final void onClick(View v) {
		if (!tracker.allowRequest()) {
			return;
		}
		int id = v.getId();
		// The two branches differ only in the string they copy and the label shown in the toast;
		// clicks from any other view are ignored.
		if (id == timeMeasurerView.getId()) {
			ToastUtils.showShortFormatted(hostActivity, R.string.ask_email_success,
					"SampleAccount", hostActivity.getString(R.string.your_device), 1);
			CommonUtils.copyToClipboard(hostActivity, getString(R.string.donation),
					"SampleAccount", false);
			dismissAllowingStateLoss();
		} else if (id == emailView.getId()) {
			ToastUtils.showShortFormatted(hostActivity, R.string.ask_email_success,
					"feedback@mail.example", hostActivity.getString(R.string.comments), 1);
			CommonUtils.copyToClipboard(hostActivity, getString(R.string.donation),
					"feedback@mail.example", false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle bundle) {
		// Drops the title bar from the dialog's window before its content is shown.
		Dialog dialog = super.onCreateDialog(bundle);
		if (dialog != null && dialog.getWindow() != null) {
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_feedback, viewGroup, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);

		hostActivity = getActivity();
		timeMeasurerView = view.findViewById(R.id.text_decoration_view);
		timeMeasurerView.setOnClickListener(this);
		emailView = view.findViewById(R.id.email_view);
		emailView.setOnClickListener(this);
		TextView feedback_info_view = view.findViewById(R.id.feedback_info_view);
		// LinkMovementMethod makes the links inside the HTML text respond to taps.
		feedback_info_view.setMovementMethod(LinkMovementMethod.getInstance());
		feedback_info_view.setText(Html.fromHtml(getString(R.string.feedback_info)));
		ScrollViewWithMaxHeight scrollViewWithMaxHeight = view.findViewById(R.id.sv_feedback);
		int[] screenSizePx = AndroidUtils.getScreenSizePx(hostActivity);
		int widthPx = screenSizePx[0];
		int heightPx = screenSizePx[1];
		// Landscape caps the scroll area at 2.5/9 of the screen height and portrait at 4.5/9. A
		// 2000 px tall portrait screen gives 1000 px, and 1080 px in landscape gives 300 px.
		int maxHeightPx = widthPx > heightPx ? (int) (heightPx * 2.5 / 9.0) : (int) (heightPx * 4.5 / 9.0);
		scrollViewWithMaxHeight.maxHeight = maxHeightPx;
		scrollViewWithMaxHeight.setVerticalScrollBarEnabled(true);
		tracker = new ClickThrottle();
	}

	public FeedbackDialogFragment(int i) {
	}
}
