/*
 * Drives the alarm list (AlarmClock) and the settings screen (AlarmClockSettings) the way a user
 * would: tap +, pick a time in the dialog, toggle days, then Save or Delete. After each button,
 * the intent services the screen started are run, so the checks can read both the stored table
 * (through rows()) and the request codes now held by AlarmManager (through alarmCodes()). Settings
 * screens are opened from the intent the list really started. Their controllers are kept so a
 * finishing screen can be driven on to destroy. The expected codes follow one pattern: alarm id
 * times ten plus each day that is on, or plus zero for an alarm with no days.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static gtest.digipet_alarm.Alarm_Clock.AlarmDataTest.rows;
import static gtest.digipet_alarm.Alarm_Clock.AppHost.alarmCodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import gtest.digipet_alarm.R;

/** New, edited, switched off and deleted alarms, through the alarm list and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    /**
     * The alarm list activity that every test starts from, rebuilt for each test.
     */
    private AlarmClock clock;

    @Before
    public void setUp() throws Exception {
        // Resets the shared Robolectric state first, so the app's handlers and media services are
        // bound to this test's application.
        AppHost.setUp();
        clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
        //the list's first load is done before the table changes
        AppHost.await(() -> (ListView) clock.findViewById(android.R.id.list), l -> ((AlarmCursorAdapter) l.getAdapter()).getCursor() != null);
    }

    /**
     * Holds the controller of every settings screen opened through open(), keyed by the activity
     * object, so click() can move a finishing screen through pause, stop and destroy.
     */
    private final java.util.Map<AlarmClockSettings, ActivityController<AlarmClockSettings>> screens = new java.util.HashMap<>();

    /**
     * Builds the settings screen from the intent the list started and records its controller;
     * screens opened any other way have no entry, and click() would then fail on them.
     */
    private AlarmClockSettings open(Intent intent) {
        ActivityController<AlarmClockSettings> screen = Robolectric.buildActivity(AlarmClockSettings.class, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** + on the alarm list, the time picked in the dialog, the given days on. */
    private AlarmClockSettings newAlarm(int hour, int minute, int... days) {
        // The + button only starts the settings activity, and the next line takes that started
        // intent off the queue.
        clock.findViewById(R.id.add_new_alarm_button).performClick();
        AlarmClockSettings settings = open(shadowOf(clock).getNextStartedActivity());
        settings.findViewById(R.id.Alarm_Time).performClick();
        // Runs the fragment transaction the time click posted, so the picker dialog exists before
        // the latest dialog is read.
        settings.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each day index is toggled once, so the same index given twice would switch that day back
        // off.
        for (int day : days) toggle(settings, day).performClick();
        return settings;
    }

    private static AlarmClockSettingsFrag frag(AlarmClockSettings settings) {
        return (AlarmClockSettingsFrag) settings.getFragmentManager().findFragmentById(R.id.Alarm_Settings_Container);
    }

    private static ToggleButton toggle(AlarmClockSettings settings, int day) {
        // Ordered from Sunday, so index 0 is Sunday and 6 is Saturday; an index outside 0 to 6
        // throws.
        int[] ids = {R.id.Alarm_Sunday, R.id.Alarm_Monday, R.id.Alarm_Tuesday, R.id.Alarm_Wednesday,
                R.id.Alarm_Thursday, R.id.Alarm_Friday, R.id.Alarm_Saturday};
        return (ToggleButton) settings.findViewById(ids[day]);
    }

    /** Clicks and lets the services answer; a screen that finishes is then destroyed, as the system does. */
    private void click(AlarmClockSettings settings, int button) throws Exception {
        settings.findViewById(button).performClick();
        // Save and Delete hand their scheduling work to intent services, which only run here;
        // without this, alarmCodes() would still show the old alarms.
        AppHost.runServices();
        if (settings.isFinishing()) screens.get(settings).pause().stop().destroy();
    }

    /** A tap on the list's row opens the settings screen on that alarm. */
    private AlarmClockSettings edit(int position) throws Exception {
        // The list loads in the background, so this waits until it holds more than position rows
        // before a row is tapped.
        ListView list = AppHost.await(() -> (ListView) clock.findViewById(android.R.id.list), l -> l.getCount() > position);
        // Builds a fresh row view, with no view to recycle, and clicks it; the row's click starts
        // the settings activity.
        list.getAdapter().getView(position, null, list).performClick();
        return open(shadowOf(clock).getNextStartedActivity());
    }

    @Test
    public void newAlarmIsStoredScheduledAndListed() throws Exception {
        // 6:45 with Monday (1) and Wednesday (3) on.
        AlarmClockSettings settings = newAlarm(6, 45, 1, 3);
        assertEquals("6:45 AM", ((TextView) settings.findViewById(R.id.Alarm_Time)).getText().toString());
        ((ListPreference) frag(settings).findPreference("game_difficulty")).setValue("2");
        // Difficulty "2" is chosen just above, before Save.
        click(settings, R.id.Alarm_Save);

        assertTrue(settings.isFinishing());
        // Expected row: alarm 1 at 6:45, on (1), with a Sunday-first day string that has a 1 at
        // positions 1 and 3.
        assertEquals("1 6:45 1 0101000;", rows());
        // One request code per day that is on: 1 × 10 + 1 = 11 and 1 × 10 + 3 = 13.
        assertEquals(Arrays.asList(11, 13), alarmCodes());
        //the alarm rings at the difficulty chosen
        AlarmManager alarmManager = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Every scheduled alarm must carry HARD, the value that difficulty "2" is expected to
            // give.
            assertEquals(AlarmWakeUp.HARD, shadowOf(alarm.operation).getSavedIntent().getIntExtra("game_difficulty", -1));
        }
        // The list must show the saved alarm once its reload finishes.
        AppHost.await(() -> (ListView) clock.findViewById(android.R.id.list), l -> l.getCount() == 1);
    }

    @Test
    public void editedAlarmOpensOnItsTimeAndDaysAndReplacesItsAlarms() throws Exception {
        AlarmClockSettings settings = newAlarm(6, 45, 1, 3);
        ((ListPreference) frag(settings).findPreference("game_difficulty")).setValue("2");
        click(settings, R.id.Alarm_Save);

        // Row 0 is the only alarm, id 1.
        settings = edit(0);
        assertEquals("6:45 AM", ((TextView) settings.findViewById(R.id.Alarm_Time)).getText().toString());
        assertEquals("2", ((ListPreference) frag(settings).findPreference("game_difficulty")).getValue());
        assertTrue(((CheckBoxPreference) frag(settings).findPreference("alarm_status")).isChecked());
        assertTrue(toggle(settings, 1).isChecked() && toggle(settings, 3).isChecked() && !toggle(settings, 5).isChecked());
        // Turns Wednesday off and Friday on, giving Monday plus Friday.
        toggle(settings, 3).performClick();
        toggle(settings, 5).performClick();
        click(settings, R.id.Alarm_Save);

        // Same id 1, so the row is updated in place and not added.
        assertEquals("1 6:45 1 0100010;", rows());
        // 13 is cancelled and 15 is scheduled, so no alarm is left for the day that was turned
        // off.
        assertEquals(Arrays.asList(11, 15), alarmCodes());
    }

    @Test
    public void alarmSavedOffIsStoredOffAndNotScheduled() throws Exception {
        // 7:00 with Tuesday (2) on; the switch is then turned off before Save.
        AlarmClockSettings settings = newAlarm(7, 0, 2);
        ((CheckBoxPreference) frag(settings).findPreference("alarm_status")).setChecked(false);
        click(settings, R.id.Alarm_Save);

        assertTrue(settings.isFinishing());
        // The minute is stored unpadded ("7:0"), and the status is 0.
        assertEquals("1 7:0 0 0010000;", rows());
        assertEquals(Collections.emptyList(), alarmCodes());
    }

    @Test
    public void deleteRemovesTheAlarmAndItsSchedule() throws Exception {
        // Alarm 1 (Monday and Wednesday) and alarm 2 (9:00, no days).
        click(newAlarm(6, 45, 1, 3), R.id.Alarm_Save);
        click(newAlarm(9, 0), R.id.Alarm_Save);

        AlarmClockSettings settings = edit(0);
        click(settings, R.id.Alarm_Delete);
        assertTrue(settings.isFinishing());
        // Alarm 2 remains: no days, so its single code is 2 × 10 + 0 = 20.
        assertEquals("2 9:0 1 0000000;", rows());
        assertEquals(Collections.singletonList(20), alarmCodes());

        //a new alarm closed with Delete stores nothing
        settings = newAlarm(10, 0, 4);
        // Delete on a screen that was never saved still finishes it, and the table stays as it
        // was.
        click(settings, R.id.Alarm_Delete);
        assertTrue(settings.isFinishing());
        assertEquals("2 9:0 1 0000000;", rows());
    }
}
