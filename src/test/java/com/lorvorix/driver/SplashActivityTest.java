/*
 * Drives the splash screen's start chain from the launcher intent: the power-manager prompt on
 * first run, missing permissions, GPS, internet and the backend's app state, then where the chain
 * leads. Most tests arrange one condition before launch (a logged-in driver, a stored ride, a
 * maintenance flag, a resolvable maker's screen, a denied permission, GPS off, no network, a
 * refused appstates request) and follow the dialog or intent that results. A test ends either on a
 * started intent or once the login and register buttons become visible, which these tests take as
 * the chain having run to its end.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    /** Starts the splash from the manifest's launcher intent, as the phone does. */
    private ActivityController<SplashActivity> launch() {
        // The intent carries the MAIN action and LAUNCHER category that the phone uses, so the
        // splash is started with the same intent as on a real start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private static boolean buttonsShown(SplashActivity splash) {
        // The login and register row is left hidden while a check is pending or a redirect
        // happens, so its visibility marks the end of the chain.
        return splash.ll_register_login.getVisibility() == View.VISIBLE;
    }

    /**
     * Navigation can follow background work, so this waits with peek, which leaves the intent
     * queued, and then takes it with get, which removes it, so a later call sees the next one.
     */
    private static Intent nextStarted(final SplashActivity splash) {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchRunsTheChecksAndShowsLoginAndRegister() {
        SplashActivity splash = launch().get();
        waitFor(() -> buttonsShown(splash));
        // No power manager screen on this device: the first run is marked and the chain went on.
        assertTrue(new MainSession(app).appAlreadyRun());
        // The loading label is emptied once the chain is done.
        assertEquals("", splash.tv_loading.getText().toString());
        splash.btn_login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedRideWinsOverLoginThenLoggedInGoesToMain() {
        // With driver 3 logged in and no ride stored, the splash goes to MainActivity and never
        // shows the buttons.
        logIn("3");
        SplashActivity splash = launch().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertFalse(buttonsShown(splash));

        // A ride holding only id 203 and driver 3 is enough; on the next launch it takes
        // precedence over the logged-in state.
        new RideSession(app).createRide("203", "3", null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null);
        SplashActivity again = launch().get();
        Intent track = nextStarted(again);
        assertEquals(TrackRideActivity.class.getName(), track.getComponent().getClassName());
        // The ride reaches TrackRideActivity as JSON in the ride_data extra, read back here with
        // Gson.
        Ride ride = new Gson().fromJson(track.getStringExtra("ride_data"), Ride.class);
        assertEquals("203", ride.getId());
    }

    @Test
    public void maintenanceDialogOkClosesTheSplash() {
        // The backend state is changed under the server's lock, as every read of it in these tests
        // is.
        synchronized (server) {
            server.state().getAsJsonObject("appstate").addProperty("androidDriverInMaintenance", true);
        }
        SplashActivity splash = launch().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The support-library AlertDialog is not an android.app.AlertDialog, so it is fetched
        // through ShadowDialog and its text is read from the android.R.id.message view.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.SPLASH_ACTIVITY__your_app_is_in_maintainance),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(buttonsShown(splash));
        // Maintenance stops the chain: the splash finishes and starts no screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void powerManagerPromptOpensTheMakersScreenAndResumesOnReturn() {
        // Making the component of the entry at index 2 resolvable gives the splash a maker's
        // screen to offer, so the prompt appears; with no such screen the first-launch test shows
        // the chain goes straight on.
        ComponentName makers = Config.POWERMANAGER_INTENTS.get(2).getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(makers);
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // The prompt is already up when setup returns, and the first run is not yet marked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.SPLASH_ACTIVITY__background_services_message), shadowOf(dialog).getMessage().toString());
        assertFalse(new MainSession(app).appAlreadyRun());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(makers, shadowOf(splash).getNextStartedActivity().getComponent());
        // Confirming starts that exact component, and only then is the first run marked.
        assertTrue(new MainSession(app).appAlreadyRun());
        settle();
        // While the maker's screen is in front, the chain does not go on.
        assertFalse(buttonsShown(splash));
        // Back from the maker's screen, the chain starts again.
        controller.pause().resume();
        waitFor(() -> buttonsShown(splash));
    }

    @Test
    public void missingPermissionsAreAskedForThenGpsOffOpensLocationSettings() {
        // Denying only CAMERA is enough for the splash to request permissions, with request code
        // 1.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // No GPS dialog yet: the permission request comes before the GPS check.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen

        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported granted, matching the grant just made.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[request.requestedPermissions.length]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.SPLASH_ACTIVITY__in_order_to_use_app_settings), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the GPS dialog opens the system location settings and dismisses the dialog.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.pause().resume(); // back from the settings with GPS on
        waitFor(() -> buttonsShown(splash));
    }

    @Test
    public void noInternetDialogComesBackUntilOnlineThenRetryGoesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network the device starts with is kept so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A Wi-Fi NetworkInfo in the DISCONNECTED state makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.SPLASH_ACTIVITY__it_seems_you_are_out_of_internet_connection), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Retrying while still offline dismisses the first dialog and shows a new instance, not
        // the same one again.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertFalse(dialog.isShowing());

        // Restoring the network before the second retry lets the chain go on to the buttons.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        waitFor(() -> buttonsShown(splash));
    }

    @Test
    public void appStateFailureOffersRetry() {
        // With the appstates request refused, the splash reports the failure with the same message
        // it shows when offline.
        server.refuse("appstates");
        SplashActivity splash = launch().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.SPLASH_ACTIVITY__it_seems_you_are_out_of_internet_connection), shadowOf(dialog).getMessage().toString());
        // The server is reset before Retry is pressed, so the repeated request is answered.
        server.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> buttonsShown(splash));
    }
}
