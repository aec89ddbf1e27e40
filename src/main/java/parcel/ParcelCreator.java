/*
 * Builds ApiResponse objects from a Parcel, passing null as the second argument, and sizes typed
 * arrays of them.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ApiResponse(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApiResponse[size];
    }
}
