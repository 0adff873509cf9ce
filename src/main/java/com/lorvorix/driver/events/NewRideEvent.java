/*
 * Holds one ride payload string in a public field that stays reassignable.
 */
package com.lorvorix.driver.events;

public class NewRideEvent {

    public String rideData;

    public NewRideEvent(String rideData) {
        this.rideData = rideData;
    }
}
