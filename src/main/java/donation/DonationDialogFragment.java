/*
 * Purchase dialog whose title, icon, description, price label and flags come from the fragment
 * arguments. The Play button calls the host's BillingCallback.onCancel, but only when a package
 * name was passed. The alipay button opens ActivationDialogFragment, and the agreement button
 * opens a web page. The confirm button either shows a confirmation alert first or calls onComplete
 * and dismisses, depending on confirmFirst. onViewCreated decides whether the alipay button is
 * shown by checking the channel and whether the Play Store and Play services packages are enabled.
 * All clicks go through a ClickThrottle that onViewCreated creates last.
 */
package donation;

import app.billing.DialogClickListener;

import a.v.ScrollViewWithMaxHeight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.D_2;

import app.R;

import app.common.utils.AppUtils;
import app.detail.Logger2;
import app.ui.LongClickHandler;
import app.misc.DialogLauncher;
import app.pkgs.BillingCallback;
import app.ui.listeners.NoOpClickListener;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.util3.ToastUtils;
import app.web.BaseDialogFragment;

public class DonationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

  public Activity activity;
  public TextView agreementButton;
  public TextView alipayButton;
  public TextView confirmButton;
  /**
   * Read from the "tuu" argument and defaults to true. It also colours the confirm button.
   */
  public boolean confirmFirst = true;

  public TextView descView;
  public TextView googlePlayButton;
  public ImageView icon;
  /**
   * When empty, clicks on the Play button do nothing.
   */
  public String packageName;
  /**
   * Read from the "at" argument. It controls whether the confirm button is visible.
   */
  public boolean promotionVisible = false;
  public TextView titleView;

  public ClickThrottle guard;

  @Override
  public final void onClick(View view) {
    if (guard.allowRequest()) {
      BillingCallback billingCallback = null;
      int id = view.getId();
      // A Play click without a package name matches no branch and is ignored.
      if (id == googlePlayButton.getId() && !TextUtils.isEmpty(packageName)) {
        Activity activity = getActivity();
        if (activity != null && (activity instanceof BillingCallback)) {
          billingCallback = (BillingCallback) activity;
        }
        if (billingCallback != null) {
          billingCallback.onCancel();
          AppUtils.logItemEvent(this.activity, "tt_2_cf_gp");
        } else {
          ToastUtils.showToastWithDuration(this.activity, (int) R.string.purchase_exception, 1);
          Logger2.logException("p able is null in DVDialogFragment", new NullPointerException());
        }
      } else if (id == alipayButton.getId()) {
        // Opens the activation-code dialog on top of this one, without closing this one.
        DialogLauncher.showDialog(getActivity(), new ActivationDialogFragment(0), null, true);
        AppUtils.logItemEvent(activity, "tt_2_cf_al");
      } else if (id == agreementButton.getId()) {
        try {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse("https://terms.example/common/membership_agreement?packageName=com.example.devtools"));
          startActivity(intent);
        } catch (Exception e) {
          ToastUtils.showToastCompat(activity, "无法打开链接", 0);
        }
      } else if (id == confirmButton.getId()) {
        AlertDialog alertDialog;
        if (confirmFirst) {
          AppUtils.logItemEvent(activity, "tt_2_2_cft_d");
          // The alert's positive label reuses the Play button's current text, including any
          // appended rate. The negative action does nothing.
          alertDialog = D_2.showAlertDialog(
              activity, null, activity.getString(R.string.purchase_confirm_dialog_msg), googlePlayButton.getText().toString(),
              new DialogClickListener(7, this), activity.getString(R.string.confirm_dialog_btn_negative),
              new NoOpClickListener(3)
          );

          // Turning off all-caps keeps both labels in their original letter case.
          TextView positiveButton = alertDialog.getButton(-1);
          if (positiveButton != null) {
            positiveButton.setAllCaps(false);
          }
          TextView negativeButton = alertDialog.getButton(-2);
          if (negativeButton != null) {
            negativeButton.setAllCaps(false);
          }
        } else {
          // Reached when confirmFirst is false. On success the host is told the purchase completed
          // and the dialog closes.
          AppUtils.logItemEvent(activity, "tt_2_cft_e");
          Activity activity = getActivity();
          if (activity != null && (activity instanceof BillingCallback)) {
            billingCallback = (BillingCallback) activity;
          }
          if (billingCallback != null) {
            billingCallback.onComplete();
            dismiss();
          } else {
            ToastUtils.showToastWithDuration(this.activity, (int) R.string.purchase_exception, 1);
            Logger2.logException("p able is null in DVDialogFragment", new NullPointerException());
          }
        }
      }
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    Dialog onCreateDialog = super.onCreateDialog(bundle);
    if (!(onCreateDialog == null || onCreateDialog.getWindow() == null)) {
      onCreateDialog.getWindow().requestFeature(1);
    }
    return onCreateDialog;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_dialog_donation, viewGroup, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    String str = null;
    super.onViewCreated(view, bundle);
    activity = getActivity();
    this.icon =
        (ImageView) view.findViewById(R.id.iv_icon);
    this.titleView =
        (TextView) view.findViewById(R.id.tv_title);
    this.descView =
        (TextView) view.findViewById(R.id.tv_desc);
    this.agreementButton =
        (TextView) view.findViewById(R.id.btn_agreement);
    this.agreementButton.setOnClickListener(this);
    this.alipayButton =
        (TextView) view.findViewById(R.id.btn_alipay);
    this.alipayButton.setOnClickListener(this);
    this.googlePlayButton =
        (TextView) view.findViewById(R.id.btn_google_play);
    this.googlePlayButton.setOnClickListener(this);
    this.confirmButton =
        (TextView) view.findViewById(R.id.btn_confirm_status);
    this.confirmButton.setOnClickListener(this);
    ScrollViewWithMaxHeight scrollViewWithMaxHeight = (ScrollViewWithMaxHeight) view.findViewById(R.id.sv_content);
    // Landscape caps the scroll area at 3.5/9 of screen height, portrait at 5.5/9. For example, a
    // portrait height of 1800 px gives 1100 and a landscape height of 1080 px gives 420.
    int[] screenSizePx = AndroidUtils.getScreenSizePx(this.activity);
    if (screenSizePx[0] > screenSizePx[1]) {
      scrollViewWithMaxHeight.maxHeight = (int) ((((double) screenSizePx[1]) * 3.5d) / 9.0d);
    } else {
      scrollViewWithMaxHeight.maxHeight = (int) ((((double) screenSizePx[1]) * 5.5d) / 9.0d);
    }
    scrollViewWithMaxHeight.setVerticalScrollBarEnabled(true);
    Bundle arguments = getArguments();
    if (arguments != null) {
      this.packageName = arguments.getString("donation_package_name");
      String string = arguments.getString("donation_app_name");
      if (!TextUtils.isEmpty(string)) {
        this.titleView.setText(string);
      }
      // The "donation_icon_url" value is used as a drawable resource id. Bundle.getInt returns 0
      // if the key is absent.
      this.icon.setImageResource(arguments.getInt("donation_icon_url"));
      String string2 = arguments.getString("donation_desc");
      if (!TextUtils.isEmpty(string2)) {
        this.descView.setText(string2);
      }
      String string3 = arguments.getString("promotion_rate");
      arguments.getInt("tc", 0);
      this.promotionVisible = arguments.getBoolean("at", false);
      this.confirmFirst = arguments.getBoolean("tuu", true);
      // Without arguments, the button keeps its layout visibility and confirmFirst stays true.
      this.confirmButton.setVisibility(this.promotionVisible ? View.VISIBLE : View.GONE);
      if (this.confirmFirst) {
        this.confirmButton.setTextColor(getResources().getColor(R.color.title_confirm_btn_activate));
      }
      str = string3;
    }
    // The alipay button is shown and the Play label replaced only when the channel check passes
    // and both store packages are enabled. The channel check passes if this is not channel two, or
    // if the stored channel preference equals the constant. Otherwise the icon gets a long-click
    // handler instead.
    if ((!AndroidUtils.isChannelTwo(this.activity) || AndroidUtils.getPreferenceInt(-1, this.activity, "channel_run_on_wind") == 67887)
        && AndroidUtils.isPackageEnabled(this.activity, "com.android.vending", true) && AndroidUtils.isPackageEnabled(this.activity, "com.google.android.gms", true)) {
      this.alipayButton.setVisibility(View.VISIBLE);
      this.googlePlayButton.setText(R.string.btn_to_google_play);
    } else {
      this.icon.setOnLongClickListener(new LongClickHandler(1, this));
    }
    // The rate is appended in parentheses, so a rate of "10%" turns a label into label + "(10%)".
    // The alipay button gets it only if it was made visible above, which is why this step comes
    // after the visibility decision.
    if (!TextUtils.isEmpty(str)) {
      if (this.alipayButton.getVisibility() == View.VISIBLE) {
        this.alipayButton.append("(" + str + ")");
      }
      this.googlePlayButton.append("(" + str + ")");
    }
    // Created last. onClick dereferences it.
    this.guard = new ClickThrottle();
  }
}
