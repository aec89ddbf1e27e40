package app.util3;

import android.app.Activity;

/**
 * Device name and chip name for the info dialogs.
 */
public abstract class DeviceInfo {

	/**
	 * Cached phone values ("NetworkType", "NetworkOperator", "PhoneType"), dropped when a permission is granted.
	 */
	public static final java.util.HashMap cache = new java.util.HashMap();

	public static String summary(Activity activity) {
		return RomInfo.getDeviceDisplayName(activity);
	}

	/**
	 * The SoC name from /proc/cpuinfo, or null.
	 */
	public static String cpuName() {
		return RomInfo.getCpuHardware();
	}
}
