/*
 * Writes an alarm row through AlarmContentProvider on the IntentService worker thread. Both modes
 * first put the status from value_alarm_status, default 0. The status mode stops there and updates
 * row alarm_id. The save mode adds time, days, ringtone and difficulty, then updates or inserts,
 * and last sends a local broadcast that AlarmClockSettings acts on.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import gtest.digipet_alarm.Alarm_Clock.AlarmDBContract.AlarmEntry;

/**
 * Writes an alarm row. SAVE_MODE chooses the write: AlarmDBContract.SAVE_ALARM stores the whole
 * row (a new one, or with update=1 the row alarm_id) and answers the settings screen;
 * AlarmDBContract.UPDATE_ALARM_STATUS only sets the status of the row alarm_id.
 */
public class SaveAlarmData extends IntentService {

    /**
     * Extra key whose value must be AlarmDBContract.SAVE_ALARM or UPDATE_ALARM_STATUS; any other
     * value, or none, writes nothing and sends no answer.
     */
    public static final String SAVE_MODE = "save_mode";

    private static final String SELECTION = AlarmEntry.COLUMN_ID + "=?";

    public SaveAlarmData() {
        super("SaveAlarmData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String mode = intent.getStringExtra(SAVE_MODE);
        int alarmId = intent.getIntExtra("alarm_id", -1);
        ContentValues values = new ContentValues();
        // Put before the mode check because both modes write the status.
        values.put(AlarmEntry.COLUMN_STATUS, intent.getIntExtra("value_alarm_status", 0));

        if(AlarmDBContract.UPDATE_ALARM_STATUS.equals(mode)){
            update(alarmId, values);
        }
        else if(AlarmDBContract.SAVE_ALARM.equals(mode)){
            // Missing time extras store 0, so an alarm saved without them rings at 0:00.
            values.put(AlarmEntry.COLUMN_HOUR_OF_DAY, intent.getIntExtra("hourOfDay", 0));
            values.put(AlarmEntry.COLUMN_MINUTE, intent.getIntExtra("minute", 0));
            for(String day : new String[]{AlarmEntry.COLUMN_SUNDAY, AlarmEntry.COLUMN_MONDAY,
                    AlarmEntry.COLUMN_TUESDAY, AlarmEntry.COLUMN_WEDNESDAY, AlarmEntry.COLUMN_THURSDAY,
                    AlarmEntry.COLUMN_FRIDAY, AlarmEntry.COLUMN_SATURDAY}){
                // Each day's extra key is its column name; a day not sent stores 0, so a full save
                // clears days left out, e.g. sending only tuesday leaves every other day 0.
                values.put(day, intent.getIntExtra(day, 0));
            }
            // A missing ringtone extra stores null in the column.
            values.put(AlarmEntry.COLUMN_RINGTONE, intent.getStringExtra("ringtone"));
            values.put(AlarmEntry.COLUMN_GAME_DIFFICULTY, intent.getIntExtra("game_difficulty", AlarmWakeUp.NORMAL));

            // update=1 overwrites every column of row alarm_id; otherwise a new row is inserted
            // and its id read from the returned URI, e.g. .../5 gives 5.
            if(intent.getIntExtra("update", 0) == 1){
                update(alarmId, values);
            }else{
                alarmId = (int) ContentUris.parseId(getContentResolver().insert(AlarmContentProvider.CONTENT_URI, values));
            }

            //answer the settings screen: an alarm saved off is not scheduled
            Intent answer = AlarmClockSettingsFrag.SAVE_BUTTON_OFF_INTENT.equals(intent.getStringExtra(AlarmClockSettingsFrag.BUTTON_INTENT))
                    ? new Intent(AlarmClockSettingsFrag.SAVE_BUTTON_OFF_INTENT)
                    : new Intent(AlarmClockSettingsFrag.VALUE_SAVE_ALARM).putExtra("alarm_id", alarmId);
            // Sent only in save mode; a status-only update answers no one.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(answer);
        }
    }

    /**
     * Matches exactly one row by id through SELECTION.
     */
    private void update(int alarmId, ContentValues values){
        getContentResolver().update(AlarmContentProvider.CONTENT_URI, values, SELECTION,
                new String[]{String.valueOf(alarmId)});
    }
}
