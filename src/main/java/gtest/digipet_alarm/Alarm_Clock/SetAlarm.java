package gtest.digipet_alarm.Alarm_Clock;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * Following class is for setting the alarm based on what kinda alarm it is,
 * recurring on some days or not recurring. It uses the request codes CancelAlarm cancels,
 * from CancelAlarm.getAlarmRequestCode: day index 0 for an alarm on no day.
 *
 */

public class SetAlarm extends IntentService {

    //on off constants
    private final int on = 1;
    private final int off = 0;

    public SetAlarm() {
        super("SetAlarm");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<Integer> days = intent.getIntegerArrayListExtra(CancelAlarm.DAYS);
        int id = intent.getIntExtra(CancelAlarm.ALARM_ID, -1);

        //a recurring alarm is set once for each of its days
        boolean anyDay = false;
        for(int i = 0; i < 7; i++){
            if(days != null && days.get(i) == on){
                set(intent, CancelAlarm.getAlarmRequestCode(id, i), i, on);
                anyDay = true;
            }
        }

        //non recurring alarm, rings once
        if(!anyDay){
            set(intent, CancelAlarm.getAlarmRequestCode(id, 0), -1, off);
        }
    }

    /**
     * Sets one wake up alarm at the next hour_of_day:minute still to come, on the given day index
     * (0 Sunday to 6 Saturday) or on any day when it is -1.
     */
    private void set(Intent data, int requestCode, int day, int status){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, data.getIntExtra("hour_of_day", 0));
        cal.set(Calendar.MINUTE, data.getIntExtra("minute", 0));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if(day >= 0){
            cal.add(Calendar.DAY_OF_MONTH, (day + Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        }
        if(cal.getTimeInMillis() <= System.currentTimeMillis()){
            cal.add(Calendar.DAY_OF_MONTH, day >= 0 ? 7 : 1);
        }

        final Intent alarmIntent = new Intent(getApplicationContext(), AlarmClockReceiver.class)
                .putExtra("alarm_id", data.getIntExtra("alarm_id", -1))
                .putExtra("hour_of_day", data.getIntExtra("hour_of_day", 0))
                .putExtra("minute", data.getIntExtra("minute", 0))
                .putExtra("days", data.getIntegerArrayListExtra("days"))
                .putExtra("ringtone", data.getStringExtra("ringtone"))
                .putExtra("game_difficulty", data.getIntExtra("game_difficulty", AlarmWakeUp.NORMAL))
                .putExtra("alarm_request_code", requestCode)
                .putExtra("alarm_status", status)
                .putExtra("value_alarm_status", off);

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }
}
