/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package com.obsatix.displaymode;

/**
 * Receives each report of CutoutInsetsDetector, success or failure, with the shared measurement.
 */
public interface CheckCutoutInsetsCallback {
    void OnChecked(boolean bOk, String reason, CutoutInsets cutoutMeasurement);
}
