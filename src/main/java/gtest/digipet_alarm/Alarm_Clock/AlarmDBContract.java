/*
 * Names the alarm table and its columns, shared by the database helper's CREATE_TABLE and the
 * cursor adapter's reads. It also holds the mode strings that the settings fragment passes to the
 * save service under SaveAlarmData.SAVE_MODE.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.provider.BaseColumns;

public final class AlarmDBContract {

    /**
     * The constructor is private so the class is only a holder of constants and is never
     * instantiated.
     */
    private AlarmDBContract(){}

    public static final String SAVE_ALARM = "save_alarm";
    public static final String UPDATE = "update";
    public static final String UPDATE_ALARM_STATUS = "update_status";

    /**
     * COLUMN_ID matches the _id name that BaseColumns defines, which a CursorAdapter needs in
     * order to find its rows.
     */
    public static class AlarmEntry implements BaseColumns {
        public static final String TABLE_NAME = "alarm";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_HOUR_OF_DAY = "hourOfDay";
        public static final String COLUMN_MINUTE = "minute";
        public static final String COLUMN_SUNDAY = "sunday";
        public static final String COLUMN_MONDAY = "monday";
        public static final String COLUMN_TUESDAY = "tuesday";
        public static final String COLUMN_WEDNESDAY = "wednesday";
        public static final String COLUMN_THURSDAY = "thursday";
        public static final String COLUMN_FRIDAY = "friday";
        public static final String COLUMN_SATURDAY = "saturday";
        public static final String COLUMN_RINGTONE = "ringtone";

        //will contain a list of all the challenges
        public static final String COLUMN_CHALLENGES = "challenges";
        //will contain the difficulty setting for each challenges
        public static final String COLUMN_GAME_DIFFICULTY = "game_difficulty";
        //will contain the volume
        public static final String COLUMN_VOLUME = "volume";


    }

}
