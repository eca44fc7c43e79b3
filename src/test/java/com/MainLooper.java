package com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper for the tests, with real time between for the app's background threads. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The timeout covers the whole wait, not each pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The condition is checked before each sleep, so a condition that already holds
            // returns at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets what is under way arrive. */
    public static void settle() throws Exception {
        // This is a fixed six passes of about 20 ms each, with no condition to stop early.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
