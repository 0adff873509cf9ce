package com.lorvorix.driver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorvorix.driver.sessions.RideSession;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the main screen, the duty toggle, MainService, the push service and the ride
 * offer: stores a ride, runs MainService as the system does after startForegroundService (activities
 * that bind get its binder), and closes every screen and service it opened, so none stays
 * registered on the default EventBus.
 */
public abstract class ServiceAppTest extends AppTest {

    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<MainService>> services = new ArrayList<>();

    /** Stores a seeded ride as the ride in progress, as TrackRideActivity does. */
    void storeRide(String rideId) {
        JsonObject r = row("rides", rideId);
        new RideSession(app).createRide(text(r, "id"), text(r, "driver_id"), text(r, "rider_id"), text(r, "cartype_id"),
                text(r, "type"), text(r, "status"), text(r, "payment_method_id"), text(r, "payment_method_type"),
                r.get("begin_lat").getAsDouble(), r.get("begin_lng").getAsDouble(), text(r, "begin_location"), null, null,
                r.get("end_lat").getAsDouble(), r.get("end_lng").getAsDouble(), text(r, "end_location"), null,
                null, null, null, null, null, null, null, null, null);
    }

    /** Creates and starts MainService; bindService from any screen then connects to it. */
    MainService startMainService() {
        ServiceController<MainService> c = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        services.add(c);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), c.get().onBind(null));
        return c.get();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        activities.add(c);
        settle();
        return c.get();
    }

    /** Closes a screen that open() gave, as the system does when it goes. */
    void close(Activity activity) {
        for (ActivityController<?> c : activities) {
            if (c.get() == activity) {
                c.close();
            }
        }
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : activities) {
            if (!c.get().isDestroyed()) {
                c.close();
            }
        }
        activities.clear();
        for (ServiceController<MainService> c : services) {
            c.destroy();
        }
        services.clear();
    }
}
