/*
 * Handles long presses on the info dialog's value rows by showing the copy_value string as a short
 * toast. It copies nothing itself.
 */
package app.overlay3;

import android.view.View;
import android.widget.Toast;

import app.R;
import app.util3.ToastUtils;

public final class CopyLongClickListener implements View.OnLongClickListener {
    public final PickerService service;

    public CopyLongClickListener(PickerService pickerService) {
        this.service = pickerService;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PickerService pickerService = this.service;
        ToastUtils.showToastCompat(pickerService.instance, pickerService.getString(R.string.copy_value), Toast.LENGTH_SHORT);
        // Returning true marks the long press as consumed, so releasing the finger does not also
        // fire the row's click listener.
        return true;
    }
}
