package gtest.digipet_alarm.Alarm_Clock;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 *
 * Following class is for cancel the alarm based on what kinda alarm it is,
 * recurring on some days or not recurring.
 *
 */

public class CancelAlarm extends IntentService{

    //on off constants
    private final int on = 1;

    //id and day for the alarm
    public static final String ALARM_ID = "alarm_id";
    /**
     * DAYS must hold at least 7 entries, indices 0–6, where 1 means that day is on.
     */
    public static final String DAYS = "days";

    //constructor
    public CancelAlarm() {
        super("CancelAlarm");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //cancelAll alarms based on recurring days
        cancel(intent.getIntExtra(ALARM_ID,-1),intent.getIntegerArrayListExtra(DAYS));

        //broadcast which button started the cancel
        if(intent.getStringExtra(AlarmClockSettingsFrag.BUTTON_INTENT) != null && intent.getStringExtra(AlarmClockSettingsFrag.BUTTON_INTENT).equals(AlarmClockSettingsFrag.SAVE_BUTTON_ON_INTENT)){
            //for save button value in alarm menu frag
            final Intent saveButtonIntent = new Intent(AlarmClockSettingsFrag.SAVE_BUTTON_ON_INTENT);
            // Sent after the cancel, so receivers see the alarm already removed. Any other
            // button_intent value sends nothing; both broadcasts stay inside this app's process.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(saveButtonIntent);

         }else if(intent.getStringExtra(AlarmClockSettingsFrag.BUTTON_INTENT) != null && intent.getStringExtra(AlarmClockSettingsFrag.BUTTON_INTENT).equals(AlarmClockSettingsFrag.DELETE_BUTTON_INTENT)){
            //for delete button value in alarm menu frag
            Intent deleteButtonIntent = new Intent(AlarmClockSettingsFrag.DELETE_BUTTON_INTENT);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(deleteButtonIntent);
        }
    }

    /**
     * Following method will check based on the alarm has recurred days or not. If
     * it has any days all the days of the alarm we multiply with 10 and add index and use that code
     * to retrieve the intent from alarm manager then will be cancelled one by one
     * but if it has no days then the request code for index 0 is retrieved and canceled.
     */
    private void cancel(int id,ArrayList<Integer> days){
        //Counter for days in int ArrayList
        int cancelAlarmCount = 0;

        //getting intent for the receiver class
        final Intent alarmIntent = new Intent(getApplicationContext(),AlarmClockReceiver.class);

        //Building the alarm manager
        final AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // Recurring alarms have one AlarmManager entry per active day, so each must be cancelled
        // separately.
        for(int i = 0;i < 7;i++){
            // Unboxes the Integer; a null entry throws.
            if(days.get(i) == on){
                //since we set alarm using alarm id + index setting the pending intent for that alarm

                //building the pending intent to modify the exiting intent, no flag is needed
                final PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext()
                        ,getAlarmRequestCode(id,i),alarmIntent,0);
                //cancel the alarm
                alarmManager.cancel(alarmPendingIntent);

                //Every time the day equals to high
                ++cancelAlarmCount;
            }
        }

       //this if is to check if all or any of the day where on
        // if not then the if will be executed to cancel non recurring alarm.
        if(cancelAlarmCount == 0){

            // Runs only when no day is on. A one-off alarm uses the same code as day 0, for
            // example id 3 gives 30 either way.
            final PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext()
                    ,getAlarmRequestCode(id,0),alarmIntent,0);            //cancel the alarm
            // Matching uses the component and request code only; extras are ignored, so this
            // intent needs none to find the original.
            alarmManager.cancel(alarmPendingIntent);
        }


    }

    //Return the alarm Service request ID
    static int getAlarmRequestCode(int alarmID,int day){
        // Example: alarm 3 on days 0–6 gives codes 30–36. Two alarms collide only if their codes
        // match, and ids above about 214 million overflow int.
        return (alarmID * 10) + day;
    }
}
