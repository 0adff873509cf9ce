package com.lorvorix.driver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvorix.driver.sessions.MainSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in backend runs in this JVM (reset to its seed before each
 * test), permissions are granted, the manifest's Picasso provider is created (a device does it at
 * process start, Robolectric does not) and the device stands at the seed's start point.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final double START_LAT = 19.4326;
    static final double START_LNG = -99.1332;

    static StubServer server;
    Application app;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("driver.base_url", server.baseUrl());
        } else {
            server.reset();
        }
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        setLocation(START_LAT, START_LNG);
    }

    void setLocation(double lat, double lng) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(locationManager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(5);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
        }
    }

    /**
     * The next location fix, one update interval of MainService's location request later (a fix
     * sooner than that after the last one, by its elapsed realtime, is not delivered).
     */
    void moveTo(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.DRIVER_LOCATION_REFRESH_INTERVAL));
        setLocation(lat, lng);
        settle();
    }

    /** Stores the driver the backend answers (names of city, car type and model included), as login does. */
    void logIn(String driverId) {
        JsonObject d;
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "api/drivers/" + driverId).openStream(), "UTF-8")) {
            d = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        new MainSession(app).createLoginSession(text(d, "id"), text(d, "cartype_id"), text(d, "name"), text(d, "email"),
                text(d, "phone"), text(d, "image"), "secret", text(d, "device_id"), text(d, "admin_status"),
                text(d, "login_logout"), text(d, "online_offline"), text(d, "busy_free"), text(d, "commission"),
                text(d, "total_earnings"), text(d, "rating"), text(d, "completed_rides"), text(d, "rejected_rides"),
                text(d, "cancelled_rides"), text(d, "document_verification_status"), text(d, "city_name"),
                text(d, "carmodel_name"), text(d, "carnumber"), text(d, "cartype_name"), text(d, "company_name"));
    }

    /** A push message handed in as the push service does it: data extras, and a notification title and body. */
    void push(Intent message) {
        message.setClass(app, PushNotificationService.class);
        Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
    }

    /** A row of the backend's state, by table and id. */
    static JsonObject row(String table, String id) {
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray(table)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Runs the main looper until the condition holds, letting HTTP answers arrive meanwhile. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets pending HTTP answers and posted work run. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
