package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start command's host, not a test: starts the activity named by -Dlaunch (the manifest's
 * launcher, com.MainActivity, by default) in Robolectric, runs its main looper in real time for
 * -Dseconds (default 5) and prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Sends the app's log output to stdout.
        ShadowLog.stream = System.out;
        Class<? extends Activity> activity =
                Class.forName(System.getProperty("launch", "com.MainActivity")).asSubclass(Activity.class);
        Robolectric.buildActivity(activity).setup();
        // -Dseconds is read as whole seconds, defaulting to 5. Example: -Dseconds=12 runs for
        // 12000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 5);
        while (System.currentTimeMillis() < end) {
            // Real sleep and looper time advance together, so background threads and delayed posts
            // keep pace with each other.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
