/*
 * Builds the text the pool-head character shows, as a short list of strings, from a request type,
 * a tutorial step or the current time. whichPoolText chooses the path by type. Tutorial and
 * greeting texts come from fixed tables, and SMS and time-based texts use a code drawn through
 * poolHeadFeelings. The time-based path also has its own poolHeadMethods rebuild its browser
 * intent from a link index derived from that code. Time windows are read once at construction from
 * poolTimeMethods and checked in order, first inclusive match wins, and inBetweenText covers any
 * other time. The per-period tables map two-digit codes to a text and, for codes 11 to 15, a
 * navigation type.
 */
package gtest.digipet_alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class poolTextMethods {
    // Calendar variables
    private Calendar calendar;
    /**
     * calendar and currentTime are overwritten at the start of every whichPoolText call and hold
     * only the last call's time.
     */
    private Long currentTime;
    /**
     * feelings supplies the random text code and the link index. methods is a private
     * poolHeadMethods whose browserIntent the time-based branches rebuild, and this class never
     * hands it out.
     */
    private poolHeadFeelings feelings = new poolHeadFeelings();
    private poolHeadMethods methods = new poolHeadMethods();
    private poolTimeMethods times = new poolTimeMethods();
    /**
     * Each field here depends on the one above it, so declaration order matters, and the bounds
     * are fixed at construction. Only the getCalendar5S/E pair serves as the sleep window here,
     * and the 6 pair that poolHeadMethods also checks is not read.
     */
    private Calendar morningCalS = times.getCalendar1S();
    private Long morningTimeS = morningCalS.getTimeInMillis();
    private Calendar morningCalE = times.getCalendar1E();
    private Long morningTimeE = morningCalE.getTimeInMillis();
    private Calendar afternoonCalS = times.getCalendar2S();
    private Long afternoonTimeS = afternoonCalS.getTimeInMillis();
    private Calendar afternoonCalE = times.getCalendar2E();
    private Long afternoonTimeE = afternoonCalE.getTimeInMillis();
    private Calendar eveningCalS = times.getCalendar3S();
    private Long eveningTimeS = eveningCalS.getTimeInMillis();
    private Calendar eveningCalE = times.getCalendar3E();
    private Long eveningTimeE = eveningCalE.getTimeInMillis();
    private Calendar sleepCalS = times.getCalendar5S();
    private Long sleepTimeS = sleepCalS.getTimeInMillis();
    private Calendar sleepCalE = times.getCalendar5E();
    private Long sleepTimeE = sleepCalE.getTimeInMillis();

    // nav apps
    private final String SCHEDULE_TYPE = "schedule";
    /**
     * These strings become the second element of the lists from the per-period text methods,
     * naming the kind of page or app that goes with the text.
     */
    private final String MAP_TYPE = "map";
    private final String MEAL_TYPE = "meal";
    private final String SEARCH_TYPE = "search";
    private final String NEWS_TYPE = "news";
    private final String YOUTUBE_TYPE = "youtube";

    /**
     * All state is set by field initializers, so the constructor has nothing to do.
     */
    public poolTextMethods() {
    }

    public ArrayList<String> whichPoolText(String type, int happyLvL, int textNumber) {
        // Capacity 2 is only a starting size. The greeting and SMS branches add three entries, and
        // the list grows to fit them.
        ArrayList<String> output = new ArrayList<>(2);
        // get current time
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentTime = calendar.getTimeInMillis();
        // happiness level used for picking texts, fixed regardless of happyLvL
        int happy = 1;

        // A null type throws NullPointerException here. Tutorial gives [text, "tutorial"],
        // greeting gives [text, index, "greeting"], SMS gives [text, code, "sms"], and any other
        // type gives [text, nav type] from the time tables.
        if(type.compareTo("tutorial") == 0) {
            output = tutorialText(textNumber);
        }
        else if(type.compareTo("GREETING") == 0) {
            // nextInt(3) yields 0, 1 or 2, exactly the three cases greetingText fills, so the
            // greeting text is never empty. For example, num 2 gives ["hey~", "2", "greeting"].
            int num = new Random().nextInt(3);
            output.add(greetingText(num));
            output.add(Integer.toString(num));
            output.add("greeting");
        }
        else if(type.compareTo("SMS") == 0) {
            Random ran = new Random();
            // The code's range is whatever getHappyRanNum1 returns. smsText gives an empty string
            // for any code outside 11-14, 21-24, 31-34 and 41-44.
            int textCode = feelings.getHappyRanNum1(happy,ran);
            output.add(smsText(textCode));
            output.add(Integer.toString(textCode));
            output.add("sms");
        }
        // if there is no sms and no greeting
        else {
            // morning
            Random ran;
            // The windows are tested as morning, afternoon, evening, then sleep, with inclusive
            // bounds. The first match wins, so overlapping windows resolve to the earlier one, and
            // a time in none of them lands in the in-between branch.
            if (currentTime >= morningTimeS && currentTime <= morningTimeE) {
                ran = new Random();
                int textCode = feelings.getHappyRanNum1(happy, ran);
                // Replacing output discards the list allocated above, and each time table returns
                // a new two-element list.
                output = morningText(textCode);
                // The link index is computed from the text code picked.
                int linkIndex = feelings.getHappyRanNum2(happy, textCode);
                // The returned URL is not kept here. The call's lasting effect is the new
                // browserIntent inside this object's own methods field.
                methods.morningIntent(linkIndex);
            }
            // afternoon
            else if (currentTime >= afternoonTimeS && currentTime <= afternoonTimeE) {
                ran = new Random();
                int textCode = feelings.getHappyRanNum1(happy, ran);
                output = afternoonText(textCode);
                int linkIndex = feelings.getHappyRanNum2(happy, textCode);
                methods.afternoonIntent(linkIndex);
            }
            // evening
            else if (currentTime >= eveningTimeS && currentTime <= eveningTimeE) {
                ran = new Random();
                int textCode = feelings.getHappyRanNum1(happy, ran);
                output = eveningText(textCode);
                int linkIndex = feelings.getHappyRanNum2(happy, textCode);
                methods.eveningIntent(linkIndex);
            }
            // sleeping
            else if (currentTime >= sleepTimeS && currentTime <= sleepTimeE) {
                ran = new Random();
                int textCode = feelings.getHappyRanNum1(happy, ran);
                output = sleepingText(textCode);
                int linkIndex = feelings.getHappyRanNum2(happy, textCode);
                methods.sleepIntent(linkIndex);
            }
            // other time
            else {
                ran = new Random();
                int textCode = feelings.getHappyRanNum1(happy, ran);
                output = inBetweenText(textCode);
                int linkIndex = feelings.getHappyRanNum2(happy, textCode);
                // inBetweenIntent has no case for 0, so a link index of 0 here leads to the
                // default page.
                methods.inBetweenIntent(linkIndex);
            }
        }

        return output;
    }

    public ArrayList<String> tutorialText(int h) {
        String str = "";
        ArrayList<String> output = new ArrayList<>(2);
        // Steps 0 and 1 have texts, and any other step yields ["", "tutorial"], so callers always
        // get two entries.
        switch (h) {
            case 0:
                str = "Hi, I am poolHead. Lets be friends!";
                break;
            case 1:
                str = "Please tap on me and enable overlay. :)";
                break;
            default:
                break;
        }
        output.add(str);
        output.add("tutorial");
        return output;
    }

    // greeting
    public String greetingText(int h) {
        String str = "";
        // An index outside 0 to 2 returns an empty string.
        switch(h) {
            case 0:
                str = "hello......";
                break;
            case 1:
                str = "hi!";
                break;
            case 2:
                str = "hey~";
                break;
            default:
                break;
        }
        return str;
    }

    // SMS
    public String smsText(int h) {
        String str = "";
        // Each listed code returns a label with its own number, and any other code, 15 included,
        // returns an empty string.
        switch(h) {
            case 11:
                str = "sms text 11";
                break;
            case 12:
                str = "sms text 12";
                break;
            case 13:
                str = "sms text 13";
                break;
            case 14:
                str = "sms text 14";
                break;
            case 21:
                str = "sms text 21";
                break;
            case 22:
                str = "sms text 22";
                break;
            case 23:
                str = "sms text 23";
                break;
            case 24:
                str = "sms text 24";
                break;
            case 31:
                str = "sms text 31";
                break;
            case 32:
                str = "sms text 32";
                break;
            case 33:
                str = "sms text 33";
                break;
            case 34:
                str = "sms text 34";
                break;
            case 41:
                str = "sms text 41";
                break;
            case 42:
                str = "sms text 42";
                break;
            case 43:
                str = "sms text 43";
                break;
            case 44:
                str = "sms text 44";
                break;
            default:
                break;
        }
        return str;
    }

    // morning
    public ArrayList<String> morningText(int i) {
        String str = "";
        String type = "";
        ArrayList<String> output = new ArrayList<String>(2);
        // Codes 11 to 15 give a prompt and a nav type. Codes 21-24, 31-34 and 41-44, and any
        // unlisted code, leave both strings empty. For example, 13 gives ["Would you like to read
        // the news?", "news"], while 22 gives ["", ""].
        switch (i) {
            case 11:
                str = "What are we doing this morning?";
                type = SCHEDULE_TYPE;
                break;
            case 12:
                str = "Where are we going this morning?";
                type = MAP_TYPE;
                break;
            case 13:
                str = "Would you like to read the news?";
                type = NEWS_TYPE;
                break;
            case 14:
                str = "Would you like to search for something?";
                type = SEARCH_TYPE;
                break;
            case 15:
                str = "Would you like to watch YouTube?";
                type = YOUTUBE_TYPE;
                break;
            case 21:
                str = "";
                break;
            case 22:
                str = "";
                break;
            case 23:
                str = "";
                break;
            case 24:
                str = "";
                break;
            case 31:
                str = "";
                break;
            case 32:
                str = "";
                break;
            case 33:
                str = "";
                break;
            case 34:
                str = "";
                break;
            case 41:
                str = "";
                break;
            case 42:
                str = "";
                break;
            case 43:
                str = "";
                break;
            case 44:
                str = "";
                break;
            default:
                break;
        }
        // Both entries are always added, so the list always has size 2, with the text at index 0
        // and the type at index 1.
        output.add(str);
        output.add(type);
        return output;
    }

    // afternoon
    public ArrayList<String> afternoonText(int i) {
        String str = "";
        String type = "";
        ArrayList<String> output = new ArrayList<String>(2);
        // Same layout as morningText, except that 13 is a lunch prompt with MEAL_TYPE in place of
        // news.
        switch (i) {
            case 11:
                str = "What are we doing this afternoon?";
                type = SCHEDULE_TYPE;
                break;
            case 12:
                str = "Where are we going this afternoon?";
                type = MAP_TYPE;
                break;
            case 13:
                str = "What are we eating for lunch?";
                type = MEAL_TYPE;
                break;
            case 14:
                str = "Would you like to search for something?";
                type = SEARCH_TYPE;
                break;
            case 15:
                str = "While we eat, what should we watch?";
                type = YOUTUBE_TYPE;
                break;
            case 21:
                str = "";
                break;
            case 22:
                str = "";
                break;
            case 23:
                str = "";
                break;
            case 24:
                str = "";
                break;
            case 31:
                str = "";
                break;
            case 32:
                str = "";
                break;
            case 33:
                str = "";
                break;
            case 34:
                str = "";
                break;
            case 41:
                str = "";
                break;
            case 42:
                str = "";
                break;
            case 43:
                str = "";
                break;
            case 44:
                str = "";
                break;
            default:
                break;
        }
        output.add(str);
        output.add(type);
        return output;
    }

    // evening/dinner
    public ArrayList<String> eveningText(int i) {
        String str = "";
        String type = "";
        ArrayList<String> output = new ArrayList<String>(2);
        // Same layout as afternoonText, except that 13 is the dinner prompt with MEAL_TYPE.
        switch (i) {
            case 11:
                str = "What are we doing tonight?";
                type = SCHEDULE_TYPE;
                break;
            case 12:
                str = "Where are we going tonight?";
                type = MAP_TYPE;
                break;
            case 13:
                str = "What are we eating for dinner?";
                type = MEAL_TYPE;
                break;
            case 14:
                str = "Would you like to search for something?";
                type = SEARCH_TYPE;
                break;
            case 15:
                str = "Dinner and YouTube...";
                type = YOUTUBE_TYPE;
                break;
            case 21:
                str = "";
                break;
            case 22:
                str = "";
                break;
            case 23:
                str = "";
                break;
            case 24:
                str = "";
                break;
            case 31:
                str = "";
                break;
            case 32:
                str = "";
                break;
            case 33:
                str = "";
                break;
            case 34:
                str = "";
                break;
            case 41:
                str = "";
                break;
            case 42:
                str = "";
                break;
            case 43:
                str = "";
                break;
            case 44:
                str = "";
                break;
            default:
                break;
        }
        output.add(str);
        output.add(type);
        return output;
    }

    // other time
    public ArrayList<String> inBetweenText(int i) {
        String str = "";
        String type = "";
        ArrayList<String> output = new ArrayList<String>(2);
        // Unlike the other period tables, codes 21 to 44 carry text here. Their type stays empty,
        // so only codes 11 to 15 come with a nav type. For example, 33 gives ["We are best
        // friends.", ""].
        switch (i) {
            case 11:
                str = "What is next?";
                type = SCHEDULE_TYPE;
                break;
            case 12:
                str = "Are we going somewhere?";
                type = MAP_TYPE;
                break;
            case 13:
                str = "Would you like to read the news?";
                type = NEWS_TYPE;
                break;
            case 14:
                str = "Would you like to search for something?";
                type = SEARCH_TYPE;
                break;
            case 15:
                str = "Relax, and watch a video.";
                type = YOUTUBE_TYPE;
                break;
            case 21:
                str = "Do we want to read technology news?";
                break;
            case 22:
                str = "Our schedule today.";
                break;
            case 23:
                str = "You are my friend.";
                break;
            case 24:
                str = "I am your friend.";
                break;
            case 31:
                str = "Lets read tech news.";
                break;
            case 32:
                str = "Our to-do list.";
                break;
            case 33:
                str = "We are best friends.";
                break;
            case 34:
                str = "Glad to be your friend.";
                break;
            case 41:
                str = "Tech news! #iphone";
                break;
            case 42:
                str = "Busy, busy....?";
                break;
            case 43:
                str = "You will always be my best friend.";
                break;
            case 44:
                str = "Always here for you.";
                break;
            default:
                break;
        }
        output.add(str);
        output.add(type);
        return output;
    }

    // tomorrow
    public ArrayList<String> sleepingText(int i) {
        String str = "";
        String type = "";
        ArrayList<String> output = new ArrayList<String>(2);
        // Codes 12 and 13 return the same news prompt and type, and this table has no MAP_TYPE
        // entry. Codes 21 to 44 give two empty strings.
        switch (i) {
            case 11:
                str = "What are we doing tomorrow?";
                type = SCHEDULE_TYPE;
                break;
            case 12:
                str = "Would you like to read the news?";
                type = NEWS_TYPE;
                break;
            case 13:
                str = "Would you like to read the news?";
                type = NEWS_TYPE;
                break;
            case 14:
                str = "Would you like to search for something?";
                type = SEARCH_TYPE;
                break;
            case 15:
                str = "I'm bored, let’s watch YouTube.";
                type = YOUTUBE_TYPE;
                break;
            case 21:
                str = "";
                break;
            case 22:
                str = "";
                break;
            case 23:
                str = "";
                break;
            case 24:
                str = "";
                break;
            case 31:
                str = "";
                break;
            case 32:
                str = "";
                break;
            case 33:
                str = "";
                break;
            case 34:
                str = "";
                break;
            case 41:
                str = "";
                break;
            case 42:
                str = "";
                break;
            case 43:
                str = "";
                break;
            case 44:
                str = "";
                break;
            default:
                break;
        }
        output.add(str);
        output.add(type);
        return output;
    }

    public String happinessText(int h) {
        String str = "";
        // Every case and the default leave the string empty, so the method returns "" for any h.
        switch (h) {
            case 11:
                str = "";
                break;
            case 21:
                str = "";
                break;
            case 31:
                str = "";
                break;
            case 41:
                str = "";
                break;
            default:
                break;
        }
        return str;
    }

    public String sadnessText(int h) {
        String str = "";
        // Only h equal to 0 returns text, and any other value returns an empty string.
        switch (h) {
            case 0:
                str = "Am I bothering you?";
                break;
            default:
                break;
        }
        return str;
    }
}
