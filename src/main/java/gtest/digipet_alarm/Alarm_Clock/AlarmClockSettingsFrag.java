package gtest.digipet_alarm.Alarm_Clock;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import gtest.digipet_alarm.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Preference screen for creating or editing one alarm. Arguments mean an existing row is being
 * edited: alarm_id, cursor_position, hour_of_day, minute and repeat_days. No arguments means a new
 * alarm. Repeat-day choices are stored through TimePreference and read back from there.
 */
public class AlarmClockSettingsFrag extends PreferenceFragment {

    private int mHourOfDay = 0;
    private int mMinute = 0;

    /**
     * Day flags and alarm status use 1 for on and 0 for off, the same integers stored in the alarm
     * table.
     */
    private final int on = 1;
    private final int off = 0;

    public static final String VALUE_SAVE_ALARM = "value_save_alarm";
    public static final String BUTTON_INTENT = "button_intent";
    public static final String SAVE_BUTTON_OFF_INTENT = "save_button_off_intent";
    public static final String SAVE_BUTTON_ON_INTENT = "save_button_on_intent";
    public static final String DELETE_BUTTON_INTENT = "delete_button_intent";

    /**
     * Set in onStart so other classes can reach the fragment through instance(). It is never
     * cleared, so it keeps the last fragment that started.
     */
    private static AlarmClockSettingsFrag instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // displayTime and setUpRepeatDaysButtons look their views up in the activity, so those
        // views must already exist when onCreate runs.
        addPreferencesFromResource(R.xml.alarm_clock_preferences);

        Calendar cal = Calendar.getInstance();

        // Besides filling the calendar, this sets mHourOfDay and mMinute, which the picker,
        // saveAlarmData and setAlarm read later.
        cal = setUpDefaultTime(cal);

        //Display the time
        displayTime(cal);

        //Preselect the appropriate repeat alarm days if applicable
        setUpRepeatDaysButtons();
    }

    @Override
    public void onStart(){
        super.onStart();
        //Pass on the the AlarmClockSettings Activity
        instance = this;

    }

    @Override
    public void onDestroy() {
        // Clears the persisted repeat days so the next opening of the screen starts with every day
        // off.
        super.onDestroy();
        //Reset all repeating days status back to 0 by default
        resetRepeatingDays();

    }

    /**
    * Called when user presses on the time TextView display in the (AlarmClockSettingFragment) to open
     * up a time picker dialog.
    */
    public void showTimePickerDialog(View v) {
        // The current hour and minute are passed so the dialog opens on the time already shown.
        DialogFragment fragment = new TimePicker();

        //Create a bundle with data passing to TimePicker
        Bundle timeData = new Bundle();
        timeData.putInt("hour_of_day", mHourOfDay);
        timeData.putInt("minute", mMinute);
        fragment.setArguments(timeData);

        //Show the time picker dialog
        fragment.show(getFragmentManager(), "time_picker");
    }

    /**
    * Will be called within the TimePicker class to respond back the time object selected.
    * */
    public void setTime(int hourOfDay, int minute) {
        //To save time
        mHourOfDay = hourOfDay;
        mMinute = minute;

        //Calendar so we can display the time to the User
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are replaced, but only the short time is displayed, so the rest of
        // the date does not show.
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);

        displayTime(cal);
    }

    /**
    * Saves all the alarm data into the database.
    * */
    public void saveAlarmData(final int alarmStatus, Uri ringToneUri, final boolean isSaveButton, final int gameDifficulty){

        //Fire up SaveAlarmData
        Intent saveIntent = new Intent(getActivity(), SaveAlarmData.class);

        ArrayList<Integer> daysStorage = getRepeatingDays();

        // Arguments mean the row already exists, so the service gets update=1 plus the row's id
        // and list position. Without them a new row is saved.
        Bundle bundle = getArguments();

        //If the user is attempting to update any existing alarm data that has been fetch from the DB
        if(bundle!=null) {
            saveIntent.putExtra("update", 1);
            saveIntent.putExtra("cursor_position", bundle.getInt("cursor_position"));
            saveIntent.putExtra("alarm_id", bundle.getInt("alarm_id"));
        }

        //If user is attempting to turn on the alarm but they saved it off
        if(isSaveButton && alarmStatus == off)
            saveIntent.putExtra(BUTTON_INTENT, SAVE_BUTTON_OFF_INTENT);

        // alarmStatus is 1 or 0; together with isSaveButton it decides whether the save-off button
        // marker is added.
        saveIntent.putExtra("value_alarm_status", alarmStatus);
        saveIntent.putExtra("hourOfDay", mHourOfDay);
        saveIntent.putExtra("minute", mMinute);

        //Pass all the repeating days
        saveIntent.putExtra("sunday", daysStorage.get(0));
        // Index order is Sunday at 0 through Saturday at 6, as getRepeatingDays builds it.
        saveIntent.putExtra("monday", daysStorage.get(1));
        saveIntent.putExtra("tuesday", daysStorage.get(2));
        saveIntent.putExtra("wednesday", daysStorage.get(3));
        saveIntent.putExtra("thursday", daysStorage.get(4));
        saveIntent.putExtra("friday", daysStorage.get(5));
        saveIntent.putExtra("saturday", daysStorage.get(6));

        // ringToneUri must not be null; the stored value is its string form.
        saveIntent.putExtra("ringtone", ringToneUri.toString());

        // SAVE_MODE chooses the write SaveAlarmData performs; SAVE_ALARM writes the whole row.
        saveIntent.putExtra(SaveAlarmData.SAVE_MODE, AlarmDBContract.SAVE_ALARM);

        saveIntent.putExtra("game_difficulty", gameDifficulty);

        getActivity().startService(saveIntent);
    }

    /**
    * Cancel an alarm that has been turned off
    * */
    //To allow the buttons to be fully functional
    public void cancelAlarm(ArrayList<Integer> button){

        // Two services are involved: SaveAlarmData sets the row's status to 0 and CancelAlarm gets
        // the row id and days. With no arguments there is no stored row and neither is started.
        Intent intent = new Intent(getActivity(), SaveAlarmData.class);
        Intent cancelIntent = new Intent(getActivity(), CancelAlarm.class);

        //Get the argument that is being pass to this fragment from the AlarmClockSettings
        Bundle bundle = getArguments();

        //If the user is attempting to update any existing alarm data that has been fetch from the DB
        if(bundle!=null) {

            //Turn off alarm status
            intent.putExtra(SaveAlarmData.SAVE_MODE, AlarmDBContract.UPDATE_ALARM_STATUS);
            intent.putExtra("alarm_id", bundle.getInt("alarm_id"));
            intent.putExtra("value_alarm_status", off);

            //Check if the user is attempting to save any button for ringtone settings
            if(button.get(0) == on){
                // button[0] is the save flag and button[1] the delete flag; both entries must
                // exist. Save or delete sends the days loaded with the row when the screen opened,
                // not the current selection.
                cancelIntent.putExtra(BUTTON_INTENT, SAVE_BUTTON_ON_INTENT);
                cancelIntent.putExtra("days", bundle.getIntegerArrayList("repeat_days"));
            }
            //They clicked on the delete button
            else if(button.get(1) == on){
                cancelIntent.putExtra(BUTTON_INTENT, DELETE_BUTTON_INTENT);
                cancelIntent.putExtra("days", bundle.getIntegerArrayList("repeat_days"));
            }

            else{
                // Any other case sends the days currently persisted through TimePreference.
                cancelIntent.putExtra("days", getRepeatingDays());
            }

            getActivity().startService(intent);

            cancelIntent.putExtra("alarm_id",bundle.getInt("alarm_id"));
            getActivity().startService(cancelIntent);
        }

    }

    public void deleteAlarm() {

        Intent intent = new Intent(getActivity(), DeleteAlarmData.class);

        //Get the argument that is being pass to this fragment from the AlarmClockSettings
        Bundle bundle = getArguments();

        //If the user is attempting to update any existing alarm data that has been fetch from the DB
        if(bundle!=null) {

            // Without arguments there is no stored row, so nothing is sent.
            intent.putExtra("alarm_id", bundle.getInt("alarm_id"));

            getActivity().startService(intent);

        }
    }

    public void setAlarm(Uri ringToneUri, int alarmID, int gameDifficulty){

        //Clue to fire up service for SetAlarm.java
        Intent intent = new Intent(getActivity(), SetAlarm.class);

        // alarmID should be the row id the alarm was saved under. Days are read from the persisted
        // preferences now, so this must run before onDestroy resets them.
        intent.putExtra("alarm_id", alarmID);

        intent.putExtra("days", getRepeatingDays());
        intent.putExtra("hour_of_day", mHourOfDay);
        intent.putExtra("minute", mMinute);
        intent.putExtra("ringtone", ringToneUri.toString());
        intent.putExtra("game_difficulty", gameDifficulty);

        getActivity().startService(intent);
    }

    private ArrayList<Integer> getRepeatingDays(){

        // Always seven entries, Sunday first; a day never persisted reads as 0.
        ArrayList<Integer> results = new ArrayList<>(7);

        //Access shared preferences
        TimePreference time = new TimePreference(getActivity());

        //Retrieve all the check state in the Time Preference preference component
        results.add(0, time.getPersistedSunday(off));
        results.add(1, time.getPersistedMonday(off));
        results.add(2, time.getPersistedTuesday(off));
        results.add(3, time.getPersistedWednesday(off));
        results.add(4, time.getPersistedThursday(off));
        results.add(5, time.getPersistedFriday(off));
        results.add(6, time.getPersistedSaturday(off));

        return results;
    }

    //Reset all values in the repeating days
    private void resetRepeatingDays(){

        TimePreference time = new TimePreference(getActivity());

        // Writes 0 for every day; called from onDestroy.
        time.persistSunday(off);
        time.persistMonday(off);
        time.persistTuesday(off);
        time.persistWednesday(off);
        time.persistThursday(off);
        time.persistFriday(off);
        time.persistSaturday(off);
    }

    //Preselect what button is on and off
    private void setUpRepeatDaysButtons(){

        Bundle bundle = getArguments();
        // Buttons are only switched on, never off, so a day stored as 0 keeps the button's current
        // state. With arguments, repeat_days must hold seven entries.
        ToggleButton sunButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Sunday);
        ToggleButton monButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Monday);
        ToggleButton tueButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Tuesday);
        ToggleButton wedButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Wednesday);
        ToggleButton thurButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Thursday);
        ToggleButton friButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Friday);
        ToggleButton satButton = (ToggleButton) getActivity().findViewById(R.id.Alarm_Saturday);

        //If bundle is not null
        //That means settings has been triggered off from an AlarmCursorAdapter for updating another
        //existing alarm data.
        if(bundle != null){
            ArrayList<Integer> daysStorage = bundle.getIntegerArrayList("repeat_days");

            if(daysStorage.get(0) == on)
                sunButton.setChecked(true);
            if(daysStorage.get(1) == on)
                monButton.setChecked(true);
            if(daysStorage.get(2) == on)
                tueButton.setChecked(true);
            if(daysStorage.get(3) == on)
                wedButton.setChecked(true);
            if(daysStorage.get(4) == on)
                thurButton.setChecked(true);
            if(daysStorage.get(5) == on)
                friButton.setChecked(true);
            if(daysStorage.get(6) == on)
                satButton.setChecked(true);

        }
    }

    /**
     * Editing takes the time from the arguments, where a missing key reads as 0. A new alarm takes
     * the current hour and minute. Afterwards the fields and the calendar agree.
     */
    private Calendar setUpDefaultTime(Calendar calendar) {

        Bundle bundle = getArguments();

        //If bundle is not null
        //That means settings has been triggered off from an AlarmCursorAdapter for updating another
        //existing alarm data.
        if(bundle != null){

            //Getting the data from a bundle object from an Intent that was called by AlarmCursorAdapter
            //In order to update an existing alarm from the AlarmClockActivity.
            mHourOfDay = bundle.getInt("hour_of_day");
            mMinute = bundle.getInt("minute");


            calendar.set(Calendar.HOUR_OF_DAY, mHourOfDay);
            calendar.set(Calendar.MINUTE, mMinute);
        }
        else{
            mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
        }

        return calendar;
    }

    private void displayTime(Calendar cal){

        TextView timeText = (TextView) getActivity().findViewById(R.id.Alarm_Time);

        //Format the time and display it in a single line with short style without seconds
        String currentTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime());

        timeText.setText(currentTime);
    }

    public static AlarmClockSettingsFrag instance(){

        // Returns null until some instance has reached onStart.
        return instance;
    }

}
