/*
 * Receives Firebase Cloud Messaging messages. For any message with a non-empty data payload, it
 * posts a fixed local notification that opens MainActivity. onMessageReceived logs the sender and
 * any notification body, handleNow passes control to sendNotification, and sendNotification builds
 * the notification, creates its channel on Android 8.0 and later, and posts it. The title and text
 * come from app string resources, not from the message.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Log.e(TAG, "From: " + remoteMessage.getFrom());

            // Only the data payload triggers the notification; a message with just a notification
            // part is logged and nothing more.
            if (remoteMessage.getData().size() > 0) {

                Log.e(TAG, "Message data payload: " + remoteMessage.getData());


                handleNow();


            }


            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        }catch (Exception e){
            }
    }

    private void handleNow() {
        try {
            Log.e(TAG, "Short lived task is done.");
            sendNotification();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendNotification()
    {
        try {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

            // The same id names the builder's channel and the channel created below; on API 26 and
            // later, a notification whose channel does not exist is not shown.
            final String ADMIN_CHANNEL_ID ="470470558lovePing";
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task by closing the activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(icon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.happyGaming))
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent);


            NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The version check is needed because NotificationChannel exists only from Android
            // 8.0; creating a channel whose id already exists does not fail, so doing it for each
            // message is allowed.
            try {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, "mobileGamingPingMaster", importance);
                notificationManager.createNotificationChannel(adminChannel);
            }

            }catch (Exception w){
                 }

            // A fixed id makes each new notification replace the previous one instead of stacking.
            int notificationId = 470470558;

            notificationManager.notify(notificationId , notificationBuilder.build());}catch (Exception e){e.printStackTrace();}
    }
}
