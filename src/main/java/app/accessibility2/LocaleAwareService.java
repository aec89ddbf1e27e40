/*
 * Base class for services that attach the context returned by AppUtils.wrapContextWithLocale in
 * place of the one the system supplies.
 */
package app.accessibility2;

import android.app.Service;
import android.content.Context;

import app.common.utils.AppUtils;

public abstract class LocaleAwareService extends Service {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AppUtils.wrapContextWithLocale(base));
    }
}
