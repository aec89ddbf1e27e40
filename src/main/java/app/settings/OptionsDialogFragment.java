/*
 * Shows a dialog whose icon, title and message come from the argument keys "icon", "title" and
 * "message", plus three switches that mirror boolean preferences. Each switch gets a
 * SwitchClickListener, and the listener's mode picks which preference it writes. That listener
 * reads the activity field, which is set in onViewCreated. The close button dismisses the dialog
 * only when the ClickThrottle allows the click. The scroll view is capped at a third of the screen
 * height. Its scrollbar is kept visible and then handed to a ScrollFadeRunnable one second later,
 * which lets it fade again.
 */
package app.settings;

import a.v.ScrollViewWithMaxHeight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.R;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.web.BaseDialogFragment;

public class OptionsDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {

    //necessary objects
    public Activity activity;

    //views

    public TextView closeButton;

    //utility variables
    public ClickThrottle clickGuard;

    public OptionsDialogFragment() {
    }

    /**
     * The int argument is not stored, so this builds the same fragment as the no-argument
     * constructor.
     */
    public OptionsDialogFragment(int ignored) {
    }

    @Override
    public final void onClick(View v) {
        // allowRequest() runs before the id test, so the throttle is consulted for every click
        // routed here, not only close-button clicks.
        if (clickGuard.allowRequest() && v.getId() == closeButton.getId()) {
            // Dismissing while allowing state loss avoids the IllegalStateException that a plain
            // dismiss throws after the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * requestFeature must be called before the dialog gets its content, which is why the title is
     * removed here rather than in onViewCreated.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        //getting the super generated dialog
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        //checking whether the dialog and its window exist
        if (dialog != null && dialog.getWindow() != null) {

            //requesting no title
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            //preventing it from being dismissed on outside tap
            dialog.setCanceledOnTouchOutside(false);
        }

        //returning the dialog
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(R.layout.dialog_search, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field so each SwitchClickListener can read and write preferences through it.
        activity = getActivity();

        //*************** findViewById(s) ***************//

        final ImageView icon = view.findViewById(R.id.dialog_icon_view);
        final TextView title = view.findViewById(R.id.sn_title_textview);
        final TextView message = view.findViewById(R.id.message_textview_sn);

        //setting up everything from the arguments
        if (getArguments().getInt("icon", 0) == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(getArguments().getInt("icon"));
        }
        final String title_text = getArguments().getString("title");

        // A null or empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title_text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(title_text);
        }

        message.setText(getArguments().getString("message"));

        closeButton = view.findViewById(R.id.sn_close_button);
        closeButton.setOnClickListener(this);

        //finding views
        final Switch trinea = view.findViewById(R.id.trinea_switch);
        final Switch tokyo = view.findViewById(R.id.tokyo_switch);
        final Switch always = view.findViewById(R.id.setting_sns_switch);

        //checking what's saved in preference

        //trinea
        trinea.setChecked(AndroidUtils.getPreferenceBoolean(activity, "datetrinea"
                , false));

        //tokyo
        tokyo.setChecked(AndroidUtils.getPreferenceBoolean(activity, "immature"
                , false));

        //always
        always.setChecked(AndroidUtils.getPreferenceBoolean(activity, "al_or_ways"
                , false));

        //saving on click
        trinea.setOnClickListener(new SwitchClickListener(this,trinea, 0));
        // Mode 1 saves "immature" and then closes the hosting activity.
        tokyo.setOnClickListener(new SwitchClickListener(this,tokyo, 1));
        // Mode 2 falls into the listener's default branch, which saves "al_or_ways" and also
        // closes the activity.
        always.setOnClickListener(new SwitchClickListener(this,always,2));

        //working with dialog_box
        final ScrollViewWithMaxHeight scrollViewWithMaxHeight = view.findViewById(R.id.dialog_scroll_view);

        //calculating max height
        scrollViewWithMaxHeight.maxHeight = AndroidUtils.getScreenSizePx(activity)[1] / 3;

        //setting scrollbar not to fade away
        scrollViewWithMaxHeight.setScrollbarFadingEnabled(false);

        //letting the scrollbar fade again after 1 second
        (new Handler()).postDelayed(new ScrollFadeRunnable(scrollViewWithMaxHeight, 0), 1000);

        //initializing click guard
        clickGuard = new ClickThrottle();
    }

}
