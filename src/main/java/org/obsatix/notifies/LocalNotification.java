/*
 * A plain data holder whose public fields callers set directly, with no checks and only Java's
 * defaults (null, zero, false). Of all these fields, serialize persists only the code and the fire
 * date; the rest live in memory only.
 */
package org.obsatix.notifies;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * One local notification's settings, as notifyByAlarm puts them on the alarm's intent.
 */
public class LocalNotification {
   public Date fireDate;
   public String title;
   public String body;
   public String pushType;
   public String tickerText;
   public String code;
   public String soundKey;
   public String soundName;
   public String activityClassName;
   public int iconResourceId;
   public int numberAnnotation;
   public int alertPolicy;
   public boolean playSound;
   public boolean vibrate;
   public boolean cancelOnSelect;
   public boolean repeatAlertUntilAcknowledged;
   public boolean ongoing;
   public boolean hasAction;
   public byte[] actionData;

   /**
    * Stores the fire date under the code, which LocalNotificationManager reads back as the key.
    */
   public void serialize(SharedPreferences preferences) {
      SharedPreferences.Editor editor = preferences.edit();
      // Throws NullPointerException if fireDate is null, and a second call with the same code
      // overwrites the time stored earlier.
      editor.putLong(code, fireDate.getTime());
      editor.apply();
   }
}
