/*
 * Handles each alarm broadcast in two steps: it acts on the alarm's status, then opens the
 * AlarmWakeUp screen. A status of off, or no status, writes value_alarm_status to the alarm's row
 * through the content provider. A status of on passes the alarm's time, days, ringtone and
 * difficulty to the SetAlarm service. The same details, plus the request code, go to the wake-up
 * activity.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class AlarmClockReceiver extends BroadcastReceiver {

    /**
     * Values compared with the alarm_status extra. A broadcast without that extra reads as off, so
     * it takes the database-update branch.
     */
    private int on = 1,
            off = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        postAlarm(context, intent);

        startAlarmWake(context, intent);

    }

    private void startAlarmWake(Context context, Intent intent){

        Intent alarm = new Intent(context,AlarmWakeUp.class);
        // setFlags wipes any earlier flags before the two adds. NEW_TASK lets a receiver's context
        // start an activity, and CLEAR_TASK empties an existing task so the wake screen starts it
        // fresh.
        alarm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A missing id becomes -1 and a missing difficulty becomes NORMAL.
        alarm.putExtra("alarm_id", intent.getIntExtra("alarm_id", -1));
        alarm.putExtra("hour_of_day", intent.getIntExtra("hour_of_day", 0));
        alarm.putExtra("minute", intent.getIntExtra("minute", 0));
        alarm.putExtra("ringtone", intent.getStringExtra("ringtone"));
        alarm.putExtra("game_difficulty", intent.getIntExtra("game_difficulty", AlarmWakeUp.NORMAL));
        alarm.putExtra("days", intent.getIntegerArrayListExtra("days"));
        alarm.putExtra("alarm_request_code", intent.getIntExtra("alarm_request_code", 0));

        context.startActivity(alarm);

    }

    private void postAlarm(Context context, Intent intent){

        Intent set_alarm = new Intent(context,SetAlarm.class);

        if(intent!=null) {

            // A status value other than 0 or 1 matches neither branch, so no update and no service
            // start take place.
            if (intent.getIntExtra("alarm_status", off) == off) {

                updateAlarmStatus(intent, context.getContentResolver());

            }else if(intent.getIntExtra("alarm_status", off) == on){

                // The request code is not copied here; only the wake-up intent carries it.
                set_alarm.putExtra("alarm_id", intent.getIntExtra("alarm_id", -1));
                set_alarm.putExtra("hour_of_day", intent.getIntExtra("hour_of_day", 0));
                set_alarm.putExtra("minute", intent.getIntExtra("minute", 0));
                set_alarm.putExtra("days", intent.getIntegerArrayListExtra("days"));
                set_alarm.putExtra("ringtone", intent.getStringExtra("ringtone"));
                set_alarm.putExtra("game_difficulty", intent.getIntExtra("game_difficulty", AlarmWakeUp.NORMAL));

                context.startService(set_alarm);
            }
        }
    }

    private void updateAlarmStatus(Intent intent, ContentResolver contentResolver){

        ContentValues values = new ContentValues();
        values.put(AlarmDBContract.AlarmEntry.COLUMN_STATUS,intent.getIntExtra("value_alarm_status",off));

        // The id is joined straight into the selection and no selection arguments are passed. For
        // example, id 7 gives the id column name followed by =7.
        String selection = AlarmDBContract.AlarmEntry.COLUMN_ID + "=" + intent.getIntExtra("alarm_id",-1);

        contentResolver.update(AlarmContentProvider.CONTENT_URI,values,selection,null);
    }
}
