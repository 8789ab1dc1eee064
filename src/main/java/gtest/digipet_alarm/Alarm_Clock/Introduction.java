package gtest.digipet_alarm.Alarm_Clock;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import gtest.digipet_alarm.R;

import java.util.Random;

/**
 * Intro screen: plays the entrance animations, greets with a sound through PlayAudio, and opens
 * AlarmClock from the OK button.
 */
public class Introduction extends AppCompatActivity {

    private MediaBrowserCompat poolHeadAudioBrowserCompat = null;
    /**
     * This callback only defers to the default; playback is started through startService intents,
     * not through this connection.
     */
    private MediaBrowserCompat.ConnectionCallback poolHeadAudioBrowserCallBack
            = new MediaBrowserCompat.ConnectionCallback()
    {
        @Override
        public void onConnected() {
            super.onConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        ImageButton okbtn = (ImageButton) findViewById(R.id.Introduction_ok_btn);

        /*** ok button opens the alarm clock ***/
        okbtn.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Explicit intent; this screen stays on the back stack under AlarmClock.
                Intent intent = new Intent(Introduction.this,AlarmClock.class);
                Introduction.this.startActivity(intent);
            }
        });

        /*** anime setup ***/
        setUpAlarmAnime();
        setUpPoolHeadAnime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        /*** pause PoolHead animation ***/
        LottieAnimationView poolHeadAnime = (LottieAnimationView) findViewById(R.id.Introduction_poolHead_anime);
        // Cancelling fires onAnimationCancel and then onAnimationEnd, which queues the next clip, so
        // the loop goes on.
        if(poolHeadAnime.isAnimating())
        {
            poolHeadAnime.cancelAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new browser connects and a greeting plays each time the
        // screen returns to the foreground.
        setUpAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null only if the activity is destroyed before its first resume.
        if(poolHeadAudioBrowserCompat != null)
        {
            poolHeadAudioBrowserCompat.disconnect();
        }
    }

    /**a MediaBrowser to connect to PlayAudio service
     * for audio playback
     **/
    private void setUpAudio()
    {
        Intent poolHeadAudioIntent = new Intent(this,PlayAudio.class);

        /** required to bind and start PlayAudio service
         ** the intent to start the service must be explicit
         **/
        poolHeadAudioBrowserCompat = new MediaBrowserCompat( this
                ,new ComponentName( this , PlayAudio.class )
                ,poolHeadAudioBrowserCallBack
                , null /* optional Bundle */);

        poolHeadAudioBrowserCompat.connect();

        // No LOOP_DATA extra is sent, so PlayAudio plays the greeting once.
        poolHeadAudioIntent.putExtra(PlayAudio.AUDIO_COMMAND,PlayAudio.PLAY_AUDIO);
        poolHeadAudioIntent.putExtra(PlayAudio.SOUND_DATA,PlayAudio.S_POOLHEAD_HI);
        startService(poolHeadAudioIntent);
    }

    private void playPoolHeadAnime()
    {
        final LottieAnimationView poolHeadAnime = (LottieAnimationView) findViewById(R.id.Introduction_poolHead_anime);
        // nextInt(1) always yields 0, so case 0 is the clip that plays.
        final int animeID = new Random().nextInt(1);   //TODO: set anime no to play
        // Posting runs the swap on the UI thread after the current callback returns, so a restart
        // from onAnimationEnd happens outside that callback.
        poolHeadAnime.post(new Runnable() {
            @Override
            public void run() {

                /*** stop the previous animation ***/
                if(poolHeadAnime.isAnimating())
                {
                    poolHeadAnime.cancelAnimation();
                }

                /*** add/load the next animation ***/
                switch ( animeID )
                {
                    case 0:
                        poolHeadAnime.setAnimation("dp_bounce_intro_1.json");
                        poolHeadAnime.setImageAssetsFolder("dp_bounce_intro_1");
                        break;
                    default: break;
                }

                poolHeadAnime.playAnimation();
            }
        });
    }

    private void setUpPoolHeadAnime()
    {
        final LottieAnimationView poolHeadAnime = (LottieAnimationView) findViewById(R.id.Introduction_poolHead_anime);
        // The clip starts in a posted runnable, so the listener below is attached before it can
        // begin.
        playPoolHeadAnime();
        poolHeadAnime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each end, also the one that follows a cancel, queues the next clip for a
                // continuous loop.
                poolHeadAnime.clearAnimation();
                playPoolHeadAnime();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                poolHeadAnime.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**setUpAlarmAnime
     * setup and handles animation for pool text, message box, and button
     * showing up on the screen when this activity starts.
     */
    private void setUpAlarmAnime()
    {
        // get animation and its respective item needed to handle the animation
        final LottieAnimationView messageboxanime = (LottieAnimationView) findViewById(R.id.Introduction_pooltext_block_anime);
        final ImageView messagebox = (ImageView) findViewById(R.id.Introduction_pooltext_block);
        final TextView pooltext = (TextView) findViewById(R.id.Introduction_pooltext);
        final LottieAnimationView okbtnanime = (LottieAnimationView) findViewById(R.id.Introduction_ok_btn_anime);
        final ImageButton okbtn = (ImageButton) findViewById(R.id.Introduction_ok_btn);

        //hides items before playing anime
        messagebox.setVisibility(View.INVISIBLE);
        pooltext.setVisibility(View.INVISIBLE);
        // Hidden until its animation ends, so the button can't be tapped before it shows.
        okbtn.setVisibility(View.INVISIBLE);

        //plays anime
        messageboxanime.playAnimation();
        okbtnanime.playAnimation();

        //handles animation for message box
        messageboxanime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                //hide anime and show actual item
                messageboxanime.setVisibility(View.INVISIBLE);
                messagebox.setVisibility(View.VISIBLE);
                pooltext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //handles animation for ok button
        okbtnanime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //hide anime and show actual button
                okbtnanime.setVisibility(View.INVISIBLE);
                okbtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

}
