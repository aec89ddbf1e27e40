/*
 * Reads one integer column of a single download record from DownloadManager; downloadManager must
 * be set before use.
 */
package app.util3;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

public final class DownloadHelper {

	static {
		Uri.parse("content://downloads/my_downloads");
	}

	public DownloadManager downloadManager;

	public final int getDownloadInt(long id, String column) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			// Returns -1 when the query gives no cursor or no row for the id; the finally block
			// closes any cursor it opened.
			return c != null && c.moveToFirst() ? c.getInt(c.getColumnIndex(column)) : -1;
		} finally {
			if (c != null) c.close();
		}
	}
}
