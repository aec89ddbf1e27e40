/*
 * Routes dialog button presses and billing results back to the object that started them, and what
 * the fields mean depends on which callback fires. The dialog callbacks expect owner to be an
 * Activity and data a MenuItem2. The result callbacks expect data to be a BillingService and owner
 * an ActionDelegate, so a mismatched pairing fails with ClassCastException.
 */
package app.holder;

import android.app.Activity;

import app.accessibility2.ResultListener;
import app.billing.MainActivity;
import app.menu.MenuItem2;
import app.misc.ActionDelegate;
import app.pkgs.BillingService;
import app.permission.DialogCallback;
import app.permission.PermissionUtils;
import app.proxy.ClassTranslator;
import app.dialog.ResultValue;
import app.util3.AndroidUtils;
import app.web.BaseDialogFragment;



public final class ActionDispatcher implements DialogCallback, ResultListener {
  public Object data;
  public Object owner;

  public ActionDispatcher() {
  }

  public ActionDispatcher(Object data, Object owner) {
    this.data = data;
    this.owner = owner;
  }

  /**
   * Fills the same fields as the two-argument constructor, with owner first; isArray is not
   * stored.
   */
  public ActionDispatcher(Object owner, Object data, boolean isArray) {
    this.owner = owner;
    this.data = data;
  }

  @Override
  public void onPositive() {
    Activity activity = (Activity) owner;
    if (activity instanceof MainActivity) {
      MainActivity mainActivity = (MainActivity) activity;
      String menuName = ((MenuItem2) data).title;
      // A null title clears any pending operation instead of marking one as awaiting permission.
      if (menuName == null) {
        mainActivity.pendingOp = null;
      } else {
        mainActivity.pendingOp = menuName;
        mainActivity.awaitingPermission = true;
      }
    }
    PermissionUtils.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 100);
  }

  @Override
  public void onNegative() {
    Activity activity = (Activity) owner;
    MenuItem2 menuItem = (MenuItem2) data;
    // Takes one off the stored success count, but only for items that carry a callback.
    if (menuItem.hasCallback) {
      AndroidUtils.putIntPreference(AndroidUtils.getPreferenceInt(0, activity, "success_total_count") - 1, activity, "success_total_count");
    }
    ClassTranslator.logContentSelected(activity, menuItem.title, "fail_permission_cancel");
  }

  @Override
  public void onResult(ResultValue result) {
    BillingService service = (BillingService) data;
    BillingService.replyNull(service, (ActionDelegate) owner);
    // The notifier dialog is dismissed with state loss allowed, then cleared so that a repeat
    // result does not dismiss it again.
    BaseDialogFragment fragment = service.notifier;
    if (fragment != null) {
      fragment.dismissAllowingStateLoss();
      service.notifier = null;
    }
  }

  @Override
  public void onStatusChanged(int status) {
    BillingService.replyCode((BillingService) data, (ActionDelegate) owner, status);
  }
}
