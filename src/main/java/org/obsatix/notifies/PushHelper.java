/*
 * An eagerly created singleton whose context stays null until setAppContext runs, so getAppContext
 * returns null before GameActivity.onCreate. The two static helpers read the icon resource id and
 * the label from whatever context they are given.
 */
package org.obsatix.notifies;

import android.content.Context;

/**
 * Holds the application context that GameActivity hands over when it starts.
 */
public class PushHelper {
   private static final PushHelper sInstance = new PushHelper();
   private Context mAppContext;

   public static PushHelper getInstance() {
      return sInstance;
   }

   public Context getAppContext() {
      return mAppContext;
   }

   public void setAppContext(Context appContext) {
      mAppContext = appContext;
   }

   public static int getAppIcon(Context context) {
      return context.getApplicationInfo().icon;
   }

   public static String getAppName(Context context) {
      return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
   }
}
