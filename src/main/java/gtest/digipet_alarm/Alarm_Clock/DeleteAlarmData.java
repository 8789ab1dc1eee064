/*
 * Deletes the alarm row whose id matches the alarm_id extra on the IntentService worker thread,
 * and the provider's change notice refreshes any open list.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.app.IntentService;
import android.content.Intent;

/**
 * Removes the alarm row alarm_id.
 */
public class DeleteAlarmData extends IntentService {

    public DeleteAlarmData() {
        super("DeleteAlarmData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The id goes in as the string argument of the ? placeholder.
        getContentResolver().delete(AlarmContentProvider.CONTENT_URI, AlarmDBContract.AlarmEntry.COLUMN_ID + "=?",
                new String[]{String.valueOf(intent.getIntExtra("alarm_id", -1))});
    }
}
