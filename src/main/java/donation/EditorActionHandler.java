/*
 * Turns editor action id 6 from the activation code field into a click on the dialog's submit
 * button and consumes it. Any other action returns false, so default handling continues.
 */
package donation;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

  public final ActivationDialogFragment dialog;

  public EditorActionHandler(ActivationDialogFragment activationDialogFragment) {
    dialog = activationDialogFragment;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    switch (actionId) {
          case 6:
            dialog.submitButton.performClick();
            return true;
        }
    return false;
  }
}
