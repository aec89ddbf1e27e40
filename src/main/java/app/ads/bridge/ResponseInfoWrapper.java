/*
 * Wraps a ResponseInfo, reading its adapter name once at construction and returning it from
 * toString. A RemoteException during that read is logged and leaves the name null, so toString can
 * then return null.
 */
package app.ads.bridge;

import android.os.RemoteException;

import adconfig.ResponseSource;
import adutil.AdsLog;

public final class ResponseInfoWrapper implements ResponseSource {
    public final String adapterClassName;
    public final ResponseInfo responseInfo;

    public ResponseInfoWrapper(ResponseInfo info) {
        this.responseInfo = info;
        String name;
        try {
            // getAdapterName declares no RemoteException; this keeps the catch below legal
            if (false) {
                throw (RemoteException) null;
            }
            name = info.getAdapterName();
        } catch (RemoteException exception) {
            // The failure is only logged, so callers must expect a null name.
            AdsLog.d("", exception);
            name = null;
        }
        this.adapterClassName = name;
    }

    @Override
    public final String toString() {
        return this.adapterClassName;
    }
}
