/*
 * Runs the alarm screen. onCreate asks for camera permission when it is denied. It then plays
 * three intro clips, and each one gives way to a still view when it ends. It also starts an
 * endless loop of randomly chosen pet clips. The indicator clip's start loads the alarm list
 * fragment. Each onResume connects a new media browser to the PlayAudio service and starts that
 * service with a play command, and onDestroy disconnects the browser held at that point. The pet
 * loop restarts from its own end listener.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import gtest.digipet_alarm.R;

import java.util.Random;

public class AlarmClock extends AppCompatActivity{

    /**
     * Request code sent with the camera permission request in requestPermission.
     */
    private static final int CAMERA_PERM = 2;
    /**
     * Null until the first onResume. Each setUpAudio call replaces it with a new browser, so
     * onDestroy disconnects only the browser made by the latest resume.
     */
    private MediaBrowserCompat poolHeadAudioBrowserCompat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);

        // The same view id is cast to ImageView in setUpAlarmAnime, so the layout view must be an
        // ImageButton for both casts to hold. A tap opens AlarmClockSettings.
        ImageButton addNewAlarm = (ImageButton) findViewById(R.id.add_new_alarm_button);
        addNewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startAlarmSettings = new Intent(AlarmClock.this, AlarmClockSettings.class);
                startActivity(startAlarmSettings);
            }
        });

        // The permission check runs before any clip starts. setUpAlarmAnime and setUpPoolHeadAnime
        // look up their views here, so the layout must already be set.
        setUpCamera();
        setUpAlarmAnime();
        setUpPoolHeadAnime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LottieAnimationView poolHeadAnime = (LottieAnimationView) findViewById(R.id.alarm_clock_poolHead_anime);

        // A cancel is followed by onAnimationEnd, whose listener in setUpPoolHeadAnime posts the
        // next clip, so the random loop goes on.
        if(poolHeadAnime.isAnimating()) poolHeadAnime.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so each return to this screen opens another
        // browser connection and sends another play command to PlayAudio.
        setUpAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check covers an activity destroyed before onResume ever ran, when no browser exists
        // yet.
        if(poolHeadAudioBrowserCompat!=null) poolHeadAudioBrowserCompat.disconnect();

    }

    /**
     * Only passes the connect event to the base class; nothing here acts on a finished connection.
     */
    private MediaBrowserCompat.ConnectionCallback poolHeadAudioBrowserCallBack = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
        }
    };

    /**
     * The browser targets the same PlayAudio component that the intent starts. connect() returns
     * before the connection is made, and the service is started at once with the PLAY_AUDIO
     * command and the S_POOLHEAD_HI sound, without waiting for the callback.
     */
    private void setUpAudio(){

        Intent poolHeadAudio = new Intent(this, PlayAudio.class);

        poolHeadAudioBrowserCompat = new MediaBrowserCompat(this, new ComponentName(this, PlayAudio.class),
                poolHeadAudioBrowserCallBack, null);

        poolHeadAudioBrowserCompat.connect();

        poolHeadAudio.putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.PLAY_AUDIO);

        poolHeadAudio.putExtra(PlayAudio.SOUND_DATA, PlayAudio.S_POOLHEAD_HI);

        startService(poolHeadAudio);

    }

    private void setUpCamera(){

        //ask for camera permission
        int cameraPermissionCheck = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        // When the permission is already granted, nothing happens and no dialog is shown.
        if(cameraPermissionCheck == PackageManager.PERMISSION_DENIED){

            requestPermission();
        }
    }

    private void requestPermission() {

        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);

        // The system dialog is requested only when no rationale is due; when a rationale is due,
        // nothing is asked and the permission stays denied for this launch.
        if(!showRationale){

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERM);

        }
    }

    /**
     * The clip is picked before posting. nextInt(2) yields only 0 or 1, so one of the two cases
     * always sets the clip. Loading and playing run later on the view's UI thread, outside the
     * listener callback that called this method.
     */
    private void playPoolHeadAnime(){

        final LottieAnimationView poolHeadAnime = (LottieAnimationView) findViewById(R.id.alarm_clock_poolHead_anime);

        Random random = new Random();

        final int animeID = random.nextInt(2);

        poolHeadAnime.post(new Runnable() {
            @Override
            public void run() {
                // Stops a clip still running before the new JSON and image folder are loaded in
                // its place.
                if(poolHeadAnime.isAnimating()) poolHeadAnime.cancelAnimation();
                switch (animeID){
                    case 0:
                        poolHeadAnime.setAnimation("dp_bounce.json");
                        poolHeadAnime.setImageAssetsFolder("dp_bounce");
                        break;
                    case 1:
                        poolHeadAnime.setAnimation("dp_angled_horizontal.json");
                        poolHeadAnime.setImageAssetsFolder("dp_angled_horizontal");
                        break;
                    default:
                }
                poolHeadAnime.playAnimation();
            }
        });
    }

    /**
     * The first clip is only posted by playPoolHeadAnime, so the listener added below is already
     * attached when that clip plays and ends. Each end clears the view and picks a fresh random
     * clip, which keeps the loop going. A cancel clears the view, and the end event that follows a
     * cancel starts the next clip.
     */
    private void setUpPoolHeadAnime(){

        final LottieAnimationView poolHeadAnime = (LottieAnimationView) findViewById(R.id.alarm_clock_poolHead_anime);

        playPoolHeadAnime();

        poolHeadAnime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                poolHeadAnime.clearAnimation();
                playPoolHeadAnime();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                poolHeadAnime.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Three intro clips (text block, alarm indicator, new-alarm button) each play over a hidden
     * still view. When a clip ends, its listener hides the clip and shows the matching still view.
     * The listeners are attached just after playAnimation is called on all three.
     */
    private void setUpAlarmAnime(){

        final LottieAnimationView blockAnime = (LottieAnimationView) findViewById(R.id.alarm_clock_pooltext_block_anime);
        final ImageView block = (ImageView) findViewById(R.id.alarm_clock_pooltext_block);

        final TextView poolText = (TextView) findViewById(R.id.alarm_clock_pooltext);

        final LottieAnimationView indicatorAnime = (LottieAnimationView) findViewById(R.id.existing_alarm_indicator_anime);

        final ImageView indicator = (ImageView) findViewById(R.id.existing_alarm_indicator);

        final ImageView newAlarmBtn = (ImageView) findViewById(R.id.add_new_alarm_button);

        final LottieAnimationView newAlarmBtnAnime = (LottieAnimationView) findViewById(R.id.add_new_alarm_button_anime);


        // Hidden first so only the clips show; each still view turns visible only in its clip's
        // end listener.
        block.setVisibility(View.INVISIBLE);
        poolText.setVisibility(View.INVISIBLE);
        indicator.setVisibility(View.INVISIBLE);
        newAlarmBtn.setVisibility(View.INVISIBLE);


        blockAnime.playAnimation();
        indicatorAnime.playAnimation();
        newAlarmBtnAnime.playAnimation();

        blockAnime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                blockAnime.setVisibility(View.INVISIBLE);
                block.setVisibility(View.VISIBLE);
                poolText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        indicatorAnime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The alarm list is loaded when the indicator clip starts, and again on any later
                // start.
                setUpAlarmList();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                indicatorAnime.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        newAlarmBtnAnime.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                newAlarmBtnAnime.setVisibility(View.INVISIBLE);
                newAlarmBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    private void setUpAlarmList(){

        AlarmFragmentList frag = new AlarmFragmentList();

        // The fragment is put in only if the layout has the container. Its arguments are this
        // activity's intent extras and may be null. It replaces the list that a recreated
        // activity gets back from its saved state, so one list shows.
        if(findViewById(R.id.Existing_Alarms_Container) != null) {

            frag.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().replace(R.id.Existing_Alarms_Container, frag).commit();
        }
    }
}
