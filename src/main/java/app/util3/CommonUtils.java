/*
 * Groups static helpers for reading, writing, copying and deleting files, path and size
 * formatting, Parcel encoding of nullable booleans, locale lookup, random values, MD5 hashing,
 * shell execution and opening the system developer settings. The file writers share
 * ensureParentDirectory, which builds on getParentPath, so missing folders are created before a
 * file is opened. writeNullableBoolean and readNullableBoolean must be used as a pair, since both
 * rely on the same 0, 1, 2 byte code. The only shared state is the cached status bar height,
 * filled on the first successful lookup.
 */
package app.util3;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.LocaleList;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.Character.UnicodeBlock;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.R;
import app.task.CommandResult;
import app.ui.offset.ViewOffsetHelper;

/**
 * 公共工具类
 */
public abstract class CommonUtils {

	/**
	 * Returns an empty string for null, the same instance for a String, and toString() for
	 * anything else, so callers never get null back.
	 */
	public static String toNonNullString(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof String) {
			return (String) obj;
		}
		return obj.toString();
	}

	/**
	 * Reads one byte written by writeNullableBoolean: 2 restores null, 1 gives true, and any other
	 * value, including 0, gives false. It must be read at the same Parcel position where the
	 * writer put it.
	 */
	public static Boolean readNullableBoolean(Parcel in) {
		byte value = in.readByte();
		if (value == 2) {
			return null;
		} else {
			return value == 1 ? true : false;
		}
	}

	/**
	 * 读取文件，并返回文件内容字符串
	 * 
	 * @param path 文件路径
	 * @return
	 * @throws IOException
	 */
	public static StringBuilder readFileText(String path) throws IOException {
		File aimFile = new File(path);
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuilder info = new StringBuilder("");
		// A missing path or a directory returns null rather than an empty builder, so callers must
		// handle both outcomes.
		if (!aimFile.isFile()) {
			return null;
		}
		try {
			// Decodes as UTF-8 whatever the platform default is. Only br is closed in finally;
			// closing the BufferedReader also closes the wrapped reader and file stream.
			isr = new InputStreamReader(new FileInputStream(aimFile), "utf-8");
			br = new BufferedReader(isr);

			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined with CRLF, but the separator is added only once the buffer
				// holds text, so lines "", "a", "b" give "a\r\nb".
				if (!info.toString().equals("")) {
					info.append("\r\n");
				}
				info.append(line);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			AndroidUtils.closeQuietly(br);
		}
		return info;
	}

	/**
	 * 读取文件，并返回文件内容字符串 数组
	 * 
	 * @param path 文件路径
	 * @return
	 * @throws IOException
	 */
	public static ArrayList readFileLines(String path) throws IOException {
		File aimFile = new File(path);
		ArrayList info = new ArrayList();
		InputStreamReader isr = null;
		BufferedReader br = null;

		// Same null-on-missing rule as readFileText. Here each line is kept as its own list
		// element without its terminator, and an empty existing file yields an empty list.
		if (!aimFile.isFile()) {
			return null;
		}
		try {
			isr = new InputStreamReader(new FileInputStream(aimFile), "utf-8");
			br = new BufferedReader(isr);

			String line;
			while ((line = br.readLine()) != null) {
				info.add(line);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			AndroidUtils.closeQuietly(br);
		}
		return info;
	}

	/**
	 * 删除字符串前缀
	 * 
	 * @param str
	 * @param prefix
	 * @return
	 */
	public static String removePrefix(String str, String prefix) {
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(prefix)) {
			return str;
		}
		// An index of 0 means str starts with prefix. Only that one leading copy is removed, so
		// "abab" with "ab" gives "ab", while "xab" is returned unchanged.
		int index = str.indexOf(prefix);
		return index == 0 ? str.substring(prefix.length()) : str;
	}

	/**
	 * 将数值四舍五入到指定的小数位数
	 */
	public static double roundTo(double value, int decimals) {
		// Scales, rounds with Math.round, then scales back. For example, 3.14159 with 2 decimals
		// gives factor 100, and 314.159 rounds to 314, giving 3.14. Halves round toward positive
		// infinity.
		int factor = (int) Math.pow(10, decimals);
		return Math.round(value * factor) / (double) factor;
	}

	/**
	 * 在 Android 15（API 35）及以上版本为 View 设置窗口 inset 监听
	 */
	public static void installInsetsListener(View view) {
		// Before API 35 the view gets no listener, so no inset handling is installed from here.
		if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
			ViewOffsetHelper listener = new ViewOffsetHelper(view, -1, 0);
			ViewCompat.setOnApplyWindowInsetsListener(view, listener);
		}
	}

	/**
	 * 打开系统开发者选项
	 *
	 * @param activity
	 * @return
	 */
	public static boolean openDeveloperSettings(Activity activity) {
		String manufacturer = Build.MANUFACTURER;
		// On vivo devices the vendor activity is tried first. If it cannot be launched, control
		// falls through to the generic logic below.
		if ("vivo".equalsIgnoreCase(manufacturer)) {
			// vivo 设备的开发者选项入口
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.vivo.settings.DevelpmentSettingsActivity2"));
			if (ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true)) {
				return true;
			}
		}
		// From API 28 the candidates are probed with queryIntentActivities instead of being
		// launched: first the dashboard activity, then the older DevelopmentSettings class, then
		// the settings action. Whichever intent is current at the end is launched.
		if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DevelopmentSettingsDashboardActivity"));
			// The package queries run while holding the PackageManager class lock, so they never
			// overlap with other code that locks the same class.
			synchronized (PackageManager.class) {
				PackageManager packageManager = activity.getPackageManager();
				if (packageManager != null && AndroidUtils.isEmpty(packageManager.queryIntentActivities(intent, 0))) {
					intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
					if (AndroidUtils.isEmpty(packageManager.queryIntentActivities(intent, 0))) {
						intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
						List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
						// 没有可处理的 Activity，或唯一的处理者是 DevelopmentSettingsDisabledActivity 时，视为开发者选项不可用
						boolean disabled = AndroidUtils.isEmpty(resolves);
						// A single resolver is inspected to see whether it is only the placeholder
						// that is shown when developer options are off.
						if (!disabled && resolves.size() <= 1) {
							ResolveInfo info = resolves.get(0);
							if (info != null) {
								ActivityInfo activityInfo = info.activityInfo;
								if (activityInfo != null && !TextUtils.isEmpty(activityInfo.name)) {
									int index = activityInfo.name.lastIndexOf(".DevelopmentSettingsDisabledActivity");
									// The suffix ".DevelopmentSettingsDisabledActivity" is 36
									// characters long. For a 70-character name, the last
									// occurrence must sit at index 34, which means the name ends
									// with that suffix.
									disabled = index != -1 && index == activityInfo.name.length() - 36;
								}
							}
						}
						if (disabled) {
							// 打开设备信息页，并提示用户如何开启开发者选项
							String settingsAction = (String) RomInfo.settingsActions.get(manufacturer.toLowerCase());
							ActivityLauncher.getInstance().startActivityQuietly(activity,
								new Intent(settingsAction != null ? settingsAction : Settings.ACTION_DEVICE_INFO_SETTINGS)
								, false);
							String guideName = RomInfo.getManufacturerName(activity);
							if (!TextUtils.isEmpty(guideName)) {
								ToastUtils.showAutoFormatted(activity, R.string.system_developer_mode_open_tip_format, guideName);
							} else {
								ToastUtils.showAutoRes(activity, R.string.system_developer_mode_open_tip);
							}
							return false;
						}
					}
				}
			}
			// Reached when the dashboard resolved, when one of the fallbacks resolved, or when no
			// PackageManager was available.
			return ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true);
		} else if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)){
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
			if (ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true)) {
				return true;
			}
			intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			return ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true);
		} else {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			if (ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true)) {
				return true;
			}
			intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
			return ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true);
		}
	}

	public static Bitmap textToBitmap(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setTextSize(100);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);

		// With an ascent of -92.8 and a descent of 24.4, the baseline is 92.8 and the height
		// rounds 117.2 to 117. Drawing at y = baseline puts the top of the tallest glyph at row 0
		// on a transparent bitmap.
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		// createBitmap throws IllegalArgumentException for a zero width or height, so the text
		// must measure at least half a pixel wide; an empty string fails here.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);

		return image;
	}

	/**
	 * Keeps null as null, unlike toNonNullString and stringOrEmpty.
	 */
	public static String toStringOrNull(CharSequence s) {
		if (s == null) {
			return null;
		}
		return s.toString();
	}

	/**
	 * Produces lower-case base-16 digits with no prefix or padding, and a minus sign for
	 * negatives: 255 gives "ff" and -255 gives "-ff". Null gives an empty string.
	 */
	public static String toHexString(BigInteger bigInteger) {
		if (bigInteger == null) {
			return "";
		}
		return bigInteger.toString(16);
	}

	/**
	 * Encodes null as 2, true as 1 and false as 0, matching readNullableBoolean.
	 */
	public static void writeNullableBoolean(Parcel dest, Boolean v) {
		if (v == null) {
			dest.writeByte((byte) 2);
		} else {
			dest.writeByte(v.booleanValue() ? (byte) 1 : 0);
		}
	}

	public static boolean writeTextFile(String path, String content, boolean append) throws IOException {
		// Null or empty content returns false without creating the file or its folders. Otherwise
		// parent folders are created, and the text is written in the platform default charset,
		// either appended or replacing the file depending on append.
		if (TextUtils.isEmpty(content)) {
			return false;
		}
		FileWriter fw = null;
		try {
			ensureParentDirectory(path);
			fw = new FileWriter(path, append);
			fw.write(content);
		} catch (IOException e) {
			throw e;
		} finally {
			AndroidUtils.closeQuietly(fw);
		}
		return true;
	}

	public static boolean isCjkChar(char c) {
		// Characters up to 0x7F are ASCII and never match. Above that, a char is accepted if its
		// Unicode block is one of the listed ideograph, CJK punctuation, full-width form or
		// general punctuation blocks, so an em dash also counts.
		if (c > 0x7F) {
			UnicodeBlock ub = UnicodeBlock.of(c);
			if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
				ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
				ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
				ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
				ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
				ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
				ub == UnicodeBlock.GENERAL_PUNCTUATION) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 文件复制
	 * 
	 * @param fromFile
	 * @param toFile
	 * @throws IOException
	 */
	public static void copyFile(String fromFile, String toFile) throws IOException {
		InputStream fosfrom = null;
		try {
			// A source that cannot be opened is rethrown as an unchecked RuntimeException, so
			// callers that catch only IOException will not see it.
			fosfrom = new FileInputStream(fromFile);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException("FileNotFoundException occurred. ", ex);
		}
		File fromFile2 = toFile != null ? new File(toFile) : null;
		OutputStream fosto = null;
		try {
			// The target's parent folders are created first. The target is then truncated and
			// overwritten, and data moves in 1024-byte chunks until read returns -1.
			ensureParentDirectory(fromFile2.getAbsolutePath());
			fosto = new FileOutputStream(fromFile2, false);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) != -1) {
				fosto.write(bt, 0, c);
			}
			fosto.flush();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// Both streams are closed even when a copy step fails, output first.
			AndroidUtils.closeQuietly(fosto);
			AndroidUtils.closeQuietly(fosfrom);
		}
	}

	/**
	 * 复制内容到剪贴板
	 * 
	 * @param context
	 * @param label
	 * @param text
	 * @param showTip 是否提示复制结果
	 */
	public static void copyToClipboard(Context context, String label,
			CharSequence text, boolean showTip) {
		// Any failure, such as a missing clipboard service, is swallowed. With showTip, the user
		// then sees a fixed error toast instead of the copied text.
		try {
			ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label, text);
			clipboardManager.setPrimaryClip(clip);
			if (showTip) {
				ToastUtils.showAutoFormatted(context, R.string.history_copy_tip_format, text);
			}
		} catch (Exception e) {
			if (showTip) {
				ToastUtils.showAutoRes(context, R.string.fm_error_create_folder_failed);
			}
		}
	}

	/**
	 * 删除指定的文件或目录
	 * 
	 * @param path 要删除的文件或目录
	 * @param keepDirectory 当path是一个目录时，如果为true则不做处理，否则删除其中的文件、子目录以及此目录本身
	 */
	public static void deleteFileOrDirectory(String path, boolean keepDirectory) {
		// Null or empty paths, and paths that do not exist, are ignored silently.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		} else if (keepDirectory || !file.isDirectory()) {
			return;
		}
		// listFiles returns null when the directory cannot be listed; that case is treated as
		// empty, so the final delete is still attempted. Subdirectories are always removed fully
		// because the recursive call passes false. Failed deletes are not reported.
		File[] fs = file.listFiles();
		if (fs == null) {
			fs = new File[0];
		}
		for (File f : fs) {
			if (f.isFile()) {
				f.delete(); // 删除所有文件
			} else if (f.isDirectory()) {
				// 如果有子目录，递归删除
				deleteFileOrDirectory(f.getAbsolutePath(), false);
			}
		}
		file.delete(); // 删除文件夹本身
	}

	/**
	 * execute shell command, default return result msg
	 * 
	 * @param command command
	 * @param isRoot whether need to run with root
	 * @param timeout 等待超时（毫秒），小于等于0时一直等待
	 * @return
	 * @see CommandResult
	 */
	public static CommandResult execShellCommand(String[] command, boolean isRoot, long timeout) {
		int result = -1;
		// An empty command array returns exit code -1 with both outputs null, without starting a
		// process.
		if (command.length == 0) {
			return new CommandResult(result, null, null);
		}
		Process process = null;
		BufferedReader successResult = null;
		BufferedReader errorResult = null;
		StringBuilder successMsg = null;
		StringBuilder errorMsg = null;
		DataOutputStream os = null;
		boolean timeouted = false;
		try {
			// Starts one shell (su when isRoot, sh otherwise) and feeds it each non-null command
			// as a line, followed by exit so the shell ends after the last command.
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			os = new DataOutputStream(process.getOutputStream());
			for (String aCommand : command) {
				if (aCommand == null) {
					continue;
				}
				os.write(aCommand.getBytes());
				os.writeBytes("\n");
				os.flush();
			}
			os.writeBytes("exit\n");
			os.flush();

			// The timed wait exists only from API 26. On older releases with a positive timeout
			// nothing waits here: the reads below block until the shell closes its output, and
			// result stays -1 because the final waitFor runs only when timeout is 0 or less.
			if (timeout > 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					timeouted = !process.waitFor(timeout, TimeUnit.MILLISECONDS);
					if (!timeouted) {
						// The timed wait only reports whether the process finished, so the
						// real exit code is read from the finished process.
						result = process.exitValue();
					} else {
						// A timed-out process is destroyed and its result stays -1.
						process.destroy();
					}
				}
			}
			successMsg = new StringBuilder();
			errorMsg = new StringBuilder();

			successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
			errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String s;
			// Stdout is read to its end before stderr is read. A timed-out process was destroyed,
			// which closes its streams, so nothing is read from it.
			while (!timeouted && (s = successResult.readLine()) != null) {
				successMsg.append(s).append("\n");
			}
			while (!timeouted && (s = errorResult.readLine()) != null) {
				errorMsg.append(s).append("\n");
			}
			// Without a timeout, the exit code is taken only after both outputs have been drained.
			if (timeout <= 0) {
				result = process.waitFor();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any exception replaces the error text with the exception's description. Stdout is
			// returned only if its builder was created before the failure; otherwise it is
			// returned as null.
			errorMsg = new StringBuilder();
			errorMsg.append(e);
		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = new StringBuilder();
			errorMsg.append(e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (successResult != null) {
					successResult.close();
				}
				if (errorResult != null) {
					errorResult.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != process) {
				// The process is destroyed on every path, including after a normal exit.
				process.destroy();
			}
		}
		// A timeout with no other error gets a fixed message, so the caller can tell it apart from
		// an empty success.
		if (timeouted && errorMsg.length() == 0) {
			errorMsg.append("Timeout, possibly due to lack of permissions.");
		}
		return new CommandResult(result, successMsg == null ? null : successMsg
				.toString(), errorMsg.toString());
	}

	/**
	 * 获取引导提示
	 *
	 * @param activity
	 * @param cdSwReacResId
	 * @param cdWrReacResId
	 * @param ssWrReacResId
	 * @return
	 */
	public static String getManufacturerHint(Activity activity, int cdSwReacResId, int cdWrReacResId, int ssWrReacResId) {
		// Starts from the generic manual hint and switches to a manufacturer-specific one. Xiaomi
		// is detected through RomInfo rather than the manufacturer string, and from API 29 it uses
		// a second version of its hint.
		int manufacturerHintRes = R.string.fp_manufacturer_manual_hint;
		String manufacturer = Build.MANUFACTURER;
		if ("huawei".equalsIgnoreCase(manufacturer)) {
			manufacturerHintRes = R.string.fp_manufacturer_huawei_hint;
		} else if (RomInfo.isXiaomi()) {
			manufacturerHintRes = R.string.fp_manufacturer_xiaomi_hint;
			if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
				manufacturerHintRes = R.string.fp_manufacturer_xiaomi_hint_v2;
			}
		} else if ("oppo".equalsIgnoreCase(manufacturer)) {
			manufacturerHintRes = R.string.fp_manufacturer_oppo_hint;
		} else if ("vivo".equalsIgnoreCase(manufacturer)) {
			manufacturerHintRes = R.string.fp_manufacturer_vivo_hint;
		} else if ("honor".equalsIgnoreCase(manufacturer)) {
			manufacturerHintRes = R.string.fp_manufacturer_honor_hint;
		} else if ("Samsung".equalsIgnoreCase(manufacturer)) {
			manufacturerHintRes = R.string.fp_manufacturer_samsung_hint;
		}
		// The three resource ids are resolved to strings and passed as format arguments in the
		// given order.
		return activity.getString(manufacturerHintRes,
			activity.getString(cdSwReacResId), activity.getString(cdWrReacResId), activity.getString(ssWrReacResId));
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param filename
	 * @return
	 */
	public static String getFileExtension(String filename) {
		if (TextUtils.isEmpty(filename))
			return filename;
		// The last dot counts only if it comes after the last separator. "/x/file.tar.gz" gives
		// "gz", while "/a.b/c" has its dot at 2 and its separator at 4, so it gives an empty
		// string. A trailing dot also gives an empty string.
		int idx = filename.lastIndexOf(".");
		int sep = filename.lastIndexOf(File.separator);
		if (idx == -1)
			return "";
		if (sep >= idx)
			return "";
		return filename.substring(idx + 1);
	}

	/**
	 * 获取文件名称
	 * 
	 * @param filename
	 * @return
	 */
	public static String getFileName(String filename) {
		if (TextUtils.isEmpty(filename))
			return filename;
		// Takes the text after the last separator, so a path ending with a separator gives an
		// empty string.
		int sep = filename.lastIndexOf(File.separator);
		if (sep == -1) {
			return filename;
		}
		return filename.substring(sep + 1);
	}

	public static long getFileSize(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return -1;
		}
		File file = new File(filepath);
		// -1 marks a missing path or a directory, which keeps it distinct from an existing empty
		// file of size 0.
		return file.exists() && file.isFile() ? file.length() : -1;
	}

	/**
	 * 格式化大小
	 * 
	 * @param size
	 * @return
	 */
	public static String formatByteSize(long size) {
		NumberFormat decimalFormat = new DecimalFormat("#.#");
		// Thresholds are binary multiples compared as floats, and "#.#" keeps at most one decimal:
		// 1536 gives "1.5KB", 2048 gives "2KB" and 1023 gives "1023B".
		if (size >= 1073741824F) {
			return decimalFormat.format(size / 1073741824F) + "GB";
		} else if (size >= 1024 * 1024F) {
			return decimalFormat.format(size / (1024 * 1024F)) + "MB";
		} else if (size >= 1024F) {
			return decimalFormat.format(size / 1024F) + "KB";
		}
		return size + "B";
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param filepath
	 * @param bytes
	 * @return
	 */
	public static String getFormattedFileSize(String filepath, boolean bytes) {
		long fileSize = getFileSize(filepath);
		if (fileSize == -1) {
			return "";
		}

		NumberFormat decimalFormat = new DecimalFormat("#.#");
		NumberFormat bytesFormat = new DecimalFormat("#,###,###");
		String bytesFsize = "";
		// The exact count with thousands separators is appended only for KB and above. For
		// example, 1536 with bytes true gives "1.5KB(1,536B)", but 500 gives "500B".
		if (bytes) {
			bytesFsize = "(" + bytesFormat.format(fileSize) + "B)";
		}

		if (fileSize >= 1073741824F) {
			return decimalFormat.format(fileSize / 1073741824F) + "GB" + bytesFsize;
		} else if (fileSize >= 1024 * 1024F) {
			return decimalFormat.format(fileSize / (1024 * 1024F)) + "MB" + bytesFsize;
		} else if (fileSize >= 1024F) {
			return (decimalFormat.format(fileSize / 1024F) + "KB" + bytesFsize);
		}
		return Long.toString(fileSize) + "B";
	}

	/**
	 * 获取文件夹名称
	 * 
	 * @param filepath
	 * @return
	 */
	public static String getParentDirectoryName(String filepath) {
		if (TextUtils.isEmpty(filepath))
			return filepath;
		// Strips the last segment, then returns the segment before it. "/a/b/c.txt" gives idx 4,
		// leaves "/a/b", finds sep 2 and returns "b". "dir/file" returns "dir", and a name with no
		// separator returns an empty string.
		int idx = filepath.lastIndexOf(File.separator);
		if (idx == -1) {
			return "";
		}
		filepath = filepath.substring(0, idx);
		int sep = filepath.lastIndexOf(File.separator);
		if (sep == -1) {
			return filepath;
		}
		return filepath.substring(sep + 1, idx);
	}

	/**
	 * 获取父文件夹路径
	 * 
	 * @param filepath
	 * @return
	 */
	public static String getParentPath(String filepath) {
		if (TextUtils.isEmpty(filepath))
			return filepath;
		// No separator gives an empty string, and so does "/file", since its only separator is at
		// index 0.
		int idx = filepath.lastIndexOf(File.separator);
		if (idx == -1) {
			return "";
		}
		return filepath.substring(0, idx);
	}

	/**
	 * Returns the string representation of the given object, unless it's NULL, in which case it returns an
	 * empty string.
	 */
	public static String stringOrEmpty(Object o) {
		if (null == o) {
			return "";
		}
		// String concatenation calls toString on the object, so the result matches
		// toNonNullString.
		return o + "";
	}

	/**
	 * 获取系统语言
	 */
	@Nullable
	public static String getLanguageTag(Context context) {
		Locale locale = getLocale(context);
		if (locale == null) {
			return null;
		}
		// Builds the tag from language and country only, giving for example "zh-CN" or "en";
		// script and variant are left out.
		String country = locale.getCountry();
		if (TextUtils.isEmpty(country)) {
			return locale.getLanguage();
		} else {
			return locale.getLanguage() + "-" + country;
		}
	}

	/**
	 * 获取 Context 当前配置所使用的 Locale
	 *
	 * @return 当前配置的 Locale，无法获取时返回 null
	 */
	@Nullable
	public static Locale getLocale(Context context) {
		// A null context, resources or configuration gives null.
		Configuration configuration = (context != null && context.getResources() != null) ? context.getResources().getConfiguration() : null;
		if (configuration != null) {
			// Before API 24 there is only the single configuration locale. From API 24 the first
			// entry of the locale list is used, and an empty list gives null.
			if (!AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
				return configuration.locale;
			}
			LocaleList systemLocales = configuration.getLocales();
			if (systemLocales != null && systemLocales.size() > 0) {
				return systemLocales.get(0);
			}
		}
		return null;
	}

	public static int getOverlayWindowType() {
		// Android 8.0 以下使用 TYPE_SYSTEM_ALERT
		if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.O)) {
			return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
	}

	/**
	 * 生成指定范围随机整数
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	public static int randomInt(int min, int max) {
		// The result lies in [min, max), so max itself is never returned unless min equals max.
		// For example, (3, 6) gives 3, 4 or 5. Reversed bounds return 0.
		if (min > max) {
			return 0;
		}
		if (min == max) {
			return min;
		}
		return new Random().nextInt(max - min) + min;
	}

	/**
	 * 生成指定长度字符串
	 * 
	 * @param strlength
	 *            字符串长度
	 * @param strchar
	 *            包含字符
	 * @return 返回null发生错误
	 */
	public static String randomString(int strlength, String strchar) {
		// Returns null for an empty character set or a negative length; length 0 gives an empty
		// string. Characters are drawn uniformly by index, so a character listed twice is twice as
		// likely.
		if (TextUtils.isEmpty(strchar)) {
			return null;
		}
		char[] source = strchar.toCharArray();
		if (source == null || source.length == 0 || strlength < 0) {
			return null;
		}
		StringBuilder string = new StringBuilder(strlength);
		Random rand = new Random();
		for (int i = 0; i < strlength; i++) {
			string.append(source[rand.nextInt(source.length)]);
		}
		return string.toString();
	}

	/**
	 * 缓存的状态栏高度，未获取时为 -1
	 */
	public static int statusBarHeight = -1;

	/**
	 * Looks the height up once under the class lock and caches it in statusBarHeight. If the
	 * platform dimension is not found, the cache stays -1, so -1 is returned and later calls look
	 * again.
	 */
	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight < 0) {
			synchronized (CommonUtils.class) {
				if (statusBarHeight < 0) {
					// 获得状态栏高度
					int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
					if (resourceId > 0) {
						statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
					}
				}
			}
		}

		return statusBarHeight;
	}

	public static boolean canDrawOverlay(Context context) {
		// Settings.canDrawOverlays exists only from API 23, so earlier releases return true
		// without checking.
		return AndroidUtils.isSdkBelow(Build.VERSION_CODES.M) || Settings.canDrawOverlays(context);
	}

	/**
	 * 判断map集合是否为空
	 *
	 * @param m
	 * @return
	 */
	public static boolean isMapEmpty(Map<?, ?> m) {
		return m == null || m.size() == 0;
	}

	public static boolean isArrayEmpty(Object[] arr) {
		return (arr == null || arr.length == 0);
	}

	/**
	 * 判定是否中文简体
	 *
	 * @param context
	 * @return
	 */
	public static boolean isChineseLocale(Context context) {
		// Matches only language zh with country CN, in any letter case. "zh-TW" or a bare "zh"
		// return false.
		return "zh-cn".equalsIgnoreCase(getLanguageTag(context));
	}

	/**
	 * Ensures the existence of the parent directory and attempts to create it if not.
	 *
	 * @param filepath path of the file/folder to check for it's parent and create it (if it doesn't exist already).
	 */
	public static void ensureParentDirectory(String filepath) {
		// A path with no separator, or with only a leading one, has no parent to create, so
		// nothing happens. mkdirs creates every missing level; a failure shows up later when the
		// file is opened.
		String fileDir = getParentPath(filepath);
		if (TextUtils.isEmpty(fileDir)) {
			return;
		}
		File dir = new File(fileDir);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	/**
	 *
	 * 对字符串md5加密
	 *
	 * @return
	 */
	public static String md5(String str) {
		if (null == str) {
			return "";
		}
		MessageDigest md5 = null;
		;

		try {
			md5 = MessageDigest.getInstance("MD5");
			// The input bytes come from the platform default charset. Each digest byte is masked
			// with 0xff to drop its sign and padded to two hex digits (0x0a gives "0a"), so a
			// successful hash is 32 lowercase hex characters.
			md5.update(str.getBytes());

			byte[] bytes = md5.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// 每个字节补位
				String temp = Integer.toHexString(b & 0xff);
				while (temp.length() < 2) {
					temp = "0" + temp;
				}
				sb.append(temp);
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/**
	 * Same test as isArrayEmpty.
	 */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

}
