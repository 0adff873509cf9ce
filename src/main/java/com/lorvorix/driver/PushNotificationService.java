/*
 * Turns incoming push messages into EventBus events: a data entry "ride" becomes a NewRideEvent
 * carrying that raw string, and a notification titled exactly "DEBUG" becomes a
 * PushNotificationDebugEvent with its body. Every other message is dropped.
 */
package com.lorvorix.driver;

import android.util.Log;

import com.lorvorix.driver.events.NewRideEvent;
import com.lorvorix.driver.events.PushNotificationDebugEvent;
import com.google.firebase.messaging.RemoteMessage;
import com.pusher.pushnotifications.fcm.MessagingService;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationService extends MessagingService {
    private static final String LOG_TAG = "PushNotificationService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The ride entry wins, so when it is present the notification part is never read.
        if (remoteMessage.getData().get("ride") != null) {
            Log.d(LOG_TAG, "NEW RIDE NOTIFICATION RECEIVED");
            // We received a new Ride
            EventBus.getDefault().post(new NewRideEvent(remoteMessage.getData().get("ride")));

        } else {

            // The constant-first equals also copes with a notification that has no title.
            if (remoteMessage.getNotification() != null
                    && "DEBUG".equals(remoteMessage.getNotification().getTitle())) {
                EventBus.getDefault().post(new PushNotificationDebugEvent(remoteMessage.getNotification().getBody()));
            }
        }
    }

}
