/*
 * Brings up the launcher activity, then the activity it opens, with native graphics, and saves a
 * PNG of each window into target/screens. Each screenshot comes after the looper has run, so
 * layout is done.
 */
package gtest.digipet_alarm.Alarm_Clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric (the README's start command): the launcher activity,
 * its animation to its end, then the screen it opens; a screenshot of each goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        Activity screen = Robolectric.buildActivity(Greet_Me_digipet.class).setup().get();
        // One idle pass lays out the window before its first picture.
        AppHost.idle(0);
        screenshot(screen, "1-" + screen.getClass().getSimpleName());
        // 2000 ms of looper time lets the launcher finish its animation and start its next screen.
        AppHost.idle(2000);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opens whichever activity the launcher started, using the intent it started it with.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppHost.idle(2000);
        screenshot(screen, "2-" + screen.getClass().getSimpleName());
    }

    private static void screenshot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size; a view that was never laid out would have
        // zero size, and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens if it is not there yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
