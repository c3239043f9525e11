/*
 * Starts the game. onCreate stores the activity as the static instance, hands the application
 * context to PushHelper, records any notification carried by the launching intent, and only then
 * initializes DisplayModeHelper once the decor view exists. Intents delivered later to the running
 * activity go through the same notification path. onResume and onPause keep a foreground flag that
 * other code reads through isAppInForeground.
 */
package com.obsatix.notifylib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obsatix.displaymode.DisplayModeHelper;

import org.obsatix.notifies.LocalNotificationManager;
import org.obsatix.notifies.PushHelper;

/**
 * The game's activity, the one Android starts. The engine's own activity is not rebuilt here.
 */
public class GameActivity extends Activity {
    /**
     * Set in onCreate and never cleared in this class, so it holds the most recently created
     * activity and stays null before the first onCreate.
     */
    private static GameActivity sInstance;
    private boolean mInForeground;

    public static GameActivity getInstance() {
        return sInstance;
    }

    /**
     * The engine's native code: receives the safe insets and the screen size.
     */
    public static native void nativeRefreshDisplay(int safeInsetTop, int safeInsetBottom, int screenWidth, int screenHeight);

    public boolean isAppInForeground() {
        return mInForeground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        PushHelper.getInstance().setAppContext(getApplicationContext());
        recordNotificationSelection(getIntent());
        // Initialize needs the decor view, which getDecorView creates.
        getWindow().getDecorView();
        DisplayModeHelper.Initialize(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // started the activity.
        setIntent(intent);
        recordNotificationSelection(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInForeground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the pause runs.
        mInForeground = false;
        super.onPause();
    }

    /**
     * A tapped notification opens this activity with its code and action data.
     */
    private void recordNotificationSelection(Intent intent) {
        String code = intent.getStringExtra(LocalNotificationManager.NOTIFICATION_CODE_KEY);
        // An intent without a notification code, such as a normal launch, leaves the selection
        // fields as they were.
        if (code == null) {
            return;
        }
        byte[] data = intent.getByteArrayExtra(LocalNotificationManager.ACTION_DATA_KEY);
        LocalNotificationManager.wasNotificationSelected = true;
        LocalNotificationManager.selectedNotificationCode = code;
        LocalNotificationManager.selectedNotificationData = data != null ? data : new byte[0];
    }
}
