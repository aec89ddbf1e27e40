/*
 * Exposes one SQLite table, "kv", through the content-provider interface. onCreate attaches every
 * instance to a single process-wide database kept in DispatchAdapter.instance. Each query, insert,
 * update or delete first calls registerUris so the static matcher knows both URI patterns before
 * matching. Matcher code 1 addresses the whole table and code 2 a single row by numeric id, and
 * writes that change rows notify content observers so cursors registered in query can refresh.
 */
package app.common.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.bridge.DatabaseHelper;
import app.util4.StringFormats;

public abstract class KeyValueProvider  extends ContentProvider {
    /**
     * Set in onCreate from the shared adapter and used by every table operation below.
     */
    public SQLiteDatabase database;

    @Override
    public final String getType(Uri uri) {
        return null;
    }
    /**
     * NO_MATCH is returned for any URI not registered below.
     */
    public final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Checked outside and inside the class lock in registerUris; volatile makes the write at the
     * end of registration visible to other threads.
     */
    public static volatile boolean urisRegistered = false;
    public static String authorityOf(String packageName) {
        return StringFormats.concatTwo(packageName, ".s");
    }
    public static Uri contentUriOf(Context context) {
        return Uri.parse("content://" + authorityOf(context.getPackageName()) + "/kv");
    }
    /**
     * Registers the patterns only once per process, using the package of the first context passed
     * in. Example: a URI ending in "/kv" matches code 1, and one ending in "/kv/5" matches code 2
     * because # accepts a numeric segment.
     */
    public static void registerUris(Context context) {
        final String packageName = context.getPackageName();
        if (!urisRegistered) {
            synchronized (KeyValueProvider.class) {
                if (!urisRegistered) {
                    uriMatcher.addURI(authorityOf(packageName), "kv", 1);
                    uriMatcher.addURI(authorityOf(packageName), "kv/#", 2);
                    urisRegistered = true;
                }
            }
        }
    }
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        registerUris(getContext());
        long id = 0;

        switch (uriMatcher.match(uri)) {
            case 1:
                // replace inserts the row, or replaces an existing one on a key conflict, and
                // returns the row id or -1 on error, so the check below skips failed writes.
                id = database.replace("kv", null, values);
                if (id > 0) {
                    // Example: id 7 yields the table URI with "/7" appended, and observers of that
                    // row URI are told of the change.
                    Uri insertedRow = ContentUris.withAppendedId(contentUriOf(getContext()), id);
                    getContext().getContentResolver().notifyChange(insertedRow, null);
                    return insertedRow;
                }

                break;
            case 2:

                break;
            default:

                break;
        }

        return null;
    }


    @Override
    public final boolean onCreate() {
        final Context context = getContext();
        // The database is opened lazily under the DispatchAdapter class lock, so later provider
        // instances reuse the same writable connection instead of opening another.
        if (DispatchAdapter.instance == null) {
            synchronized (DispatchAdapter.class) {
                if (DispatchAdapter.instance == null) {
                    DispatchAdapter adapter = new DispatchAdapter(0, false);
                    adapter.target = new DatabaseHelper(context, "cl.db", null, 1, 1).getWritableDatabase();
                    DispatchAdapter.instance = adapter;
                }
            }
        }
        database = (SQLiteDatabase) DispatchAdapter.instance.target;
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        registerUris(getContext());

        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = database.query(
                        "kv", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // The single-row form filters on the id taken from the URI's last segment, so
                // "kv/5" gives "_id=5"; the caller's selection arguments are not used here.
                cursor = database.query(
                        "kv", projection, "_id=" + uri.getLastPathSegment(), null, null, null, sortOrder);
                break;
            default:
                return null;
        }

        // Lets the cursor's observers hear notifyChange calls made on this URI, such as those from
        // update and delete.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        registerUris(getContext());

        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = database.update(
                        "kv", values, selection, selectionArgs);
                break;
            case 2:
                String id = uri.getLastPathSegment();
                count = database.update(
                        "kv", values, "_id=?", new String[]{id});
                break;
            default:
                // Unmatched URIs return -1 here, while query returns null for them.
                return -1;
        }

        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }



    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        registerUris(getContext());

        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = database.delete("kv", selection, selectionArgs);
                break;
            case 2:
                String id = uri.getLastPathSegment();
                count = database.delete("kv", "_id=?", new String[]{id});
                break;
            default:
                return -1;
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }


}
