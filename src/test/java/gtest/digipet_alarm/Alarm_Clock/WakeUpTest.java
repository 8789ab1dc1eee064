/*
 * Opens the wake-up screen from an alarm intent, then checks which audio services it starts and
 * stops, what the clock text shows, and what happens with the camera permission. Detections are
 * fed straight into the game's detector to count smiles. Starts are read by draining Robolectric's
 * started-service queue, so each call to startedAudio() sees only what came after the call before
 * it. GoodMorning is checked on its own for its picture, greeting, sound and two ways out.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static gtest.digipet_alarm.Alarm_Clock.AppHost.drawableOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.TextView;

import com.google.android.gms.vision.face.Face;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import gtest.digipet_alarm.R;
import gtest.digipet_alarm.poolHeadMethods;

/** The wake up screen, its smile game and the good morning screen. */
@RunWith(RobolectricTestRunner.class)
public class WakeUpTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private AlarmWakeUp ring() {
        // Ringtone, HARD difficulty and request code 11, the extras a fired alarm's intent
        // carries.
        Intent alarm = new Intent(app, AlarmWakeUp.class).putExtra("ringtone", "content://tone")
                .putExtra(AlarmWakeUp.GAME_DIFFICULTY, AlarmWakeUp.HARD).putExtra("alarm_request_code", 11);
        return Robolectric.buildActivity(AlarmWakeUp.class, alarm).setup().get();
    }

    /**
     * The sound_data, or the command where there is none, of each PlayAudio start; BackGroundAudio's
     * ringtone. The media browsers' binds are passed over.
     */
    private List<String> startedAudio() {
        List<String> audio = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String sound = started.getStringExtra(PlayAudio.SOUND_DATA);
            // Starts that carry an action are skipped; the sound is read before this check but is
            // then unused.
            if (started.getAction() != null) continue;
            // The ringtone becomes "ringtone <uri>", a sound becomes its key with " loop" added
            // when LOOP_DATA is true, and anything else becomes its command.
            audio.add(started.hasExtra("ringtone") ? "ringtone " + started.getStringExtra("ringtone")
                    : sound != null ? sound + (started.getBooleanExtra(PlayAudio.LOOP_DATA, false) ? " loop" : "")
                    : started.getStringExtra(PlayAudio.AUDIO_COMMAND));
        }
        return audio;
    }

    @Test
    public void wakeUpRingsAndTheTappedPoolHeadStartsTheGame() {
        // With the camera already allowed, the tap goes straight to the game and no permission
        // request is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AlarmWakeUp wakeUp = ring();
        assertEquals(Arrays.asList("ringtone content://tone", "s_poolhead_wake_up loop"), startedAudio());
        assertFalse(((TextView) wakeUp.findViewById(R.id.Alarm_time_text)).getText().toString().isEmpty());
        wakeUp.onBackPressed();
        // Back does not close the ringing screen.
        assertFalse(wakeUp.isFinishing());

        wakeUp.findViewById(R.id.Alarm_anime_poolHead).performClick();
        // Runs the fragment transaction the tap posted.
        AppHost.idle(0);
        assertTrue(wakeUp.getSupportFragmentManager().findFragmentById(R.id.Alarm_Game_Frag_Container) instanceof GameFrag);
        // The tap stops the looping wake-up sound and then plays the intro.
        assertEquals(Arrays.asList("stop_audio", PlayAudio.FX_POOLHEAD_INTRO), startedAudio());
    }

    @Test
    public void theTwentyFourHourClockShowsHalfPastMidnightAsZeroHours() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // An offset that makes local time 00:30. For example, at 10:00 UTC it is 00:30 − 10:00 =
        // −9:30, and mod 24 h this is 14:30.
        long day = 24 * 3600_000L, offset = Math.floorMod(1800_000L - new java.util.Date().getTime(), day);
        TimeZone zone = TimeZone.getDefault();
        // Offsets over 12 h are moved back a day, so 14:30 becomes −9:30 and stays a normal zone
        // offset.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "half past midnight"));
        try {
            assertEquals("00:", ((TextView) ring().findViewById(R.id.Alarm_time_text)).getText().toString().substring(0, 3));
        } finally {
            // Runs even when the assertion fails, so later tests keep the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refusingTheCameraStopsTheRingtoneAndCloses() {
        AlarmWakeUp wakeUp = ring();
        // Without the camera permission, the tap asks for it.
        wakeUp.findViewById(R.id.Alarm_anime_poolHead).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(wakeUp).getLastRequestedPermission().requestedPermissions[0]);

        // The system's denial, sent with request code 2.
        wakeUp.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial stops the ringtone service as well as closing the screen.
        assertEquals(BackGroundAudio.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(wakeUp.isFinishing());
    }

    @Test
    public void thirdSmileWinsOnHard() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AlarmWakeUp wakeUp = ring();
        wakeUp.findViewById(R.id.Alarm_anime_poolHead).performClick();
        AppHost.idle(0);
        GameFrag game = (GameFrag) wakeUp.getSupportFragmentManager().findFragmentById(R.id.Alarm_Game_Frag_Container);
        // Drains the starts made so far, so only smile sounds are left to compare.
        startedAudio();

        //a face that keeps smiling counts once
        for (float smiling : new float[]{0.9f, 0.9f, 0.1f, 0.9f, 0.1f}) {
            SparseArray<Face> faces = new SparseArray<>();
            faces.put(1, new Face(1, 100, 100, smiling));
            // The frames are fed to the game's detector directly, with no camera.
            game.detector.receiveDetections(faces);
            // Runs the UI work the detection posts.
            AppHost.idle(0);
        }
        assertFalse(wakeUp.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList(PlayAudio.FX_POOLHEAD_SMILE_DETECTED, PlayAudio.FX_POOLHEAD_SMILE_DETECTED), startedAudio());

        SparseArray<Face> faces = new SparseArray<>();
        faces.put(1, new Face(1, 100, 100, 0.9f));
        game.detector.receiveDetections(faces);
        AppHost.idle(0);
        // The third smile plays the win effect, stops the ringtone, opens GoodMorning and closes
        // the screen.
        assertEquals(Arrays.asList(PlayAudio.FX_POOLHEAD_SMILES_ACHIEVED), startedAudio());
        assertEquals(BackGroundAudio.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(GoodMorning.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wakeUp.isFinishing());
    }

    @Test
    public void goodMorningGreetsClosesOnOkAndOpensAlarmsOnBack() {
        GoodMorning morning = Robolectric.buildActivity(GoodMorning.class).setup().get();
        // The picture must be the drawable that whichPoolHead returns for the greeting.
        assertEquals(new poolHeadMethods().whichPoolHead("greeting", "", 0), drawableOf(morning.getWindow().getDecorView(), R.id.GoodMorning_poolHead));
        // The greeting is any one of three texts.
        assertTrue(Arrays.asList("hello......", "hi!", "hey~").contains(
                ((TextView) morning.findViewById(R.id.GoodMorning_poolText)).getText().toString()));
        assertEquals(Arrays.asList(PlayAudio.S_POOLHEAD_MORNING), startedAudio());
        morning.findViewById(R.id.GoodMorning_ok_btn).performClick();
        assertTrue(morning.isFinishing());

        // A fresh instance, since the first one has finished.
        morning = Robolectric.buildActivity(GoodMorning.class).setup().get();
        morning.onBackPressed();
        // Back opens the alarm list as well as closing the screen.
        assertEquals(AlarmClock.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(morning.isFinishing());
    }
}
