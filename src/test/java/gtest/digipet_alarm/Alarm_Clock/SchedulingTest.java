/*
 * Starts SetAlarm and CancelAlarm as the app does, with id, time, days, ringtone and difficulty
 * extras, then runs them through AppHost. It reads AlarmManager's schedule as a map from request
 * code to trigger time. Expected times come from next(), which repeats the rule for the next
 * matching minute. Firing a scheduled alarm is expected to open AlarmWakeUp with the alarm's
 * extras. A one-off alarm's stored row is turned off, while a repeating alarm is scheduled again
 * through SetAlarm a week on.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static gtest.digipet_alarm.Alarm_Clock.AlarmDataTest.rows;
import static gtest.digipet_alarm.Alarm_Clock.AlarmDataTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** SetAlarm's alarms, CancelAlarm finding them, and the fired alarm in AlarmClockReceiver. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {

    private Application app;
    private ShadowAlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        app = RuntimeEnvironment.getApplication();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Seven flags, Sunday first, as the days extra expects; each index in on is set to 1.
     */
    private static ArrayList<Integer> days(int... on) {
        ArrayList<Integer> days = new ArrayList<>(Collections.nCopies(7, 0));
        for (int day : on) days.set(day, 1);
        return days;
    }

    private void setAlarm(int id, int hour, int minute, int... on) throws Exception {
        // Every extra SetAlarm reads; the ringtone and difficulty are expected to come back on the
        // fired alarm's intent.
        app.startService(new Intent(app, SetAlarm.class).putExtra("alarm_id", id).putExtra("hour_of_day", hour)
                .putExtra("minute", minute).putExtra("days", days(on)).putExtra("ringtone", "content://tone")
                .putExtra("game_difficulty", AlarmWakeUp.HARD));
        AppHost.runServices();
    }

    /** Request code to trigger time of every alarm set. */
    private Map<Integer, Long> alarms() {
        Map<Integer, Long> alarms = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            // Every alarm must wake the device at a wall-clock time.
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm.triggerAtTime);
        }
        return alarms;
    }

    /** The next hour:minute after now, on the given day or on any day. */
    private static long next(DayOfWeek day, int hour, int minute) {
        LocalDateTime now = LocalDateTime.now();
        // Seconds and smaller units are dropped, so the time lands exactly on the minute.
        LocalDateTime at = now.withHour(hour).withMinute(minute).truncatedTo(ChronoUnit.MINUTES);
        if (day != null) at = at.with(TemporalAdjusters.nextOrSame(day));
        // A time already reached moves to tomorrow for a one-off, or a week on for a set day. For
        // example, at Monday 08:00, Monday 7:30 is not after now and becomes the next Monday.
        if (!at.isAfter(now)) at = at.plusDays(day == null ? 1 : 7);
        // Epoch milliseconds in the system zone, the unit of triggerAtTime.
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void alarmIsSetForEachDayOrOnceAndCancelAlarmFindsEach() throws Exception {
        // Alarm 4 on Monday and Wednesday, alarm 5 with no days.
        setAlarm(4, 7, 30, 1, 3);
        setAlarm(5, 7, 30);
        Map<Integer, Long> expected = new TreeMap<>();
        // Codes are id × 10 + day: 41 and 43 for alarm 4, and 50 for the one-off alarm 5.
        expected.put(41, next(DayOfWeek.MONDAY, 7, 30));
        expected.put(43, next(DayOfWeek.WEDNESDAY, 7, 30));
        expected.put(50, next(null, 7, 30));
        assertEquals(expected, alarms());

        // CancelAlarm gets the same days, so it can rebuild every code that SetAlarm used.
        app.startService(new Intent(app, CancelAlarm.class).putExtra("alarm_id", 4).putExtra("days", days(1, 3)));
        app.startService(new Intent(app, CancelAlarm.class).putExtra("alarm_id", 5).putExtra("days", days()));
        AppHost.runServices();
        assertEquals(Collections.emptyMap(), alarms());
    }

    @Test
    public void firedOneOffAlarmTurnsItsRowOffAndOpensWakeUp() throws Exception {
        // Stores the alarm's row first, so that the fired alarm has a row to turn off.
        save(-1, 7, 30, 1);
        setAlarm(1, 7, 30);

        alarmManager.fireAlarm(alarmManager.getScheduledAlarms().get(0));
        AppHost.runServices();

        // The same alarm 1 at 7:30, now with status 0.
        assertEquals("1 7:30 0 0000000;", rows());
        Intent wakeUp = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmWakeUp.class.getName(), wakeUp.getComponent().getClassName());
        assertEquals("content://tone", wakeUp.getStringExtra("ringtone"));
        assertEquals(AlarmWakeUp.HARD, wakeUp.getIntExtra(AlarmWakeUp.GAME_DIFFICULTY, -1));
    }

    @Test
    public void firedRepeatingAlarmIsSetAgainForNextWeek() throws Exception {
        //a minute ago today: its next time is a week on
        LocalDateTime minuteAgo = LocalDateTime.now().minusMinutes(1).truncatedTo(ChronoUnit.MINUTES);
        // getValue() counts Monday as 1 and Sunday as 7; % 7 turns this into the Sunday-first
        // index, with Sunday as 0.
        int day = minuteAgo.getDayOfWeek().getValue() % 7;
        long nextWeek = minuteAgo.plusDays(7).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Today's time has already passed, so even the first schedule falls a week from today.
        setAlarm(2, minuteAgo.getHour(), minuteAgo.getMinute(), day);
        assertEquals(Collections.singletonMap(20 + day, nextWeek), alarms());

        alarmManager.fireAlarm(alarmManager.getScheduledAlarms().get(0));
        // Only the looper runs here, so the SetAlarm start is still queued for the peek below.
        AppHost.idle(0);
        Intent wakeUp = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmWakeUp.class.getName(), wakeUp.getComponent().getClassName());
        assertEquals(SetAlarm.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        AppHost.runServices();
        // The same code keeps the same next-week time, so the alarm is set again without a
        // duplicate.
        assertEquals(Collections.singletonMap(20 + day, nextWeek), alarms());
    }
}
