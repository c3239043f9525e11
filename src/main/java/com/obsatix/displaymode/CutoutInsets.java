/*
 * Holds safe-area insets that the caller fills in, and reads the display's real size from the
 * window afresh on every call instead of storing it. Each ratio divides an inset by that height;
 * with a top inset of 94 on a 470-pixel-high screen the top ratio is 0.2.
 */
package com.obsatix.displaymode;

import android.graphics.Point;
import android.view.Window;

/**
 * The safe insets found by CutoutInsetsDetector, in pixels, and the size of the window's display.
 */
public class CutoutInsets {
    public float safeInsetTop;
    public float safeInsetBottom;
    private Window mWindow;

    public CutoutInsets(Window window) {
        mWindow = window;
    }

    private Point getScreenSize() {
        Point size = new Point();
        mWindow.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    public int getScreenWidth() {
        return getScreenSize().x;
    }

    public int getScreenHeight() {
        return getScreenSize().y;
    }

    public float GetSafeInsetTopHeightRatio() {
        return safeInsetTop / getScreenHeight();
    }

    public float GetSafeInsetBottomHeightRatio() {
        return safeInsetBottom / getScreenHeight();
    }
}
