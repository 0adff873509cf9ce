/*
 * Opens seeded ride 101, which has already ended, through trackRide. The ride screen then starts
 * the end screen, and the test opens that screen with the same intent. It compares the shown
 * distance, times and fares with the backend ride row. It then submits a four-star rating and
 * checks the rider's new average, the return to the main screen and the cleared ride session.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.lorvorix.driver.sessions.RideSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideEndActivityTest extends RideTest {

    @Test
    public void showsTheTotalsAndRatesTheRider() {
        TrackRideActivity track = trackRide("101").get(); // an ended ride opens its end screen
        Intent intent = shadowOf(track).getNextStartedActivity();
        assertEquals(RideEndActivity.class.getName(), intent.getComponent().getClassName());
        final RideEndActivity a = open(RideEndActivity.class, intent).get();
        // The total is filled from a backend answer, so the test waits until the view has text.
        waitFor(() -> text(a, R.id.total_amount).length() > 0);
        JsonObject ride = row("rides", "101");
        assertEquals("Zócalo, Centro", text(a, R.id.pick_location_txt));
        assertEquals("Bosque de Chapultepec", text(a, R.id.drop_location_txt));
        assertEquals("7.0", text(a, R.id.tv_total_distance));
        assertEquals(text(ride, "total_time"), text(a, R.id.tv_total_time));
        assertEquals(text(ride, "waiting_time"), text(a, R.id.tv_waiting_time));
        // Fares are compared as a double's text, so a fare of 120 must show as "120.0".
        assertEquals(String.valueOf(ride.get("total_time_fare").getAsDouble()), text(a, R.id.tv_ride_time_charges));
        assertEquals(String.valueOf(ride.get("waiting_time_fare").getAsDouble()), text(a, R.id.tv_waiting_time_charges));
        assertEquals(String.valueOf(ride.get("total_fare").getAsDouble()), text(a, R.id.tv_ride_total_fare));
        assertEquals(String.valueOf(ride.get("total_fare").getAsDouble()), text(a, R.id.total_amount));

        ((RatingBar) a.findViewById(R.id.rating_bar)).setRating(4);
        a.findViewById(R.id.tv_submit_rating).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("4.46", text(row("riders", "1"), "rating")); // (4.50 * 12 + 4) / 13
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // An empty ride_id shows the ride session was cleared once the rating was sent.
        assertEquals("", new RideSession(app).getRideDetails().get("ride_id"));
    }
}
