/*
 * Robolectric tests that drive SaveAlarmData and DeleteAlarmData with intents and check their
 * effect on the provider's table and on the alarm list. save builds the same intent the settings
 * fragment would, and rows prints the whole table as one string so that a single assertEquals
 * checks every row. Tests run the started services through AppHost.runServices before reading any
 * results. The list tests use AppHost.await, because the loader delivers its cursor
 * asynchronously.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static gtest.digipet_alarm.Alarm_Clock.AppHost.drawableOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gtest.digipet_alarm.R;

/** The saved alarms: SaveAlarmData, DeleteAlarmData, AlarmContentProvider and the alarm list. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataTest {

    /**
     * Index 0 is Sunday and 6 Saturday; the names serve as both the extra keys and the column
     * names.
     */
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    @Before
    public void setUp() throws Exception {
        // Called before every test.
        AppHost.setUp();
    }

    /** Starts SaveAlarmData as AlarmClockSettingsFrag.saveAlarmData does; update when id >= 0. */
    static void save(int id, int hour, int minute, int status, int... days) throws Exception {
        // Ringtone and difficulty are fixed; only time, status and days vary between rows.
        Intent save = new Intent(RuntimeEnvironment.getApplication(), SaveAlarmData.class)
                .putExtra(SaveAlarmData.SAVE_MODE, AlarmDBContract.SAVE_ALARM)
                .putExtra("hourOfDay", hour).putExtra("minute", minute)
                .putExtra("value_alarm_status", status).putExtra("ringtone", "content://tone")
                .putExtra("game_difficulty", AlarmWakeUp.HARD);
        // Each given index sets that day to 1 and the rest stay unsent, so SaveAlarmData stores 0;
        // e.g. days 1, 3 give Monday and Wednesday.
        for (int day : days) save.putExtra(DAYS[day], 1);
        // id -1 inserts a new row, and any id >= 0 overwrites that row.
        if (id >= 0) save.putExtra("update", 1).putExtra("alarm_id", id);
        RuntimeEnvironment.getApplication().startService(save);
        AppHost.runServices();
    }

    /** The rows as "id hour:minute status days", in id order. */
    static String rows() {
        StringBuilder sb = new StringBuilder();
        // Sorted by _id, and the try-with-resources block closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(AlarmContentProvider.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                // Column 0 is read as the id and minutes are not zero padded, e.g. 6:00 with
                // Sunday and Saturday prints "1 6:0 1 1000001;".
                sb.append(c.getInt(0)).append(' ').append(c.getInt(c.getColumnIndex("hourOfDay"))).append(':')
                        .append(c.getInt(c.getColumnIndex("minute"))).append(' ')
                        .append(c.getInt(c.getColumnIndex("status"))).append(' ');
                for (String day : DAYS) sb.append(c.getInt(c.getColumnIndex(day)));
                sb.append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void alarmListShowsEachSavedAlarm() throws Exception {
        // An on alarm at 7:30 on Monday and Wednesday, then an off alarm at 22:05 on no day; on a
        // fresh table these are rows 1 and 2.
        save(-1, 7, 30, 1, 1, 3);
        save(-1, 22, 5, 0);
        AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
        // Waits for the loader to deliver both rows before reading the adapter.
        ListView list = AppHost.await(() -> (ListView) clock.findViewById(android.R.id.list), l -> l.getCount() == 2);

        View on = list.getAdapter().getView(0, null, list);
        TextView time = (TextView) on.findViewById(R.id.Alarm_Item_Time);
        // Expects 12-hour time with AM and PM and an on alarm drawn in light_blue_0.
        assertEquals("7:30 AM", time.getText().toString());
        // Each day is abbreviated with a trailing space, so the order and spacing must match
        // exactly.
        assertEquals("Mon Wed ", ((TextView) on.findViewById(R.id.Alarm_Item_Days)).getText().toString());
        assertEquals(ContextCompat.getColor(clock, R.color.light_blue_0), time.getCurrentTextColor());
        assertEquals(R.drawable.alarm_on, drawableOf(on, R.id.Alarm_Item_Indicator));

        View off = list.getAdapter().getView(1, null, list);
        // An alarm on no day shows empty day text, and the off alarm uses dark_purple_1 and the
        // alarm_off icon.
        assertEquals("", ((TextView) off.findViewById(R.id.Alarm_Item_Days)).getText().toString());
        assertEquals(ContextCompat.getColor(clock, R.color.dark_purple_1), ((TextView) off.findViewById(R.id.Alarm_Item_Time)).getCurrentTextColor());
        assertEquals(R.drawable.alarm_off, drawableOf(off, R.id.Alarm_Item_Indicator));

        //the open list follows a change of the table
        RuntimeEnvironment.getApplication().startService(new Intent(clock, DeleteAlarmData.class).putExtra("alarm_id", 2));
        AppHost.runServices();
        AppHost.await(() -> list, l -> l.getCount() == 1);
    }

    @Test
    public void recreatedAlarmClockShowsOneList() {
        // Destroys and rebuilds AlarmClock from saved state, then counts AlarmFragmentList
        // instances, so recreating the screen must not add a second list.
        ActivityController<AlarmClock> clock = Robolectric.buildActivity(AlarmClock.class).setup();
        AppHost.idle(100);
        Bundle state = new Bundle();
        // Follows the system's order of pause, save state, stop and destroy.
        clock.pause().saveInstanceState(state).stop().destroy();
        clock = Robolectric.buildActivity(AlarmClock.class).setup(state);
        AppHost.idle(100);
        int lists = 0;
        for (Fragment fragment : clock.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlarmFragmentList) lists++;
        }
        assertEquals(1, lists);
    }

    @Test
    public void saveUpdateStatusAndDeleteWriteTheirRows() throws Exception {
        // Sunday and Saturday give 1000001; the second alarm has no days and is stored as 0000000.
        save(-1, 6, 0, 1, 0, 6);
        save(-1, 8, 15, 1);
        assertEquals("1 6:0 1 1000001;2 8:15 1 0000000;", rows());

        // A full update of row 1 to 9:45 with only Tuesday clears Sunday and Saturday, because
        // every day column is rewritten.
        save(1, 9, 45, 1, 2);
        assertEquals("1 9:45 1 0010000;2 8:15 1 0000000;", rows());

        // A status-only write turns row 2 off and leaves its time and days unchanged.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), SaveAlarmData.class)
                .putExtra(SaveAlarmData.SAVE_MODE, AlarmDBContract.UPDATE_ALARM_STATUS)
                .putExtra("alarm_id", 2).putExtra("value_alarm_status", 0));
        AppHost.runServices();
        assertEquals("1 9:45 1 0010000;2 8:15 0 0000000;", rows());

        // Deletes row 1, leaving only row 2.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DeleteAlarmData.class)
                .putExtra("alarm_id", 1));
        AppHost.runServices();
        assertEquals("2 8:15 0 0000000;", rows());
    }
}
