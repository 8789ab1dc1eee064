package gtest.digipet_alarm.Alarm_Clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaBrowserServiceCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * What the phone does around the app under Robolectric: binds the media browser services to their
 * real binders, lets the media player open any source, and runs the intent services that the app
 * starts.
 */
final class AppHost {

    private AppHost() {
    }

    static void setUp() throws Exception {
        //each test has a new application and main looper: the support library's handlers on the
        //last ones are made anew
        for (Field handler : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"),
                Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("sHandler")}) {
            handler.setAccessible(true);
            handler.set(null, null);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        //frames only as the clock is moved on: the pool head animations loop for ever
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        //a phone's volumes are up: at volume 0 the app plays nothing
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        for (Class<? extends MediaBrowserServiceCompat> service : java.util.Arrays.asList(PlayAudio.class, BackGroundAudio.class)) {
            Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(new ComponentName(app, service));
            IBinder binder = Robolectric.buildService(service, bind).create().get().onBind(bind);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
        }
    }

    /**
     * Lets the main looper run for the given time, frame by frame, and at least for two frames: a
     * view's pending layout holds back the messages behind it until its frame has come.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long time = 0; time < Math.max(millis, 32); time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The request codes of the alarms set with AlarmManager, in order. */
    static java.util.List<Integer> alarmCodes() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        java.util.List<Integer> codes = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        java.util.Collections.sort(codes);
        return codes;
    }

    /** The resource id that the image view's picture was made from. */
    static int drawableOf(android.view.View parent, int imageViewId) {
        return shadowOf(((android.widget.ImageView) parent.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for a loader's background work: the value once it passes, within five seconds. */
    static <T> T await(java.util.function.Supplier<T> value, java.util.function.Predicate<T> done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle(16);
            T now = value.get();
            if (now != null && done.test(now)) return now;
            Thread.sleep(10);
        }
        throw new AssertionError("not reached within five seconds");
    }

    /**
     * Runs every intent service started so far, in order, with what they start in turn and the
     * broadcasts they answer with; other started services are passed over.
     */
    static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        idle(0);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Object instance = Robolectric.buildService(service.asSubclass(IntentService.class), intent).create().get();
                handle.invoke(instance, intent);
            }
            idle(0);
        }
    }
}
