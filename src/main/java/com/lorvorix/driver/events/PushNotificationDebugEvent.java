/*
 * Holds a debug message string in a public, reassignable field.
 */
package com.lorvorix.driver.events;

public class PushNotificationDebugEvent {

    public String message;

    public PushNotificationDebugEvent(String message) {
        this.message = message;
    }
}
