/*
 * Opens or creates the alarm.db SQLite file through SQLiteOpenHelper and builds the single alarm
 * table from the contract's column names. A new file gets onCreate. A stored version lower than
 * DATABASE_VERSION gets onUpgrade, which drops and rebuilds the table, so every saved alarm is
 * lost.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gtest.digipet_alarm.Alarm_Clock.AlarmDBContract.AlarmEntry;

public class AlarmDBReaderHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 11;
    public static final String DATABASE_NAME = "alarm.db";

    private static final String DELETE_TABLE =
            "DROP TABLE IF EXISTS " + AlarmEntry.TABLE_NAME;

    /**
     * AUTOINCREMENT keeps the ids of deleted alarms from being handed to new rows.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + AlarmEntry.TABLE_NAME + " (" +
                    AlarmEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    AlarmEntry.COLUMN_STATUS + " INTEGER," +
                    AlarmEntry.COLUMN_HOUR_OF_DAY + " INTEGER," +
                    AlarmEntry.COLUMN_MINUTE + " INTEGER," +
                    AlarmEntry.COLUMN_SUNDAY + " INTEGER," +
                    AlarmEntry.COLUMN_MONDAY + " INTEGER," +
                    AlarmEntry.COLUMN_TUESDAY + " INTEGER," +
                    AlarmEntry.COLUMN_WEDNESDAY + " INTEGER," +
                    AlarmEntry.COLUMN_THURSDAY + " INTEGER," +
                    AlarmEntry.COLUMN_FRIDAY + " INTEGER," +
                    AlarmEntry.COLUMN_SATURDAY + " INTEGER," +
                    AlarmEntry.COLUMN_RINGTONE + " STRING," +
                    AlarmEntry.COLUMN_GAME_DIFFICULTY + " STRING);";

    public AlarmDBReaderHelper(Context context){

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // The drop has to come first, because CREATE TABLE IF NOT EXISTS would otherwise keep the
        // old table and its old columns.
        sqLiteDatabase.execSQL(DELETE_TABLE);
        onCreate(sqLiteDatabase);

    }

    /**
     * This defers to SQLiteOpenHelper, which rejects a downgrade by throwing, so opening with a
     * lower version fails.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
