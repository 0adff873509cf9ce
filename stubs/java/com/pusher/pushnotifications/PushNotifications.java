/*
 * Stand-in for Pusher Beams' PushNotifications (com.pusher.pushnotifications; Beams 1.6.2 needs a
 * package that is not served, and the push service itself can't be had). Own code, written from this
 * app's calls: start, clearDeviceInterests, addDeviceInterest, subscribe and
 * setOnMessageReceivedListenerForVisibleActivity. It keeps the device interests (readable with
 * getDeviceInterests) and the listener of the visible activity; messages come in through
 * fcm.MessagingService, which hands them to that listener while its activity is resumed.
 */
package com.pusher.pushnotifications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The device's push registration: interests, and the visible activity's listener.
 * "Visible" is the activity that registered the listener while it is resumed; this is followed with
 * the application's activity lifecycle callbacks. The listener is dropped when its activity is
 * destroyed.
 */
public final class PushNotifications {

    private static final Set<String> deviceInterests = new LinkedHashSet<>();
    private static Application trackedApplication;
    private static Activity resumedActivity;
    private static Activity listenerActivity;
    private static PushNotificationReceivedListener listener;

    public static synchronized void start(Context context, String instanceId) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            track((Application) app);
        }
    }

    public static synchronized void clearDeviceInterests() {
        deviceInterests.clear();
    }

    public static synchronized void addDeviceInterest(String interest) {
        deviceInterests.add(interest);
    }

    /**
     * The older name for addDeviceInterest.
     */
    public static void subscribe(String interest) {
        addDeviceInterest(interest);
    }

    /**
     * @return a copy of the device's interests, in the order they were added
     */
    public static synchronized Set<String> getDeviceInterests() {
        return new LinkedHashSet<>(deviceInterests);
    }

    /**
     * Sets the listener that gets the messages while this activity is resumed, in place of any set
     * before (by this or another activity).
     */
    public static synchronized void setOnMessageReceivedListenerForVisibleActivity(
            Activity activity, PushNotificationReceivedListener listener) {
        track(activity.getApplication());
        listenerActivity = activity;
        PushNotifications.listener = listener;
    }

    /**
     * For fcm.MessagingService: the listener to hand a message to, or null if no activity that set
     * one is resumed.
     */
    public static synchronized PushNotificationReceivedListener getVisibleActivityListener() {
        if (listener != null && listenerActivity == resumedActivity && !listenerActivity.isFinishing()) {
            return listener;
        }
        return null;
    }

    /**
     * Follows the activities of this application; a new application (a new process, or a new test)
     * starts with no resumed activity and no listener.
     */
    private static void track(Application application) {
        if (application == null || application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        resumedActivity = null;
        listenerActivity = null;
        listener = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (PushNotifications.class) {
                    resumedActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                synchronized (PushNotifications.class) {
                    if (resumedActivity == activity) {
                        resumedActivity = null;
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (PushNotifications.class) {
                    if (listenerActivity == activity) {
                        listenerActivity = null;
                        listener = null;
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
