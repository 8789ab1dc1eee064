package gtest.digipet_alarm.Alarm_Clock;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

/**
 * Time picker dialog opened by AlarmClockSettingsFrag.showTimePickerDialog on its hour_of_day and
 * minute arguments; the time picked goes back to AlarmClockSettingsFrag.setTime.
 */
public class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle timeData = getArguments();

        return new TimePickerDialog(getActivity(), this, timeData.getInt("hour_of_day"),
                timeData.getInt("minute"), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
        AlarmClockSettingsFrag.instance().setTime(hourOfDay, minute);
    }
}
