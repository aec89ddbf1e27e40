/*
 * List entry carrying one ComponentInfo, shown as a clickable title row by ItemViewFactory.
 */
package list;

import android.content.pm.ComponentInfo;

import adapter.AppInfoMarker;

public final class AppInfoItem implements AppInfoMarker {

	/**
	 * 组件
	 */
	public ComponentInfo componentInfo;
	
}
