/*
 * Checks the Firebase messaging service. The manifest must route messaging events to it. A data
 * message must post one local notification with the app's title, the happy-gaming text, a large
 * icon, a registered channel and a tap intent to the main screen. A message with only a
 * notification payload must post nothing.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void aDataMessagePostsTheOneLocalNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent is limited to this package, so the first matching service must be this app's.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        MyFirebaseMessagingService service = service();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("match", "tonight").build());
        // Two messages still leave one notification, so a later one replaces the earlier one
        // instead of piling up.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("match", "again").build());

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(service.getString(R.string.happyGaming), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        // Looking the channel up in the manager shows it was created before the post.
        assertEquals(notification.getChannelId(), notifications.getNotificationChannel(notification.getChannelId()).getId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNotificationOnlyMessagePostsNothing() {
        Bundle message = new Bundle();
        // Setting "gcm.n.e" to "1" marks the bundle as carrying a notification payload, which
        // makes getNotification non-null.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Update");
        message.putString("gcm.n.body", "New servers");
        RemoteMessage notificationOnly = new RemoteMessage(message);
        assertNotNull(notificationOnly.getNotification());

        // Given a message with only a notification payload, the service posts nothing.
        service().onMessageReceived(notificationOnly);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
