/*
 * Starts PlayAudio and BackGroundAudio directly with command intents and checks the media players
 * they create, which are captured as they are made. PlayAudio is told which sound to play and
 * whether to loop, and the test checks which clip set the player opens, that the same player is
 * reused, and that stop takes effect at once. BackGroundAudio gets a ringtone URI, and the tests
 * check the stream, looping and foreground notification. Robolectric's media info provider and
 * exception hooks make a source fail while opening or while playing. This shows the fallback to
 * the default alarm tone, the limit on retries, and a second alarm replacing the first player.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gtest.digipet_alarm.R;

/** PlayAudio's clips and BackGroundAudio's ringtone. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private Application app;
    /**
     * Filled by the create listener in the order the services make players, so index 0 is the
     * first player made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        app = RuntimeEnvironment.getApplication();
        // Set after AppHost.setUp(), so every player the services create during the test is
        // recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private DataSource clip(int rawId) {
        // The data source that opening the raw resource through its android.resource URI gives; it
        // is compared by equality with what the player opened.
        return DataSource.toDataSource(app, Uri.parse("android.resource://gtest.digipet_alarm/" + rawId));
    }

    private static Intent play(Intent intent, String sound) {
        // PLAY_AUDIO together with a sound key, the two extras every play start needs.
        return intent.putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.PLAY_AUDIO).putExtra(PlayAudio.SOUND_DATA, sound);
    }

    @Test
    public void namedSoundPlaysAClipOfItsSetUntilStopped() {
        // startCommand's start id is raised with each later command sent to the same service.
        ServiceController<PlayAudio> audio = Robolectric.buildService(PlayAudio.class,
                play(new Intent(app, PlayAudio.class), PlayAudio.S_POOLHEAD_HI)).create().startCommand(0, 1);
        AppHost.idle(0);
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // This key is expected to pick one of three clips, so any one of them passes.
        assertTrue(Arrays.asList(clip(R.raw.hi_d0), clip(R.raw.hey_d0), clip(R.raw.hey_hey_d0)).contains(player.getDataSource()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // No LOOP_DATA was sent, so the clip plays once.
        assertFalse(players.get(0).isLooping());

        // A second play on the same service with LOOP_DATA set; it is checked on the first player,
        // so the service reuses that player.
        audio.withIntent(play(new Intent(app, PlayAudio.class), PlayAudio.FX_POOLHEAD_SMILES_ACHIEVED)
                .putExtra(PlayAudio.LOOP_DATA, true)).startCommand(0, 2);
        AppHost.idle(0);
        assertTrue(Arrays.asList(clip(R.raw.you_win_d0), clip(R.raw.hey_you_won_d0)).contains(player.getDataSource()));
        assertTrue(players.get(0).isLooping());

        audio.withIntent(new Intent(app, PlayAudio.class).putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.STOP_AUDIO)).startCommand(0, 3);
        // Checked with no idle in between, so the stop must happen inside the command itself.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
    }

    @Test
    public void soundThatKeepsFailingIsTriedAgainOnlyOnce() {
        // A resource id that no clip has; only openings of this source are counted.
        DataSource noClip = clip(-100);
        // A one-element array, because the provider lambda cannot change a local int.
        final int[] opened = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 10);
            if (source.equals(noClip)) {
                opened[0]++;
                // The source fails 5 ms into playback, every time it is opened.
                info.scheduleErrorAtOffset(5, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
        //a declared key that getSound has no clip for
        Robolectric.buildService(PlayAudio.class, play(new Intent(app, PlayAudio.class), PlayAudio.FX_POOLHEAD_APPEAR_ACTION))
                .create().startCommand(0, 1);
        // 200 ms is enough time for the failure, the retry and the retry's own failure.
        AppHost.idle(200);
        // One first try plus one retry, then no more attempts.
        assertEquals(2, opened[0]);
    }

    @Test
    public void ringtoneLoopsOnTheAlarmStreamWithItsNotification() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        ServiceController<BackGroundAudio> ring = Robolectric.buildService(BackGroundAudio.class,
                new Intent(app, BackGroundAudio.class).putExtra("ringtone", tone.toString())
                        .putExtra(AlarmWakeUp.GAME_DIFFICULTY, AlarmWakeUp.HARD)).create().startCommand(0, 1);
        AppHost.idle(0);

        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(app, tone), player.getDataSource());
        // The ringtone plays on the alarm stream, which setUp has turned up to 5.
        assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
        assertTrue(players.get(0).isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // The service's foreground notification must reopen the wake-up screen when tapped,
        // keeping the alarm's difficulty.
        Notification notification = shadowOf(ring.get()).getLastForegroundNotification();
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlarmWakeUp.class.getName(), reopen.getComponent().getClassName());
        assertEquals(AlarmWakeUp.HARD, reopen.getIntExtra(AlarmWakeUp.GAME_DIFFICULTY, -1));
    }

    @Test
    public void ringtoneThatFailsFallsBackToTheDefaultAlarmTone() {
        Uri bad = Uri.parse("content://media/internal/audio/media/404");
        // Opening this URI throws, so the first prepare fails straight away.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, bad), new IOException("no such tone"));
        Robolectric.buildService(BackGroundAudio.class, new Intent(app, BackGroundAudio.class)
                .putExtra("ringtone", bad.toString())).create().startCommand(0, 1);
        AppHost.idle(0);

        ShadowMediaPlayer player = shadowOf(players.get(0));
        // The same player then opens the system's default alarm tone and starts it.
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void ringtoneThatFailsWhilePlayingFallsBackOnceAndANewAlarmReplacesItsPlayer() {
        Uri broken = Uri.parse("content://media/internal/audio/media/13");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            // Only the broken tone fails, 5 ms in; the fallback source plays without error.
            if (source.equals(DataSource.toDataSource(app, broken))) info.scheduleErrorAtOffset(5, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        ServiceController<BackGroundAudio> ring = Robolectric.buildService(BackGroundAudio.class,
                new Intent(app, BackGroundAudio.class).putExtra("ringtone", broken.toString()))
                .create().startCommand(0, 1);
        AppHost.idle(200);
        // The broken player and one fallback player; a second fallback would make three.
        assertEquals(2, players.size());
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), shadowOf(players.get(1)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());

        //a second alarm while the first rings: the first player is released, the second plays
        ring.withIntent(new Intent(app, BackGroundAudio.class).putExtra("ringtone", "content://media/internal/audio/media/7"))
                .startCommand(0, 2);
        AppHost.idle(0);
        // The fallback player is released (END), and a third player takes over for the new tone.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(2)).getState());
    }
}
