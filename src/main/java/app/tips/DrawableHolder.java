/*
 * Holds cache metadata for an app icon. loadDrawable returns the cached drawable while its weak
 * reference is alive; otherwise, on request, it asks AppInfoManager for a fresh reference by
 * cacheKey.
 */
package app.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.pkgs.AppInfoManager;
import adapter.AppInfoMarker;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public final class DrawableHolder implements AppInfoMarker {
	public String cacheKey;
	public long expireTime;
	public String remoteUrl;
	public String localPath;
	public String sourcePath;
	public int loadCount;
	public int hits;
	public WeakReference<Drawable> drawableRef;
	public LinkedHashMap options;
	public LinkedHashMap extras;

	public String label;
	public String assetName;
	public long loadTime;
	
	/**
	 * Without reload, a cleared reference gives null. With reload, the returned reference is
	 * cached even if its drawable is already gone, and then null is returned.
	 */
	public Drawable loadDrawable(Context context, boolean reload) {
		if (drawableRef != null && drawableRef.get() != null) {
			return drawableRef.get();
		}
		if (reload) {
			AppInfoManager appVariantManager = AppInfoManager.getInstance(context);
			WeakReference<Drawable> drawable = appVariantManager.getAppIcon(cacheKey);
			if (drawable != null) {
				drawableRef = drawable;
				return drawable.get();
			}
		}
		return null;
	}
}
