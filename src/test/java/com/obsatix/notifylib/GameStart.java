/*
 * Drives a full activity start under Robolectric with the log echoed to the console, and asserts
 * nothing, so it fails only if the start throws.
 */
package com.obsatix.notifylib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under Robolectric: mvn test -Dtest=GameStart (plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(GameActivity.class).setup();
        // Idling runs work the start posted to the main looper, so that work's logs appear as
        // well.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
