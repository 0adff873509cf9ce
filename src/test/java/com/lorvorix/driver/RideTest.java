package com.lorvorix.driver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the ride screens' tests: opens TrackRideActivity the way the app does (extra "ride_data"
 * with the ride's JSON), with MainService created and bindable as on a device, hands push messages
 * in, and closes every screen it opened after the test.
 */
public abstract class RideTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<MainService> service;

    <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    /** Logs driver 3 in and opens the ride screen for a seeded ride; waits for its rider when it stays open. */
    ActivityController<TrackRideActivity> trackRide(String rideId) {
        logIn("3");
        service = Robolectric.buildService(MainService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), service.get().onBind(null));
        final ActivityController<TrackRideActivity> c = open(TrackRideActivity.class,
                new Intent(app, TrackRideActivity.class).putExtra("ride_data", row("rides", rideId).toString()));
        if (!c.get().isFinishing()) {
            waitFor(() -> text(c.get(), R.id.trackride_activity_tv_rider_name).length() > 0);
        }
        settle();
        return c;
    }

    /** A push message with a data category, handed in as the push service does it. */
    void push(String category, String key, String value) {
        push(new Intent().putExtra("category", category).putExtra(key, value));
    }

    /** The ride's status change pushed to the ride screen, with the backend's ride. */
    void pushRideStatus(String rideId) {
        push("ride-" + rideId, "ride", row("rides", rideId).toString());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                c.close();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        // the ride screen ends the service it was bound to; one it never bound to is ended here
        if (service != null && EventBus.getDefault().isRegistered(service.get())) {
            service.destroy();
        }
    }
}
