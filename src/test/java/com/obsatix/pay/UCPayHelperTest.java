/*
 * Feeds UCPayHelper.DoUCPay JSON order strings and reads back what UCGameSdk logged under its tag.
 * A complete seven-field order must reach pay with every field and end with the unpaid line. An
 * empty string, or an order missing sign, must never reach pay at all. The before-step starts
 * GameActivity first.
 */
package com.obsatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsatix.notifylib.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UCPayHelperTest {
    @Before
    public void startGame() {
        // UCPayHelper takes the game activity when it is first loaded.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Cleared after the start so each test sees only the log lines produced by its own DoUCPay
        // calls.
        ShadowLog.clear();
    }

    private static JSONObject order() throws Exception {
        return new JSONObject().put("amount", "6.00").put("cpOrderId", "order-1").put("callbackInfo", "player-7")
                .put("notifyUrl", "https://example.invalid/notify").put("sign", "0a1b2c").put("signType", "MD5")
                .put("accountId", "uc-42");
    }

    private static List<String> sdkLog() {
        // Idling first runs any work posted to the main looper, so pay calls made there are logged
        // before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
            result.add(item.msg);
        }
        return result;
    }

    @Test
    public void orderReachesTheSdkWithAllSevenParameters() throws Exception {
        UCPayHelper.DoUCPay(order().toString());

        List<String> log = sdkLog();
        for (String entry : new String[] {"amount=6.00", "cpOrderId=order-1", "callbackInfo=player-7",
                "notifyUrl=https://example.invalid/notify", "sign=0a1b2c", "signType=MD5", "accountId=uc-42"}) {
            assertTrue(entry, log.contains("pay " + entry));
        }
        // The unpaid line must come last, after every parameter line.
        assertTrue(log.get(log.size() - 1).startsWith("pay: unpaid"));
    }

    @Test
    public void emptyOrIncompleteOrderNeverReachesTheSdk() throws Exception {
        UCPayHelper.DoUCPay("");
        JSONObject incomplete = order();
        incomplete.remove("sign");
        UCPayHelper.DoUCPay(incomplete.toString());

        // Neither call may log anything, not even the unpaid line.
        assertEquals(List.of(), sdkLog());
    }
}
