package gtest.digipet_alarm.Alarm_Clock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App wide settings kept in the app's shared preferences; the intro status is 1 until the
 * introduction has been shown once.
 */
public class SystemPreference {

    private static final String SYSTEM_PREFERENCE = "system_preference";
    private static final String INTRO_STATUS = "intro_status";

    private final SharedPreferences sharedPref;

    public SystemPreference(Context context){
        sharedPref = context.getSharedPreferences(SYSTEM_PREFERENCE, Context.MODE_PRIVATE);
    }

    public int getPersistedIntroStatus(int defaultValue){
        return sharedPref.getInt(INTRO_STATUS, defaultValue);
    }

    public void persistIntroStatus(int value){
        sharedPref.edit().putInt(INTRO_STATUS, value).apply();
    }
}
