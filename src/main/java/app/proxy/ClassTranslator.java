/*
 * Static helpers that send an analytics event for a selected tool and fill a PackageRecord from
 * the current row of a package-stats cursor; the two methods share no state.
 */
package app.proxy;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import app.common.utils.AppUtils;
import app.diagnostics.DiagnosticsHelper;
import app.record.PackageRecord;

public abstract class ClassTranslator {
    /**
     * userId fills both item_id and item_name. Nothing is logged while AppUtils.analyticsLogger is
     * null.
     */
    public static void logContentSelected(Context context, String toolConstant, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", userId);
        bundle.putString("item_name", userId);
        // The tool constant gets a fixed prefix, so a constant of "scan" gives a content_type of
        // "tool_scan".
        bundle.putString("content_type", "tool_" + toolConstant);
        if (AppUtils.analyticsLogger != null) {
            DiagnosticsHelper.logEvent(context, "select_content", bundle);
        }
    }

    /**
     * Reads whatever row the cursor is on, so the caller must position it first; each named column
     * should be in the cursor's projection, since getColumnIndex returns -1 for an absent one.
     */
    public static PackageRecord readPackageStats(final Cursor cursor) {
        PackageRecord packageRecord = new PackageRecord();
        // only the version code and output folder are kept; the other columns are read and dropped
        cursor.getString(cursor.getColumnIndex("pn"));
        packageRecord.hits = cursor.getInt(cursor.getColumnIndex("vc"));
        cursor.getLong(cursor.getColumnIndex("iut"));
        packageRecord.sourcePath = cursor.getString(cursor.getColumnIndex("sp"));
        cursor.getInt(cursor.getColumnIndex("s"));
        cursor.getLong(cursor.getColumnIndex("bt"));
        cursor.getLong(cursor.getColumnIndex("et"));
        cursor.getLong(cursor.getColumnIndex("ct"));
        cursor.getInt(cursor.getColumnIndex("dtvc"));
        return packageRecord;
    }

}
