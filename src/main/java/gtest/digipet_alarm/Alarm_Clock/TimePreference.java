/*
 * Keeps the repeat days of the alarm being edited in the private time_preference file, one int per
 * day under its lowercase name. The fourteen public methods are thin wrappers over two private
 * helpers. Every instance opens the same file, so a value written through one instance can be read
 * through another. Values stay until overwritten, so a day never written falls back to the
 * caller's default.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Repeat days of the alarm being edited, kept in the app's shared preferences: 1 on, 0 off.
 * AlarmClockSettings writes each day toggle here and AlarmClockSettingsFrag reads them back.
 */
public class TimePreference {

    /**
     * File name shared by all instances; all values live in this one file.
     */
    private static final String TIME_PREFERENCE = "time_preference";

    private final SharedPreferences sharedPref;

    public TimePreference(Context context){
        sharedPref = context.getSharedPreferences(TIME_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue only when the day has never been written.
     */
    private int getPersistedDay(String day, int defaultValue){
        return sharedPref.getInt(day, defaultValue);
    }

    private void persistDay(String day, int value){
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read right after sees the new value.
        sharedPref.edit().putInt(day, value).apply();
    }

    /**
     * Each day has its own key, "sunday" through "saturday", matching the day column names used
     * for alarm rows.
     */
    public int getPersistedSunday(int defaultValue){ return getPersistedDay("sunday", defaultValue); }
    public int getPersistedMonday(int defaultValue){ return getPersistedDay("monday", defaultValue); }
    public int getPersistedTuesday(int defaultValue){ return getPersistedDay("tuesday", defaultValue); }
    public int getPersistedWednesday(int defaultValue){ return getPersistedDay("wednesday", defaultValue); }
    public int getPersistedThursday(int defaultValue){ return getPersistedDay("thursday", defaultValue); }
    public int getPersistedFriday(int defaultValue){ return getPersistedDay("friday", defaultValue); }
    public int getPersistedSaturday(int defaultValue){ return getPersistedDay("saturday", defaultValue); }

    /**
     * Setters take any int; callers pass 1 for on and 0 for off.
     */
    public void persistSunday(int value){ persistDay("sunday", value); }
    public void persistMonday(int value){ persistDay("monday", value); }
    public void persistTuesday(int value){ persistDay("tuesday", value); }
    public void persistWednesday(int value){ persistDay("wednesday", value); }
    public void persistThursday(int value){ persistDay("thursday", value); }
    public void persistFriday(int value){ persistDay("friday", value); }
    public void persistSaturday(int value){ persistDay("saturday", value); }
}
