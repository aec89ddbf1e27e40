/*
 * Dialog fragment showing an about screen with two tappable text entries and a block of HTML text
 * whose links respond to taps. onCreateDialog removes the window title, and onCreateView inflates
 * the layout. onViewCreated then binds the views, caps the scroll area's height by orientation and
 * creates the click throttle. Each accepted tap on an entry shows a formatted toast, copies a
 * fixed text to the clipboard and closes the dialog.
 */
package app.about.ui;

import app.common.ScreenUtils;

import app.util.ClickThrottle;
import app.util.ToastUtils;
import app.webview.BaseDialogFragment;

import ext.widget.ScrollViewWithMaxHeight;

import shared.util.clipboard.ClipboardUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.trinea.android.developertools.pro.R;

/**
 *  About Dialog
 *
 */
public class AboutDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onViewCreated and used by onClick for toasts and clipboard access.
     */
    public Context        context;
    public TextView       timeMeasurerButton;
    public TextView       emailButton;
    /**
     * Both entries share this one throttle, so a tap on either entry within 500 ms of the last
     * accepted tap is dropped.
     */
    public ClickThrottle clickThrottle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.b0, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null && dialog.getWindow() != null) {
            // requestFeature only works before the dialog's content is set, so it runs here,
            // before the view is attached.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        timeMeasurerButton = view.findViewById(R.id.cu);
        timeMeasurerButton.setOnClickListener(this);
        emailButton = view.findViewById(R.id.cq);
        emailButton.setOnClickListener(this);
        TextView sponsorTextView = view.findViewById(R.id.da);
        sponsorTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the string into link spans, and the LinkMovementMethod set above
        // makes those spans respond to taps.
        sponsorTextView.setText(Html.fromHtml(getString(R.string.eu)));

        ScrollViewWithMaxHeight scrollView = view.findViewById(R.id.db);
        // Index 0 is compared with index 1 to detect landscape. For example, 1920x1080 gives
        // 1080*2.5/9 = 300 px, while 1080x1920 gives 1920*4.5/9 = 960 px.
        int[] windowLocation = ScreenUtils.getScreenSize(context);
        // cap the height to a fraction of the screen height, smaller in landscape
        scrollView.maxHeight = windowLocation[0] > windowLocation[1] ? (int) (windowLocation[1] * 2.5 / 9)
                : (int) (windowLocation[1] * 4.5 / 9);
        // show scroll bar
        scrollView.setVerticalScrollBarEnabled(true);

        clickThrottle = new ClickThrottle();
    }

    @Override
    public void onClick(View view) {
        // A throttled tap returns silently, so there is no toast, no copy and no dismiss.
        if (!clickThrottle.isClickAllowed()) {
            return;
        }

        int id = view.getId();

        if (id == timeMeasurerButton.getId()) {
            ToastUtils.showFormattedToast(context, R.string.fv, "TimeMeasurer", context.getString(R.string.t_), 1);
            ClipboardUtils.copyText(context, getString(R.string.d9), "TimeMeasurer", false);
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            dismissAllowingStateLoss();
        } else if (id == emailButton.getId()) {
            ToastUtils.showFormattedToast(context, R.string.fv, "feedback@mail.example", context.getString(R.string.cb), 1);
            ClipboardUtils.copyText(context, getString(R.string.d9), "feedback@mail.example", false);
            dismissAllowingStateLoss();
        }
    }
}
