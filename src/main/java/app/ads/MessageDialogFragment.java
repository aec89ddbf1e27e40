/*
 * Shows a dialog fragment with an optional icon, title, scrollable message, up to three buttons
 * and an optional banner. Button texts, colors and listeners can be set through the three setters
 * before the view exists, and then they are only stored in fields. onViewCreated later finds the
 * views and calls the same setters with those stored values. A setter called after that updates
 * its view at once. Other content comes from the arguments bundle, and dismissal is passed on to
 * dismissListener after the fragment's own handling.
 */
package app.ads;

import a.v.ScrollViewWithMaxHeight;

import app.accessibility.DismissDispatcher;
import app.settings.ScrollFadeRunnable;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.util3.CommonUtils;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialogFragment extends AdFragment implements View.OnClickListener {
    /**
     * Stays null unless the "message" argument or a caller sets it. onViewCreated shows it as
     * plain text or as parsed HTML.
     */
    public String messageText;
    /**
     * The color fields hold color resource ids, which are resolved with ContextCompat.getColor. A
     * value of 0 or less keeps the view's own text color.
     */
    public int positiveColor;
    public CharSequence positiveText;
    public int neutralColor;
    public CharSequence neutralText;
    /**
     * Passed straight to the neutral button view in onViewCreated. The constructor sets it to
     * GONE, so the neutral button stays hidden unless a caller changes it.
     */
    public int buttonVisibility;
    public int negativeColor;
    public CharSequence negativeText;
    /**
     * Assigned in onViewCreated before any setter runs there, because the setters resolve colors
     * against it.
     */
    public Activity activity;
    /**
     * Created at the end of onViewCreated, and onClick relies on it.
     */
    public ClickThrottle resultHolder;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener neutralListener;
    public DialogInterface.OnClickListener negativeListener;
    public DismissDispatcher dismissListener;
    /**
     * Dimension resource id for extra line spacing. The constructor's -1 means no spacing is
     * applied.
     */
    public int lineSpacingRes;
    public boolean messageIsHtml = false;
    public TextView messageView;
    /**
     * Orientation applied to the LinearLayout found in onViewCreated. A value of -1 keeps the
     * orientation from the inflated layout.
     */
    public int orientation;
    public TextView positiveButton;
    public TextView neutralButton;
    public TextView negativeButton;

    /**
     * Stores the values first, so onViewCreated can apply them if the view is not built yet. When
     * the button exists, an empty or null text hides it. Its tap handler is also replaced by one
     * that reports BUTTON_NEGATIVE to listener and then dismisses the dialog, and a null listener
     * still dismisses.
     */
    public final void setNegativeButton(int color, DialogInterface.OnClickListener listener, CharSequence text) {
        this.negativeText = text;
        this.negativeColor = color;
        TextView button = this.negativeButton;
        if (button != null) {
            button.setText(text);
            if (TextUtils.isEmpty(text)) {
                this.negativeButton.setVisibility(View.GONE);
            }

            if (color > 0) {
                this.negativeButton.setTextColor(ContextCompat.getColor(this.activity, color));
            }
        }

        this.negativeListener = listener;
        if (this.negativeButton != null) {
            this.negativeButton.setOnClickListener(new DialogButtonClickListener(this, listener, 2));
        }

    }

    /**
     * Same steps as setNegativeButton, but the handler uses kind 1, which
     * DialogButtonClickListener also reports as BUTTON_NEGATIVE.
     */
    public final void setNeutralButton(int color, DialogInterface.OnClickListener listener, CharSequence text) {
        this.neutralText = text;
        this.neutralColor = color;
        TextView button = this.neutralButton;
        if (button != null) {
            button.setText(text);
            if (TextUtils.isEmpty(text)) {
                this.neutralButton.setVisibility(View.GONE);
            }

            if (color > 0) {
                this.neutralButton.setTextColor(ContextCompat.getColor(this.activity, color));
            }
        }

        this.neutralListener = listener;
        if (this.neutralButton != null) {
            this.neutralButton.setOnClickListener(new DialogButtonClickListener(this, listener, 1));
        }

    }

    /**
     * Same steps as setNegativeButton, but with kind 0, so the listener receives BUTTON_POSITIVE.
     */
    public final void setPositiveButton(int color, DialogInterface.OnClickListener listener, CharSequence text) {
        this.positiveText = text;
        this.positiveColor = color;
        TextView button = this.positiveButton;
        if (button != null) {
            button.setText(text);
            if (TextUtils.isEmpty(text)) {
                this.positiveButton.setVisibility(View.GONE);
            }

            if (color > 0) {
                this.positiveButton.setTextColor(ContextCompat.getColor(this.activity, color));
            }
        }

        this.positiveListener = listener;
        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(new DialogButtonClickListener(this, listener, 0));
        }

    }

    @Override
    public final void onClick(View v) {
        // resultHolder exists only after onViewCreated has run.
        this.resultHolder.allowRequest();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null && dialog.getWindow() != null) {
            // A window feature has to be requested before the dialog content is set, which is why
            // it is done here.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // A tap outside the dialog cancels it, and a cancel also dismisses, which reaches
            // onDismiss.
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself. The
        // container is passed only so layout parameters can be resolved.
        return inflater.inflate(2131492936, container, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside dismiss listener runs only after DialogFragment's own dismissal handling.
        DismissDispatcher listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss(dialog);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = this.getActivity();
        ImageView image = view.findViewById(2131296570);
        // getArguments() is used without a null check, so the fragment must be shown with an
        // arguments bundle. An icon value of 0, or a missing key, hides the image.
        if (this.getArguments().getInt("icon", 0) == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageResource(this.getArguments().getInt("icon"));
        }

        TextView title = view.findViewById(2131296945);
        String titleText = this.getArguments().getString("title");
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }

        this.messageView = view.findViewById(2131296429);
        // Arguments override the fields only when their key is present. Otherwise, values set
        // directly on the fields are kept.
        if (this.getArguments().containsKey("message")) {
            this.messageText = this.getArguments().getString("message");
        }

        if (this.getArguments().containsKey("message_is_html")) {
            this.messageIsHtml = this.getArguments().getBoolean("message_is_html", false);
        }

        if (this.messageView != null) {
            if (this.messageIsHtml) {
                // LinkMovementMethod makes links in the HTML text respond to taps.
                this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                this.messageView.setText(Html.fromHtml(this.messageText));
            } else {
                this.messageView.setText(this.messageText);
            }
        }

        if (this.lineSpacingRes > 0) {
            float spacingValue = this.getResources().getDimension(this.lineSpacingRes);
            TextView message = this.messageView;
            if (message != null) {
                // The dimension in pixels is added as extra spacing with a multiplier of 1.0, so
                // each line grows by that fixed amount.
                message.setLineSpacing(spacingValue, 1.0F);
            }
        }

        LinearLayout layout = view.findViewById(2131296760);
        if (this.orientation >= 0) {
            layout.setOrientation(this.orientation);
        }

        this.positiveButton = view.findViewById(2131296718);
        // Made visible before the setter runs, so a non-empty label shows even if the layout hides
        // the view. The setter hides it again if the chosen label is empty.
        this.positiveButton.setVisibility(View.VISIBLE);
        // Use the first non-empty label, falling back to the default string
        CharSequence[] candidates = new CharSequence[]{this.positiveText, this.getString(2131886205)};
        CharSequence positiveLabel = null;
        if (!CommonUtils.isEmpty(candidates)) {
            // The bound 2 matches the array size. For example, a null or "" positiveText picks the
            // default string, while positiveText "OK" picks "OK".
            for (int index = 0; index < 2; index++) {
                if (!TextUtils.isEmpty(candidates[index])) {
                    positiveLabel = candidates[index];
                    break;
                }
            }
        }
        this.setPositiveButton(this.positiveColor, this.positiveListener, positiveLabel);
        this.neutralButton = view.findViewById(2131296696);
        this.neutralButton.setVisibility(this.buttonVisibility);
        // There is no default label here, so an unset neutralText leaves the neutral button hidden
        // whatever buttonVisibility says.
        this.setNeutralButton(this.neutralColor, this.neutralListener, this.neutralText);
        this.negativeButton = view.findViewById(2131296395);
        this.negativeButton.setVisibility(View.VISIBLE);
        // Same first-non-empty choice as the positive label, with a different default string.
        candidates = new CharSequence[]{this.negativeText, this.getString(2131886203)};
        CharSequence negativeLabel = null;
        if (!CommonUtils.isEmpty(candidates)) {
            for (int index = 0; index < 2; index++) {
                if (!TextUtils.isEmpty(candidates[index])) {
                    negativeLabel = candidates[index];
                    break;
                }
            }
        }
        this.setNegativeButton(this.negativeColor, this.negativeListener, negativeLabel);
        ScrollViewWithMaxHeight scrollView = view.findViewById(2131296431);
        // Half the screen height in pixels, using integer division, so a height of 2401 gives
        // 1200.
        scrollView.maxHeight = AndroidUtils.getScreenSizePx(this.activity)[1] / 2;
        // The scrollbar is kept visible at first. A ScrollFadeRunnable for the scroll view is then
        // posted to run one second later on the thread running onViewCreated.
        scrollView.setScrollbarFadingEnabled(false);
        (new Handler()).postDelayed(new ScrollFadeRunnable(scrollView, 1), 1000L);
        this.resultHolder = new ClickThrottle();
        String adUnitId = this.getArguments().getString("adUnitId", "");
        // getString defaults to "", so a missing adUnitId also skips the banner.
        if (!TextUtils.isEmpty(adUnitId)) {
            this.showBanner(view, adUnitId);
        }

    }

    public MessageDialogFragment() {
        super(0);
        // Defaults: the neutral button is hidden, the orientation is left as inflated, and no
        // extra line spacing is added.
        this.buttonVisibility = View.GONE;
        this.orientation = -1;
        this.lineSpacingRes = -1;
    }
}
