package app.bridge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's databases. Kind 1 is "cl.db" with the key/value table "kv" of KeyValueProvider;
 * kind 0 is "dt.db" with the pulled-APK table "d". Both tables are written with replace(), so each
 * has a unique key.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public final int kind;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (kind == 1) {
            db.execSQL("CREATE TABLE IF NOT EXISTS kv (_id INTEGER PRIMARY KEY AUTOINCREMENT, d TEXT, k TEXT, v TEXT, ct INTEGER, UNIQUE(d, k))");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS d (_id INTEGER PRIMARY KEY AUTOINCREMENT, pn TEXT UNIQUE, vc INTEGER, iut INTEGER, sp TEXT, s INTEGER, bt INTEGER, et INTEGER, ct INTEGER, dtvc INTEGER)");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
