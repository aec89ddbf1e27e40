/*
 * Dialog where the user supplies an activation code by typing it, pasting it with a button, or
 * having it filled from the clipboard on every resume. Submitting trims the code and, if it has at
 * least 10 characters, hands it to the host activity through BillingCallback.onError and closes
 * the dialog. Two other buttons send the user to an external app and put a value on the clipboard;
 * when that hand-off succeeds they store the "pud" preference. The next onViewCreated reads that
 * preference to decide whether the code field gets focus. onViewCreated has to run before any
 * other method here, because it binds the views, the cached activity and the click throttle that
 * those methods use.
 */
package donation;

import app.billing.ClickHandler;

import a.v.ScrollViewWithMaxHeight;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.AppHelpers;

import app.R;

import app.config.ConfigManager;
import app.detail.Logger2;
import app.pkgs.BillingCallback;
import config.AppConfig.DonationConfig;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.ToastUtils;
import app.web.BaseDialogFragment;

public class ActivationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

  /**
   * Cached in onViewCreated. The other methods use this field, not getActivity().
   */
  public Activity activity;
  public TextView alipayButton;
  public EditText codeInput;
  /**
   * Created at the end of onViewCreated. Every click passes through it first.
   */
  public ClickThrottle guard;
  public InputMethodManager inputMethodManager;
  public TextView pasteButton;
  public TextView submitButton;
  public TextView ttButton;

  public ActivationDialogFragment() {}

  /**
   * The argument is ignored. DonationDialogFragment creates this dialog with 0.
   */
  public ActivationDialogFragment(int i) {}

  // In auto mode only a 32-character code ending in "5a" is taken from the clipboard, and nothing is shown when it is empty.
  public final void fillFromClipboard(boolean auto) {
    // Returns early if the view has not been bound yet.
    if (codeInput != null) {
      ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
          "clipboard");
      CharSequence charSequence = null;
      if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        // Only the first item of a plain-text clip is read.
        if (primaryClip != null && primaryClip.getDescription().hasMimeType("text/plain")) {
          ClipData.Item itemAt = primaryClip.getItemAt(0);
          if (itemAt != null) {
            charSequence = itemAt.getText();
          }
        }
      }
      if (TextUtils.isEmpty(charSequence)) {
        if (!auto) {
          ToastUtils.showAutoRes(activity, R.string.clipboard_is_empty);
        }
      } else {
        // In manual mode, any non-empty clip is pasted. A clip of only spaces trims to "" and
        // clears the field.
        String trim = charSequence.toString().trim();
        if (auto && (trim.length() != 32 || !trim.endsWith("5a"))) {
          return;
        }
        codeInput.setText(trim);
      }
    }
  }

  @Override
  public final void onClick(View view) {
    boolean ttSaveFlag = false;
    boolean saveFlag = true;
    // Clicks that the throttle rejects are ignored.
    if (guard.allowRequest()) {
      int id = view.getId();
      BillingCallback billingCallback;
      if (id == alipayButton.getId()) {
        // When the vendor resource equals 3, WeChat is opened without checking the result, so
        // saveFlag stays true and the preference is stored.
        if (activity.getResources().getInteger(R.integer.vendor) == 3) {
          AppHelpers.openWeChat(getActivity());
          ToastUtils.showLongRes(activity, R.string.msg_to_wx_official_account);
        } else {
          Intent launchIntentForPackage =
              activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
          Context context = activity;
          ActivityLauncher instance = ActivityLauncher.getInstance();
          // The launcher's boolean result decides the outcome. On success the value is copied and
          // a toast names it. On failure one combined toast is shown and saveFlag is cleared, so
          // the preference is not stored.
          if (instance.launchActivity(context, launchIntentForPackage, false, false, true)) {
            CommonUtils.copyToClipboard(activity, "", "payee@example.com", false);
            ToastUtils.showLongFormatted(activity, R.string.msg_to_copy_to_alipay,
                "payee@example.com");
          } else {
            ToastUtils.showToastCompat(activity,
                getString(2131886850) + getString(R.string.msg_to_copy_to_alipay, "payee@example.com"), 1);
            saveFlag = false;
          }
        }
        if (saveFlag) {
          // onViewCreated reads "pud" to choose between focusing the code field and hiding the
          // keyboard.
          AndroidUtils.putBooleanPreference(activity, "pud", true);
        }
      } else if (id == ttButton.getId()) {
        // The preference is stored only when launchWeChat reports success.
        if (AppHelpers.launchWeChat(activity)) {
          CommonUtils.copyToClipboard(activity, "", "SampleAccount", false);
          ToastUtils.showLongFormatted(activity, 2131886400, "SampleAccount");
          ttSaveFlag = true;
        } else {
          ToastUtils.showToastCompat(activity,
              getString(2131886850) + getString(2131886400, "SampleAccount"), 1);
        }
        if (ttSaveFlag) {
          AndroidUtils.putBooleanPreference(activity, "pud", true);
        }
      } else if (id == submitButton.getId()) {
        String obj = codeInput.getText().toString();
        // The trimmed input must have at least 10 characters. For example, " 123456789 " trims to
        // 9 characters and gets the invalid-parameter toast instead of being submitted.
        if (!(TextUtils.isEmpty(obj) || TextUtils.isEmpty(obj.trim()) || obj.trim().length() < 10)) {
          Activity activity = getActivity();
          if (activity != null && (activity instanceof BillingCallback)) {
            billingCallback = (BillingCallback) activity;
          } else {
            billingCallback = null;
          }
          if (billingCallback != null) {
            billingCallback.onError(obj.trim());
            dismiss();
          } else {
            // The host does not implement BillingCallback. The dialog stays open, a toast is
            // shown, and the failure is logged.
            ToastUtils.showToastWithDuration(this.activity, (int) R.string.purchase_exception, 1);
            Logger2.logException("p able is null in ADialogFragment", new NullPointerException());
          }
        } else {
          ToastUtils.showAutoFormatted(activity, R.string.msg_invalid_parameter, Integer.valueOf(9));
        }
      } else if (id == pasteButton.getId()) {
        fillFromClipboard(false);
      }
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    Dialog onCreateDialog = super.onCreateDialog(bundle);
    if (!(onCreateDialog == null || onCreateDialog.getWindow() == null)) {
      // requestFeature must be called before the window gets its content, which is why it happens
      // here rather than after the view is inflated.
      onCreateDialog.getWindow().requestFeature(1);
    }
    return onCreateDialog;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_dialog_activation, viewGroup, false);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Auto-fills on each resume, so a matching code copied in another app appears when the user
    // returns.
    fillFromClipboard(true);
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    activity = getActivity();
    this.inputMethodManager =
        (InputMethodManager) activity.getSystemService("input_method");
    this.codeInput =
        (EditText) view.findViewById(R.id.input_activation_code);
    // Clicks on the code field go to a separate handler, not to onClick.
    this.codeInput.setOnClickListener(new ClickHandler(10, this));
    // The editor action handler turns one keyboard action into a submit click.
    this.codeInput.setOnEditorActionListener(new EditorActionHandler(this));
    this.alipayButton =
        (TextView) view.findViewById(R.id.btn_go_to_alipay);
    this.alipayButton.setOnClickListener(this);
    this.ttButton =
        (TextView) view.findViewById(R.id.btn_go_to_time_measurer);
    this.ttButton.setOnClickListener(this);
    this.submitButton =
        (TextView) view.findViewById(R.id.btn_bind_dialog_submit);
    this.submitButton.setOnClickListener(this);
    this.pasteButton =
        (TextView) view.findViewById(R.id.btn_paste);
    this.pasteButton.setOnClickListener(this);
    TextView textView =
        (TextView) view.findViewById(R.id.tv_desc);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    // Price selection: without a donation config the price stays null. Without an active
    // promotion, normalPrice is used. With a promotion, today's date string (from dateOnlyFormat)
    // is compared as text against beginDate and endDate, with both bounds inclusive. Inside that
    // window price is used, otherwise normalPrice.
    ConfigManager instance = ConfigManager.getInstance(activity);
    String str = null;
    DonationConfig donation = instance.getDonation();
    if (donation != null) {
      DonationConfig donation2 = instance.getDonation();
      if (donation2 == null || !donation2.isPromotion) {
        str = donation.normalPrice;
      } else {
        String formatTime = DateFormats.formatTime(System.currentTimeMillis(), DateFormats.dateOnlyFormat);
        if (formatTime.compareToIgnoreCase(donation2.beginDate) < 0 || formatTime.compareToIgnoreCase(donation2.endDate) > 0) {
          str = donation.normalPrice;
        } else {
          str = donation.price;
        }
      }
    }
    // A missing, blank, or literal "null" price falls back to "29".
    if (str == null || str.trim().length() == 0 || "null".equals(str)) {
      str = "29";
    }
    textView.setText(Html.fromHtml(getString(R.string.msg_to_go_to_wx_official_account, str)));
    ScrollViewWithMaxHeight scrollViewWithMaxHeight = (ScrollViewWithMaxHeight) view.findViewById(R.id.sv_content);
    // Landscape (width greater than height) limits the scroll area to 2.5/9 of screen height,
    // portrait to 4.5/9. For example, a portrait height of 1800 px gives 900 and a landscape
    // height of 1080 px gives 300.
    int[] screenSizePx = AndroidUtils.getScreenSizePx(activity);
    if (screenSizePx[0] > screenSizePx[1]) {
      scrollViewWithMaxHeight.maxHeight = (int) ((((double) screenSizePx[1]) * 2.5d) / 9.0d);
    } else {
      scrollViewWithMaxHeight.maxHeight = (int) ((((double) screenSizePx[1]) * 4.5d) / 9.0d);
    }
    scrollViewWithMaxHeight.setVerticalScrollBarEnabled(true);
    // onClick relies on this throttle, so it must exist before the user can click.
    this.guard = new ClickThrottle();
    // If the user was already sent to pay, the code field takes focus. Otherwise the keyboard is
    // hidden and focus is cleared.
    if (AndroidUtils.getPreferenceBoolean(activity, "pud", false)) {
      this.codeInput.requestFocus();
    } else {
      if (!(this.inputMethodManager == null || getActivity().getCurrentFocus() == null)) {
        this.inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
      }
      this.codeInput.clearFocus();
    }
  }
}
