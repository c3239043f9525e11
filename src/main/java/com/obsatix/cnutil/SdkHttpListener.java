/*
 * Callback contract with one hook for cancellation and one receiving a string result.
 */
package com.obsatix.cnutil;

public interface SdkHttpListener {
    void onCancelled();
    void onResponse(String result);
}
