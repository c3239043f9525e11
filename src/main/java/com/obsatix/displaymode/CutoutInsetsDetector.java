/*
 * Measures the top and bottom safe insets around a display cutout and reports them through a
 * callback. CheckCutout runs reflection-based probes in a fixed order (MatchVivo, MatchHuawei,
 * MatchOppo, MatchXiaomi), and the first probe that returns true fires the callback at once. When
 * none match, MatchAndroidPlatform28 either reports failure at once or, on API 28 and up, installs
 * a one-shot insets listener so the callback fires later, when the system dispatches window
 * insets. Every path writes into the single CutoutInsets instance that the callback receives and
 * GetCutoutMeasurement returns.
 */
package com.obsatix.displaymode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class CutoutInsetsDetector {
    /**
     * Shared measurement written by the probes and by the insets listener; the same instance goes
     * to every callback, so readers see later updates.
     */
    private CutoutInsets mCutoutInsets;
    private Activity mTargetActivity;
    private CheckCutoutInsetsCallback mCallback;

    /**
     * The activity must already have a window, because the measurement is built from it here.
     */
    public CutoutInsetsDetector(Activity activity, CheckCutoutInsetsCallback callback) {
        mTargetActivity = activity;
        mCutoutInsets = new CutoutInsets(mTargetActivity.getWindow());
        mCallback = callback;
    }

    /**
     * Returns the live object rather than a snapshot, so its values can change after a later
     * insets dispatch.
     */
    public CutoutInsets GetCutoutMeasurement() {
        return mCutoutInsets;
    }

    /**
     * Probe order matters because each probe may write insets before returning, and the first true
     * result stops the chain; the platform fallback may call back asynchronously.
     */
    public void CheckCutout() {
        if (MatchVivo(mTargetActivity)) {
                mCallback.OnChecked(true, "MatchVivo", mCutoutInsets);
            return;
        }
        if (MatchHuawei(mTargetActivity)) {
                mCallback.OnChecked(true, "MatchHuawei", mCutoutInsets);
            return;
        }
        if (MatchOppo(mTargetActivity)) {
                mCallback.OnChecked(true, "MatchOppo", mCutoutInsets);
            return;
        }
        if (MatchXiaomi(mTargetActivity)) {
                mCallback.OnChecked(true, "MatchXiaomi", mCutoutInsets);
            return;
        }
        MatchAndroidPlatform28(mTargetActivity, mCallback);
    }

    /**
     * Reads the hidden system property through reflection with a default of 0; only the value 1
     * counts as a notch.
     */
    private boolean MatchXiaomi(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            int result = (Integer) getInt.invoke(SystemProperties, params);
            if (result == 1) {
                // getIdentifier returns 0 when the platform has no dimen by that name, which is
                // why the test is > 0.
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                if (resourceId > 0) {
                    mCutoutInsets.safeInsetTop = context.getResources().getDimensionPixelSize(resourceId);
                } else {
                    //调整状态栏
                    mCutoutInsets.safeInsetTop = 85;
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // A missing class or method lands here, is logged and is treated as no match.
            Log.e("MatchXiaomi", e.toString());
        }
        return false;
    }

    /**
     * On devices without this utility class, loadClass throws rather than returning null, so the
     * catch below yields false.
     */
    public boolean MatchHuawei(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (HwNotchSizeUtil == null) {
                return false;
            }
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get == null) {
                return false;
            }
            // The static method is invoked with the class object as receiver, which reflection
            // ignores for static calls.
            boolean hasNotchInScreen = (boolean) get.invoke(HwNotchSizeUtil);
            // A device that reports no notch still counts as matched, so CheckCutout stops here
            // with the insets left as they were.
            if (!hasNotchInScreen) {
                return true;
            }
            Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
            // Only the second element is used as the top inset; a null result or one shorter than
            // two elements falls through to false.
            if (ret != null && ret.length >= 2) {
                mCutoutInsets.safeInsetTop = ret[1];
                return true;
            }
        } catch (Exception e) {
            Log.e("MatchHuawei", e.toString());
        }
        return false;
    }

    /**
     * Each probe queries isFeatureSupport with a different feature code and combines the results.
     */
    private boolean MatchVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", new Class[] {int.class});
            if (FtFeature == null) {
                return false;
            }
            boolean hasNotch32 = (boolean) method.invoke(FtFeature, new Object[] {32});
            boolean hasNotch8 = (boolean) method.invoke(FtFeature, new Object[] {8});
            // 54/2 is integer division giving 27; when both flags are set, the second block leaves
            // top at 27 and adds a bottom of 24.
            if (hasNotch32) {
                mCutoutInsets.safeInsetTop = 54/2;
            }
            if (hasNotch8) {
                mCutoutInsets.safeInsetTop = 54/2;
                mCutoutInsets.safeInsetBottom = 48/2;
            }

            // Returns true whenever reflection succeeds, even when neither flag is set, so no
            // later probe runs.
            return true;
        }
        catch (Exception e) {
            Log.e("MatchVivo", e.toString());
        }

        return false;
    }

    /**
     * When the system feature is present, top becomes 160/2 = 80 and bottom becomes 40/2 = 20.
     */
    public boolean MatchOppo(Context context) {
        try {
            boolean ret = false;
            if (Build.VERSION.SDK_INT >= 5) {
                ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
            if (ret) {
                mCutoutInsets.safeInsetTop = 160/2;
                mCutoutInsets.safeInsetBottom = 40/2;
            }
        } catch (Exception e) {
            Log.e("MatchOppo", e.toString());
        }
        return false;
    }

    /**
     * Returns the status bar height in pixels, or 0 when the platform has no dimen by that name.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
            "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Also called from DisplayModeHelper before the system bars change, so the next insets
     * dispatch reports fresh values; below API 28 it does nothing.
     */
    public void setOnApplyWindowInsetsListener(View decorView) {
        if (Build.VERSION.SDK_INT >= 28) {
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                    Log.d("DisplayModeHelper", "onApplyWindowInsets");
                    // With no insets, the callback still runs, carrying whatever values the probes
                    // left.
                    if (null == windowInsets) {
                        mCallback.OnChecked(false, "null == windowInsets", mCutoutInsets);
                        return windowInsets;
                    }
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    // Without a cutout the stored values are kept, not zeroed, and the result is
                    // reported as not matched.
                    if (displayCutout == null) {
                        Log.d("DisplayModeHelper", "WindowInsets-cutout null" + " bottom:" + mCutoutInsets.safeInsetBottom + " top:" + mCutoutInsets.safeInsetTop);
                        mCallback.OnChecked(false, "null == cutout", mCutoutInsets);
                    }
                    else {
                        int topSafeInset = displayCutout.getSafeInsetTop();
                        int bottomSafeInset = displayCutout.getSafeInsetBottom();
                        // Platform values overwrite anything a vendor probe wrote earlier.
                        mCutoutInsets.safeInsetTop = topSafeInset;
                        mCutoutInsets.safeInsetBottom = bottomSafeInset;
                        Log.d("DisplayModeHelper", "WindowInsets-cutout" + " bottom:" + mCutoutInsets.safeInsetBottom + " top:" + mCutoutInsets.safeInsetTop);
                        mCallback.OnChecked(true, "Match android platform28", mCutoutInsets);
                    }
                    // Removing itself makes the listener one-shot, so later inset changes are not
                    // reported until it is installed again.
                    decorView.setOnApplyWindowInsetsListener(null);
                    // The insets are returned unconsumed, so normal dispatch to child views
                    // continues.
                    return windowInsets;
                }
            });
        }
    }

    /**
     * This is the last resort after every vendor probe has declined.
     */
    private void MatchAndroidPlatform28(Activity activity, CheckCutoutInsetsCallback callback) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (decorView == null) {
            callback.OnChecked(false, "MatchAndroidPlatform28 decorView=null:", mCutoutInsets);
            return;
        }
        // On this path the callback runs only when the system next applies insets to the decor
        // view, not during CheckCutout.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            setOnApplyWindowInsetsListener(decorView);
        }
        else {
            // The reason string carries the actual SDK level, for example "...SDK_INT=26", to aid
            // diagnosis.
            callback.OnChecked(false, "android.os.Build.VERSION.SDK_INT<28, android.os.Build.VERSION.SDK_INT="+android.os.Build.VERSION.SDK_INT, mCutoutInsets);
        }
    }
}
