/*
 * onMessageReceived acts only on messages with a notification payload; data-only messages are
 * dropped. showNotification picks the target screen from the data key "type", copies the
 * recognised data keys into that intent, wraps it in the shared PendingIntent and builds the
 * notification. The same "type" then decides the outcome. ad, home, home_force and file_force set
 * Hawk flags and post an event without showing anything. archive, thread and news post the
 * notification under IDs 1, 4 and 3. Any other type, or none, leads to neither.
 */
package com.sollerio.gtmccloud.firebase_service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.sollerio.gtmccloud.activity.NewsContentActivity;
import com.sollerio.gtmccloud.event.ForceUpdateEvent;
import com.sollerio.gtmccloud.event.HomeUpdateEvent;
import com.sollerio.gtmccloud.event.PushAdEvent;
import com.sollerio.gtmccloud.message.MessageServiceActivity;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Shows push notifications and turns their data keys into intent extras, Hawk flags and EventBus
 * events. It is the one service that receives messaging events, so it takes the new tokens too
 * (from MyFirebaseInstanceIDService).
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    // 這邊是同步收到後畫面呈現
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            // A ClassNotFoundException from Class.forName in showNotification is caught here, so
            // that message is dropped instead of crashing the service.
            try {
                showNotification(remoteMessage.getNotification().getBody(), remoteMessage);

            } catch (JSONException | ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                Integer.parseInt(remoteMessage.getData().get("home_updated"));
                Integer.parseInt(remoteMessage.getData().get("file_updated"));


            } catch (Exception e) {


            }

        }

    }


    /**
     * Builds the tap intent and notification for one message. remoteMessage must carry a
     * notification payload, because getNotification() is dereferenced without a check;
     * onMessageReceived ensures this.
     */
    @SuppressLint("InlinedApi")
    private void showNotification(String msg, RemoteMessage remoteMessage) throws JSONException, ClassNotFoundException {
        Intent intent;
        PendingIntent pendingIntent;
        String title = remoteMessage.getNotification().getTitle(); //title
        String body = remoteMessage.getNotification().getBody(); //message body

        Log.e("data",remoteMessage.getData().toString());

        // Stays null unless the data has ad_schedule_id. The ad branch still stores and posts it,
        // so a PushAdEvent can carry a null id.
        String ad_schedule_id = null;

        if (remoteMessage.getData().containsKey("type")) {

            // Target choice: archive opens the class named by ActivityTag.ArchiveActivityName, and
            // thread and news open fixed activities. Any other type, such as "ad" or "home", or a
            // missing type, opens the main activity.
            if (remoteMessage.getData().get("type").equals("archive")) {
                // The activity is resolved from a name string at run time. A name matching no
                // class throws ClassNotFoundException to the caller.
                intent = new Intent(this, Class.forName(ActivityTag.ArchiveActivityName));
            } else if (remoteMessage.getData().get("type").equals("thread")) {
                intent = new Intent(this, MessageServiceActivity.class);
            }else if (remoteMessage.getData().get("type").equals("news")) {
                intent = new Intent(this, NewsContentActivity.class);

            }else {
                intent = new Intent(getApplicationContext(), Class.forName(ActivityTag.MainActivityName)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

        } else {

            intent = new Intent(getApplicationContext(), Class.forName(ActivityTag.MainActivityName)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Only keys present in the data are copied, so the opened screen must treat every extra as
        // optional. All of them are strings except button_id.
        Bundle bundle = new Bundle();
        if (remoteMessage.getData().containsKey("body")) {
            bundle.putString("body", remoteMessage.getData().get("body"));
        }
        if (remoteMessage.getData().containsKey("button_id")) {
            try {
                // button_id is the one extra stored as a long. A value Long.parseLong rejects,
                // such as "abc", is simply left out of the bundle.
                bundle.putLong("button_id", Long.parseLong(remoteMessage.getData().get("button_id")));
            } catch (Exception e) {
            }
        }
        // The data "title" is the title the opened screen shows.
        if (remoteMessage.getData().containsKey("title")) {
            bundle.putString("title", remoteMessage.getData().get("title"));
        }
        if (remoteMessage.getData().containsKey("filename")) {
            bundle.putString("filename", remoteMessage.getData().get("filename"));
        }
        if (remoteMessage.getData().containsKey("type")) {
            bundle.putString("type", remoteMessage.getData().get("type"));
        }

        if (remoteMessage.getData().containsKey("force")) {
            bundle.putString("force", remoteMessage.getData().get("force"));
        }

        if (remoteMessage.getData().containsKey("app_allowable")) {
            bundle.putString("app_allowable", remoteMessage.getData().get("app_allowable"));
        }

        if (remoteMessage.getData().containsKey("public")) {
            bundle.putString("public", remoteMessage.getData().get("public"));
        }
        if (remoteMessage.getData().containsKey("unit_allowable")) {
            bundle.putString("unit_allowable", remoteMessage.getData().get("unit_allowable"));
        }

        if (remoteMessage.getData().containsKey("url")) {
            bundle.putString("url", remoteMessage.getData().get("url"));
        }

        if (remoteMessage.getData().containsKey("ids")) {
            bundle.putString("ids", remoteMessage.getData().get("ids"));
        }
        if (remoteMessage.getData().containsKey("thread_id")) {
            bundle.putString("thread_id", remoteMessage.getData().get("thread_id"));
        }
        if (remoteMessage.getData().containsKey("id")) {
            bundle.putString("id", remoteMessage.getData().get("id"));
        }
        if (remoteMessage.getData().containsKey("date")) {
            bundle.putString("date", remoteMessage.getData().get("date"));
        }
        if (remoteMessage.getData().containsKey("ad_schedule_id")) {
            ad_schedule_id = remoteMessage.getData().get("ad_schedule_id");
            bundle.putString("ad_schedule_id", remoteMessage.getData().get("ad_schedule_id"));
        }



        intent.putExtras(bundle);

        // Added for every target, not only the main activity. If the target is already in the
        // task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. The newest message's extras replace those of any notification still on
        // screen. Android 12 and later require it to say that it is immutable.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Every type is posted on this single channel, whose id and name are both "archive".
        String channelId = "archive";



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. Creating one with an existing id does not reset
        // the user's settings for it, so repeating the call per message is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "archive", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // 建立消息視窗
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // From API 21 the notification is private on the lock screen, tinted with small_icon_color
        // and tied to the channel. Older versions use CATEGORY_MESSAGE and ic_icon instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

            notificationBuilder.setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setChannelId(channelId)
                    .setSmallIcon(ActivityTag.small_icon)
                    .setColor(ContextCompat.getColor(this, ActivityTag.small_icon_color));


        } else {

            notificationBuilder.setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(ActivityTag.ic_icon);
        }


        // Hawk values persist, so a screen opened later can read these flags. The EventBus posts
        // reach only subscribers registered at that moment.
        if (remoteMessage.getData().containsKey("type")) {

            if (remoteMessage.getData().get("type").equals("ad")) {
                //送出廣播
                Hawk.put("notification_ad", true);
                // A later ad push overwrites the stored URL and schedule id.
                Hawk.put("notification_url", remoteMessage.getData().get("url"));
                Hawk.put("notification_id", ad_schedule_id);
                EventBus.getDefault().post(new PushAdEvent(remoteMessage.getData().get("url"),ad_schedule_id));



            } else if (remoteMessage.getData().get("type").equals("home")) {
                Hawk.put("home_notification", true);
                Hawk.put("viewUpdate", true);
                EventBus.getDefault().post(new HomeUpdateEvent("update"));

            } else if (remoteMessage.getData().get("type").equals("home_force")) {
                // home_force and file_force set different Hawk flags but post the same
                // ForceUpdateEvent("force"), so the event alone does not tell them apart.
                Hawk.put("home_force", true);
                EventBus.getDefault().post(new ForceUpdateEvent("force"));
            } else if (remoteMessage.getData().get("type").equals("file_force")) {
                Hawk.put("file_force", true);
                EventBus.getDefault().post(new ForceUpdateEvent("force"));

            }else if (remoteMessage.getData().get("type").equals("archive")) {

                assert notificationManager != null;
                // Each type reuses a fixed ID. A new archive push replaces an archive notification
                // still shown, while thread and news keep their own IDs.
                notificationManager.notify(1/* ID of notification */, notificationBuilder.build());
            }else if (remoteMessage.getData().get("type").equals("thread")) {

                assert notificationManager != null;
                notificationManager.notify(4/* ID of notification */, notificationBuilder.build());
            }else if (remoteMessage.getData().get("type").equals("news")) {

                assert notificationManager != null;
                notificationManager.notify(3/* ID of notification */, notificationBuilder.build());
            }
        }

    }

}
