/*
 * Client-side binder proxy for ResponseInfo. Each getter passes a transaction code to the
 * inherited H call: 1 for the adapter name and 2 for the response id. It then reads one string
 * from the returned parcel and recycles it.
 */
package app.ads.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzayc;

public final class ResponseInfoProxy extends zzayc implements ResponseInfo {
    @Override
    public final String getAdapterName() {
        Parcel parcel = H(x(), 1);
        String result = parcel.readString();
        parcel.recycle();
        return result;
    }

    @Override
    public final String getResponseId() {
        Parcel parcel = H(x(), 2);
        String result = parcel.readString();
        parcel.recycle();
        return result;
    }

    public ResponseInfoProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
