/*
 * Wraps one Location in a final field, set once by the constructor.
 */
package com.lorvorix.driver.events;

import android.location.Location;

public class NewLocationEvent {

    public final Location location;

    public NewLocationEvent(Location location) {
        this.location = location;
    }
}
