package gtest.digipet_alarm.Alarm_Clock;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gtest.digipet_alarm.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists rows of the alarm table. Each item shows time, repeat days and an on/off icon, and tapping
 * it opens AlarmClockSettings for that row. Built with no cursor; rows appear once a cursor is
 * supplied.
 */
public class AlarmCursorAdapter extends CursorAdapter {

    public static final String VALUE_ALARM_STATUS = "value_alarm_status";
    /**
     * Status 1 means on and anything else is shown as off, matching the status column.
     */
    private final int on = 1, off = 0;

    public AlarmCursorAdapter(Context context){
        super(context, null, 0);

        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater = null;

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup viewGroup) {

        // false leaves the item unattached; the list view adds it itself.
        View view = inflater.inflate(R.layout.alarm_adapter_item, viewGroup, false);

        //Used to hold on the template for the ViewHolders
        ViewHolder holder = new ViewHolder();

        holder.alarmTime = (TextView) view.findViewById(R.id.Alarm_Item_Time);
        holder.repeatDays = (TextView) view.findViewById(R.id.Alarm_Item_Days);
        holder.indicator = (ImageView) view.findViewById(R.id.Alarm_Item_Indicator);

        //Set the current instance of this view as the current holder instance
        //A view can only have one tag meaning there is only one viewholder connector
        //associated to this view
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {

        // The holder was stored as the tag in newView, so recycled views skip the findViewById
        // lookups.
        ViewHolder holder = (ViewHolder) view.getTag();

        setAlarmTime(cursor, holder);
        setRepeatDays(cursor, holder);
        // The click listener is replaced on every bind, so a recycled view opens the row it
        // currently shows.
        setUpClickAlarm(view, cursor, cursor.getPosition(), context);
        setUpIndicator(holder, cursor);
    }

    private void setAlarmTime(Cursor cursor, ViewHolder holder){

        //set up the time that got logged in this row
        int alarmStatus = getIndicatorStatus(cursor);
        // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select this
        // column.
        int hour = cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_HOUR_OF_DAY));
        int minute = cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_MINUTE));
        holder.alarmTime.setText(getTime(hour, minute));

        //If the alarm is on then do so permit and change text color accordingly
        if(alarmStatus == on){

            // mContext is the context CursorAdapter kept from the constructor.
            holder.alarmTime.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue_0));
        }
        else{
            holder.alarmTime.setTextColor(ContextCompat.getColor(mContext, R.color.dark_purple_1));
        }
    }

    //Used to set all the days string in where the text will be change to the correct color accordingly
    private void setRepeatDays(Cursor cursor, ViewHolder holder){

        int alarmStatus = getIndicatorStatus(cursor);

        //To set the repeat days
        StringBuilder sb = new StringBuilder();

        //Retrieve all the days
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_SUNDAY)) == on) {
            sb.append("Sun");
            sb.append(" ");
        }
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_MONDAY)) == on) {
            sb.append("Mon");
            sb.append(" ");
        }
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_TUESDAY)) == on) {
            sb.append("Tue");
            sb.append(" ");
        }
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_WEDNESDAY)) == on) {
            sb.append("Wed");
            sb.append(" ");
        }
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_THURSDAY)) == on) {
            sb.append("Thr");
            sb.append(" ");
        }
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_FRIDAY)) == on) {
            sb.append("Fri");
            sb.append(" ");
        }
        if (cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_SATURDAY)) == on) {
            // Every day but Saturday leaves a trailing space, so Monday and Wednesday give "Mon
            // Wed ". No repeat days give empty text.
            sb.append("Sat");
        }

        holder.repeatDays.setText(sb.toString());

        if (alarmStatus == on){

            holder.repeatDays.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue_0));
        }
        else{
            holder.repeatDays.setTextColor(ContextCompat.getColor(mContext, R.color.dark_purple_1));
        }
    }

    /**
     * Only hour and minute come from the row. For example, 7 and 5 show as 7:05 AM in a US locale.
     */
    private static String getTime(int hourOfDay, int minute){

        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);

        return DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime());
    }

    private int getAlarmID(Cursor cursor){

        return cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_ID));
    }

    private Calendar getTimeData(Cursor cursor){

        Calendar cal = Calendar.getInstance();

        int hour = cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_HOUR_OF_DAY));
        int minute = cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_MINUTE));

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return cal;
    }

    private ArrayList<Integer> getRepeatDays(Cursor cursor){

        // Sunday comes first, the same order AlarmClockSettingsFrag reads from repeat_days.
        ArrayList<Integer> daysStorage = new ArrayList<>(7);

        //So we can passed in all the logged repeating days to the Intent
        daysStorage.add(0, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_SUNDAY)));
        daysStorage.add(1, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_MONDAY)));
        daysStorage.add(2, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_TUESDAY)));
        daysStorage.add(3, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_WEDNESDAY)));
        daysStorage.add(4, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_THURSDAY)));
        daysStorage.add(5, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_FRIDAY)));
        daysStorage.add(6, cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_SATURDAY)));

        return daysStorage;
    }

    private String getRingTone(Cursor cursor){

        return cursor.getString(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_RINGTONE));
    }

    private int getIndicatorStatus(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_STATUS));
    }
    
    //Fetch the game difficulty
    private int getGameDifficulty(Cursor cursor){
        // The column is declared STRING; SQLite converts the stored value when it is read as an
        // int.
        return cursor.getInt(cursor.getColumnIndexOrThrow(AlarmDBContract.AlarmEntry.COLUMN_GAME_DIFFICULTY));
    }

    private void setUpClickAlarm(View view, final Cursor cursor, final int position,  final Context context){

        // Row values are copied now because the cursor moves to other rows after bindView returns,
        // long before a tap runs the listener.
        //Save all data locally for the OnClickListener
        final int alarm_ID = getAlarmID(cursor);
        final Calendar cal = getTimeData(cursor);
        final ArrayList<Integer> daysStorage = getRepeatDays(cursor);
        final String ringtone = getRingTone(cursor);
        final int difficulty = getGameDifficulty(cursor);
        final int alarm_status = getIndicatorStatus(cursor);

        //Clue to fire up alarm settings to allow the user to modify
        final Intent intent = new Intent(context, AlarmClockSettings.class);

        //Registering onclick listener to fire up alarm settings activity to update alarm

        view.setOnClickListener(new View.OnClickListener() {
            // One Intent is reused for every tap on this binding; each tap overwrites the same
            // extras.
            @Override
            public void onClick(View view) {

                //Pass the alarm ID, hour and day of the current clicked alarm item view
                intent.putExtra("cursor_position", position);
                intent.putExtra("alarm_id", alarm_ID);
                intent.putExtra("alarm_status", alarm_status);
                intent.putExtra("hour_of_day", cal.get(Calendar.HOUR_OF_DAY));
                intent.putExtra("minute", cal.get(Calendar.MINUTE));
                intent.putExtra("repeat_days", daysStorage);
                intent.putExtra("ringtone",ringtone);
                intent.putExtra("game_difficulty", difficulty);

                //Fires up an Intent to open alarm clock settings
                context.startActivity(intent);
            }
        });

    }

    /**
     * Status 1 shows alarm_on; any other value shows alarm_off.
     */
    private void setUpIndicator(ViewHolder holder, Cursor cursor){

        int alarmStatus = getIndicatorStatus(cursor);

        //Set up the indicator accordingly
        if(alarmStatus == on){

            holder.indicator.setImageResource(R.drawable.alarm_on);
        }

        else{
            holder.indicator.setImageResource(R.drawable.alarm_off);
        }
    }

    //ViewHolder design pattern
    private class ViewHolder{

        /**
         * Filled once in newView and reused on every bind of the same view.
         */
        public TextView alarmTime;
        public TextView repeatDays;
        public ImageView indicator;
    }

}
