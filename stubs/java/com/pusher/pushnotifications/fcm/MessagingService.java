/*
 * Stand-in for Pusher Beams' MessagingService (com.pusher.pushnotifications.fcm; Beams can't be had
 * here), the service the app's PushNotificationService extends. Own code, written from that class
 * and the activities' listeners.
 *
 * A message is handed in the way the push service does it: an Intent to the app's declared
 * MessagingService subclass (the manifest's action com.google.firebase.MESSAGING_EVENT may be set;
 * it is not required). The Intent carries
 *   - the notification title in the String extra EXTRA_NOTIFICATION_TITLE
 *     ("com.pusher.pushnotifications.notification.title"),
 *   - the notification body in the String extra EXTRA_NOTIFICATION_BODY
 *     ("com.pusher.pushnotifications.notification.body"),
 *   - every other extra as a data entry (key -> String.valueOf(value); null values are left out).
 * The message has a notification only if the title or the body extra is present.
 * onStartCommand builds the RemoteMessage, hands it to the visible activity's listener (see
 * PushNotifications) if one is set, then to onMessageReceived, and stops the service for that
 * start id.
 */
package com.pusher.pushnotifications.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;
import com.pusher.pushnotifications.PushNotificationReceivedListener;
import com.pusher.pushnotifications.PushNotifications;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessagingService extends Service {

    public static final String EXTRA_NOTIFICATION_TITLE = "com.pusher.pushnotifications.notification.title";
    public static final String EXTRA_NOTIFICATION_BODY = "com.pusher.pushnotifications.notification.body";

    /**
     * Called for every message, after the visible activity's listener.
     */
    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            RemoteMessage remoteMessage = toRemoteMessage(intent);
            PushNotificationReceivedListener listener = PushNotifications.getVisibleActivityListener();
            if (listener != null) {
                listener.onMessageReceived(remoteMessage);
            }
            onMessageReceived(remoteMessage);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static RemoteMessage toRemoteMessage(Intent intent) {
        Map<String, String> data = new LinkedHashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null && !EXTRA_NOTIFICATION_TITLE.equals(key) && !EXTRA_NOTIFICATION_BODY.equals(key)) {
                    data.put(key, String.valueOf(value));
                }
            }
        }
        RemoteMessage.Notification notification = null;
        if (intent.hasExtra(EXTRA_NOTIFICATION_TITLE) || intent.hasExtra(EXTRA_NOTIFICATION_BODY)) {
            notification = new RemoteMessage.Notification(
                    intent.getStringExtra(EXTRA_NOTIFICATION_TITLE), intent.getStringExtra(EXTRA_NOTIFICATION_BODY));
        }
        return new RemoteMessage(data, notification);
    }
}
