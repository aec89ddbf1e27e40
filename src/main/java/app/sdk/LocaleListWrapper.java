/*
 * Wraps a platform LocaleList behind the TimeFormats interface and forwards each lookup (get,
 * size, isEmpty, toString, hashCode, language tags) to the wrapped list, which unwrap hands back.
 */
package app.sdk;

import android.os.LocaleList;

import com.google.android.gms.internal.ads.eb;

import java.util.Locale;

public final class LocaleListWrapper implements TimeFormats {

	public final LocaleList list;

	public LocaleListWrapper(Object l) {
		
		// An argument that isn't a LocaleList throws ClassCastException here.
		list = (LocaleList) l;
	}

	@Override
	public final boolean equals(Object other) {
		
		// Passes the other object's unwrapped value and this list to eb.C; the argument must
		// implement TimeFormats for the cast to succeed.
		return eb.C(((TimeFormats) other).unwrap(), this.list);
	}

	@Override
	public final Locale get(int index) {
		
		return list.get(index);
	}

	@Override
	public final int hashCode() {
		
		return list.hashCode();
	}

	@Override
	public final boolean isEmpty() {
		
		return list.isEmpty();
	}

	@Override
	public final int size() {
		
		return list.size();
	}

	@Override
	public final String toString() {
		
		return list.toString();
	}

	@Override
	public final Object unwrap() {
		
		return list;
	}

	@Override
	public final String getLanguageTags() {
		
		return list.toLanguageTags();
	}
}
