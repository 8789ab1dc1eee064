package gtest.digipet_alarm.Alarm_Clock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import gtest.digipet_alarm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * This is the awake and conquer screen
 * where the user needs to wake and complete the set particular task
 * in the alarm to dismiss the alarm.
 *
 */

public class AlarmWakeUp extends AppCompatActivity implements View.OnClickListener ,GameFrag.GameFragListener{

    //reference to the alarm mediaBrowserCompat
    private MediaBrowserCompat audioBrowserCompat = null;
    //alarm mediaBrowserCompat call back method
    private MediaBrowserCompat.ConnectionCallback audioBrowserCallBack = new MediaBrowserCompat.ConnectionCallback(){
        // Nothing is done on connect; the connection only keeps the service bound while this
        // screen lives, and commands go through startService intents.
        @Override
        public void onConnected() {
            super.onConnected();
        }
    };

    //reference to the pool head intro mediaBrowserCompat
    private MediaBrowserCompat  poolHeadAudioBrowserCompat = null;
    //pool head intro mediaBrowserCompat call back method
    private MediaBrowserCompat.ConnectionCallback poolHeadAudioBrowserCallBack = new MediaBrowserCompat.ConnectionCallback(){
        @Override
        public void onConnected() {
            super.onConnected();
        }
    };

    //constant for permission
    private static final int CAMERA_PERM = 2;
    //alarm game difficult event
    public static final int EASY = 0;
    /**
     * NORMAL is the difficulty used when the alarm intent carries none.
     */
    public static final int NORMAL = 1;
    public static final int HARD = 2;

    /**
     * File name and key of the shared preference that records whether the wake-up screen is
     * showing: true from onCreate and onRestart, false again from onStop.
     */
    public static final String ALARM_WAKE_UP = "alarm_wake_up";
    public static final String ALARM_WAKE_UP_STATUS = "alarm_wake_up_status";

    //extra key for the game difficulty
    public static final String GAME_DIFFICULTY = "game_difficulty";

    //on and off constants
    private static final int on = 1;
    private static final int off = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen appear over the lock screen and switch the display on when
        // the alarm launches it.
        Window window = getWindow();
        //Add window manager flags
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_alarm_wake_up);

        //mark the wake up screen as active
        SharedPreferences sharedPref = getSharedPreferences(ALARM_WAKE_UP,Context.MODE_PRIVATE);
        // onRestart sets it again when the screen comes back after onStop cleared it.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(ALARM_WAKE_UP_STATUS,true);
        editor.apply();/*apply writes asynchronously, commit is sync*/

        setUpAlarmAudio();
        setUpAlarmScreen();
        setCurrentTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time text is a snapshot, not a running clock, so it is refreshed every time the
        // screen comes back.
        setCurrentTime();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //mark the wake up screen as active again
        getSharedPreferences(ALARM_WAKE_UP,Context.MODE_PRIVATE).edit().putBoolean(ALARM_WAKE_UP_STATUS,true).apply();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //mark the wake up screen as no longer active
        SharedPreferences sharedPref = getSharedPreferences(ALARM_WAKE_UP,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(ALARM_WAKE_UP_STATUS,false);
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(audioBrowserCompat != null){
            audioBrowserCompat.disconnect();
        }

        if(poolHeadAudioBrowserCompat != null){
            poolHeadAudioBrowserCompat.disconnect();
        }
    }


    /**set up current time method**/
    private void setCurrentTime(){
        final TextView time = (TextView) findViewById(R.id.Alarm_time_text);
        final TextView ampm = (TextView) findViewById(R.id.Alarm_time_ampm_text);
        //get current time
        Date currentTime = Calendar.getInstance().getTime();
        //check if user has active 24hr time for the phone
        final boolean is24HR = DateFormat.is24HourFormat(this);

        // "hh" gives 01–12 with AM/PM in its own view; "HH" counts hours 00–23. Both formats use
        // the default locale.
        if (is24HR == false) {
            final SimpleDateFormat time_day_sdf = new SimpleDateFormat("hh:mm");
            final SimpleDateFormat ampm_sdf = new SimpleDateFormat("aa");

            time.setText(time_day_sdf.format(currentTime));
            ampm.setText(ampm_sdf.format(currentTime));

        } else {
            final SimpleDateFormat time_day_sdf = new SimpleDateFormat("HH:mm");

            time.setText(time_day_sdf.format(currentTime));
            ampm.setVisibility(View.INVISIBLE);
        }
    }


    /**set up camera method**/
    private void setUpCamera(){
        // The game fragment is added only once camera permission is held; otherwise it is added
        // later from onRequestPermissionsResult.
        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            setUpGameFrag();
        }else{
            requestPermission();
        }
    }


    /** request camera permission **/
    private void requestPermission(){
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)){
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    CAMERA_PERM);
        }else{
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    CAMERA_PERM);
        }
    }

    /**set up media method (poolhead audio intro and background alarm audio)**/
    private void setUpAlarmAudio(){

        //intent to pass it to audio manager
        final Intent poolHeadAudioIntent = new Intent(this, PlayAudio.class);
        final Intent audioIntent = new Intent(this, BackGroundAudio.class);
        // Missing extras fall back to a request code of 0 and NORMAL difficulty before being
        // handed to BackGroundAudio.
        Intent data = getIntent();

        //start the audio sub class
        audioBrowserCompat = new MediaBrowserCompat(this,
                new ComponentName(this,BackGroundAudio.class),
                audioBrowserCallBack,null);
        // connect only binds; playback starts from the startService call that carries the ringtone
        // extras.
        audioBrowserCompat.connect();

        //send the data to background audio
        audioIntent.putExtra("ringtone",data.getStringExtra("ringtone"));
        audioIntent.putExtra("alarm_request_code",
                data.getIntExtra("alarm_request_code",0));
        audioIntent.putExtra(GAME_DIFFICULTY,data.getIntExtra(GAME_DIFFICULTY,NORMAL));

        //start the background audio service
        startService(audioIntent);

        //start the audio sub class
        poolHeadAudioBrowserCompat = new MediaBrowserCompat(this,
                new ComponentName(this,PlayAudio.class),
                poolHeadAudioBrowserCallBack,null);
        poolHeadAudioBrowserCompat.connect();

        //poolhead intro audio
        poolHeadAudioIntent.putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.PLAY_AUDIO);
        // LOOP_DATA true repeats the intro until onClick sends STOP_AUDIO.
        poolHeadAudioIntent.putExtra(PlayAudio.SOUND_DATA, PlayAudio.S_POOLHEAD_WAKE_UP);
        poolHeadAudioIntent.putExtra(PlayAudio.LOOP_DATA,true);

        //play poolhead wake up audio
        startService(poolHeadAudioIntent);
    }


    /**set up alarm screen  method**/
    private void setUpAlarmScreen(){
        LottieAnimationView poolView = (LottieAnimationView)findViewById(R.id.Alarm_anime_poolHead);
        poolView.setOnClickListener(this);
    }




    /** Success screen for alarm task and user interaction allow us to dismiss the alarm**/
    /**set up game fragment**/
    private void setUpGameFrag(){
        GameFrag gameFrag = new GameFrag();

        // If the layout has no such container, no game is added.
        if(findViewById(R.id.Alarm_Game_Frag_Container) != null){
            //Pass intent values to game fragments
            gameFrag.setArguments(getIntent().getExtras());

            // add, not replace: each call stacks another GameFrag, so this must run once per
            // screen.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.Alarm_Game_Frag_Container, gameFrag)
                    .commit();
        }
    }



    @Override
    public void onClick(View view) {
        int viewID = view.getId();

        final LottieAnimationView poolView = (LottieAnimationView) findViewById(R.id.Alarm_anime_poolHead);
        final LottieAnimationView weather = (LottieAnimationView)findViewById(R.id.Alarm_weather);
        final RelativeLayout peekaBooLayout = (RelativeLayout)findViewById(R.id.activity_alarm_wake_up);
        final RelativeLayout timeLayout = (RelativeLayout)findViewById(R.id.Alarm_time_layout);
        final Intent poolHeadAudioIntent = new Intent(this, PlayAudio.class);

        switch(viewID){
            case R.id.Alarm_anime_poolHead:
                // A tap on the pool head moves from the intro to the game stage: intro views are
                // hidden and the camera check follows.
                peekaBooLayout.setBackgroundResource(R.drawable.peeka_boo_bg_1);

                poolView.setVisibility(View.GONE);
                weather.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);

                //check the camera permission and set up the game fragment
                setUpCamera();

                //stop the poolhead audio
                poolHeadAudioIntent.putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.STOP_AUDIO);
                // Stops only the intro voice; the alarm ringtone in BackGroundAudio keeps playing.
                startService(poolHeadAudioIntent);
                //disconnect the audio browser
                poolHeadAudioBrowserCompat.disconnect();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Intent audioIntent = new Intent(this,BackGroundAudio.class);

        switch(requestCode){
            case CAMERA_PERM:
                // An empty result means the request was interrupted and counts as a refusal:
                // refusing the camera stops the ringtone and closes the screen, which dismisses
                // the alarm without the game.
                if(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //creating the camera preview
                    setUpGameFrag();
                }else{
                    //dismiss the alarm
                    stopService(audioIntent);
                    finish();
                }
                break;

        }

    }

    /**
     * Empty on purpose, so back cannot close the screen while the alarm rings.
     */
    @Override
    public void onBackPressed() {
        //back button disabled so the alarm can't be dismissed
        // while it is ringing and the alarm task has to be played
    }

    /**
     * Called by GameFrag. This method itself only closes the screen and does not stop
     * BackGroundAudio.
     */
    @Override
    public void onCancel() {
        finish();
    }
}
