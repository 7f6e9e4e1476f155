/*
 * Schedules local notifications with AlarmManager and shows them only while the app is not in the
 * foreground. The AppActivity constructor and the onPause, onResume and onDestroy hooks write a
 * foreground flag to private SharedPreferences. When an alarm fires, onReceive reads that flag
 * from the Context it is given and shows the message only if the flag is false. The static
 * scheduling methods use the app stored by the AppActivity constructor, so that constructor must
 * run before them.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fanstudio.romanwarstd.R;

import java.util.Calendar;

public class PushNotification extends BroadcastReceiver
{
    /**
     * The same file name is used by the writer and the reader of the foreground flag.
     */
    public static final String PREFS_NAME = "com.misgamesapps.romanwars";
    public static final int REQUEST_CODE = 0;
    public static final String NOTIFICATION_CHEST = "chest";

    private static PushNotification me = null;
    private static AppActivity app = null;
    private static String packageName;

    public PushNotification() {}

    public PushNotification(AppActivity current_app)
    {
        app = current_app;
        packageName = app.getBaseContext().getApplicationContext().getPackageName();
        saveAppInForegroundState(true);
    }

    public void onPause()
    {
        saveAppInForegroundState(false);
    }

    public void onResume()
    {
        saveAppInForegroundState(true);
    }

    public void onDestroy()
    {
        saveAppInForegroundState(false);
    }


    protected void saveAppInForegroundState(boolean isInForegroundState)
    {
        SharedPreferences pref = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        pref.getBoolean(app.getString(R.string.app_in_foreground), false);
        SharedPreferences.Editor et = pref.edit();
        // clear wipes every key in this preferences file, so after a commit it holds only the
        // foreground flag.
        et.clear();
        et.putBoolean(app.getString(R.string.app_in_foreground), isInForegroundState);
        et.commit();
    }

    protected boolean isAppLaunched(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written, so in that case a notification is
        // shown.
        return pref.getBoolean(context.getString(R.string.app_in_foreground), false);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!isAppLaunched(context))
        {
            PushNotificationMessage.showMessage(context, intent, REQUEST_CODE);
        }
    }

    /**
     * pointID doubles as the request code. PendingIntent matching ignores extras, so a later call
     * with the same pointID and a null message refers to the same alarm.
     */
    private static PendingIntent getNotificationIntent(String message, int pointID)
    {
        Intent notificationIntent = new Intent(app, PushNotification.class);
        notificationIntent.putExtra("tag", pointID);
        notificationIntent.putExtra("message", message);
        return PendingIntent.getBroadcast(app, pointID, notificationIntent, 0);
    }

    public static void createNotificationPredefined(String point, int seconds)
    {
        final int id = 1;
        // Only "chest" is recognized, and it maps to id 1 and its string resource; any other point
        // does nothing.
        if (point.equals(NOTIFICATION_CHEST))
        {
            createNotification(app.getString(R.string.notification_chest_message), seconds, id);
        }
    }

    public static void createNotification(String message, int seconds, int pointID)
    {
        // With seconds = 3600 the alarm is set one hour after the current wall-clock time. RTC
        // does not wake the device, and setting an alarm with a matching PendingIntent replaces
        // the earlier one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, seconds);
        PendingIntent notificationIntent = getNotificationIntent(message, pointID);
        AlarmManager alarmManager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), notificationIntent);
    }

    public static void cancelNotificationPredefined(String point)
    {
        final int id = 1;
        if (point.equals(NOTIFICATION_CHEST))
        {
            cancelNotification(id);
        }
    }

    public static void cancelNotification(int pointID)
    {
        // The message is irrelevant here because the match depends on the request code and the
        // intent's target, not its extras.
        PendingIntent pendingIntent = getNotificationIntent(null, pointID);
        AlarmManager alarmManager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
