package gtest.digipet_alarm.Alarm_Clock;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import gtest.digipet_alarm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/******************************************************************************************************
 *
 * Good morning screen which will be displayed on the screen when the alarm is completed by the user.
 *
 ******************************************************************************************************/

public class GoodMorning extends AppCompatActivity {

    //reference to the pool head intro mediaBrowserCompat
    private MediaBrowserCompat poolHeadAudioBrowserCompat = null;
    //pool head intro mediaBrowserCompat call back method
    private MediaBrowserCompat.ConnectionCallback poolHeadAudioBrowserCallBack = new MediaBrowserCompat.ConnectionCallback(){
        @Override
        public void onConnected() {
            super.onConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same flags as the wake-up screen, so it can show over the lock screen and turn the
        // display on.
        Window window = getWindow();
        //adding the window managers
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_good_morning);

        setCurrentTime();
        setUpGoodMorningFrag();
        setUpAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen plays the greeting again and creates a
        // new browser; onDestroy disconnects only the latest one.
        setCurrentTime();
        setUpAudio();
        setUpButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(poolHeadAudioBrowserCompat != null){
            poolHeadAudioBrowserCompat.disconnect();
        }
    }



    /**set up button that closes the screen**/
    private void setUpButton(){
        final ImageButton okBtn = (ImageButton)findViewById(R.id.GoodMorning_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button only closes the screen; unlike back it does not open AlarmClock.
                finish();
            }
        });
    }



    /**set up good morning audio and vocals for the user**/
    private void setUpAudio(){
        final Intent poolHeadAudioIntent = new Intent(this, PlayAudio.class);

        //start the audio sub class
        poolHeadAudioBrowserCompat = new MediaBrowserCompat(this,
                new ComponentName(this,PlayAudio.class),
                poolHeadAudioBrowserCallBack,null);
        poolHeadAudioBrowserCompat.connect();

        //poolhead intro audio
        poolHeadAudioIntent.putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.PLAY_AUDIO);
        // No LOOP_DATA extra is sent, unlike the wake-up intro.
        poolHeadAudioIntent.putExtra(PlayAudio.SOUND_DATA, PlayAudio.S_POOLHEAD_MORNING);

        //start the audio sub class up and play welcome audio
        startService(poolHeadAudioIntent);
    }



    /**set up ad**/
    private void setUpAd(){
        final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.good_morning_ad);
        // The ads SDK is initialised with the app ID from resources before the first request.
        MobileAds.initialize(this,getResources().getString(R.string.ad_mob_id));


        AdRequest request = new AdRequest
                .Builder()
                .build();

        adView.loadAd(request);
    }




    /**set up good morning Screen method**/
    private void setUpGoodMorningFrag(){
        GoodMorningFrag goodMorningFrag = new GoodMorningFrag();

        // If the layout has no such container, no fragment is added. It replaces the one that a
        // recreated activity gets back from its saved state.
        if(findViewById(R.id.GoodMorning_container) != null){
            //Pass incoming intent to fragments
            goodMorningFrag.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.GoodMorning_container, goodMorningFrag)
                    .commit();
        }
    }



    /**set up current time method**/
    private void setCurrentTime(){
        final TextView time = (TextView) findViewById(R.id.GoodMorning_time_text);
        final TextView ampm = (TextView) findViewById(R.id.GoodMorning_time_ampm_text);
        //get current time
        Date currentTime = Calendar.getInstance().getTime();
        //check if user has active 24hr time for the phone
        final boolean is24HR = DateFormat.is24HourFormat(this);

        // "hh" shows 01–12 with AM/PM separately; "HH" counts 00–23.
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

    @Override
    public void onBackPressed() {
        // Back opens AlarmClock, so leaving this screen lands there rather than on whatever was
        // below it.
        super.onBackPressed();
        //launch alarm class
        Intent alarmClassIntent = new Intent(this,AlarmClock.class);
        startActivity(alarmClassIntent);
        finish();

    }
}
