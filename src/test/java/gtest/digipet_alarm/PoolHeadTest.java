/*
 * Tests the pool head's helpers against fixed expectations: text picks from poolTextMethods,
 * pictures and sounds from poolHeadMethods, feeling codes from poolHeadFeelings and daily alarms
 * from poolTimeMethods. Two private helpers build the expected values. today turns a clock time
 * into today's millis. greetingAt gives the picture that time should show. Robolectric supplies
 * the Android context, and its shadow AlarmManager records scheduled alarms so they can be read
 * back.
 */
package gtest.digipet_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The pool head's pictures, lines, text codes and time windows. */
@RunWith(RobolectricTestRunner.class)
public class PoolHeadTest {

    /**
     * Only hour and minute are set, so seconds and milliseconds stay at the current clock's
     * values.
     */
    private static long today(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal.getTimeInMillis();
    }

    /** The greeting picture for a time of day, read off the windows 0-6, 6-8, 11:30-13, 18-20:30, 20:30-24. */
    private static int greetingAt(int hour, int minute) {
        // Minutes since midnight: 17:30 gives 1050, below 18*60 = 1080, so it falls through to the
        // afternoon picture.
        int time = hour * 60 + minute;
        // 22:00 gives 1320, at or past 20*60+30 = 1230, so it is the sleep picture, as is anything
        // before 360.
        if (time < 6 * 60 || time >= 20 * 60 + 30) return R.drawable.hi_sleep;
        if (time < 8 * 60) return R.drawable.hi_morning;
        if (time >= 18 * 60) return R.drawable.hi_evening;
        return R.drawable.hi_afternoon;
    }

    @Test
    public void poolTextGivesALineAndItsTypeForNow() {
        // Repeated so that several calls are checked; each must give exactly a line and a type,
        // neither empty.
        for (int i = 0; i < 20; i++) {
            ArrayList<String> text = new poolTextMethods().whichPoolText("time", 1, 0);
            assertEquals(2, text.size());
            assertFalse(text.get(0).isEmpty());
            assertFalse(text.get(1).isEmpty());
        }
        ArrayList<String> greeting = new poolTextMethods().whichPoolText("GREETING", 1, 0);
        // For a greeting, the second entry is a number, and passing it to greetingText must
        // reproduce the line.
        assertEquals(greeting.get(0), new poolTextMethods().greetingText(Integer.parseInt(greeting.get(1))));
        assertEquals(Arrays.asList("Hi, I am poolHead. Lets be friends!", "tutorial"), new poolTextMethods().whichPoolText("tutorial", 1, 0));
    }

    @Test
    public void poolHeadPicturesForGreetingMovementAndTutorial() {
        Calendar now = Calendar.getInstance();
        poolHeadMethods methods = new poolHeadMethods();
        // The expected picture is computed from the same clock the method reads, so the two agree
        // at any time of day.
        assertEquals(greetingAt(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), methods.whichPoolHead("greeting", "", 0));
        assertEquals(R.drawable.dp_left_up, methods.whichPoolHead("movement", "leftup", 0));
        // A direction with no picture gives 0 rather than a fallback.
        assertEquals(0, methods.whichPoolHead("movement", "sideways", 0));
        //the first tutorial steps fall back to the front picture
        assertEquals(R.drawable.dp_front, methods.whichPoolHead("tutorial", "", 1));
        assertEquals(0, methods.whichPoolHead("tutorial", "", 2));
        assertEquals(R.drawable.dp_front, methods.whichPoolHead("", "", -100));
    }

    @Test
    public void timeWindowsPickPicturesSoundsAndLines() {
        poolHeadMethods methods = new poolHeadMethods();
        // One time inside each window; 10:00, 12:00 and 17:30 all expect the afternoon sound.
        int[][] times = {{3, 0}, {7, 0}, {10, 0}, {12, 0}, {17, 30}, {19, 0}, {22, 0}};
        int[] sounds = {R.raw.poolhead_sleepfx, R.raw.poolhead_morningfx, R.raw.poolhead_afternoonfx,
                R.raw.poolhead_afternoonfx, R.raw.poolhead_afternoonfx, R.raw.poolhead_eveningfx, R.raw.poolhead_sleepfx};
        for (int i = 0; i < times.length; i++) {
            long time = today(times[i][0], times[i][1]);
            assertEquals(greetingAt(times[i][0], times[i][1]), methods.greetingPoolHead(time));
            assertEquals(sounds[i], methods.soundFX(time));
        }
        // The greeting kind has no fixed resource and gives -100.
        assertEquals(-100, methods.whichPoolHeadResource("greeting"));

        poolTextMethods text = new poolTextMethods();
        // Lines are looked up by code: 13 is the lunch line of type meal, 21 has no morning line
        // and gives two empty strings.
        assertEquals(Arrays.asList("What are we eating for lunch?", "meal"), text.afternoonText(13));
        assertEquals(Arrays.asList("", ""), text.morningText(21));
        assertEquals(Arrays.asList("Tech news! #iphone", ""), text.inBetweenText(41));
    }

    @Test
    public void feelingsPickEveryCodeOfTheirLevelAndItsLink() {
        poolHeadFeelings feelings = new poolHeadFeelings();
        // The fixed seed makes the draws repeatable, and 200 of them are enough to reach every
        // code of a level.
        Random random = new Random(7);
        Set<Integer> level1 = new HashSet<>();
        Set<Integer> level3 = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            level1.add(feelings.getHappyRanNum1(1, random));
            level3.add(feelings.getHappyRanNum1(3, random));
        }
        // Codes are the level times ten plus 1 to the level's count, for example 11 to 15 for
        // level 1.
        assertEquals(new HashSet<>(Arrays.asList(11, 12, 13, 14, 15)), level1);
        assertEquals(new HashSet<>(Arrays.asList(31, 32, 33, 34)), level3);
        // The second number is the code's index within its level: 33 - 31 = 2, 15 - 11 = 4.
        assertEquals(0, feelings.getHappyRanNum2(1, 11));
        assertEquals(4, feelings.getHappyRanNum2(1, 15));
        assertEquals(2, feelings.getHappyRanNum2(3, 33));
    }

    @Test
    public void dailyPoolHeadAlarmsStartAtTheirWindow() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("pool_head"), 0);
        poolTimeMethods times = new poolTimeMethods();
        times.setMorningPoolHead(alarmManager, intent);
        times.setInbetweenPoolHead(alarmManager, intent, 3);

        // The shadow lists alarms in the order they were set. Exactly one remains after the two
        // calls above.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(times.getCalendar1S().getTimeInMillis(), alarms.get(0).triggerAtTime);
        // The morning alarm starts at calendar1S and repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);

        //in-between2 runs from the end of the morning to the start of the afternoon
        PendingIntent inBetween = PendingIntent.getBroadcast(context, 2, new Intent("pool_head"), 0);
        // Request code 2 makes a PendingIntent distinct from the first, so its alarm is recorded
        // second rather than replacing it.
        times.setInbetweenPoolHead(alarmManager, inBetween, 2);
        assertEquals(times.getCalendar1E().getTimeInMillis(), Shadows.shadowOf(alarmManager).getScheduledAlarms().get(1).triggerAtTime);
        // Window 2's start is the same instant as the end held in calendar4E2.
        assertEquals(times.getCalendar2S().getTimeInMillis(), times.getCalendar4E2().getTimeInMillis());
        assertTrue(times.getCalendar5E().getTimeInMillis() > times.getCalendar5S().getTimeInMillis());
    }
}
