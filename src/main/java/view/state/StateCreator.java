/*
 * Recreates saved view state from a Parcel. It reads one Parcelable, requires it to be null, and
 * returns the shared SavedState.EMPTY_STATE rather than a new object; newArray gives SavedState
 * arrays.
 */
package view.state;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateCreator implements Parcelable.ClassLoaderCreator {
	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		// A non-null parent state cannot be kept by the empty state, so it fails with an exception
		// rather than being dropped.
		final Parcelable superState = in.readParcelable(loader);
		if (superState != null) {
			throw new IllegalStateException("superState must be null");
		}
		return SavedState.EMPTY_STATE;
	}

	@Override
	public Object createFromParcel(Parcel in) {
		// Same check as the loader variant, with a null loader passed to readParcelable.
		final Parcelable superState = in.readParcelable(null);
		if (superState != null) {
			throw new IllegalStateException("superState must be null");
		}
		return SavedState.EMPTY_STATE;
	}

	@Override
	public Object[] newArray(int size) {
		return new SavedState[size];
	}
}
