/*
 * Holds a ride status string in a public, reassignable field.
 */
package com.lorvorix.driver.events;

public class NewRideStatusEvent {

    public String status;


    public NewRideStatusEvent(String status) {
        this.status = status;
    }
}
