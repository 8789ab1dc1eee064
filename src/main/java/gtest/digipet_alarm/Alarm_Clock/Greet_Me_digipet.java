/*
 * Plays the intro animation on launch, then picks the next screen once it ends. When the animation
 * finishes, the listener reads the stored intro status. If that status reads on, it opens the
 * introduction screen and stores off. Otherwise it opens the alarm clock screen. The animeType
 * field is set before the listener is attached and is checked when the animation ends.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import gtest.digipet_alarm.R;

/**
 *
 * Greet me digi pet page which plays the pool head intro animation.
 *
 */

public class Greet_Me_digipet extends Activity implements View.OnClickListener{

    //on and off constants
    private final int on = 1;
    private final int off = 0;

    //animation type constants
    private static final String INTRO_P1 = "intro_p1";

    //string value for anime type
    private String animeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_greet__me_digipet);

        //animation implementations
        setUpAnime();

    }


    private void test() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);
    }



    /**Anime for pool head**/
    private void setUpAnime(){
        // The view is final because the anonymous listener refers to it in onAnimationCancel.
        final LottieAnimationView poolHeadAnime_1 = (LottieAnimationView)findViewById(R.id.GreetMe_digipet_poolHead_anime_1) ;


        /** Animation listeners for differ animis **/
        animeType = INTRO_P1;

        //Animation listeners
        poolHeadAnime_1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A new preference wrapper is built each time the animation ends, with this
                // activity as its context.
                final SystemPreference pref = new SystemPreference(Greet_Me_digipet.this);

                // animeType is only ever INTRO_P1 here, so this branch always runs on end.
                if(animeType.equals(INTRO_P1)){
                    final Intent alarmIntent = new Intent(Greet_Me_digipet.this,AlarmClock.class);
                    final Intent introIntent = new Intent(Greet_Me_digipet.this,Introduction.class);

                    // The stored status is read with on passed in. Writing off right after the
                    // introduction starts means later launches go straight to the alarm clock
                    // screen.
                    if(pref.getPersistedIntroStatus(on) == on){
                        startActivity(introIntent);
                        pref.persistIntroStatus(off);
                    }else{
                        startActivity(alarmIntent);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                poolHeadAnime_1.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
