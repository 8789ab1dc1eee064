/*
 * Checks where the launcher screen leads: it opens Introduction on the first start and AlarmClock
 * after that, and the Introduction's OK button opens AlarmClock.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gtest.digipet_alarm.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /**
     * Runs the launcher for 2000 ms of looper time so it reaches the point where it starts its
     * next screen, then returns that screen's intent.
     */
    private Intent launch() {
        Greet_Me_digipet greet = Robolectric.buildActivity(Greet_Me_digipet.class).setup().get();
        AppHost.idle(2000);
        return shadowOf(greet).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensIntroductionThenAlarmClock() {
        assertEquals(Introduction.class.getName(), launch().getComponent().getClassName());
        // A second launch in the same test sees the state the first start left behind and skips
        // the introduction.
        assertEquals(AlarmClock.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void introductionOkOpensAlarmClock() {
        Introduction intro = Robolectric.buildActivity(Introduction.class).setup().get();
        intro.findViewById(R.id.Introduction_ok_btn).performClick();
        assertEquals(AlarmClock.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
