/*
 * Binder returned by PickerService.onBind; it gives clients in the same process direct access to
 * the service instance.
 */
package app.overlay3;

import android.os.Binder;

public final class ServiceBinder extends Binder {

    public final PickerService service;

    public ServiceBinder(PickerService pickerService) {
        this.service = pickerService;
    }
}
