/*
 * Sends a JSON-described payment to the UC game SDK. DoUCPay drops null or empty input and passes
 * the rest to pay, which queues a task on the activity's UI thread. That task reads seven string
 * fields from the JSON, copies each into SDKParams under the same key, and calls the SDK's pay.
 * Parse and SDK exceptions are printed and swallowed, so callers learn nothing of the outcome.
 */
package com.obsatix.pay;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.obsatix.notifylib.GameActivity;

import org.json.JSONObject;

public class UCPayHelper {
	private static final String TAG = "UCPayHelper";
	/**
	 * Read once, when the class is first initialized, and reused for every payment afterwards.
	 */
	private static Activity activity = GameActivity.getInstance();

	public static void DoUCPay(String jsonStr) {
		handleLog("DoUCPay");
		if (jsonStr == null || jsonStr.isEmpty()) {
			return;
		}
		pay(jsonStr);
	}

	public static void pay(String jsonStr) {
		handleLog("doPay-->extrasInfo="+jsonStr);
		try {
			// pay returns as soon as the task is queued, before any JSON is parsed.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
					JSONObject jsonObject = new JSONObject(jsonStr);
					// getString throws if a key is absent, so one missing field cancels the whole
					// payment.
					String amount = jsonObject.getString(PayParams.AMOUNT);
					String cpOrderId = jsonObject.getString(PayParams.CP_ORDER_ID);
					String callbackInfo = jsonObject.getString(PayParams.CALLBACK_INFO);
					String notifyUrl = jsonObject.getString(PayParams.NOTIFY_URL);
					String sign = jsonObject.getString(PayParams.SIGN);
					String signType = jsonObject.getString(PayParams.SIGN_TYPE);
					String accountId = jsonObject.getString(PayParams.ACCOUNT_ID);
					SDKParams sdkParams = new SDKParams();
					sdkParams.put(PayParams.CALLBACK_INFO, callbackInfo);
					sdkParams.put(PayParams.NOTIFY_URL, notifyUrl);
					sdkParams.put(PayParams.AMOUNT, amount);
					sdkParams.put(PayParams.CP_ORDER_ID, cpOrderId);
					sdkParams.put(PayParams.ACCOUNT_ID, accountId);
					sdkParams.put(PayParams.SIGN_TYPE, signType);
					sdkParams.put(PayParams.SIGN, sign);
						UCGameSdk.defaultSdk().pay(activity, sdkParams);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void handleLog(String logMsg) {
		Log.e(TAG, "================handleLog => logMsg:" + logMsg);
	}

	/**
	 * Each key names both the incoming JSON field and the SDKParams entry.
	 */
	public interface	PayParams{
		String AMOUNT ="amount";
		String CP_ORDER_ID ="cpOrderId";
		String CALLBACK_INFO ="callbackInfo";
		String NOTIFY_URL ="notifyUrl";
		String SIGN ="sign";
		String SIGN_TYPE ="signType";
		String ACCOUNT_ID ="accountId";

	}

}
