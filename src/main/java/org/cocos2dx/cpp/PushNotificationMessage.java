/*
 * A static helper with no state: each call builds and posts one notification from the extras of
 * the intent it is given.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fanstudio.romanwarstd.R;

public class PushNotificationMessage
{
    /**
     * Posts the alarm's "message" under its "tag" as the notification id; a tap opens the game.
     */
    public static void showMessage(Context context, Intent intent, int requestCode)
    {
        Intent openIntent = new Intent(context, AppActivity.class);
        // The request code keeps this PendingIntent apart from others for the same activity
        // intent; with flags 0, an existing one with the same code and intent is reused as it is.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, openIntent, 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing tag gives id 0, and posting again with an id already shown replaces that
        // notification, so each tag has at most one on screen.
        manager.notify(intent.getIntExtra("tag", 0), notification);
    }
}
