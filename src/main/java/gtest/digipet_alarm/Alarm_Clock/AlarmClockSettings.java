/*
 * Edits one alarm. onCreate copies the alarm's status, ringtone and game difficulty from the
 * intent extras into the default shared preferences, falling back to defaults for a new alarm. It
 * then wires the time, save, delete and day toggle views, registers a local receiver and adds
 * AlarmClockSettingsFrag with the same extras. Save and Delete on an edited alarm go through the
 * fragment's cancelAlarm first. The receiver then finishes the step each broadcast answer calls
 * for: writing the row, scheduling it, deleting it or closing. Day toggles go straight into
 * TimePreference as 1 or 0, and onDestroy unregisters the receiver.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import gtest.digipet_alarm.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen for a new alarm (no extras) or an edited one (the extras of AlarmCursorAdapter). It
 * holds the time, the repeat day toggles, the Save and Delete buttons and AlarmClockSettingsFrag,
 * and carries out the fragment's steps as the services answer.
 */
public class AlarmClockSettings extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    //keys of the alarm_clock_preferences entries, with AlarmWakeUp.GAME_DIFFICULTY
    private static final String ALARM_STATUS = "alarm_status";
    /**
     * These keys double as the intent extra names an edited alarm arrives with, so the same string
     * reads the extra and writes the preference.
     */
    private static final String RINGTONE = "ringtone";

    //on and off constants
    private final int on = 1;
    /**
     * Status and day values are the ints 1 and 0, the same values stored in the alarm rows and in
     * TimePreference.
     */
    private final int off = 0;

    /**
     * Ordered Sunday to Saturday; used here only to attach this activity as the listener of every
     * day toggle.
     */
    private static final int[] DAY_BUTTONS = {R.id.Alarm_Sunday, R.id.Alarm_Monday, R.id.Alarm_Tuesday,
            R.id.Alarm_Wednesday, R.id.Alarm_Thursday, R.id.Alarm_Friday, R.id.Alarm_Saturday};

    /**
     * Created in onCreate before the receiver is registered or any view can be clicked, so the
     * receiver and click handlers never see it null.
     */
    private AlarmClockSettingsFrag settingsFrag = null;
    private SharedPreferences preferences = null;

    //answers of CancelAlarm and SaveAlarmData
    private BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four actions added to the filter in onCreate reach this receiver, so the
            // action is never null here.
            switch(intent.getAction()){
                // Second step of Save on an edited alarm: with the old schedule gone, the row is
                // written.
                case AlarmClockSettingsFrag.SAVE_BUTTON_ON_INTENT:
                    saveAlarm();
                    break;
                case AlarmClockSettingsFrag.VALUE_SAVE_ALARM:
                    // SaveAlarmData sends this after the row is written; alarm_id is the updated
                    // row's id or the new row's id, and the screen closes once the alarm is
                    // scheduled.
                    settingsFrag.setAlarm(getRingtone(), intent.getIntExtra("alarm_id", -1), getGameDifficulty());
                    finish();
                    break;
                case AlarmClockSettingsFrag.DELETE_BUTTON_INTENT:
                    settingsFrag.deleteAlarm();
                    finish();
                    break;
                // SaveAlarmData sends this for an alarm saved off, so nothing is scheduled and the
                // screen just closes.
                case AlarmClockSettingsFrag.SAVE_BUTTON_OFF_INTENT:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock_settings);

        //an edited alarm opens with its own status, ringtone and difficulty
        Intent data = getIntent();
        String ringtone = data.getStringExtra(RINGTONE);
        // SharedPreferences.apply updates the in-memory values at once, so getRingtone and
        // getGameDifficulty read these values even before the disk write ends.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing status extra counts as on: getIntExtra falls back to 1, which equals on and
        // stores true, while an extra of 0 stores false; difficulty is stored as a String and
        // parsed back by getGameDifficulty.
        preferences.edit()
                .putBoolean(ALARM_STATUS, data.getIntExtra(ALARM_STATUS, on) == on)
                .putString(RINGTONE, ringtone != null ? ringtone
                        : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString())
                .putString(AlarmWakeUp.GAME_DIFFICULTY, String.valueOf(data.getIntExtra(AlarmWakeUp.GAME_DIFFICULTY, AlarmWakeUp.NORMAL)))
                .apply();

        findViewById(R.id.Alarm_Time).setOnClickListener(this);
        findViewById(R.id.Alarm_Save).setOnClickListener(this);
        findViewById(R.id.Alarm_Delete).setOnClickListener(this);
        //registered before the fragment preselects an edited alarm's days, so those persist too
        for(int id : DAY_BUTTONS){
            ((CompoundButton) findViewById(id)).setOnCheckedChangeListener(this);
        }

        // The receiver is registered before the fragment is added, so an answer cannot arrive
        // before the receiver exists.
        IntentFilter filter = new IntentFilter(AlarmClockSettingsFrag.SAVE_BUTTON_ON_INTENT);
        filter.addAction(AlarmClockSettingsFrag.VALUE_SAVE_ALARM);
        filter.addAction(AlarmClockSettingsFrag.SAVE_BUTTON_OFF_INTENT);
        filter.addAction(AlarmClockSettingsFrag.DELETE_BUTTON_INTENT);
        LocalBroadcastManager.getInstance(this).registerReceiver(answerReceiver, filter);

        settingsFrag = new AlarmClockSettingsFrag();
        // For a new alarm the intent has no extras, so the fragment gets null arguments.
        settingsFrag.setArguments(data.getExtras());
        getFragmentManager().beginTransaction().add(R.id.Alarm_Settings_Container, settingsFrag).commit();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Any extras at all mark an edited alarm; the list screen opens a new alarm with none.
        boolean editing = getIntent().getExtras() != null;

        switch(view.getId()){
            case R.id.Alarm_Time:
                settingsFrag.showTimePickerDialog(view);
                break;
            case R.id.Alarm_Save:
                //an edited alarm loses its old schedule first; CancelAlarm answers when done
                if(editing) settingsFrag.cancelAlarm(new ArrayList<>(Arrays.asList(on, off)));
                else saveAlarm();
                break;
            case R.id.Alarm_Delete:
                if(editing) settingsFrag.cancelAlarm(new ArrayList<>(Arrays.asList(off, on)));
                else finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each toggle makes a new TimePreference, but they all use the same preferences file, so
        // the values end up in one place.
        TimePreference time = new TimePreference(this);
        int value = isChecked ? on : off;

        switch(button.getId()){
            case R.id.Alarm_Sunday: time.persistSunday(value); break;
            case R.id.Alarm_Monday: time.persistMonday(value); break;
            case R.id.Alarm_Tuesday: time.persistTuesday(value); break;
            case R.id.Alarm_Wednesday: time.persistWednesday(value); break;
            case R.id.Alarm_Thursday: time.persistThursday(value); break;
            case R.id.Alarm_Friday: time.persistFriday(value); break;
            case R.id.Alarm_Saturday: time.persistSaturday(value); break;
        }
    }

    /**
     * The stored boolean status becomes 1 or 0 for the row; SaveAlarmData answers with
     * VALUE_SAVE_ALARM or SAVE_BUTTON_OFF_INTENT.
     */
    private void saveAlarm(){
        settingsFrag.saveAlarmData(preferences.getBoolean(ALARM_STATUS, true) ? on : off, getRingtone(),
                true, getGameDifficulty());
    }

    private Uri getRingtone(){
        // onCreate always stores a ringtone string, so this reads either the edited alarm's
        // ringtone or the system default alarm URI.
        return Uri.parse(preferences.getString(RINGTONE, ""));
    }

    private int getGameDifficulty(){
        // Parses the String stored in onCreate; a stored value that is not a number would throw
        // NumberFormatException.
        return Integer.parseInt(preferences.getString(AlarmWakeUp.GAME_DIFFICULTY, String.valueOf(AlarmWakeUp.NORMAL)));
    }
}
