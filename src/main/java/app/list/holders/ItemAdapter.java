/*
 * Adapter that only forwards its context and data list to AdapterMeta.
 */
package app.list.holders;

import android.content.Context;

import java.util.List;

import adapter.AdapterMeta;

public final class ItemAdapter extends AdapterMeta {
	public ItemAdapter(Context context, List data) {
		super(context, data);
	}
}
