/*
 * Runs the driver app's start-up checks as a chain in which each step calls the next only when its
 * condition holds: permissions, GPS, network, a first-run power manager prompt, a remote
 * maintenance check, a location fix, then the saved ride or login state. A step that needs the
 * user shows a dialog; its button either re-enters the chain or opens a settings screen, after
 * which onResume restarts from checkGPS. Boolean flags stop the same dialog from stacking when a
 * step is re-entered. The chain ends by opening ride tracking or the main screen, or by showing
 * the login and register buttons.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.AppState;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.sessions.LocationSession;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;
import com.lorvorix.driver.utils.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pusher.pushnotifications.PushNotifications;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String LOG_TAG = "SplashActivity";
    private ApiInterface apiInterface;
    Gson gson;
    MainSession mainSession;
    RideSession rideSession;
    LocationSession locationSession;
    /**
     * Set once the GPS dialog is shown and cleared by its button, so repeated checkGPS calls while
     * it is up do not stack copies of it.
     */
    private boolean is_gps_dialog_shown = false;
    /**
     * Set when the no-internet dialog is shown and cleared by its Retry button; checkInternet and
     * both network failure callbacks test it before showing another copy.
     */
    private boolean is_internet_dialog_shown = false;
    /**
     * Set by the power manager dialog's button just before it opens the matched intent.
     */
    private boolean is_power_manager_intents_dialog_shown = false;
    /**
     * Set by the GPS dialog's button just before it opens the location settings screen.
     */
    private boolean is_location_settings_opened = false;
    /**
     * Kept in a field so onDestroy can unregister it if no fix has arrived; it stays null when a
     * last known location was available.
     */
    private LocationListener locationListener;
    /**
     * The chain goes past permissions only when AppUtils.hasPermissions reports the whole array as
     * held; both onCreate and the permission result check all five together.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.CALL_PHONE
    };
    /**
     * Lets the anonymous listeners and callbacks below reach the activity, where this would refer
     * to the listener itself.
     */
    Context context = this;
    @BindView(R.id.splash_activity_tv_loading)
    TextView tv_loading;
    @BindView(R.id.splash_activity_ll_register_login)
    LinearLayout ll_register_login;
    @BindView(R.id.splash_activity_btn_login)
    Button btn_login;
    @BindView(R.id.splash_activity_btn_register)
    Button btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);
        // Skips final, transient and static fields and writes null fields as null; getRide uses it
        // for logging and for the ride_data extra.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        mainSession = new MainSession(this);
        rideSession = new RideSession(this);
        locationSession = new LocationSession(this);

        // Started on each onCreate with the instance id from Config, regardless of how the check
        // chain below ends.
        PushNotifications.start(getApplicationContext(), Config.PUSHER_PUSH_NOTIFICATIONS_INSTANCE_ID);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, LoginActivity.class));
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, RegisterActivity.class));
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });

        // Request code 1 is what onRequestPermissionsResult matches; when everything is already
        // held, the chain starts at once with checkGPS.
        if (!AppUtils.hasPermissions(this, PERMISSIONS)) {
            Log.d(LOG_TAG, "Checking permissions on Splash");
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            checkGPS();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Re-checks the whole array rather than grantResults, so a partial grant stops the
                // chain here and leaves the loading text shown.
                if (AppUtils.hasPermissions(context, PERMISSIONS)) {
                    checkGPS();
                } else {
                    Log.d(LOG_TAG, "Some permissions are missing");
                }
        }
    }

    private void checkGPS() {
        Log.d(LOG_TAG, "Checking GPS Status");
        // GPS off means waiting on the dialog; GPS on passes straight to the network check.
        if (!AppUtils.checkGPSisOnOrNot(context)) {
            Log.d(LOG_TAG, "GPS not enabled");
            showGPSDialog();
        } else {
            Log.d(LOG_TAG, "GPS enabled");
            checkInternet();
        }
    }

    private void showGPSDialog() {
        if (!is_gps_dialog_shown) {
            Log.d(LOG_TAG, "Showing GPS dialog");
            new CFAlertDialog.Builder(this)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle(R.string.SPLASH_ACTIVITY__enable_app_location)
                    .setMessage(R.string.SPLASH_ACTIVITY__in_order_to_use_app_settings)
                    .addButton(
                            context.getString(R.string.SPLASH_ACTIVITY__open_location_settings),
                            -1,
                            -1,
                            CFAlertDialog.CFAlertActionStyle.POSITIVE,
                            CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opening settings sets the flag that makes onResume re-run
                                    // checkGPS on return; if GPS is still off then, the dialog
                                    // appears again because this button also cleared
                                    // is_gps_dialog_shown.
                                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    context.startActivity(myIntent);
                                    dialog.dismiss();
                                    is_gps_dialog_shown = false;
                                    is_location_settings_opened = true;
                                }
                            })
                    .setCancelable(false)
                    .show();
            // Set after show() returns, since show does not wait for the user; the button resets
            // it.
            is_gps_dialog_shown = true;
        }
    }

    private void checkInternet() {
        Log.d(LOG_TAG, "Now Checking Net Connectivity");
        if (AppUtils.isNetworkConnected(this)) {
            Log.d(LOG_TAG, "Internet Connectivity Status: true");
            // On the first run, ask about power manager settings before continuing
            if (mainSession.appAlreadyRun()) {
                Log.d(LOG_TAG, "APP ALREADY RUN");
                fetchRemoteConfig();
            } else {
                Log.d(LOG_TAG, "CHECKING POWER MANAGER INTENTS");
                checkPowerManagerIntents();
            }
        } else {
            Log.d(LOG_TAG, "Internet Connectivity Status: false, Now Showing Internet Dialog");
            if (!is_internet_dialog_shown) {
                showInternetDialog();
            }
        }
    }

    private void showInternetDialog() {
        // Non-cancelable, so Retry is the only way out, and Retry re-runs checkInternet only, not
        // the GPS check.
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTextGravity(Gravity.CENTER)
                .setTitle(R.string.SPLASH_ACTIVITY__no_internet_connectivity)
                .setHeaderView(R.layout.dialog_header_no_internet)
                .setMessage(R.string.SPLASH_ACTIVITY__it_seems_you_are_out_of_internet_connection)
                .addButton(
                        context.getString(R.string.SPLASH_ACTIVITY__retry),
                        -1,
                        -1,
                        CFAlertDialog.CFAlertActionStyle.DEFAULT,
                        CFAlertDialog.CFAlertActionAlignment.END,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                is_internet_dialog_shown = false;
                                checkInternet();
                            }
                        })
                .setCancelable(false)
                .show();
        is_internet_dialog_shown = true;
    }

    private void checkPowerManagerIntents() {
        boolean powerManagerIntentFound = false;
        // Takes the first intent in Config.POWERMANAGER_INTENTS that an activity on this device
        // resolves; the break stops the loop there, so at most one dialog is shown.
        for (final Intent intent : Config.POWERMANAGER_INTENTS) {
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                powerManagerIntentFound = true;
                new CFAlertDialog.Builder(this)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTextGravity(Gravity.CENTER)
                        .setTitle(R.string.SPLASH_ACTIVITY__background_services_title)
                        .setMessage(R.string.SPLASH_ACTIVITY__background_services_message)
                        .addButton(
                                context.getString(R.string.SPLASH_ACTIVITY__background_services_button),
                                -1,
                                -1,
                                CFAlertDialog.CFAlertActionStyle.DEFAULT,
                                CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Marking the app as already run before leaving makes the
                                        // next pass through checkInternet go to fetchRemoteConfig;
                                        // the flag set next makes onResume start that pass when
                                        // the user comes back.
                                        mainSession.setAppAlreadyRun();
                                        is_power_manager_intents_dialog_shown = true;
                                        startActivity(intent);
                                    }
                                })
                        .setCancelable(false)
                        .show();
                break;
            }
        }
        // With no resolvable intent the first-run prompt is skipped, but the app is still marked
        // as run, so this search is not repeated on later launches.
        if (!powerManagerIntentFound) {
            mainSession.setAppAlreadyRun();
            fetchRemoteConfig();
        }
    }

    private void fetchRemoteConfig() {
        Log.i(LOG_TAG, "Fetching Remote Config");
        Call<AppState> call = apiInterface.getAppState();
        call.enqueue(new Callback<AppState>() {
            @Override
            public void onResponse(Call<AppState> call, Response<AppState> response) {
                // Only a 200 with a non-null body moves on; a 200 with an empty body ends the
                // chain with nothing shown, and any other code shows an error for that code with
                // no retry offered.
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    AppState appState = response.body();
                    if (appState != null) {
                        if (appState.isAndroidDriverInMaintenance()) {
                            showAppMaintenanceDialog();
                        } else {
                            fetchLocation();
                        }
                    }
                } else {
                    AppUtils.showErrorMessage(context, response.code());
                }
            }

            @Override
            public void onFailure(Call<AppState> call, Throwable t) {
                Log.d(LOG_TAG, "API FAILURE");
                Log.d(LOG_TAG, String.valueOf(t));
                // Retry there runs the chain again from checkInternet.
                if (!is_internet_dialog_shown) {
                    showInternetDialog();
                }
            }
        });
    }

    private void showAppMaintenanceDialog() {
        // Non-cancelable; OK closes this screen without continuing the chain.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.SPLASH_ACTIVITY__your_app_is_in_maintainance);
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        dialog.show();
    }

    private void fetchLocation() {
        // Either fine or coarse permission suffices here; with neither granted nothing happens and
        // the chain stops.
        if (
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
                ) {
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // A default Criteria sets no requirements and false lets getBestProvider pick a
            // disabled provider too; a cached fix from it, if present, is used without waiting.
            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));

            if (location != null) {
                locationSession.setLocationLatLong(location);
                checkLoginStatus();
            } else {
                // Registered below on both the GPS and network providers with zero minimum time
                // and distance, so whichever delivers a fix first drives the next step.
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        locationSession.setLocationLatLong(location);
                        checkLoginStatus();
                        // Removing this one listener unregisters it from both providers, stopping
                        // further fixes.
                        locationManager.removeUpdates(this);
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                };
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    private void checkLoginStatus() {
        // A ride_id that is null, empty or a single space counts as no ride: " " falls through to
        // the login check, while "42" fetches that ride first.
        if (rideSession.getRideDetails().get("ride_id") != null && !rideSession.getRideDetails().get("ride_id").equals("") && !rideSession.getRideDetails().get("ride_id").equals(" ")) {
            getRide(rideSession.getRideDetails().get("ride_id"));
        } else {
            if (mainSession.isLoggedIn()) { // USER IS LOGGED IN
                Log.d(LOG_TAG, "Driver is logged in, launching Main Activity");
                // CLEAR_TOP drops activities above an existing MainActivity in the task; this
                // screen is not finished here.
                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else { // USER IS NOT LOGGED IN
                Log.d(LOG_TAG, "Driver is logged out, showing REGISTER - LOGIN buttons");
                // Hides the loading text and reveals the buttons whose listeners were set in
                // onCreate.
                tv_loading.setText("");
                ll_register_login.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getRide(String ride_id) {
        Call<Ride> call = apiInterface.getRide(ride_id);
        call.enqueue(new Callback<Ride>() {
            @Override
            public void onResponse(Call<Ride> call, Response<Ride> response) {
                if (response.code() == 200) { // CORRECT
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    // CLEAR_TASK together with NEW_TASK empties the current task first, so the
                    // splash screen is gone and back does not return to it; the ride body travels
                    // as JSON under ride_data.
                    startActivity(new Intent(context, TrackRideActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("ride_data", gson.toJson(response.body())));
                } else { // ERROR
                    // Readable, non-empty error body text goes to showErrorMessageFor; if reading
                    // throws or yields empty text, error_str stays empty and the check after the
                    // try shows the code instead, as for a 404 with an empty body. With no error
                    // body the else branch shows the code once and the later check is skipped.
                    String error_str = "";
                    try {
                        if (response.errorBody() != null) {
                            error_str = response.errorBody().string();
                            if (error_str != null) {
                                AppUtils.showErrorMessageFor(context, error_str);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (error_str == null || error_str.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Ride> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // A network failure here goes through the internet dialog, whose Retry restarts
                // from checkInternet rather than requesting this ride directly.
                if (!is_internet_dialog_shown) {
                    showInternetDialog();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are set only by the power manager dialog's button and the location settings
        // button, and cleared here, so only the resume on return from those screens runs the chain.
        if (is_power_manager_intents_dialog_shown || is_location_settings_opened) {
            is_power_manager_intents_dialog_shown = false;
            is_location_settings_opened = false;
            // Restarts just after the permission step, so GPS is checked again before the network.
            checkGPS();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A listener still waiting for the first fix goes with the screen.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }
}
