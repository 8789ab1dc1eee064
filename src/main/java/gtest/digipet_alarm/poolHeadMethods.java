/*
 * Picks Android drawable and raw sound resource ids for the pool-head character, and builds view
 * intents for web pages. The choice is made from a request type, a swipe direction, a tutorial
 * step or the current time. Time-based choices compare the current epoch milliseconds against
 * window bounds that are read once, at construction, from a poolTimeMethods instance. The windows
 * are tested in a fixed order with inclusive bounds, and the first match wins. whichPoolHead
 * passes the work to the tutorial, greeting or movement lookups and turns their -100 marker into
 * the front image, while whichPoolHeadResource returns sound effects. The per-period intent
 * methods map an index to a URL and pass it to websiteIntent, which replaces the shared
 * browserIntent field.
 */
package gtest.digipet_alarm;

import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

public class poolHeadMethods {

    // Request categories
    final static String GREETING = "greeting";
    /**
     * These values are matched with compareTo or a String switch, so matching is case-sensitive.
     * whichPoolHead checks GREETING and MOVEMENT, and whichPoolHeadResource checks SOUNDFX.
     */
    final static String SOUNDFX = "soundfx";
    final static String MOVEMENT = "movement";

    // Movement directions
    final static String LEFT = "left";
    /**
     * The direction strings are the case labels of movementPoolHead, and any direction not among
     * them maps to 0.
     */
    final static String RIGHT= "right";
    final static String UP = "up";
    final static String DOWN = "down";
    final static String LEFT_UP = "leftup";
    final static String LEFT_DOWN = "leftdown";
    final static String RIGHT_UP = "rightup";
    final static String RIGHT_DOWN = "rightdown";

    // Calendar variables
    private Calendar calendar;
    /**
     * Fields initialize in declaration order, so times must stay above the calendars, and each
     * Calendar must stay above the Long read from it. The bounds are captured once when the object
     * is built and are never refreshed, so every later call compares the present time with these
     * same stored milliseconds.
     */
    private poolTimeMethods times = new poolTimeMethods();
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
    /**
     * Both the 5 and 6 calendar pairs act as sleep windows. Each time lookup tests the 6 pair
     * first and the 5 pair last.
     */
    private Calendar sleep1CalS = times.getCalendar5S();
    private Long sleep1TimeS = sleep1CalS.getTimeInMillis();
    private Calendar sleep1CalE = times.getCalendar5E();
    private Long sleep1TimeE = sleep1CalE.getTimeInMillis();
    private Calendar sleep2CalS = times.getCalendar6S();
    private Long sleep2TimeS = sleep2CalS.getTimeInMillis();
    private Calendar sleep2CalE = times.getCalendar6E();
    private Long sleep2TimeE = sleep2CalE.getTimeInMillis();

    // Intents
    private Intent browserIntent;

    /**
     * Sets up a default view intent, so browserIntent is not null before websiteIntent first runs.
     */
    public poolHeadMethods() {
        String urlString = "http://google.com";
        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        // setPackage limits resolution to that one package, so starting this intent throws
        // ActivityNotFoundException if no activity there handles it.
        browserIntent.setPackage("com.android.chrome");
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /*
     * tutorial: image depends on the step of the tutorial
     * greeting: image depends on the current time
     * movement: image depends on the swipe direction
     * anything resolving to -100 falls back to the front image
     */

    public int whichPoolHead(String type, String direction, int step) {
        // 0 means no image, and -100 marks a request for the front image. For example, type
        // "tutorial" with step 1 gets -100 from tutorialPoolHead and so dp_front, while step 2
        // gets 0, which is returned unchanged.
        int poolHeadIcon = 0;
        // get current time
        calendar = Calendar.getInstance();
        // c ends up as the current epoch time in milliseconds, the same unit as the stored bounds.
        calendar.setTimeInMillis(System.currentTimeMillis());
        long c = calendar.getTimeInMillis();

        // A null type throws NullPointerException at compareTo. A type such as SOUNDFX matches no
        // branch and leaves the icon at 0.
        if(type.compareTo("tutorial") == 0) {
            poolHeadIcon = tutorialPoolHead(step);
        }
        else if(type.compareTo(GREETING) == 0) {
            poolHeadIcon = greetingPoolHead(c);
        }
        else if(type.compareTo(MOVEMENT) == 0) {
            poolHeadIcon = movementPoolHead(direction);
        }

        // An empty type with step of -100 also takes the fallback, because no branch above set
        // the icon.
        if(poolHeadIcon == -100 || (type.compareTo("") == 0 && step == -100)) {
            // Whichever window matches, control reaches the assignment below, so this block always
            // yields dp_front.
            if (c >= sleep2TimeS && c <= sleep2TimeE) {
                // sleep - none
            }
            else if (c >= morningTimeS && c <= morningTimeE) {
                // morning - none
            }
            else if (c >= afternoonTimeS && c <= afternoonTimeE) {
                // afternoon - none
            }
            else if (c >= eveningTimeS && c <= eveningTimeE) {
                // evening - none
            }
            else if (c >= sleep1TimeS && c <= sleep1TimeE) {
                // sleep - none
            }
            poolHeadIcon = R.drawable.dp_front;
        }

        return poolHeadIcon;
    }

    /**
     * Returns -100 unless type equals SOUNDFX, in which case soundFX picks the sound id from the
     * time c.
     */
    public int whichPoolHeadResource(String type) {
        int resourceId = -100;
        // get current time
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long c = calendar.getTimeInMillis();

        if(type.compareTo(SOUNDFX) == 0) {
            resourceId = soundFX(c);
        }
        return resourceId;
    }

    public int soundFX(long c) {
        int resourceId;

        // The windows are checked in this order with inclusive bounds, so a time inside two
        // overlapping windows takes the earlier one. A time outside all five windows falls to the
        // afternoon sound.
        if (c >= sleep2TimeS && c <= sleep2TimeE) {
            // sleep
            resourceId = R.raw.poolhead_sleepfx;
        }
        else if (c >= morningTimeS && c <= morningTimeE) {
            // morning
            resourceId = R.raw.poolhead_morningfx;
        }
        else if (c >= afternoonTimeS && c <= afternoonTimeE) {
            // afternoon
            resourceId = R.raw.poolhead_afternoonfx;
        }
        else if (c >= eveningTimeS && c <= eveningTimeE) {
            // evening
            resourceId = R.raw.poolhead_eveningfx;
        }
        else if (c >= sleep1TimeS && c <= sleep1TimeE) {
            // sleep
            resourceId = R.raw.poolhead_sleepfx;
        }
        else {
            resourceId = R.raw.poolhead_afternoonfx;
        }

        return resourceId;
    }

    public int greetingPoolHead(long c) {
        int resourceId;

        // Uses the same window order as soundFX but chooses a greeting image, and a time outside
        // every window gets the afternoon image.
        if (c >= sleep2TimeS && c <= sleep2TimeE) {
            // sleep
            resourceId = R.drawable.hi_sleep;
        }
        else if (c >= morningTimeS && c <= morningTimeE) {
            // morning
            resourceId = R.drawable.hi_morning;
        }
        else if (c >= afternoonTimeS && c <= afternoonTimeE) {
            // afternoon
            resourceId = R.drawable.hi_afternoon;
        }
        else if (c >= eveningTimeS && c <= eveningTimeE) {
            // evening
            resourceId = R.drawable.hi_evening;
        }
        else if (c >= sleep1TimeS && c <= sleep1TimeE) {
            // sleep
            resourceId = R.drawable.hi_sleep;
        }
        else {
            resourceId = R.drawable.hi_afternoon;
        }

        return resourceId;
    }

    public int movementPoolHead(String direction) {
        int poolHeadIcon = 0;

        // Switching on a null direction throws NullPointerException, and an unlisted string leaves
        // the result at 0.
        switch(direction) {
            case LEFT:
                poolHeadIcon = R.drawable.dp_left;
                break;
            case RIGHT:
                poolHeadIcon = R.drawable.dp_right;
                break;
            case UP:
                poolHeadIcon = R.drawable.dp_up;
                break;
            case DOWN:
                poolHeadIcon = R.drawable.dp_down;
                break;
            case LEFT_UP:
                poolHeadIcon = R.drawable.dp_left_up;
                break;
            case LEFT_DOWN:
                poolHeadIcon = R.drawable.dp_left_down;
                break;
            case RIGHT_UP:
                poolHeadIcon = R.drawable.dp_right_up;
                break;
            case RIGHT_DOWN:
                poolHeadIcon = R.drawable.dp_right_down;
                break;
            default:
                break;
        }
        return poolHeadIcon;
    }

    public int tutorialPoolHead(int step) {
        int poolHeadIcon = 0;

        // Only steps 0 and 1 return the -100 marker that whichPoolHead turns into the front image.
        // Any other step returns 0.
        switch (step) {
            case 0:
                poolHeadIcon = -100;
                break;
            case 1:
                poolHeadIcon = -100;
                break;
            default:
                break;
        }

        return poolHeadIcon;
    }

    /**
     * Replaces browserIntent and returns that same object, so a later call here rebuilds the field
     * a caller may still be holding.
     */
    public Intent websiteIntent(String url) {
        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.setPackage("com.android.chrome");
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return browserIntent;
    }

    // morning
    public String morningIntent(int i) {
        String url;

        switch (i) {
            case 0:
                url = "https://maps.google.com/";
                break;
            case 1:
                url = "http://www.cnn.com";
                break;
            case 2:
                url = "https://www.google.com/calendar/";
                break;
            case 4:
                url = "https://www.google.com/#q=weather";
                break;
            default:
                url = "http://www.google.com";
        }
        // set URL for google chrome
        websiteIntent(url);
        // Only the URL is returned; the built intent is kept in browserIntent. Any index without a
        // case, including 3, gets the default URL.
        return url;
    }

    // afternoon
    public String afternoonIntent(int i) {
        String url;
        // Indices 0 to 3 map to a lunch search, maps, calendar and a weather search, and any other
        // index falls to the default page. As with each per-period method, the URL is returned and
        // browserIntent now holds a view intent for it.
        switch (i) {
            case 0:
                url = "https://www.google.com/search?q=lunch&oq=lunch&aqs=chrome..69i57j0l5.1252j0j9&sourceid=chrome&es_sm=93&ie=UTF-8";
                break;
            case 1:
                url = "https://maps.google.com/";
                break;
            case 2:
                url = "https://www.google.com/calendar/";
                break;
            case 3:
                url = "https://www.google.com/#q=weather";
                break;
            default:
                url = "http://www.google.com";
        }
        // set URL for google chrome
        websiteIntent(url);
        return url;
    }

    // evening/dinner
    public String eveningIntent(int i) {
        String url;
        // Only indices 0 and 1 have their own URLs, a dinner search and the calendar.
        switch (i) {
            case 0:
                url = "https://www.google.com/search?q=lunch&oq=lunch&aqs=chrome..69i57j0l5.1252j0j9&sourceid=chrome&es_sm=93&ie=UTF-8#q=dinner";
                break;
            case 1:
                url = "https://www.google.com/calendar/";
                break;
            default:
                url = "http://www.google.com";
        }
        // set URL for google chrome
        websiteIntent(url);
        return url;
    }

    // tomorrow
    public String sleepIntent(int i) {
        String url;
        // Only index 0 has a case, the calendar, and every other index opens the default page.
        switch (i) {
            case 0:
                url = "https://www.google.com/calendar/";
                break;
            default:
                url = "http://www.google.com";
        }
        // set URL for google chrome
        websiteIntent(url);
        return url;
    }

    // google
    public String inBetweenIntent(int i) {
        String url;
        // Cases start at 1, so index 0 takes the default URL like any unlisted index.
        switch(i) {
            case 1:
                url = "http://www.cnet.com";
                break;
            case 2:
                url = "https://www.google.com/calendar/";
                break;
            default:
                url = "http://www.google.com";
        }
        // set URL for google chrome
        websiteIntent(url);
        return url;
    }
}
