/*
 * Stand-in for UC's game SDK (not served by any registry). The billing service is not rebuilt:
 * pay logs the order it received and answers unpaid; it never reports a payment.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.param.SDKParams;

import java.util.Map;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sDefault = new UCGameSdk();

    public static UCGameSdk defaultSdk() {
        return sDefault;
    }

    public void pay(Activity activity, SDKParams sdkParams) {
        for (Map.Entry<String, Object> entry : sdkParams.entrySet()) {
            Log.i(TAG, "pay " + entry.getKey() + "=" + entry.getValue());
        }
        Log.i(TAG, "pay: unpaid (stand-in, no billing service)");
    }
}
