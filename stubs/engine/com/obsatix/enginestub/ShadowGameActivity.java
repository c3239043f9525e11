/*
 * Stand-in for the game engine's native side under Robolectric (the engine is not rebuilt):
 * takes GameActivity.nativeRefreshDisplay in place of the native library and logs what it received.
 */
package com.obsatix.enginestub;

import android.util.Log;

import com.obsatix.notifylib.GameActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity {
    public static final String TAG = "Engine";

    @Implementation
    protected static void nativeRefreshDisplay(int safeInsetTop, int safeInsetBottom, int screenWidth, int screenHeight) {
        Log.i(TAG, "nativeRefreshDisplay " + safeInsetTop + " " + safeInsetBottom + " " + screenWidth + " " + screenHeight);
    }
}
