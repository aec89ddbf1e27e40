/*
 * Shared formatters that turn epoch milliseconds into text, using the default locale and time
 * zone.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateFormats {

	/**
	 * SimpleDateFormat is not thread-safe, so callers sharing these static instances across
	 * threads must coordinate.
	 */
	public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat dateOnlyFormat;

	static {
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public static String formatTime(long ms, SimpleDateFormat formatter) {
		return formatter.format(new Date(ms));
	}

	public static String getCurrentTime() {
		return formatTime(System.currentTimeMillis(), defaultFormat);
	}
}
