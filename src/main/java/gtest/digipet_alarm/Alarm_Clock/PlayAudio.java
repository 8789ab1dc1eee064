/*
 * Plays short voice clips on request from started-service intents. Each intent carries a command
 * under AUDIO_COMMAND and, for play, a sound key under SOUND_DATA and an optional loop flag.
 * onStartCommand stores the request and calls playSound. playSound asks getSound for a randomly
 * picked raw resource of that category, builds an android.resource URI and prepares the one shared
 * MediaPlayer asynchronously, and onPrepared starts it. The player is created in onCreate and
 * released in onDestroy, so every command in between reuses it, and a new play request resets away
 * whatever was sounding; onError replays the stored request once per command.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;

import gtest.digipet_alarm.R;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**AUDIO PLAYBACK SERVICE
 * PlayAudio is the service dedicated for audio playback.
 *
 * TO START SERVICE: start intent must be explicit
 ** implicit intent to start the service are not allowed
 *
 *  Only the startService(Intent) and stopService(Intent) will invoke
 *  the Service lifecycle while Service is started but not bounded.
 *
 *  Bound Service lifecycle is initiated by bindService() and stopped
 *  by unbindService().
 * */

public class PlayAudio extends MediaBrowserServiceCompat
        implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
    /*SOUND LIB
    * s - sound lib
    * fx - fx lib
    ***/
    final public static String S_POOLHEAD_WAKE_UP = "s_poolhead_wake_up";
    final public static String S_POOLHEAD_ALARM_ON = "s_poolhead_alarm_on";
    final public static String S_POOLHEAD_HI = "s_poolhead_hi";
    final public static String S_POOLHEAD_MORNING = "s_poolhead_morning";

    /**
     * FX keys go through the same getSound switch as the S_ keys, so callers pass either kind
     * under SOUND_DATA.
     */
    final public static String FX_POOLHEAD_APPEAR = "fx_poolhead_appear";
    final public static String FX_POOLHEAD_APPEAR_ACTION = "fx_poolhead_appear_action";
    final public static String FX_POOLHEAD_HIDE = "fx_poolhead_hide";
    final public static String FX_POOLHEAD_SMILE_DETECTED = "fx_poolhead_smile_detected";
    final public static String FX_POOLHEAD_SMILES_ACHIEVED = "fx_poolhead_smile_achieved";
    final public static String FX_POOLHEAD_INTRO = "fx_poolhead_intro";

    /*AUDIO COMMAND*/
    final public static String PLAY_AUDIO = "play_audio";
    final public static String STOP_AUDIO = "stop_audio";
    /**
     * Boolean extra read with a default of false, so a play intent without it plays the clip once.
     */
    public static final String LOOP_DATA = "loop_data";

    /*ACCEPTED AUDIO COMMAND*/
    static public final String AUDIO_COMMAND = "audio_command";
    static public final String SOUND_DATA = "sound_data";

    /**
     * One player for the whole service lifetime; it is null only before onCreate and after
     * onDestroy, which the null check in playSound relies on.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Last requested sound and loop flag, kept so onError can replay the same request once.
     */
    private String sound ="";
    private boolean looping = false;
    /**
     * Cleared on every play command, so each request gets at most one replay from onError.
     */
    private boolean retried = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(intent != null)
        {
            // Both command values are compared against this extra, so a started intent is expected
            // to carry AUDIO_COMMAND.
            String commands = intent.getStringExtra(PlayAudio.AUDIO_COMMAND);

            if(commands.equals(PlayAudio.PLAY_AUDIO))
            {
                sound = intent.getStringExtra(PlayAudio.SOUND_DATA);
                looping = intent.getBooleanExtra(LOOP_DATA,false);
                // Storing sound and looping before playing lets onError rebuild this exact
                // request, including a fresh random pick from the same category.
                retried = false;
                playSound(sound, looping);
            }
            else if (commands.equals(PlayAudio.STOP_AUDIO))
            {
                // Stop is only valid while playing here; a stopped player is later brought back to
                // an idle state by the reset in playSound.
                if(mMediaPlayer.isPlaying())
                {
                    mMediaPlayer.stop();
                }
            }
        }
        // The return value comes from the base class, so restart behaviour after the process is
        // killed is whatever MediaBrowserServiceCompat chooses.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stop before release so a clip still sounding ends at once; nulling the field keeps later
        // callbacks from touching a released player.
        if(mMediaPlayer != null)
        {
            if(mMediaPlayer.isPlaying())
            {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints)
    {
        // Returning null makes the framework refuse media browser connections, so clients reach
        // playback only through startService commands.
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat
            .MediaItem>> result)
    {
    }

    /**SOUND/AUDIO SELECTION HANDLER
     * a switch() selector to load the proper audio fx
     *
     *: @param: soundType - enumerated sound category
     * : returns: id of the selected sound for the raw audio loader
     **/
    private int getSound(String soundType)
    {
        Random ran = new Random();
        // Stays -100 when the key matches no case, since every inner default branch leaves it
        // unchanged.
        int soundFXID = -100;
        switch (soundType)
        {
            /**SOUNDS**/
            case S_POOLHEAD_WAKE_UP:
                // The bound of each nextInt call must equal the number of inner cases; here 4
                // gives 0 to 3, each mapped to one wake-up clip.
                int wakeId = ran.nextInt(4);    //TODO: number of choice
                switch(wakeId)
                {
                    case 0:
                        soundFXID = R.raw.wake_up_1;
                        break;
                    case 1:
                        soundFXID = R.raw.wake_up_2;
                        break;
                    case 2:
                        soundFXID = R.raw.wakey_wakey_0;
                        break;
                    case 3:
                        soundFXID = R.raw.hey_wake_up_1;
                        break;
                    default: break;
                }
                break;
            case S_POOLHEAD_ALARM_ON:
                int onId = ran.nextInt(3);      //TODO: number of choice
                switch (onId)
                {
                    case 0:
                        soundFXID = R.raw.i_have_turned_on_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.i_have_turned_on_d1;
                        break;
                    case 2:
                        soundFXID = R.raw.alarm_on_d2;
                        break;
                    default: break;
                }
                break;
            case S_POOLHEAD_HI:
                // For example, nextInt(3) returning 1 selects R.raw.hey_d0, so repeated greetings
                // vary between three clips.
                int hiId = ran.nextInt(3);      //TODO: # of choice
                switch (hiId)
                {
                    case 0:
                        soundFXID = R.raw.hi_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.hey_d0;
                        break;
                    case 2:
                        soundFXID = R.raw.hey_hey_d0;
                        break;
                    default: break;
                }
                break;
            case S_POOLHEAD_MORNING:
                int morningId = ran.nextInt(3);      //TODO: # of choice
                switch (morningId)
                {
                    case 0:
                        soundFXID = R.raw.morning_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.good_morning_d1;
                        break;
                    case 2:
                        soundFXID = R.raw.good_morning_d10;
                        break;
                    default: break;
                }
                break;

            /**FX**/
            case FX_POOLHEAD_INTRO:
                // The intro, appear, hide, smile and win categories each choose between two clips
                // with nextInt(2).
                int introId = ran.nextInt(2);   //TODO: # of sounds
                switch (introId)
                {
                    case 0:
                        soundFXID = R.raw.ready_to_play_d1;
                        break;
                    case 1:
                        soundFXID = R.raw.lets_play_d2;
                        break;
                    default: break;
                }
                break;
            case FX_POOLHEAD_APPEAR:
                int peekaId = ran.nextInt(2);   //TODO: # of sounds
                switch(peekaId)
                {
                    case 0:
                        soundFXID = R.raw.peeka_boo_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.peeka_peeka_d0;
                        break;
                    default: break;
                }
                break;
            case FX_POOLHEAD_HIDE:
                int hideId = ran.nextInt(2);   //TODO: # of sounds
                switch(hideId)
                {
                    case 0:
                        soundFXID = R.raw.bye_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.bye_bye_d0;
                        break;
                    default: break;
                }
                break;
            case FX_POOLHEAD_SMILE_DETECTED:
                int smileId = ran.nextInt(2);   //TODO: # of sounds
                switch(smileId)
                {
                    case 0:
                        soundFXID = R.raw.i_see_you_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.i_see_you_d2;
                        break;
                    default: break;
                }
                break;
            case FX_POOLHEAD_SMILES_ACHIEVED:
                int winId = ran.nextInt(2);    //TODO: # of sounds
                switch(winId)
                {
                    case 0:
                        soundFXID = R.raw.you_win_d0;
                        break;
                    case 1:
                        soundFXID = R.raw.hey_you_won_d0;
                        break;
                    default: break;
                }
                break;
            default: break;
        }
        return soundFXID;
    }

    /**AUDIO PLAYBACK HANDLER **/
    private void playSound(String soundType, boolean isLooping)
    {
        AudioManager audioManager = null;
        if(getApplicationContext() != null)
        {
            audioManager = (AudioManager)getApplicationContext().getSystemService(AUDIO_SERVICE);
        }
        // The resource id is appended to the package path, giving a URI the MediaPlayer can open
        // from the app's raw resources.
        Uri fxUri = Uri.parse("android.resource://gtest.digipet_alarm/"+getSound(soundType));

        if(audioManager != null && fxUri !=null && mMediaPlayer != null)
        {
            // reset returns the player to the idle state from any earlier state, which
            // setDataSource requires, and it also cuts off a clip still sounding.
            mMediaPlayer.reset();
            try
            {
                mMediaPlayer.setDataSource(getApplicationContext(),fxUri);
                // When the music stream volume is zero nothing is prepared, so no clip plays and
                // onPrepared is never called for this request.
                if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)
                {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setLooping(isLooping);
                    mMediaPlayer.setOnErrorListener(this);
                    mMediaPlayer.setOnPreparedListener(this);
                    // Preparation runs off the calling thread; playback begins only when
                    // onPrepared is called back.
                    mMediaPlayer.prepareAsync();
                }
            }
            catch (IOException e)
            {
                // A data source that cannot be opened is only logged, leaving the player reset and
                // silent.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        // try once to play the audio again if playback failed; an error that repeats ends it
        if(!retried)
        {
            retried = true;
            // This replay goes through playSound again, so it resets the player and picks a new
            // clip of the same category with the stored loop flag.
            playSound(sound,looping);
        }
        // Returning false reports the error as unhandled to the MediaPlayer, which then calls any
        // completion listener set on it.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        // Called once preparation from playSound finishes, so start always follows a completed
        // prepareAsync.
        mediaPlayer.start();
    }
}
