/*
 * Each broadcast builds a fresh LocalNotificationManager from the receiving context and forwards
 * the alarm's intent to it, always on the first local channel, so no manager state carries over
 * between alarms.
 */
package org.obsatix.notifies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the alarms set by LocalNotificationManager.notifyByAlarm: shows the notification.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      LocalNotificationManager manager = new LocalNotificationManager(context);
      manager.fireNotificationNew(context, intent, LocalNotificationManager.NOTICE_CHANNLE_LOCAL_1);
   }
}
