/*
 * Static helper bound to a single activity that manages fullscreen and system-bar modes and
 * forwards cutout insets to native code. Initialize must run first: it stores the activity once,
 * attaches diagnostic layout listeners, clears system UI visibility listeners from the view tree,
 * lets the window extend into short-edge cutouts, then creates the detector, whose callback passes
 * the top and bottom insets and the screen size to GameActivity.nativeRefreshDisplay.
 * SetNavigationBarVisible posts its work to the UI thread and branches on API level; the API 30
 * path re-arms the detector's insets listener so native code is refreshed after the bars change.
 * The ratio getters read the detector's shared measurement, so they also depend on Initialize.
 */
package com.obsatix.displaymode;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.obsatix.notifylib.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class DisplayModeHelper {
    /**
     * Set once by Initialize; later calls cannot replace it.
     */
    private static Activity                 sTargetActivity;
    /**
     * Null until Initialize runs, so the ratio getters and the API 30 navigation path need
     * Initialize first.
     */
    private static CutoutInsetsDetector     sCutoutDetector;
    /**
     * Depth-first pre-order walk in which each parent is added before its children; a decor
     * holding A, which holds B, yields [decor, A, B].
     */
    private static void GatherChildren(View root, List<View> views) {
        views.add(root);
        if ((root instanceof ViewGroup) == false) {
            return;
        }
        ViewGroup parent = (ViewGroup)root;
        for (int i=0;i< parent.getChildCount();i++) {
            View child = parent.getChildAt(i);
            GatherChildren(child, views);
        }
    }

    private static List<View> GetViewChildren(View root) {
        List<View> result = new ArrayList<>();
        GatherChildren(root, result);
        return result;
    }

    /**
     * Logs the window attributes on every global layout pass; the listener is never removed.
     */
    private static void DebugGlobalLayout_Android_11_29() {
        final Window window = sTargetActivity.getWindow();
        View decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d("DisplayModeHelper", "onGlobalLayout:" + window.getAttributes().toString());
                }
            }
        );
    }

    /**
     * Kept separate because getInsetsController exists only from API 30.
     */
    private static void DebugGlobalLayout_Android_30() {
        Window window = sTargetActivity.getWindow();
        WindowInsetsController controller = window.getInsetsController();
        controller.addOnControllableInsetsChangedListener(
            new WindowInsetsController.OnControllableInsetsChangedListener() {
                @Override
                public void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
                    Log.d("DisplayModeHelper", "DebugGlobalLayoutAndroid30-Behavior:" + controller.getSystemBarsBehavior() + " TypeMask:" + typeMask);
                }
            }
        );
    }

    /**
     * The first call wins; a later call with a different activity returns immediately and changes
     * nothing.
     */
    public static void Initialize(Activity activity) {
        if (sTargetActivity!=null) {
            return;
        }
        sTargetActivity = activity;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            if (Build.VERSION.SDK_INT >= 30) {
                DebugGlobalLayout_Android_30();
            }
            else {
                DebugGlobalLayout_Android_11_29();
            }
            //disable onSystemUiVisibilityChange
            List<View> children = GetViewChildren(sTargetActivity.getWindow().getDecorView());
            for (int i=0;i<children.size();i++) {
                children.get(i).setOnSystemUiVisibilityChangeListener(null);
            }
        }
        // The cutout layout mode is applied before the detector is built and checked, so any
        // insets dispatched afterwards reflect short-edge layout.
        UseCutoutArea();
        // The callback ignores bOk and always forwards the current values, cast to int, so native
        // code is updated even when detection fails.
        sCutoutDetector = new CutoutInsetsDetector(sTargetActivity, new CheckCutoutInsetsCallback() {
            @Override
            public void OnChecked(boolean bOk, String reason, CutoutInsets cutoutMeasurement) {
                GameActivity.nativeRefreshDisplay((int) cutoutMeasurement.safeInsetTop, (int) cutoutMeasurement.safeInsetBottom, cutoutMeasurement.getScreenWidth(), cutoutMeasurement.getScreenHeight());
                Log.d("DisplayModeHelper", reason + "\ntop=" + cutoutMeasurement.safeInsetTop + ",bottom=" + cutoutMeasurement.safeInsetBottom + " ScreenSize=" + cutoutMeasurement.getScreenWidth() + "," + cutoutMeasurement.getScreenHeight());
            }
        });
        // May report synchronously through a vendor probe, or later through the insets listener.
        sCutoutDetector.CheckCutout();
    }

    /**
     * Below API 28 the attributes are written back unchanged.
     */
    private static void UseCutoutArea() {
        Window window = sTargetActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);
    }

    /**
     * Does nothing before Initialize; because the work is posted to the UI thread, the log at the
     * end can print before the bars actually change.
     */
    public static void SetNavigationBarVisible(final boolean navigationBarVisible) {
        if (sTargetActivity==null) {
            return;
        }
        sTargetActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                int sdkInt = Build.VERSION.SDK_INT;
                Log.d("DisplayModeHelper", "SetNavigationBarVisible:" + navigationBarVisible + " SDK:" + sdkInt);
                if (sdkInt >= 30) {
                    SetNavigationBarVisible_Android_30(navigationBarVisible);
                }
                else if (sdkInt >= 11){
                    SetNavigationBarVisible_Android_11_29(navigationBarVisible);
                }
            }
        });
        Log.d("DisplayModeHelper", "SetNavigationBarVisible:" + navigationBarVisible);
    }

    /**
     * Re-arms the one-shot insets listener first, so the dispatch that follows the bar change
     * reports fresh cutout values to native code.
     */
    private static void SetNavigationBarVisible_Android_30(boolean navigationBarVisible) {
        Window window = sTargetActivity.getWindow();
        WindowInsetsController controller = window.getInsetsController();
        sCutoutDetector.setOnApplyWindowInsetsListener(window.getDecorView());
        if (navigationBarVisible) {
            Log.d("DisplayModeHelper", "Android 30 show(navigationBars)");
            // Visible mode hides the status and caption bars, shows navigation, and makes content
            // fit inside the system windows.
            controller.hide(WindowInsets.Type.statusBars()|WindowInsets.Type.captionBar());
            controller.show(WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(true);
        } else {
            Log.d("DisplayModeHelper", "Android 30 hide(systemBars) + setDecorFitsSystemWindows(false)");
            // Hidden mode hides every system bar, lets a swipe reveal them transiently, and lets
            // content draw edge to edge.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            controller.hide(WindowInsets.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            window.setDecorFitsSystemWindows(false);
        }
    }

    /**
     * Starts from the current visibility bits so unrelated flags are kept, and toggles only the
     * three navigation-related bits.
     */
    private static void SetNavigationBarVisible_Android_11_29(boolean navigationBarVisible) {
        Window window = sTargetActivity.getWindow();
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (navigationBarVisible) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Fullscreen and layout-fullscreen are added in both modes, so only navigation visibility
        // differs between them.
        int newUiOptions = uiOptions | View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(newUiOptions);
    }

    /**
     * Delegates to the detector's shared measurement, so the value reflects the latest insets
     * dispatch.
     */
    public static float GetSafeInsetTopHeightRatio() {
        return sCutoutDetector.GetCutoutMeasurement().GetSafeInsetTopHeightRatio();
    }

    public static float GetSafeInsetBottomHeightRatio() {
        return sCutoutDetector.GetCutoutMeasurement().GetSafeInsetBottomHeightRatio();
    }

    public static int GetSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetManufacturer() {return Build.MANUFACTURER; }
    public static String GetBrand() {return Build.BRAND; }
}
