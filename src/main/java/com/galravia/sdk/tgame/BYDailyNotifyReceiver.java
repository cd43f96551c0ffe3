/*
 * Shows a daily reminder notification when a broadcast arrives, but only on the weekdays listed
 * for it. onReceive reads the request code from the intent's extras into mRequestCode.
 * showNotification then uses that code twice: to pick the SharedPreferences file
 * "DailyNotify_<code>" holding Title, Content and Day, and as the notification id. getResID looks
 * up a named drawable so the notification can use a custom small icon, with the app icon as the
 * fallback.
 */
package com.galravia.sdk.tgame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.regex.Pattern;

public class BYDailyNotifyReceiver extends BroadcastReceiver {
    /**
     * -1 means no code has been read, and showNotification posts nothing while the field holds it.
     */
    private int mRequestCode = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // This must run before showNotification, which reads the code from this field rather than
        // from a parameter.
        this.mRequestCode = bundle.getInt("notifyCode");

        this.showNotification(context);
    }

    private void showNotification(Context context) {
        if (this.mRequestCode != -1) {

            int normalIconIdRefId = 0;
            int iconId = 0;

            String title = "";
            String content = "";
            String days = "";

            {
                SharedPreferences sharedPreferences = context.getSharedPreferences("DailyNotify_" + this.mRequestCode, Context.MODE_PRIVATE);
                title = sharedPreferences.getString("Title", "");
                content = sharedPreferences.getString("Content", "");
                // Missing keys fall back to empty strings. An empty Day splits to a single empty
                // entry, which matches no weekday, so no notification is posted.
                days = sharedPreferences.getString("Day", "");
            }

            {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for
                // Sunday up to 6 for Saturday; this number is compared as a string against each
                // stored day.
                int curDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

                Log.d("Notify","解析开始");

                // Days are stored joined by '+', which is a regex metacharacter, hence
                // Pattern.quote; for example "1+3+5" splits to 1, 3 and 5, and on a Wednesday
                // curDay is 3, so it matches.
                String[] strings = days.split(Pattern.quote("+"));
                boolean isRightDay = false;

                Log.d("Notify","推送星期："+days+"今天："+curDay);

                for(int i =  0; i<strings.length;i++){
                    if(strings[i].equals(String.valueOf(curDay))){
                        isRightDay = true;
                        break;
                    }
                }

                if(isRightDay){
                    normalIconIdRefId = this.getResID(context, "icon_normal_qct", "drawable");
                    // getIdentifier yields 0 when no such drawable exists, in which case the
                    // application's own icon is used.
                    if (normalIconIdRefId > 0) {
                        iconId = normalIconIdRefId;
                    } else {
                        iconId = context.getApplicationInfo().icon;
                    }

                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), 0);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(iconId)
                                    .setContentTitle(title)
                                    .setContentText(content);

                    mBuilder.setContentIntent(contentIntent);

                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    mBuilder.setAutoCancel(true);

                    NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // The request code is the notification id, so a later notification for the
                    // same code replaces the earlier one still showing.
                    mNotificationManager.notify(this.mRequestCode, mBuilder.build());
                }
            }

        } else {
            Log.i("Unity", "can not find requset code");
        }
    }
    /**
     * Resolves a resource by name and type within this app's package and logs whether it was
     * found; the result is 0 when it is absent.
     */
    public int getResID(Context context, String name, String type) {
        int resID = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (resID <= 0) {
            Log.i("unity", "找不到资源" + name);
        } else {
            Log.i("unity", "资源ID : " + name + resID);
        }

        return resID;
    }

}
