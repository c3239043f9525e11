/*
 * Starts GameActivity under Robolectric and checks how DisplayModeHelper measures cutout insets
 * and reports them. It reads the helper's messages under the DisplayModeHelper log tag and each
 * nativeRefreshDisplay report under the Engine tag. The cases are: no cutout, a platform cutout
 * dispatched as window insets, the ro.miui.notch property taking precedence, and hiding and
 * showing the navigation bar, both through the API 30 insets path and through system UI flags with
 * SDK_INT forced to 29.
 */
package com.obsatix.displaymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.obsatix.notifylib.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisplayModeHelperTest {
    /**
     * Immersive-sticky navigation flags; the below-30 test expects all three to be set after
     * hiding and all three cleared after showing.
     */
    private static final int NAVIGATION_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Status bar flags, expected to stay set in both states, so showing the navigation bar still
     * leaves the status bar hidden.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @Before
    public void resetHelper() {
        // The first Initialize wins: each test starts the game afresh.
        ReflectionHelpers.setStaticField(DisplayModeHelper.class, "sTargetActivity", null);
        // Clearing the captured log lets the exact-list assertions on engine calls see only this
        // test's calls.
        ShadowLog.clear();
    }

    private static List<String> messages(String tag) {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            result.add(item.msg);
        }
        return result;
    }

    private static List<String> engineCalls() {
        return messages("Engine");
    }

    @Test
    public void startWithoutCutoutReportsZeroInsetsAndScreenSize() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(messages("DisplayModeHelper").stream().anyMatch(m -> m.startsWith("null == cutout")));
        // With no cutout both insets are 0, followed by the screen width 320 and the height 470.
        assertEquals(List.of("nativeRefreshDisplay 0 0 320 470"), engineCalls());
        // Short-edges cutout mode is expected even when no cutout is present.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void insetsPassWithCutoutReportsItsSafeInsets() {
        // Only create runs here, so the test can dispatch its own insets to the decor view.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        View decorView = controller.get().getWindow().getDecorView();
        // Safe insets of 94 pixels at the top and 47 at the bottom, with no bounding rectangles.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 94, 0, 47), null, null, null, null);
        decorView.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());

        assertTrue(messages("DisplayModeHelper").stream().anyMatch(m -> m.startsWith("Match android platform28")));
        assertEquals(List.of("nativeRefreshDisplay 94 47 320 470"), engineCalls());
        // Both ratios divide by the screen height: 94 / 470 = 0.2 and 47 / 470 = 0.1, within 1e-6.
        assertEquals(94f / 470, DisplayModeHelper.GetSafeInsetTopHeightRatio(), 1e-6);
        assertEquals(47f / 470, DisplayModeHelper.GetSafeInsetBottomHeightRatio(), 1e-6);
    }

    @Test
    public void xiaomiNotchPropertyMatchesBeforeThePlatform() {
        // With this property set to 1, the helper is expected to log its property match ahead of
        // the platform one and to report a top inset of 85 without any cutout dispatched.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(messages("DisplayModeHelper").stream().anyMatch(m -> m.startsWith("MatchXiaomi")));
        assertEquals(List.of("nativeRefreshDisplay 85 0 320 470"), engineCalls());
    }

    @Test
    public void navigationBarHidesAndShowsOnApi30() {
        Window window = Robolectric.buildActivity(GameActivity.class).setup().get().getWindow();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after startup so the engine-call assertion covers only the visibility change.
        ShadowLog.clear();

        DisplayModeHelper.SetNavigationBarVisible(false);
        shadowOf(Looper.getMainLooper()).idle();
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        // Hiding is expected to hide both bars and let the decor draw behind the system windows.
        assertFalse(insets.isVisible(WindowInsets.Type.navigationBars()));
        assertFalse(insets.isVisible(WindowInsets.Type.statusBars()));
        assertFalse(window.decorFitsSystemWindows());
        // Each visibility change also reports the display to the engine exactly once, here with
        // unchanged values.
        assertEquals(List.of("nativeRefreshDisplay 0 0 320 470"), engineCalls());

        ShadowLog.clear();
        DisplayModeHelper.SetNavigationBarVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        insets = window.getDecorView().getRootWindowInsets();
        assertTrue(insets.isVisible(WindowInsets.Type.navigationBars()));
        // Showing brings back only the navigation bar; the status bar stays hidden and the decor
        // fits the system windows again.
        assertFalse(insets.isVisible(WindowInsets.Type.statusBars()));
        assertTrue(window.decorFitsSystemWindows());
        assertEquals(List.of("nativeRefreshDisplay 0 0 320 470"), engineCalls());
    }

    @Test
    public void navigationFlagsToggleBelowApi30() {
        Window window = Robolectric.buildActivity(GameActivity.class).setup().get().getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 29 sends the helper down its flag-based path; the finally block
        // restores the real value so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            DisplayModeHelper.SetNavigationBarVisible(false);
            shadowOf(Looper.getMainLooper()).idle();
            int hidden = window.getDecorView().getSystemUiVisibility();
            assertEquals(NAVIGATION_FLAGS | FULLSCREEN_FLAGS, hidden & (NAVIGATION_FLAGS | FULLSCREEN_FLAGS));
            assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

            DisplayModeHelper.SetNavigationBarVisible(true);
            shadowOf(Looper.getMainLooper()).idle();
            int shown = window.getDecorView().getSystemUiVisibility();
            assertEquals(FULLSCREEN_FLAGS, shown & (NAVIGATION_FLAGS | FULLSCREEN_FLAGS));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
    }
}
