package gtest.digipet_alarm.Alarm_Clock;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import gtest.digipet_alarm.R;

import java.io.IOException;
import java.util.List;

/**
 *
 * Background Audio service class its only job is just play ring tone for user
 * and will only stop when ever the class is called to be aborted.
 ******************************************************************************
 */

public class BackGroundAudio extends MediaBrowserServiceCompat implements MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,
                                                                          AudioManager.OnAudioFocusChangeListener{

    //alarm ring tone player
    private MediaPlayer mMediaPlayer = null;

    //alarm id
    private int wakeUpIntentId = 10;

    //notification ID
    private final int NOTIFICATION_ID = 11;

    //ring tone string to share between methods
    private String ringtoneString = null;

    //game difficulty passed on to the wake up screen
    private int gameDiff = AlarmWakeUp.NORMAL;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //Getting the ringtone data from the intent
        if(intent != null) {
            // With a null intent the fields keep their values; in a fresh instance ringtoneString
            // is still null, so nothing plays.
            ringtoneString = intent.getStringExtra("ringtone");
            gameDiff = intent.getIntExtra(AlarmWakeUp.GAME_DIFFICULTY,AlarmWakeUp.NORMAL);
            // This request code is reused for the notification PendingIntent, so each alarm gets
            // its own; 10 is used only if no code was ever passed.
            wakeUpIntentId = intent.getIntExtra("alarm_request_code",wakeUpIntentId);
        }

        //Alarm Audio will only play if a ringtone was passed
        playRingTone(ringtoneString);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Abandon audio focus for other class to gain access to the audio
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);

        //cancel the notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Removes the foreground notification shown from onPrepared under the same ID.
        notificationManager.cancel(NOTIFICATION_ID);

        //release the audio resources
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Only clients in this package get a root; any other caller gets null and its connection
        // is refused.
        return TextUtils.equals(clientPackageName, this.getPackageName()) ?
                new BrowserRoot("digipet",null) : null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        //onLoadChildren is mandatory, no children are provided
        result.sendResult(null);
    }

    @Override
    public void onAudioFocusChange(int i) {
        //nothing right now
    }

    /*****************************************************************************
     * Audio player for alarm and background noise                               *
     *****************************************************************************/
    /**
     * Plays the given ring tone on the alarm stream in a loop.
     * If the given ring tone can't be loaded the default alarm ring tone is used.
     * Nothing is played if no ring tone is given or the alarm volume is zero.
     * @param ringToneString alarm sound URI string
     */
    private void playRingTone(String ringToneString) {

        final AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        //Default Ring Tone
        Uri ringToneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

            //Player that will play alarm Clock audio in background
            if (ringToneString != null) {
                // A new player is made on each call, including the fallback from onError; the one
                // before is released so it neither keeps looping nor holds its wake lock.
                if(mMediaPlayer != null) mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
                //ensuring CPU processers are enabled and running all the time while alarm play
                mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

                // An IOException from the chosen URI switches to the default alarm tone here, a
                // failure while preparing or playing in onError. If the alarm volume is zero the
                // player is never prepared, so onPrepared never runs: no sound and no notification.
                try {
                    //loading the URI and sending it to media player.
                    mMediaPlayer.setDataSource(this, Uri.parse(ringToneString));

                    //checking for user alarm volume
                    if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                        //if valid prepare the alarm ringtone
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.setOnErrorListener(this);
                        mMediaPlayer.setOnPreparedListener(this);
                        mMediaPlayer.prepareAsync();
                    }
                    // Skips the fallback once the chosen URI was accepted.
                    return;
                } catch (IOException e) {
                    //will reset the media player and use default ringtone generically provided all android devices
                    e.printStackTrace();
                    try {
                        // reset returns the player to idle; a second setDataSource is only allowed
                        // from that state.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(this, ringToneUri);

                        //checking for user alarm volume
                        if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                            //if valid prepare the alarm ringtone
                            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

                            mMediaPlayer.setLooping(true);
                            mMediaPlayer.setOnErrorListener(this);
                            mMediaPlayer.setOnPreparedListener(this);
                            mMediaPlayer.prepareAsync();
                        }
                    } catch (IOException e1) {
                        //I/O error
                        e1.printStackTrace();
                    }
                }
            }
    }//ring tone method()

    //media player for Ring tone
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //displays the notification and start the playing of the ringtone

        //building the notification
        NotificationCompat.Builder notificationBuilder =  getNotification(this);
        //displays the notification so user can launch the wake up screen
        if(notificationBuilder != null){
            // The service goes foreground only after the player is prepared. getNotification never
            // returns null, so this check always passes.
            startForeground(NOTIFICATION_ID,notificationBuilder.build());
        }

        //starting the ring tone sound on loop until the service is stopped
        mediaPlayer.start();
    }

    //media player for Ring tone
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The ring tone failed while preparing or playing: the default alarm tone is played
        // instead, once. Returning false means the error is not handled, so the player goes on to
        // its completion step.
        String defaultRingTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
        if(!defaultRingTone.equals(ringtoneString)) {
            ringtoneString = defaultRingTone;
            playRingTone(ringtoneString);
        }
        return false;
    }

    //notification builder method
    private NotificationCompat.Builder getNotification(Context ctx){
        NotificationCompat.Builder builder;

        //setIntent
        Intent alarmIntent = new Intent(ctx,AlarmWakeUp.class).
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(AlarmWakeUp.GAME_DIFFICULTY,gameDiff);
        // The alarm's request code keeps one PendingIntent per alarm, and FLAG_CANCEL_CURRENT
        // replaces an older one with that code so the difficulty extra is current. CLEAR_TASK with
        // NEW_TASK opens the wake-up screen alone in a fresh task. Only the difficulty is passed,
        // not the ringtone.
        PendingIntent alarmPendingIntent = PendingIntent.getActivity(ctx,wakeUpIntentId,alarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);

        //building the notification
        builder = new NotificationCompat.Builder(ctx);
        builder.setContentTitle("Cherry Clock")
                .setSmallIcon(R.drawable.ic_alarm_white_24dp)
                .setContentText("Wake up..! Wake up..!")
                .setContentIntent(alarmPendingIntent);

        return builder;
    }

}
