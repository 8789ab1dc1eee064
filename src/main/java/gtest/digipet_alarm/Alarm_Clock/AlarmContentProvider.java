/*
 * Serves the single alarm table through one content URI and ignores the uri argument of every
 * call. Each query, insert, update and delete goes to that table with the caller's own projection,
 * selection and arguments. Every write notifies CONTENT_URI, and every query cursor watches that
 * URI, so a loader over it reloads after any change.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The alarm table of AlarmDBReaderHelper behind one content URI. Callers give their own
 * selection; every change is notified on CONTENT_URI so that an open list refreshes.
 */
public class AlarmContentProvider extends ContentProvider {

    public static final String AUTHORITY = "gtest.digipet_alarm.provider";
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + AlarmDBContract.AlarmEntry.TABLE_NAME);

    private AlarmDBReaderHelper dbHelper = null;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        dbHelper = new AlarmDBReaderHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(AlarmDBContract.AlarmEntry.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to CONTENT_URI so that notifyChange from any write makes a CursorLoader
        // reload.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the insert fails, giving a URI that ends in -1;
        // SaveAlarmData reads the new id from this URI.
        long id = dbHelper.getWritableDatabase().insert(AlarmDBContract.AlarmEntry.TABLE_NAME, null, values);
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().delete(AlarmDBContract.AlarmEntry.TABLE_NAME, selection, selectionArgs);
        // Notifies even when no row matched, which only causes an extra reload.
        notifyChange();
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().update(AlarmDBContract.AlarmEntry.TABLE_NAME, values, selection, selectionArgs);
        notifyChange();
        return rows;
    }

    private void notifyChange(){
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
