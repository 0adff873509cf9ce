/*
 * Stand-in for Pusher Beams' PushNotificationReceivedListener (com.pusher.pushnotifications; Beams
 * can't be had here). Own code, written from this app's activities, which implement it.
 */
package com.pusher.pushnotifications;

import com.google.firebase.messaging.RemoteMessage;

public interface PushNotificationReceivedListener {

    void onMessageReceived(RemoteMessage remoteMessage);
}
