/*
 * Tests the background service that tracks the driver. The first test checks the foreground
 * notification and the push interests for a stored ride. It also checks that a location fix
 * reaches both the server row and LocationSession, and that an empty last-location answer keeps
 * the stored fix. The second test pushes ride offers and expects the offer screen only once the
 * car type, duty state and the absence of a current ride all match. The third test drives the ride
 * screen through three fixes and compares the stored distance with the sum of rounded legs.
 */
package com.lorvorix.driver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.lorvorix.driver.sessions.LocationSession;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;
import com.pusher.pushnotifications.PushNotifications;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainServiceTest extends ServiceAppTest {

    @Test
    public void runsInForegroundSetsInterestsAndSendsEveryFix() throws Exception {
        logIn("3");
        // Storing ride 203 before the service starts is what adds the two ride-203 interests
        // checked below.
        storeRide("203");
        MainService service = startMainService();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("En línea", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("new-ride", "debug-push-notification-driver", "ride-203", "ride-203-driver"),
                new ArrayList<>(PushNotifications.getDeviceInterests()));

        setLocation(19.44, -99.14);
        // The test polls the server row until the fix lands. The local session keeps the latitude
        // as the string "19.44".
        waitFor(() -> row("drivers", "3").get("current_lat").getAsDouble() == 19.44);
        assertEquals(-99.14, row("drivers", "3").get("current_lng").getAsDouble(), 0);
        assertEquals("19.44", new LocationSession(app).getLocationDetails().get(LocationSession.KEY_CURRENT_LAT));

        // what a last-location request answers on a device with no cached fix
        ReflectionHelpers.<LocationEngineCallback<LocationEngineResult>>getField(service, "callback")
                .onSuccess(LocationEngineResult.create(Collections.<Location>emptyList()));
        settle();
        assertEquals("19.44", new LocationSession(app).getLocationDetails().get(LocationSession.KEY_CURRENT_LAT));
    }

    /** Each refused offer differs from a matching one in one respect; the last one matches. */
    @Test
    public void offerOpensOnlyForSameCarTypeOnDutyWithoutRide() throws Exception {
        logIn("3");
        MainSession session = new MainSession(app);
        session.setOnlineOffline(true);
        startMainService();
        String ride = row("rides", "201").toString();

        // deepCopy leaves row 201 as it is, and only the copy gets cartype_id "2".
        JsonObject otherType = row("rides", "201").deepCopy();
        otherType.addProperty("cartype_id", "2");
        push(new Intent().putExtra("ride", otherType.toString()));
        // No started activity means the offer was dropped. Each step changes one condition and
        // pushes again.
        assertNull(shadowOf(app).getNextStartedActivity());

        session.setOnlineOffline(false);
        push(new Intent().putExtra("ride", ride));
        assertNull(shadowOf(app).getNextStartedActivity());

        session.setOnlineOffline(true);
        // With ride 203 stored, even the otherwise matching offer is refused. endRide below clears
        // the stored ride, and the same push then opens the offer.
        storeRide("203");
        push(new Intent().putExtra("ride", ride));
        assertNull(shadowOf(app).getNextStartedActivity());

        new RideSession(app).endRide();
        push(new Intent().putExtra("ride", ride));
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(RideNotificationActivity.class.getName(), offer.getComponent().getClassName());
        // The offer screen receives the pushed JSON unchanged as ride_data.
        assertEquals(ride, offer.getStringExtra("ride_data"));
    }

    @Test
    public void rideDistanceGrowsOnlyWhileRidingToDestination() throws Exception {
        logIn("3");
        double[][] fixes = {{19.4330, -99.1340}, {19.4300, -99.1400}, {19.4250, -99.1500}};
        // Status "2" adds no distance over these fixes, while status "3" does.
        assertEquals(0, distanceOverFixes("2", fixes));

        // The expected value rounds each leg before adding, not the total. For example, legs of
        // 700.4 and 1150.6 metres give 700 + 1151 = 1851.
        float[] leg = new float[1];
        int expected = 0;
        for (int i = 1; i < fixes.length; i++) {
            Location.distanceBetween(fixes[i - 1][0], fixes[i - 1][1], fixes[i][0], fixes[i][1], leg);
            expected += Math.round(leg[0]);
        }
        assertEquals(expected, distanceOverFixes("3", fixes));
    }

    /** Opens the ride screen for ride 203 in this status and drives through the fixes; the distance the ride stored. */
    private int distanceOverFixes(String status, double[][] fixes) {
        // Each call starts the service, opens the ride screen with a copy of ride 203 in the given
        // status, and moves through the fixes. Afterwards it reads the total, closes everything
        // and ends the ride, so the next call begins with no stored ride.
        startMainService();
        JsonObject ride = row("rides", "203").deepCopy();
        ride.addProperty("status", status);
        open(TrackRideActivity.class, new Intent(app, TrackRideActivity.class).putExtra("ride_data", ride.toString()));
        for (double[] fix : fixes) {
            moveTo(fix[0], fix[1]);
        }
        int total = new RideSession(app).getTotalDistance();
        closeAll();
        new RideSession(app).endRide();
        return total;
    }
}
