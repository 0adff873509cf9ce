package com.lorvorix.driver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the main screen, the duty toggle, MainService, the push service and the ride
 * offer: logs a driver in the way LoginActivity stores it, runs MainService as the system does after
 * startForegroundService (activities that bind get its binder), hands push messages in, and closes
 * every screen and service it opened, so none stays registered on the default EventBus.
 */
public abstract class ServiceAppTest extends AppTest {

    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<MainService>> services = new ArrayList<>();

    /** A device creates the manifest's content providers at process start; Robolectric does not. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Stores the driver the backend answers (names of city, car type and model included), as login does. */
    void logInAs(String driverId) throws Exception {
        JsonObject d;
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "api/drivers/" + driverId).openStream(), "UTF-8")) {
            d = new JsonParser().parse(in).getAsJsonObject();
        }
        new MainSession(app).createLoginSession(text(d, "id"), text(d, "cartype_id"), text(d, "name"), text(d, "email"),
                text(d, "phone"), text(d, "image"), "secret", text(d, "device_id"), text(d, "admin_status"),
                text(d, "login_logout"), text(d, "online_offline"), text(d, "busy_free"), text(d, "commission"),
                text(d, "total_earnings"), text(d, "rating"), text(d, "completed_rides"), text(d, "rejected_rides"),
                text(d, "cancelled_rides"), text(d, "document_verification_status"), text(d, "city_name"),
                text(d, "carmodel_name"), text(d, "carnumber"), text(d, "cartype_name"), text(d, "company_name"));
    }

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

    /** A push message handed in as the push service does it: data extras, and a notification title and body. */
    void push(Intent message) {
        message.setClass(app, PushNotificationService.class);
        Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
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
