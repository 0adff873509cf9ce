/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging; only an
 * androidx Firebase is served, whose resources clash with the support library's). Own code, written
 * from this app's calls: getData() and getNotification() with getTitle() and getBody().
 * MessagingService builds it from the Intent that hands a message in.
 */
package com.google.firebase.messaging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A push message: its data entries and, if it has one, its notification.
 */
public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(@NonNull Map<String, String> data, @Nullable Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /**
     * @return the data entries (empty if none)
     */
    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    /**
     * @return the notification part, or null for a data-only message
     */
    @Nullable
    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification part of a message: title and body.
     */
    public static class Notification {

        private final String title;
        private final String body;

        public Notification(@Nullable String title, @Nullable String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
