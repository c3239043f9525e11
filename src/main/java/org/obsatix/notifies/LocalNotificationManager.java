/*
 * Turns push payloads and scheduled alarms into a single system notification, and keeps scheduled
 * alarms and stored content in shared preferences. handlePush maps a JSON message to intent extras
 * and calls fireNotificationNew on the remote channel. notifyByAlarm packs a LocalNotification
 * into a broadcast intent for LocalNotificationReceiver, keyed by the notification code.
 * fireNotificationNew first calls addCurrentNotificationContent, which cancels every persisted
 * alarm and wipes both preference files. It then clears all shown notifications before posting, so
 * at most one notification from this path is visible. Persisted codes live in the preferences file
 * named by TAG, and the last message body lives in a separate file.
 */
package org.obsatix.notifies;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obsatix.notifylib.GameActivity;
import com.obsatix.notifylib.R;
import com.obsatix.util.ZZDEUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for managing notifications.
 * Should be instantiated with the application's, or activity's context.
 * Upon instantiation, creates the notification channels on API level 26 and higher.
 */

public class LocalNotificationManager {

   /**
    * NotificationManager instance manages the notifications and is obtained via the context.
    */
   android.app.NotificationManager notificationManager;
   /**
    * Context given at construction
    */
   Context androidActivity;
   /**
    * Application context derived from the constructor argument; preferences, alarms and cancel use
    * it, while androidActivity is only passed to channel creation.
    */
   Context androidContext;
   /**
    * String for tag for logging purposes
    */
   final static String TAG = "HGLocalPush";

   /**
    * id of the standard notification
    */
   final static int STANDARD_NOTIFICATION_ID = 0;
   /**
    * Notification code put on the intent of a selected notification
    */
   final static String NOTIFICATION_UNIQUE_KEY = "com.hts.ams.notify";
   /**
    * Separator between the lines of the notification content
    */
   public final static String NOTIFICATION_CONTENT_SEPERATOR = "\n";

   /**
    * String key for reading/writing notification content to shared preferences
    */
   final static String CURRENT_NOTIFICATION_CONTENT = "HGLocalNoticeContent";
   /**
    * Key inside the CURRENT_NOTIFICATION_CONTENT preferences file holding the single stored
    * message body; addCurrentNotificationContent overwrites it on every fired notification.
    */
   final static String CURRENT_NOTIFICATION_CONTENT_KEY = "content";

   /**
    * Intent string for title of notification
    */
   public final static String TITLE = "NOTIF_TITLE";
   /**
    * Intent string for body of notification
    */
   public final static String BODY = "NOTIF_BODY";

   /**
    * Notify type
    */
   public final static String NOTIFY_MSG = ZZDEUtil.de("");
   /**
    * Key produced by ZZDEUtil.de at class load and used in three places: as an intent extra key,
    * as a key in the click-data JSON, and as a key in incoming push messages. getPushType relies
    * on all three agreeing.
    */
   public final static String NOTIFY_TYPE = ZZDEUtil.de("");
   public final static String NOTIFY_TIME = ZZDEUtil.de("");
   /**
    * Extra key on the tap intent that carries the JSON built by getPushRecordString; getPushType
    * checks it before the plain type extra.
    */
   private final static String NOTIFY_CLICK_DATA = ZZDEUtil.de("");

   public final static String DEFAULT_NOTIFY_CODE_INT = "0";

   /**
    * Intent string for notification code key
    */
   public final static String NOTIFICATION_CODE_KEY = "com.hts.ams.notificationCodeKey";
   /**
    * Key of the notification code in remote push messages
    */
   private final static String REMOTE_NOTIFICATION_CODE_KEY = "notificationID";
   /**
    * Intent string for activity class name key
    */
   public final static String MAIN_ACTIVITY_CLASS_NAME_KEY = "com.obsatix.kings.EmpireActivity.mainActivityClassNameKey";
   /**
    * Intent string for action data key
    */
   public final static String ACTION_DATA_KEY = "com.hts.ams.actionDataKey";
   /**
    * Intent string for Icon resource identifier
    */
   public final static String ICON_RESOURCE = "NOTIF_ICON_RESOURCE";
   /**
    * Intent string for number annotation
    */
   public final static String NUMBER_ANNOTATION = "NOTIF_NUM_ANNOT";
   /**
    * Intent string for play sound?
    */
   public final static String PLAY_SOUND = "NOTIF_PLAY_SOUND";
   /**
    * Intent string for sound resource
    */
   public final static String SOUND_KEY = "NOTIF_SOUND_KEY";
   /**
    * Intent string for sound name (for path)
    */
   public final static String SOUND_NAME = "NOTIF_SOUND_NAME";
   /**
    * Intent string for vibrate
    */
   public final static String VIBRATE = "NOTIF_VIBRATE";
   /**
    * Intent string for ticker text
    */
   public final static String TICKER_TEXT = "NOTIF_TICKER";
   /**
    * Intent string for cancel on user selection
    */
   public final static String CANCEL_ON_SELECT = "NOTIF_CANCEL_OS";
   /**
    * Intent string for rua?
    */
   public final static String REPEAT_UNTIL_ACKNOWLEDGE = "NOTIF_RUA";
   /**
    * Intent string for ongoing notification?
    */
   public final static String ON_GOING = "NOTIF_ONGOING";
   /**
    * Intent string for alert policy
    */
   public final static String ALERT_POLICY = "NOTIF_POLICY";
   /**
    * Intent string for has-action?
    */
   public final static String HAS_ACTION = "NOTIF_HAS_ACTION";

   /**
    * The calendar unit flags are distinct powers of two, from 2 up to 2048, so they can be OR-ed
    * into one mask; WEEK (256) is listed out of numeric order between MONTH (8) and DAY (16).
    */
   public final static int ERA_CALENDAR_UNIT = 2;

   public final static int YEAR_CALENDAR_UNIT = 4;

   public final static int MONTH_CALENDAR_UNIT = 8;

   public final static int WEEK_CALENDAR_UNIT = 256;

   public final static int DAY_CALENDAR_UNIT = 16;

   public final static int HOUR_CALENDAR_UNIT = 32;

   public final static int MINUTE_CALENDAR_UNIT = 64;

   public final static int SECOND_CALENDAR_UNIT = 128;

   public final static int WEEKDAY_CALENDAR_UNIT = 512;

   public final static int WEEKDAY_ORDINAL_CALENDAR_UNIT = 1024;

   public final static int QUARTER_CALENDAR_UNIT = 2048;

   /**
    * Thirty days: 30*24*60*60 = 2,592,000 is computed as an int, then the trailing 1000L promotes
    * the product to long, giving 2,592,000,000 ms, which would not fit in an int.
    */
   private final static long WEEKDAY_ORDINAL_CALENDAR_UNIT_MS = 30 * 24 * 60 * 60 * 1000L;

   private final static long ERA_CALENDAR_UNIT_MS = 365 * 24 * 60 * 60 * 1000L;

   /**
    * 365*24*60*60 = 31,536,000 as an int, times 1000L gives 31,536,000,000 ms; ERA uses the same
    * value.
    */
   private final static long YEAR_CALENDAR_UNIT_MS = 365 * 24 * 60 * 60 * 1000L;

   private final static long MONTH_CALENDAR_UNIT_MS = 30 * 24 * 60 * 60 * 1000L;

   private final static long WEEK_CALENDAR_UNIT_MS = 7 * 24 * 60 * 60 * 1000L;

   private final static long DAY_CALENDAR_UNIT_MS = 24 * 60 * 60 * 1000L;

   private final static long HOUR_CALENDAR_UNIT_MS = 60 * 60 * 1000L;

   private final static long MINUTE_CALENDAR_UNIT_MS = 60 * 1000L;

   private final static long SECOND_CALENDAR_UNIT_MS = 1000L;

   /**
    * One week, 7*24*60*60*1000 = 604,800,000 ms, shared with WEEK_CALENDAR_UNIT_MS.
    */
   private final static long WEEKDAY_CALENDAR_UNIT_MS = WEEK_CALENDAR_UNIT_MS;

   /**
    * The multiplication finishes in long before dividing: 31,536,000,000 / 4 = 7,884,000,000 ms,
    * which is 91.25 days.
    */
   private final static long QUARTER_CALENDAR_UNIT_MS = 365 * 24 * 60 * 60 * 1000L / 4;

   /**
    * Channel ids created in initNotificationChannel; on API 26 and higher the channel passed to
    * fireNotificationNew must be one of these, and handlePush always passes the remote one.
    */
   public final static String NOTICE_CHANNLE_REMOTE_1 = "hg-remote";
   public final static String NOTICE_CHANNLE_LOCAL_1 = "hg-local";
   /**
    * Static selection state shared by every instance; the initial values mean no notification
    * selected and no data.
    */
   public static String selectedNotificationCode = "";
   public static boolean wasNotificationSelected = false;
   public static byte[] selectedNotificationData = new byte[0];

   /**
    * Fallback returned by getLanuchActivityClassName when the launcher query yields nothing or
    * throws.
    */
   public final static String MAIN_ACTIVITY_CLASS_NAME = "com.obsatix.kings.EmpireActivity";

   /**
    * Defaults to 5; setMaxNotificationShow ignores values of zero or below, so it stays positive.
    */
   private int mMaxNotificationShow = 5;

   public LocalNotificationManager(Context _androidActivity) {
      this.androidActivity = _androidActivity;
      // Only the application context is kept for later work, so preferences and alarms resolve the
      // same way whichever context is passed in.
      androidContext = _androidActivity.getApplicationContext();
      this.notificationManager = (android.app.NotificationManager) androidContext.getSystemService(Context.NOTIFICATION_SERVICE);

      // In API level 26, channel's are needed to be set on Notifications
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // handlePush builds a new manager per push, so this runs repeatedly; Android treats
         // re-creating an existing channel id as an update rather than a reset of the user's
         // channel settings.
         this.initNotificationChannel(this.androidActivity);
      }

      Log.d(TAG, "Called with activity: " + _androidActivity.toString());
   }

   private void setupMiscellaneous(Intent extra, NotificationCompat.Builder noticeBuilder) {
      // The intent must carry extras. A missing ON_GOING flag reads as false, so only an explicit
      // true makes the notification ongoing.
      boolean ongoing = extra.getExtras().getBoolean(LocalNotificationManager.ON_GOING);
      if (ongoing) {
         noticeBuilder.setOngoing(true);
      }
   }

   /**
    * Builds the JSON stored as click data from the time, body and type extras. The type falls back
    * to "0" when it is absent or empty: a type of "" with body "Hi" yields body "Hi" and type "0".
    * If an exception occurs, the partly filled object is returned.
    */
   private String getPushRecordString(Intent intent) {
      Bundle extra = intent.getExtras();

      String pushType = "0";
      if (extra.containsKey(LocalNotificationManager.NOTIFY_TYPE)) {
         String targetPushType = extra.getString(LocalNotificationManager.NOTIFY_TYPE);
         pushType = !TextUtils.isEmpty(targetPushType) ? targetPushType : pushType;
      }
      JSONObject jsObj = new JSONObject();
      try {
         // NOTIFY_TIME holds the epoch-millisecond string written when the alarm was scheduled or
         // the push arrived; a null value leaves the key out of the JSON.
         jsObj.put(LocalNotificationManager.NOTIFY_TIME, extra.getString(LocalNotificationManager.NOTIFY_TIME));
         jsObj.put(LocalNotificationManager.BODY, extra.getString(LocalNotificationManager.BODY));
         jsObj.put(LocalNotificationManager.NOTIFY_TYPE, pushType);

         return jsObj.toString();
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsObj.toString();
   }

   /**
    * Resolves the push type in a fixed order. First it tries the type inside the click-data JSON
    * on a tapped notification, then a non-empty type extra set directly on alarm or push intents,
    * and finally "0". For example, click data carrying type "3" returns "3" even if a type extra
    * is also present.
    */
   public static String getPushType(Intent intent) {
      Bundle extra = intent.getExtras();
      String clickData;
      if (extra != null && extra.containsKey(LocalNotificationManager.NOTIFY_CLICK_DATA)
              && !TextUtils.isEmpty((clickData = extra.getString(LocalNotificationManager.NOTIFY_CLICK_DATA)))) {
         try {
            JSONObject jsObj = new JSONObject(clickData);
            if(jsObj.has(LocalNotificationManager.NOTIFY_TYPE)) {
               return jsObj.getString(LocalNotificationManager.NOTIFY_TYPE);
            }
         } catch (JSONException e) {
            // Malformed click-data JSON is only logged, and resolution falls through to the direct
            // type extra.
            e.printStackTrace();
         }
      }
      //for local
      if (extra != null && extra.containsKey(LocalNotificationManager.NOTIFY_TYPE)
              && !TextUtils.isEmpty(extra.getString(LocalNotificationManager.NOTIFY_TYPE))) {
         return extra.getString(LocalNotificationManager.NOTIFY_TYPE);
      }
      return "0";
   }
   /**
    * Method to fire a new notification, replacing any notification shown before
    */
   public void fireNotificationNew(Context context, Intent extra, String channel) {
      //do not do anything when App is running
      if(LocalNotificationManager.isAppInForeground(context)) {
         Log.d(LocalNotificationManager.TAG,"HG fireNotificationNew return due to App is running in foreground");
         return;
      }else{
         Log.d(LocalNotificationManager.TAG,"HG fireNotificationNew App is not running");
      }
      // extract values from the bundle
      Bundle bundle = extra.getExtras();
      boolean hasAction = bundle.getBoolean(HAS_ACTION);
      String tickerString = bundle.getString(TICKER_TEXT);
      String titleString = bundle.getString(TITLE);
      String messageBody = bundle.getString(BODY);
      // An empty body returns before addCurrentNotificationContent runs, so earlier alarms, stored
      // content and shown notifications all stay untouched.
      if(messageBody.isEmpty()){
         return;
      }
      // This cancels the alarm of every persisted code, wipes the persisted notifications and
      // stored content, then stores and returns messageBody unchanged. Firing any notification
      // therefore drops all persisted scheduled alarms.
      String content = addCurrentNotificationContent(messageBody);
      NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
      // String.split drops trailing empty strings but keeps inner ones. "A\n\nB" gives three
      // entries: the style gets the two non-blank lines, while setNumber below receives 3.
      String[] lines = content.split(LocalNotificationManager.NOTIFICATION_CONTENT_SEPERATOR);
      for(final String line : lines) {
         Log.d(LocalNotificationManager.TAG,"local notify add line to inboxstyle:"+line);
         if(line.trim().length()>0) {
            style.addLine(line);
         }
      }

      Bitmap bm;
      try {
         // If PushHelper.getAppIcon fails or the resource cannot be decoded, bm ends up null and
         // no large icon is set.
         bm = BitmapFactory.decodeResource(context.getResources(), PushHelper.getAppIcon(context));
      } catch (Exception ex) {
         bm = null;
         ex.printStackTrace();
      }
      NotificationCompat.Builder noticeBuilder;
      // On API 26 and higher the builder is bound to the given channel and the title is blanked,
      // so only the body text shows; older versions use the channel-less builder with the supplied
      // title.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         noticeBuilder = new NotificationCompat.Builder(context, channel);
         titleString = "";
      } else {
         noticeBuilder = new NotificationCompat.Builder(context);
      }
      // 0xFF00FF00 is opaque green in ARGB, matching the channels' light colour; defaults request
      // vibration and lights but not sound.
      noticeBuilder.setSmallIcon(R.drawable.ic_notification2)
              .setColor(0xFF00FF00)
              .setContentTitle(titleString)
              .setContentText(messageBody)
              .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
              .setAutoCancel(true)
              .setTicker(tickerString);

      if (bm != null) {
         noticeBuilder.setLargeIcon(bm);
      }
      noticeBuilder.setNumber(lines.length);
      setupMiscellaneous(extra, noticeBuilder);
      // When hasAction is false, the tap intent carries only the HG_Notice extra and no target
      // class.
      Intent targetIntent = new Intent();
      targetIntent.putExtra("HG_Notice", "");
      String noticeCode = bundle.getString(NOTIFICATION_CODE_KEY);
      Log.i(TAG,"noticeCode:"+noticeCode);
      // The id becomes the PendingIntent request code, so FLAG_UPDATE_CURRENT refreshes only a
      // pending intent with the same id. Code "42" gives 42, while "daily", null or "" all share
      // the default id.
      int noticeId = ensureGetNoticeId(noticeCode);
      if (hasAction) {
         String targetActivityClassName = bundle.getString(MAIN_ACTIVITY_CLASS_NAME_KEY);
         byte[] actionData = bundle.getByteArray(ACTION_DATA_KEY);
         targetIntent.setClassName(context, targetActivityClassName);
         targetIntent.putExtra(MAIN_ACTIVITY_CLASS_NAME_KEY, targetActivityClassName);
         Log.d(TAG, "Activity Class Name: " + targetActivityClassName);
         // The receiving activity sees the fixed NOTIFICATION_UNIQUE_KEY value under this key, not
         // the notification's own code.
         targetIntent.putExtra(NOTIFICATION_CODE_KEY, NOTIFICATION_UNIQUE_KEY);
         targetIntent.putExtra(ACTION_DATA_KEY, actionData);
         // Click data is built from the incoming extras so getPushType can recover the type when
         // the notification is tapped.
         targetIntent.putExtra(NOTIFY_CLICK_DATA, getPushRecordString(extra));
      }

      PendingIntent pendingActivity = PendingIntent.getActivity(context, noticeId, targetIntent
              ,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
      noticeBuilder.setContentIntent(pendingActivity);
      noticeBuilder.setStyle(style);
      try {
         android.app.NotificationManager service = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         service.cancelAll();
         // a fixed id under the code as tag, so cancel(code) removes it; cancelAll above keeps one shown at a time
         service.notify(noticeCode, STANDARD_NOTIFICATION_ID, noticeBuilder.build());
      } catch (SecurityException sEx) {
         // On a SecurityException the notification is not posted, and the earlier cancelAll has
         // already removed what was shown.
         sEx.printStackTrace();
      }
   }

   /**
    * Parses a numeric code into a notification id. "007" becomes 7. A null, empty, non-numeric or
    * out-of-int-range string such as "3000000000" fails or throws, and the fixed default id is
    * returned instead.
    */
   private int ensureGetNoticeId(String noticeCode) {
      if(!TextUtils.isEmpty(noticeCode)) {
         try{
            return Integer.parseInt(noticeCode);
         }catch(Exception ex){
            // not a number, use the default id
         }
      }
      //default id
     return 680321068;
   }


   /**
    * Asks the GameActivity singleton; with no instance it reports background, so notifications are
    * shown.
    */
   public static boolean isAppInForeground(Context context) {
       if(GameActivity.getInstance() != null) {
           return GameActivity.getInstance().isAppInForeground();
       }

       return false;
   }

   // Notification channels need API level 26 or higher
   @TargetApi(Build.VERSION_CODES.O)
   private void initNotificationChannel(Context context) {
      // The group is created before the channels so their setGroup("AMS") calls refer to an
      // existing group id.
      notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("AMS", "AMS"));
      // The remote channel uses high importance and shows a badge; the local channel below uses
      // default importance and leaves the badge setting alone.
      NotificationChannel remoteChannel = new NotificationChannel(NOTICE_CHANNLE_REMOTE_1, "Remote", android.app.NotificationManager.IMPORTANCE_HIGH);
      remoteChannel.enableLights(true);
      remoteChannel.setLightColor(Color.GREEN);
      remoteChannel.setShowBadge(true);
      remoteChannel.setGroup("AMS");
      this.notificationManager.createNotificationChannel(remoteChannel);

      NotificationChannel localChannel = new NotificationChannel(NOTICE_CHANNLE_LOCAL_1, "Local", android.app.NotificationManager.IMPORTANCE_DEFAULT);
      localChannel.enableLights(true);
      localChannel.setLightColor(Color.GREEN);
      localChannel.setGroup("AMS");
      this.notificationManager.createNotificationChannel(localChannel);
   }


   /**
    * Method to schedule an alarm that fires the given notification at its fire date
    *
    * @param localNotification the basic configuration for the given notification
    * @param alarmElapseTime   the repeat interval in seconds, or -1 for a single alarm
    */
   public void notifyByAlarm(LocalNotification localNotification, int alarmElapseTime) {
      // fireDate is read as epoch milliseconds, which matches the wall-clock RTC_WAKEUP alarm type
      // used below.
      long when = localNotification.fireDate.getTime();
      Intent notificationIntent = new Intent(PushHelper.getInstance().getAppContext(), LocalNotificationReceiver.class);
      // The code is used as the action so that each code gets its own PendingIntent identity,
      // since Intent.filterEquals compares actions but not extras. Two codes with equal hashCode
      // still differ here, and cancel rebuilds this same identity.
      notificationIntent.setAction(localNotification.code);
      notificationIntent.putExtra("HG_Notice","");
      notificationIntent.putExtra(LocalNotificationManager.TITLE, localNotification.title);
      notificationIntent.putExtra(LocalNotificationManager.BODY, localNotification.body);
      notificationIntent.putExtra(LocalNotificationManager.NOTIFY_TYPE, localNotification.pushType);
      // The stored time is when the alarm was scheduled, not when it fires.
      notificationIntent.putExtra(LocalNotificationManager.NOTIFY_TIME, String.valueOf(System.currentTimeMillis()));

      notificationIntent.putExtra(LocalNotificationManager.TICKER_TEXT, localNotification.tickerText);
      notificationIntent.putExtra(LocalNotificationManager.NOTIFICATION_CODE_KEY, localNotification.code);
      notificationIntent.putExtra(LocalNotificationManager.ICON_RESOURCE, localNotification.iconResourceId);
      notificationIntent.putExtra(LocalNotificationManager.NUMBER_ANNOTATION, localNotification.numberAnnotation);
      notificationIntent.putExtra(LocalNotificationManager.PLAY_SOUND, localNotification.playSound);
      notificationIntent.putExtra(LocalNotificationManager.SOUND_KEY, localNotification.soundKey);
      notificationIntent.putExtra(LocalNotificationManager.SOUND_NAME, localNotification.soundName);
      notificationIntent.putExtra(LocalNotificationManager.VIBRATE, localNotification.vibrate);
      notificationIntent.putExtra(LocalNotificationManager.CANCEL_ON_SELECT, localNotification.cancelOnSelect);
      notificationIntent.putExtra(LocalNotificationManager.REPEAT_UNTIL_ACKNOWLEDGE, localNotification.repeatAlertUntilAcknowledged);
      notificationIntent.putExtra(LocalNotificationManager.ON_GOING, localNotification.ongoing);
      notificationIntent.putExtra(LocalNotificationManager.ALERT_POLICY, localNotification.alertPolicy);
      notificationIntent.putExtra(LocalNotificationManager.HAS_ACTION, localNotification.hasAction);
      notificationIntent.putExtra(LocalNotificationManager.ACTION_DATA_KEY, localNotification.actionData);


      Log.d(TAG, "when:" + when + ", current:" + System.currentTimeMillis());
      // The target activity is only recorded when the notification has an action, mirroring the
      // hasAction branch in fireNotificationNew.
      if (localNotification.hasAction) {
         notificationIntent.putExtra(LocalNotificationManager.MAIN_ACTIVITY_CLASS_NAME_KEY, localNotification.activityClassName);
      }

      // Request code code.hashCode() plus FLAG_UPDATE_CURRENT means rescheduling a code replaces
      // its extras. FLAG_IMMUTABLE is only added from API 23, where the flag exists.
      PendingIntent intent = PendingIntent.getBroadcast(PushHelper.getInstance().getAppContext(), localNotification.code.hashCode(), notificationIntent,
              PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT < 23 ? 0:PendingIntent.FLAG_IMMUTABLE));
      AlarmManager alarmManager = (AlarmManager) PushHelper.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
      // -1 schedules one alarm; any other value is an interval in seconds. For example, 3600
      // becomes 3,600,000 ms, and the 1000L keeps large values from overflowing int. Setting an
      // alarm for an equal PendingIntent replaces the earlier alarm.
      if (alarmElapseTime == -1) {
         alarmManager.set(AlarmManager.RTC_WAKEUP, when, intent);
      } else {
         alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when, alarmElapseTime * 1000L, intent);
      }
   }

   /**
    * Method to cancel a given notification
    *
    * @param code the given notification code used when creating the alarm
    */
   public void cancel(String code) {
      PendingIntent intent;
      // The receiver class, action and request code rebuild the same identity as notifyByAlarm, so
      // AlarmManager.cancel finds the scheduled alarm by filterEquals.
      Intent receiverIntent = new Intent(androidContext, LocalNotificationReceiver.class);
      receiverIntent.setAction(code);

      intent = PendingIntent.getBroadcast(androidContext, code.hashCode(), receiverIntent,
              PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      AlarmManager alarmManager = getAlarmManager();

      try {
         // A failure to cancel the alarm is only logged, and the shown notification is still
         // removed below.
         alarmManager.cancel(intent);
      } catch (Exception ex) {
         Log.d(TAG, "cancel.Exception: " + ex.getMessage());
      }

      // fireNotificationNew posts with the code as tag and id 0. notifyByAlarm stores the code
      // under NOTIFICATION_CODE_KEY, so this removes that notification.
      notificationManager.cancel(code, STANDARD_NOTIFICATION_ID);
   }

   private AlarmManager getAlarmManager() {
      return (AlarmManager) androidContext.getSystemService(Context.ALARM_SERVICE);
   }

   /**
    * Cancels all notifications
    */
   public void cancelAll() {
      // Each key in the TAG preferences file is treated as a notification code, matching
      // unpersistNotification, which removes entries by code. This method does not clear the file
      // itself.
      SharedPreferences preferences = androidContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
      Map<String, ?> allPreferences = preferences.getAll();
      Set<String> keySet = allPreferences.keySet();
      for (String key : keySet) {
         Log.d(TAG, "Canceling notification with id: " + key);
         cancel(key);
      }
      // After the per-code alarm cancels, every notification this app has shown is removed,
      // including those posted without a persisted code.
      notificationManager.cancelAll();
   }

   public int getMaxNotificationShow() {
      return mMaxNotificationShow;
   }

   public void setMaxNotificationShow(int maxNotification) {
      // Zero or negative values are ignored, so the limit keeps its previous positive value.
      if(maxNotification > 0) {
         mMaxNotificationShow = maxNotification;
      }
   }

   /**
    * Order matters here. cancelAll reads the persisted codes, so unpersistAllNotifications must
    * come after it, or those alarms would stay scheduled. Clearing then putting in separate
    * editors still leaves only the new body, because apply updates memory at once and writes to
    * disk later.
    */
   public String addCurrentNotificationContent(String newContent) {
      final SharedPreferences currentSP = getNotificationContentSP();
      currentSP.getString(CURRENT_NOTIFICATION_CONTENT_KEY,"");

      cancelAll();
      unpersistAllNotifications();
      //set current notificationContent
      clearCurrentNotificationContent();

      SharedPreferences.Editor editor = currentSP.edit();
      editor.putString(CURRENT_NOTIFICATION_CONTENT_KEY,newContent);
      editor.apply();
      Log.d(TAG,"local notify new content: "+newContent);
      return newContent;
   }

   public String getCurrentNotificationContent() {
      final SharedPreferences currentSP = getNotificationContentSP();
      // Returns "" when no body has been stored or after clearCurrentNotificationContent.
      return currentSP.getString(CURRENT_NOTIFICATION_CONTENT_KEY,"");
   }

   public void clearCurrentNotificationContent() {
      final SharedPreferences currentSP = getNotificationContentSP();
      SharedPreferences.Editor editor = currentSP.edit();
      // clear removes every key in the content file, not only CURRENT_NOTIFICATION_CONTENT_KEY.
      editor.clear();
      editor.apply();
   }

   private SharedPreferences getNotificationContentSP(){
      // This file is kept apart from the TAG file, so unpersistAllNotifications and
      // clearCurrentNotificationContent never wipe each other's data.
      return androidContext.getSharedPreferences(CURRENT_NOTIFICATION_CONTENT, Context.MODE_PRIVATE);
   }

   /**
    * Method to add a local notification to local storage for persistence
    */
   public void persistNotification(LocalNotification _note) {
      Log.d(TAG, "persistNotification: " + _note.code);
      // Entries go into the TAG file that cancelAll enumerates, and LocalNotification.serialize
      // decides the stored form.
      SharedPreferences preferences = androidContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
      _note.serialize(preferences);
   }

   /**
    * Method to delete a local notification from local storage.
    * Should be used whenever a notification is cancelled.
    */
   public void unpersistNotification(String _code) {
      Log.d(TAG, "unpersistNotification: " + _code);
      // Only the stored entry is removed; the alarm stays scheduled until cancel is called with
      // the same code.
      SharedPreferences preferences = androidContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.remove(_code);
      editor.apply();
   }

   /**
    * Deletes all local notifications from local storage
    */
   public void unpersistAllNotifications() {
      Log.d(TAG, "unpersistAllNotifications Called");
      // Empties the TAG file, so a later cancelAll finds no codes and cancels no alarms by code.
      SharedPreferences preferences = androidContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.clear();
      editor.apply();
   }

   /**
    * Maps a push JSON onto intent extras and shows it on the remote channel. The text comes from
    * NOTIFY_MSG, or else from "alert"; if neither exists, getString throws and nothing is shown.
    * For example, {"alert":"Hi","notificationID":"12"} gives body "Hi", code "12", notice id 12
    * and an empty type, which later becomes "0" in the click data.
    */
   static public void handlePush(Context context, String action, JSONObject message) {
      Intent in = new Intent();
      try {
         String alert;
         if(message.has(NOTIFY_MSG)) {
            alert = message.getString(NOTIFY_MSG);
         }else{
            alert = message.getString("alert");
         }
         String pushType = message.has(NOTIFY_TYPE) ? message.getString(NOTIFY_TYPE) : "";
         String soundName = message.has(SOUND_KEY) ? message.getString(SOUND_KEY) : "";
         // The title is always the app name, which fireNotificationNew blanks on API 26 and
         // higher.
         String title = PushHelper.getAppName(context);
         String notificationCode = "";
         if(message.has(NOTIFICATION_CODE_KEY)) {
            notificationCode = message.getString(NOTIFICATION_CODE_KEY);
         }else if(message.has(REMOTE_NOTIFICATION_CODE_KEY)) {
            notificationCode = message.getString(REMOTE_NOTIFICATION_CODE_KEY);
         }
         in.putExtra(LocalNotificationManager.NOTIFICATION_CODE_KEY, notificationCode);
         in.putExtra(LocalNotificationManager.BODY, alert);
         in.putExtra(LocalNotificationManager.NOTIFY_TYPE, pushType);
         in.putExtra(LocalNotificationManager.NOTIFY_TIME, String.valueOf(System.currentTimeMillis()));
         in.putExtra(LocalNotificationManager.TITLE, title);
         in.putExtra(LocalNotificationManager.TICKER_TEXT, alert);
         in.putExtra(LocalNotificationManager.ICON_RESOURCE, R.drawable.ic_notification2);
         // HAS_ACTION is always true here, so tapping opens the launcher activity resolved below.
         in.putExtra(LocalNotificationManager.HAS_ACTION, true);
         in.putExtra(LocalNotificationManager.SOUND_KEY, soundName);
         in.putExtra(LocalNotificationManager.NUMBER_ANNOTATION, 1);
         in.putExtra(LocalNotificationManager.MAIN_ACTIVITY_CLASS_NAME_KEY, getLanuchActivityClassName(context));
         in.setAction(context.getPackageName() + ".action." + "IF");
         Log.d(TAG, "got action " + action + " with message:" + alert + " all keys:");

         // Each key is only logged; getString throws JSONException for a null value, which ends
         // the whole call before anything is shown.
         for (Iterator<String> iter = message.keys(); iter.hasNext(); ) {
            String key = iter.next();
            Log.d(TAG, "..." + key + " => " + message.getString(key));
         }
      } catch (JSONException e) {
         Log.d(TAG, "JSONException: " + e.getMessage());
         return;
      }
      android.app.NotificationManager service = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Shown notifications are cleared even when fireNotificationNew later returns early because
      // the app is in the foreground or the body is empty.
      service.cancelAll();
      LocalNotificationManager manager = new LocalNotificationManager(context);
      manager.fireNotificationNew(context, in, NOTICE_CHANNLE_REMOTE_1);
   }

   /**
    * Queries MAIN/LAUNCHER activities in this package and returns the first result's class name.
    * An empty result or any Throwable falls back to MAIN_ACTIVITY_CLASS_NAME.
    */
   public static String getLanuchActivityClassName(Context context) {
      String packageName = null;
      try {
         packageName = context.getPackageName();
         Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
         launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
         launchIntent.setPackage(packageName);
         List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(launchIntent, 0);
         Iterator<ResolveInfo> iterator = list.iterator();
         ResolveInfo info;
         if(iterator.hasNext()) {
            info = iterator.next();
         } else {
            info = null;
         }
         if (info != null) {
            String activityPackageName = info.activityInfo.packageName;
            String launchActivityClassName = info.activityInfo.name;
            System.out.println("packageName:" + activityPackageName);
            System.out.println("LanuchActivityClassName:" + launchActivityClassName);
            return launchActivityClassName;
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
      }
      return MAIN_ACTIVITY_CLASS_NAME;
   }

}
