/*
 * Gathers device and ROM facts from Build fields, system properties, Settings and /proc/cpuinfo,
 * and also formats byte sizes. The CPU hardware value is cached after the first successful read,
 * and the manufacturer-name map is filled on first use. isRomSupported decides support from the
 * manufacturer and from version strings read from system properties.
 * checkBackgroundStartPermission reads an app-op through reflection and shows a toast when it is
 * not allowed.
 */
package app.util3;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.detail.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取设备的ROM版本
 */
public abstract class RomInfo {

	/**
	 * Created lazily; only keys that were found are stored, so a missing key triggers a new file
	 * read on each call.
	 */
	public static HashMap cpuInfoCache;
	public static final HashMap manufacturerNames = new HashMap();
	/**
	 * Maps a lowercase manufacturer to a settings intent action.
	 */
	public static final HashMap settingsActions = new HashMap();

	static {
		settingsActions.put("xiaomi".toLowerCase(), "android.settings.SETTINGS");
	}

	/**
	 * Uses binary units. For example, 1,572,864 bytes is at least 1,048,576, so it becomes 1.5,
	 * rounded to two places, followed by " MB". Zero or negative input gives "0 M".
	 */
	public static String formatSize(long bytes) {
		if (bytes <= 0) return "0 M";
		if (bytes >= 1073741824L) return CommonUtils.roundTo((double) bytes / 1073741824D, 2) + " GB";
		if (bytes >= 1048576L) return CommonUtils.roundTo((double) bytes / 1048576D, 2) + " MB";
		if (bytes >= 1024L) return CommonUtils.roundTo((double) bytes / 1024D, 2) + " KB";
		return bytes + " B";
	}

    /**
     * 读取cpuinfo信息
     *
     * @return cpu hardware
     */
    public static String getCpuHardware() {
		String tag = "Hardware";
		if (!TextUtils.isEmpty(tag)) {
			HashMap hashMap = cpuInfoCache;
			// A cache hit returns at once without reading the file.
			if (hashMap != null && hashMap.containsKey(tag)) return (String) cpuInfoCache.get(tag);
			try {
				ArrayList lines = CommonUtils.readFileLines("/proc/cpuinfo");
				if (!AndroidUtils.isEmpty(lines)) {
					int i = lines.size();
					int idx = 0;
					while (idx < i) {
						String item = (String) lines.get(idx++);
						if (item != null) {
							int colon = item.indexOf(":");
							// Matches lines of the form "key : value" where the trimmed text
							// before the first colon equals the tag.
							if (colon >= 0 && tag.equals(item.substring(0, colon).trim())) {
								// A line that ends with the colon gives an empty string value.
								String value = colon < item.length() - 1 ? item.substring(colon + 1).trim() : "";
								if (cpuInfoCache == null) cpuInfoCache = new HashMap();
								cpuInfoCache.put(tag, value);
								return value;
							}
						}
					}
				}
			} catch (Exception ignored) {
			}
		}
		// Returned when the file cannot be read, has no lines, or has no matching key.
		return null;
	}

	public static String getColorOsVersion() {
		String version = AndroidUtils.getSystemProperty("ro.build.version.oplusrom.display");
		// The first property is preferred, and the second is used only when the first is empty.
		if (TextUtils.isEmpty(version)) version = AndroidUtils.getSystemProperty("ro.build.version.opporom");
		if (!TextUtils.isEmpty(version)) {
			String suffix = AndroidUtils.getSystemProperty("ro.build.version.oplusrom");
			// The suffix property, when set, is appended in parentheses.
			return "ColorOS " + version + (!TextUtils.isEmpty(suffix) ? "(" + suffix + ")" : "");
		}
		return "";
	}

	public static String getManufacturerName(Activity ctx) {
		HashMap names = manufacturerNames;
		// The map is filled only while empty, so the localized string from ctx is captured on the
		// first call and reused afterwards.
		if (CommonUtils.isMapEmpty(names)) {
			names.put("xiaomi".toLowerCase(), "MIUI");
			names.put("oppo".toLowerCase(), ctx.getString(2131886454));
			names.put("meizu".toLowerCase(), "Flyme");
			names.put("smartisan".toLowerCase(), "Smartisan OS");
		}
		// Returns null for manufacturers that are not in the map.
		return (String) names.get(Build.MANUFACTURER.toLowerCase());
	}

	/**
	 * 获取设备名
	 */
	public static String getDeviceName(Activity ctx) {
		ContentResolver cr = ctx.getContentResolver();
		// Starts from the global device_name, and for two manufacturers swaps in a vendor-specific
		// setting. It then falls back to the Bluetooth name when the value is still empty.
		String deviceName = Settings.Global.getString(cr, "device_name");
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.toUpperCase().contains("OPPO")) {
			deviceName = Settings.Secure.getString(cr, "oppo_device_name");
		} else if (manufacturer.toUpperCase().contains("HUAWEI")) {
			deviceName = Settings.Global.getString(cr, "unified_device_name");
		}
		if (TextUtils.isEmpty(deviceName)) {
			try {
				deviceName = Settings.Secure.getString(cr, "bluetooth_name");
			} catch (Exception e) {
			}
		}
		return deviceName;
	}

	public static String getDeviceDisplayName(Activity ctx) {
		String name = getDeviceName(ctx);
		// Falls back to Build.MANUFACTURER and Build.MODEL joined by a space when no device name
		// was found.
		return TextUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
	}

	public static int getStatusBarHeight(Context ctx) {
		try {
			// Any exception is logged and reported as a height of 0.
			return CommonUtils.getStatusBarHeight(ctx);
		} catch (Exception e) {
			Logger2.logError(e);
		}
		return 0;
	}

	/**
	 * 是否支持
	 */
	public static boolean isRomSupported() {
		String manufacturer = Build.MANUFACTURER;
		// These three manufacturers are rejected before any version property is read.
		if ("huawei".equalsIgnoreCase(manufacturer) || "xiaomi".equalsIgnoreCase(manufacturer) || "Samsung".equalsIgnoreCase(manufacturer))
			return false;

		// Version string built for each manufacturer; it stays empty when no matching property is
		// set.
		String ver = "";
		// 小米
		if ("xiaomi".equalsIgnoreCase(manufacturer)) {
			if (!TextUtils.isEmpty(AndroidUtils.getSystemProperty("ro.mi.os.version.name"))) {
				// Hyper OS
				ver = "Hyper" + AndroidUtils.getSystemProperty("ro.mi.os.version.name");
			} else {
				String mi = AndroidUtils.getSystemProperty("ro.miui.ui.version.code");
				if (!TextUtils.isEmpty(mi)) ver = "MIUI " + mi;
			}

		} else if ("oppo".equalsIgnoreCase(manufacturer)) { // OPPO
			String colorOs = AndroidUtils.getSystemProperty("ro.build.version.oplusrom.display");
			if (TextUtils.isEmpty(colorOs)) colorOs = AndroidUtils.getSystemProperty("ro.build.version.opporom");
			if (!TextUtils.isEmpty(colorOs)) ver = "ColorOS " + colorOs;
		} else if ("vivo".equalsIgnoreCase(manufacturer)) { // VIVO
			ver = AndroidUtils.getSystemProperty("ro.vivo.os.build.display.id");
			if (TextUtils.isEmpty(ver)) ver = AndroidUtils.getSystemProperty("ro.build.version.ftouch");
		} else if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) { // 华为荣耀
			String display = Build.DISPLAY;
			if (display.contains("HarmonyOS"))
				ver = AndroidUtils.getSystemProperty("ro.build.version.harmonyos");
			else
				ver = AndroidUtils.getSystemProperty("ro.build.version.emui");

		} else if ("Samsung".equalsIgnoreCase(manufacturer)) {// 三星
			ver = AndroidUtils.getSystemProperty("ro.build.version.oneui");
		} else if ("OnePlus".equalsIgnoreCase(manufacturer)) {// 一加
			String colorOs = AndroidUtils.getSystemProperty("ro.build.version.oplusrom.display");
			if (TextUtils.isEmpty(colorOs)) colorOs = AndroidUtils.getSystemProperty("ro.build.version.opporom");
			if (!TextUtils.isEmpty(colorOs)) ver = "ColorOS " + colorOs;
		} else if ("realme".equalsIgnoreCase(manufacturer)) {

		}
		// The version is lowercased and trimmed. When it begins with the searched prefix (index 0)
		// the result is false; a match elsewhere, or no match, gives true.
		if ("vivo".equalsIgnoreCase(manufacturer) && !TextUtils.isEmpty(ver)) {
			ver = ver.toLowerCase().trim();
			int loc = ver.indexOf("funtouch");
			return loc != 0;
		} else if ("oppo".equalsIgnoreCase(manufacturer) && !TextUtils.isEmpty(ver)) {
			ver = ver.toLowerCase().trim();
			// A lowercased version that starts with the prefix followed by " v1." through " v6."
			// returns false. Later major versions, or a string without that prefix, return true.
			if (ver.indexOf("coloros v6.") == 0 || ver.indexOf("coloros v5.") == 0 || ver.indexOf("coloros v4.") == 0 || ver.indexOf("coloros v3.") == 0 || ver.indexOf("coloros v2.") == 0 || ver.indexOf("coloros v1.") == 0)
				return false;
			return true;
		}
		// Every other manufacturer counts as supported, and so does an empty version string.
		return true;
	}

	/**
	 * 是否为小米环境
	 */
	public static boolean isXiaomi() {
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isHuawei() {
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * EMUI or HarmonyOS on another maker's device (e.g. Honor).
	 */
	public static boolean isEmui() {
		// True whenever this version property is non-empty, whatever the manufacturer.
		return !TextUtils.isEmpty(AndroidUtils.getSystemProperty("ro.build.version.emui"));
	}

	/**
	 * 检查 MIUI 后台弹出界面是否开启
	 */
	public static void checkBackgroundStartPermission(Context ctx, String appName) {
		Boolean isEnable = AndroidUtils.getBackgroundStartPermission(ctx);
		// A known true permission ends the check. A null (unknown) or false value goes on to the
		// app-op test.
		if (isEnable != null && isEnable) return;
		// The app-op test runs only on API 19 or later and only when isXiaomi is true.
		if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && isXiaomi()) {
			try {
				AppOpsManager appOpsMgr = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
				// op 10021 is checked through the hidden checkOpNoThrow method
				@SuppressWarnings("JavaReflectionMemberAccess")
				Method m = appOpsMgr.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
				// The hidden method takes (op, uid, package) and is called with this process's uid
				// and package name.
				Integer result = (Integer) m.invoke(appOpsMgr, 10021, android.os.Process.myUid(), ctx.getPackageName());
				// A null result fails on unboxing and goes to
				// the catch, which logs and skips the toast.
				if (result == AppOpsManager.MODE_ALLOWED) return;
			} catch (Exception e) {
				// Errors are logged under a tag and end the check without a toast.
				Logger2.logErrorTagged("isCanBeStartedFromBackground", e);
				return;
			}

			// Reached only when the op is not allowed; appName is formatted into the warning text.
			ToastUtils.showLongFormatted(ctx, 2131887108, appName);
		}
	}
}
