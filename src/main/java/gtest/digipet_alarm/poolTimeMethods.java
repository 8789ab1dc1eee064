/*
 * Builds fixed daily time windows for the pet as Calendars dated the day of construction. The
 * windows are morning 06:00–08:00, in-between2 08:00–11:30, afternoon 11:30–13:00, in-between1
 * 17:00–18:00, evening 18:00–20:30, and sleep 20:30–24:00 plus 00:00–06:00. The set…PoolHead
 * methods schedule a daily inexact AlarmManager wake-up at a window's start time. The constructor
 * fills the hour and minute fields and then calls setUpCalendarTimes, so all schedulers rely on
 * those calendars already existing. The getters hand out those same Calendar objects.
 */
package gtest.digipet_alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;

import java.util.Calendar;

public class poolTimeMethods{

    /**
     * Labels naming the six windows, kept as plain non-static, non-final instance fields.
     */
    String
            MORNING_TIME = "morning",
            EVENING_TIME = "evening",
            AFTERNOON_TIME = "afternoon",
            SLEEP_TIME = "sleep",
            IN_BETWEEN1_TIME = "in-between1",
            IN_BETWEEN2_TIME = "in-between2";


    /**
     * S is a window's start and E its end. 1 is morning, 2 afternoon, 3 evening, 4S1/4E1
     * in-between1, 4S2/4E2 in-between2, 5 the evening part of sleep and 6 the after-midnight part
     * of sleep.
     */
    private Calendar
            calendar1S,
            calendar1E,
            calendar2S,
            calendar2E,
            calendar3S,
            calendar3E,
            calendar4S1,
            calendar4E1,
            calendar4S2,
            calendar4E2,
            calendar5S,
            calendar5E,
            calendar6S,
            calendar6E;

    //morning time
    private int morningStartTimeHr = -1;
    /**
     * -1 marks a field as not yet set. The constructor assigns every one of these before
     * setUpCalendarTimes reads them.
     */
    private int morningStartTimeMin = -1;
    private int morningEndTimeHr = -1;
    private int morningEndTimeMin = -1;

    //afternoon time
    private int noonStartTimeHr = -1;
    private int noonStartTimeMin = -1;
    private int noonEndTimeHr = -1;
    private int noonEndTimeMin = -1;

    //in between time1
    private int between1StartTimeHr = -1;
    private int between1StartTimeMin = -1;
    private int between1EndTimeHr = -1;
    private int between1EndTimeMin = -1;

    //evening time
    private int eveningStartTimeHr = -1;
    private int eveningStartTimeMin = -1;
    private int eveningEndTimeHr = -1;
    private int eveningEndTimeMin = -1;

    //sleep time
    private int sleep1StartTimeHr = -1;
    private int sleep1StartTimeMin = -1;
    private int sleep1EndTimeHr = -1;
    private int sleep1EndTimeMin = -1;

    private int sleep2StartTimeHr = -1;
    private int sleep2StartTimeMin = -1;
    private int sleep2EndTimeHr = -1;
    private int sleep2EndTimeMin = -1;


    /**
     * No window covers 13:00–17:00. Evening starts at the exact minute in-between1 ends, and
     * sleep1 starts at the exact minute evening ends.
     */
    public poolTimeMethods(){

        morningStartTimeHr = 6;
        morningStartTimeMin = 0;

        morningEndTimeHr = 8;
        morningEndTimeMin = 0;

        noonStartTimeHr = 11;
        noonStartTimeMin = 30;

        noonEndTimeHr = 13;
        noonEndTimeMin = 0;

        between1StartTimeHr = 17;
        between1StartTimeMin = 0;

        between1EndTimeHr = 18;
        between1EndTimeMin = 0;

        eveningStartTimeHr = 18;
        eveningStartTimeMin = 0;

        eveningEndTimeHr = 20;
        eveningEndTimeMin = 30;

        sleep1StartTimeHr = 20;
        sleep1StartTimeMin = 30;

        // Hour 24 passes through the lenient Calendar as 00:00 of the next day, so calendar5E
        // lands at the midnight after the construction date.
        sleep1EndTimeHr = 24;
        sleep1EndTimeMin = 0;

        sleep2StartTimeHr = 0;
        sleep2StartTimeMin = 0;

        sleep2EndTimeHr = 6;
        sleep2EndTimeMin = 0;

        setUpCalendarTimes();

    }

    /**
     * Every calendar starts from the current instant, and only hour and minute are overwritten, so
     * seconds, milliseconds and the date stay as they were. For example, a call at 14:23:45.120
     * sets calendar1S to 06:00:45.120 of today. The dates are fixed when this runs, and calling it
     * again moves them to the new day.
     */
    public void setUpCalendarTimes(){

        calendar6S = Calendar.getInstance();
        calendar6E = Calendar.getInstance();

        calendar6S.setTimeInMillis(System.currentTimeMillis());
        calendar6E.setTimeInMillis(System.currentTimeMillis());

        calendar6S.set(Calendar.HOUR_OF_DAY,sleep2StartTimeHr);
        calendar6S.set(Calendar.MINUTE,sleep2StartTimeMin);

        calendar6E.set(Calendar.HOUR_OF_DAY,sleep2EndTimeHr);
        calendar6E.set(Calendar.MINUTE, sleep2EndTimeMin);

        calendar1S = Calendar.getInstance();
        calendar1E = Calendar.getInstance();

        calendar1S.setTimeInMillis(System.currentTimeMillis());
        calendar1E.setTimeInMillis(System.currentTimeMillis());

        calendar1S.set(Calendar.HOUR_OF_DAY,morningStartTimeHr);
        calendar1S.set(Calendar.MINUTE,morningStartTimeMin);

        calendar1E.set(Calendar.HOUR_OF_DAY,morningEndTimeHr);
        calendar1E.set(Calendar.MINUTE, morningEndTimeMin);


        calendar2S = Calendar.getInstance();
        calendar2E = Calendar.getInstance();
        calendar2S.setTimeInMillis(System.currentTimeMillis());
        calendar2E.setTimeInMillis(System.currentTimeMillis());
        calendar2S.set(Calendar.HOUR_OF_DAY,noonStartTimeHr);
        calendar2S.set(Calendar.MINUTE,noonStartTimeMin);
        calendar2E.set(Calendar.HOUR_OF_DAY,noonEndTimeHr);
        calendar2E.set(Calendar.MINUTE, noonEndTimeMin);

        calendar4S1 = Calendar.getInstance();
        calendar4E1 = Calendar.getInstance();
        calendar4S1.setTimeInMillis(System.currentTimeMillis());
        calendar4E1.setTimeInMillis(System.currentTimeMillis());
        calendar4S1.set(Calendar.HOUR_OF_DAY,between1StartTimeHr);
        calendar4S1.set(Calendar.MINUTE,between1StartTimeMin);
        calendar4E1.set(Calendar.HOUR_OF_DAY,between1EndTimeHr);
        calendar4E1.set(Calendar.MINUTE,between1EndTimeMin);

        // in-between2 is the gap from the end of the morning to the start of the afternoon
        calendar4S2 = Calendar.getInstance();
        calendar4E2 = Calendar.getInstance();
        calendar4S2.setTimeInMillis(System.currentTimeMillis());
        calendar4E2.setTimeInMillis(System.currentTimeMillis());
        // Built from the morning-end and noon-start fields, so changing either window moves this
        // gap with it (08:00 to 11:30 with the constructor values).
        calendar4S2.set(Calendar.HOUR_OF_DAY,morningEndTimeHr);
        calendar4S2.set(Calendar.MINUTE,morningEndTimeMin);
        calendar4E2.set(Calendar.HOUR_OF_DAY,noonStartTimeHr);
        calendar4E2.set(Calendar.MINUTE,noonStartTimeMin);

        calendar3S = Calendar.getInstance();
        calendar3E = Calendar.getInstance();
        calendar3S.setTimeInMillis(System.currentTimeMillis());
        calendar3E.setTimeInMillis(System.currentTimeMillis());
        calendar3S.set(Calendar.HOUR_OF_DAY,eveningStartTimeHr);
        calendar3S.set(Calendar.MINUTE,eveningStartTimeMin);
        calendar3E.set(Calendar.HOUR_OF_DAY,eveningEndTimeHr);
        calendar3E.set(Calendar.MINUTE,eveningEndTimeMin);

        calendar5S = Calendar.getInstance();
        calendar5E = Calendar.getInstance();
        calendar5S.setTimeInMillis(System.currentTimeMillis());
        calendar5E.setTimeInMillis(System.currentTimeMillis());
        calendar5S.set(Calendar.HOUR_OF_DAY,sleep1StartTimeHr);
        calendar5S.set(Calendar.MINUTE,sleep1StartTimeMin);
        calendar5E.set(Calendar.HOUR_OF_DAY,sleep1EndTimeHr);
        calendar5E.set(Calendar.MINUTE, sleep1EndTimeMin);

    }

    public void setMorningPoolHead(AlarmManager alarm, PendingIntent notificationIntent){

        // The interval is AlarmManager.INTERVAL_DAY, one day. If the start is already past
        // today (called at 09:00 for 06:00), AlarmManager fires soon instead of waiting a day.
        // Inexact delivery lets the system shift the time.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar1S.getTimeInMillis(),AlarmManager.INTERVAL_DAY, notificationIntent);
    }

    /**
     * Schedules the daily 11:30 start of the afternoon window, in the same way as the morning one.
     */
    public void setAfternoonPoolHead(AlarmManager alarm, PendingIntent notificationIntent){
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar2S.getTimeInMillis(),AlarmManager.INTERVAL_DAY, notificationIntent);
    }

    /**
     * Schedules the daily 18:00 start of the evening window.
     */
    public void setEveningPoolHead(AlarmManager alarm, PendingIntent notificationIntent){
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar3S.getTimeInMillis(),AlarmManager.INTERVAL_DAY, notificationIntent);
    }

    /**
     * Slot 1 schedules in-between1, slot 2 in-between2. Any value other than 1 or 2 schedules
     * nothing.
     */
    public void setInbetweenPoolHead(AlarmManager alarm, PendingIntent notificationIntent , int inbetweenSlot){

        switch(inbetweenSlot){
            case 1:
                alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar4S1.getTimeInMillis(),AlarmManager.INTERVAL_DAY, notificationIntent);
                break;
            case 2:
                alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar4S2.getTimeInMillis(),AlarmManager.INTERVAL_DAY, notificationIntent);
                break;
            default:
                break;
        }

    }

    /**
     * Schedules only the 20:30 start of sleep; the after-midnight part (calendar6S) gets no alarm
     * of its own.
     */
    public void setSleepPoolHead(AlarmManager alarm, PendingIntent notificationIntent){
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar5S.getTimeInMillis(),AlarmManager.INTERVAL_DAY, notificationIntent);
    }

    /**
     * Only the hour is changed, so minutes come from the call time. For example, a call at 14:23
     * schedules 20:23 daily. Any call after that time today starts right away, as in the morning
     * case.
     */
    public void setTest(AlarmManager alarm, PendingIntent notificationIntent) {

        Calendar calendar7S = Calendar.getInstance();
        calendar7S.setTimeInMillis(System.currentTimeMillis());
        calendar7S.set(Calendar.HOUR_OF_DAY, 20);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar7S.getTimeInMillis(), AlarmManager.INTERVAL_DAY, notificationIntent);

    }

    /**
     * Getters return the stored Calendar objects themselves, so a caller that changes one also
     * changes the time a later set…PoolHead call schedules.
     */
    public Calendar getCalendar1S() {
        return calendar1S;
    }

    public Calendar getCalendar1E() {
        return calendar1E;
    }

    public Calendar getCalendar2S() {
        return calendar2S;
    }

    public Calendar getCalendar2E() {
        return calendar2E;
    }

    public Calendar getCalendar3S() {
        return calendar3S;
    }

    public Calendar getCalendar3E() {
        return calendar3E;
    }

    public Calendar getCalendar4S1() {
        return calendar4S1;
    }

    public Calendar getCalendar4E1() {
        return calendar4E1;
    }

    public Calendar getCalendar4S2() {
        return calendar4S2;
    }

    public Calendar getCalendar4E2() {
        return calendar4E2;
    }

    public Calendar getCalendar5S() {

        return calendar5S;
    }

    public Calendar getCalendar5E() {
        return calendar5E;
    }

    public Calendar getCalendar6S() {
        return calendar6S;
    }

    public Calendar getCalendar6E() {
        return calendar6E;
    }
}
