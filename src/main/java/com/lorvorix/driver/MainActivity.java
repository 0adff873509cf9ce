/*
 * Runs the driver's home screen: a map that follows the device location, a side drawer showing
 * profile and car details read from the stored session, and an online/offline indicator. On
 * creation it fills the views from MainSession, re-sends the stored online state to the server
 * through Retrofit, and starts and binds MainService if that service is not already running. While
 * the activity is started, each NewLocationEvent received through EventBus moves the map camera,
 * but only after onMapReady has stored the MapboxMap. The status calls and logout write their
 * result back into MainSession only on HTTP 200, and setViewAccordingToStatus and the next
 * creation read it from there.
 */
package com.lorvorix.driver;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.events.NewLocationEvent;
import com.lorvorix.driver.events.PushNotificationDebugEvent;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.sessions.LocationSession;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.text.Normalizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Retrofit service built in onCreate. Every server call here goes through it, so it must exist
     * before setDriverOnline or setDriverOffline runs.
     */
    private ApiInterface apiInterface;
    private static final String LOG_TAG = "MainActivity";
    /**
     * Filled from the session by getDriverDetails on each onCreate and onResume. imageBaseUrl is
     * fixed when the activity is constructed, and the stored image name is appended to it, so a
     * stored "a.jpg" gives Config.BASE_URL + "img/a.jpg".
     */
    String driverId, driverName, driverEmail, driverCarTypeName, driverCarModelName, driverCarNumber, driverImageUrl, driverCity, imageBaseUrl = Config.BASE_URL + "img/";

    @BindView(R.id.tv_profile_name_main)
    TextView tv_profile_name;
    @BindView(R.id.tv_profile_email_main)
    TextView tv_profile_email;
    @BindView(R.id.tv_car_type_main)
    TextView tv_car_type;
    @BindView(R.id.tv_car_model_main)
    TextView tv_car_model;
    @BindView(R.id.tv_car_number_main)
    TextView tv_car_number;
    @BindView(R.id.tv_profile_city_main)
    TextView tv_profile_city;
    @BindView(R.id.iv_profile_pic_main)
    ImageView iv_profile_pic;
    @BindView(R.id.ll_status_main)
    LinearLayout ll_status;
    @BindView(R.id.iv_status_main)
    ImageView iv_status;
    @BindView(R.id.tv_status_main)
    TextView tv_status;
    @BindView(R.id.progress_bar_main)
    ProgressBar progressBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.menu)
    ImageView btn_menu;
    @BindView(R.id.profile_menu_btn)
    LinearLayout btn_profile;
    @BindView(R.id.my_rides_menu_btn)
    LinearLayout btn_my_rides;
    @BindView(R.id.my_earnings_menu_btn)
    LinearLayout btn_my_earnings;
    @BindView(R.id.tech_support_menu_btn)
    LinearLayout btn_tech_support;
    @BindView(R.id.terms_and_conditions_menu_btn)
    LinearLayout btn_terms_and_conditions;
    @BindView(R.id.logout_menu_btn)
    LinearLayout btn_logout;

    /**
     * The activity itself, used as the Context for permission checks and error messages inside
     * anonymous callbacks, where this would refer to the callback.
     */
    Context context = this;

    MainSession mainSession;
    LocationSession locationSession;
    @BindView(R.id.main_activity_btn_current_location)
    ImageButton btn_current_location;
    Gson gson;
    /**
     * Set only in onServiceConnected, so it stays null until a bind has connected.
     */
    MainService mainService;
    /**
     * True from onServiceConnected until onServiceDisconnected. onDestroy reads it to decide
     * whether to unbind and stop the service.
     */
    boolean isMainServiceBound;
    /**
     * Carries the "activity" extra naming this screen, and is used both to start and to bind the
     * service.
     */
    Intent mServiceIntent;

    /**
     * Inflated from the layout in onCreate. Each lifecycle callback below forwards to it, because
     * the map view needs those calls to start, pause and release its rendering.
     */
    private MapView mapView;
    /**
     * Null until onMapReady runs. The location handlers check it, so events or taps that arrive
     * before the map has loaded are ignored.
     */
    private MapboxMap mapboxMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mapbox instance must be initialised with the access token before setContentView
        // inflates the MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_main);
        // Fills the @BindView fields. getDriverDetails and the listener setup below use those
        // views, so binding has to come first.
        ButterKnife.bind(this);
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // onMapReady is called back once the map is ready.
        mapView.getMapAsync(this);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainSession = new MainSession(this);
        locationSession = new LocationSession(this);
        // Used only to log whole Retrofit responses. It skips final, transient and static fields
        // and writes null fields out explicitly.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        getDriverDetails();
        // The session must hold a non-null "online_offline" string, or the equals call throws.
        // Any value other than "1" is treated as offline, and the stored state is re-sent to the
        // server on every creation.
        if ( mainSession.getDriverDetails().get("online_offline").equals("1") ) {
            setDriverOnline();
        } else {
            setDriverOffline();
        }
        menuListeners();
        buttonListeners();
        mServiceIntent = new Intent(MainActivity.this, MainService.class);
        // When the service is already running, nothing is bound here, so isMainServiceBound stays
        // false and onDestroy will not stop it. Bind flag 0 does not create the service, so the
        // bind only connects because the start call comes first. From API 26 the service has to be
        // started as a foreground service.
        if (!AppUtils.isServiceRunning(context, MainService.class))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(mServiceIntent.putExtra("activity", "MainActivity"));
                bindService(mServiceIntent, mainServiceConnection, 0);
            } else {
                startService(mServiceIntent.putExtra("activity", "MainActivity"));
                bindService(mServiceIntent, mainServiceConnection, 0);
            }
        }
        // Draws the indicator from the value stored now, before the status call above has replied.
        setViewAccordingToStatus();
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.getUiSettings().setCompassEnabled(false);
        mapboxMap.setStyle("mapbox://styles/mapbox/traffic-day-v2", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
               enableLocationComponent(style);
            }
        });
    }

    /**
     * Does nothing when location permission is missing, and asks for none. Without it the location
     * puck and tracking camera stay off for this map.
     */
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            LocationComponentActivationOptions locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, loadedMapStyle)
                            .useDefaultLocationEngine(true)
                            .build();
            locationComponent.activateLocationComponent(locationComponentActivationOptions);
            locationComponent.setLocationComponentEnabled(true);
            // TRACKING keeps the camera on the user's location, and COMPASS rendering also shows
            // the bearing.
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
        }
    }

    @Subscribe
    public void onLocationChange(NewLocationEvent event) {
        if (mapboxMap != null)
        {
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(event.location.getLatitude(), event.location.getLongitude()))
                    .zoom(12)
                    .build();
            mapboxMap.getLocationComponent().forceLocationUpdate(event.location);
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
        }
    }

    @Subscribe
    public void onPushNotificationDebugEvent(PushNotificationDebugEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), event.message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The menu button opens the drawer from the left. Each drawer entry starts its screen on top
     * of this one, except logout, which first asks for confirmation.
     */
    private void menuListeners() {
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });
        btn_my_rides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RidesHistoryActivity.class));
            }
        });
        btn_my_earnings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EarningsActivity.class));
            }
        });
        btn_tech_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TechSupportActivity.class));
            }
        });
        btn_terms_and_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TermsAndConditionsActivity.class));
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    private void buttonListeners() {
        btn_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera is recentred only when the map is ready, either location permission
                // is granted, and a last known location exists. Otherwise the tap does nothing.
                if (mapboxMap != null && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && mapboxMap.getLocationComponent().getLastKnownLocation() != null)
                {
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(mapboxMap.getLocationComponent().getLastKnownLocation().getLatitude(), mapboxMap.getLocationComponent().getLastKnownLocation().getLongitude()))
                            .zoom(12)
                            .build();
                    mapboxMap.getLocationComponent().forceLocationUpdate(mapboxMap.getLocationComponent().getLastKnownLocation());
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
                }

            }
        });
        // onResume re-reads the session, so a status changed on OnlineOfflineActivity shows when
        // the driver returns.
        ll_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, OnlineOfflineActivity.class));
            }
        });
    }

    private void showLogoutDialog() {
        // Bottom-sheet dialog with two buttons. The positive button starts logoutDriver and
        // dismisses the dialog at once, without waiting for the server's reply.
        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(MainActivity.this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                .setTitle(getResources().getString(R.string.MAIN_ACTIVITY__logout_dialog))
                .setMessage(getResources().getString(R.string.MAIN_ACTIVITY__are_you_sure_to_log_out))
                .addButton(getResources().getString(R.string.MAIN_ACTIVITY__logout_dialog), -1, -1,  CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutDriver();
                            dialog.dismiss();
                        }
                })
                .addButton(getResources().getString(R.string.MAIN_ACTIVITY__logout_dialog_cancel), -1, -1,  CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * The session is cleared and the app returns to SplashActivity only on HTTP 200. finish()
     * removes this screen so Back cannot return to it. On a transport failure a toast says so and
     * the driver stays logged in.
     */
    private void logoutDriver() {
        // Sends the session's driver id, so the session must still hold it at this point.
        Call<Driver> call = apiInterface.driverLogout(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.d(LOG_TAG,  gson.toJson(response));
                if (response.code() == 200)
                {
                    // The offline flag is stored before the rest of the session is cleared by
                    // logoutDriver.
                    mainSession.setOnlineOffline(false);
                    mainSession.logoutDriver();
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                    finish();
                } else {
                    // Error display: a non-empty error body is shown as text, and a missing body
                    // shows the status code. If the body is empty, or reading it throws and leaves
                    // error as "", the check below falls back to the code. For example, a 500 with
                    // an empty body ends in showErrorMessage(context, 500).
                    String error = "";
                    try {
                        if (response.errorBody() != null)
                        {
                            // string() consumes the body, so it is read only once and kept in
                            // error.
                            error = response.errorBody().string();
                            if (error != null)
                            {
                                AppUtils.showErrorMessageFor(context,  error);
                            }
                        } else {
                            AppUtils.showErrorMessage(context,  response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (error == null || error.isEmpty()))
                    {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    /**
     * Re-reads every field from the session on each call, so the views always show the latest
     * stored values.
     */
    private void getDriverDetails() {
        driverId = mainSession.getDriverDetails().get("id");
        driverName = mainSession.getDriverDetails().get("name");
        driverEmail = mainSession.getDriverDetails().get("email");
        driverCarTypeName = mainSession.getDriverDetails().get("cartype_name");
        driverCarModelName = mainSession.getDriverDetails().get("carmodel_name");
        driverCarNumber = mainSession.getDriverDetails().get("carnumber");
        driverCity = mainSession.getDriverDetails().get("city_name");
        driverImageUrl = imageBaseUrl + mainSession.getDriverDetails().get("image");
        tv_profile_name.setText(driverName);
        tv_profile_email.setText(driverEmail);
        tv_car_number.setText(driverCarNumber);
        String string = driverCarTypeName;
        // NFD splits accented letters into a base letter plus a combining mark, and the regex then
        // drops every non-ASCII character, so "Sédan" becomes "Sedan". Characters with no ASCII
        // base are removed entirely. A null stored car type makes normalize throw.
        String normalizedCarTypeName = Normalizer.normalize(string, Normalizer.Form.NFD);
        string = normalizedCarTypeName.replaceAll("[^\\p{ASCII}]", "");
        tv_car_type.setText(string);
        tv_car_model.setText(driverCarModelName);
        tv_profile_city.setText(driverCity);
        // Both cache policies are off, so the picture is downloaded again on every onCreate and
        // onResume, and a changed photo shows up at once.
        Picasso.get().load(driverImageUrl).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_profile_pic);
    }

    /**
     * Uses the same "online_offline" test as onCreate: "1" gives the green online look, and
     * anything else gives the red offline look.
     */
    private void setViewAccordingToStatus() {
        if ( mainSession.getDriverDetails().get("online_offline").equals("1") ) {
            iv_status.setColorFilter(getResources().getColor(R.color.icons_8_muted_green_2_dark));
            tv_status.setText(getResources().getString(R.string.MAIN_ACTIVITY__online));
            tv_status.setTextColor(getResources().getColor(R.color.icons_8_muted_green_2_dark));
        } else {
            iv_status.setColorFilter(getResources().getColor(R.color.icons_8_muted_red));
            tv_status.setText(getResources().getString(R.string.MAIN_ACTIVITY__offline));
            tv_status.setTextColor(getResources().getColor(R.color.icons_8_muted_red));
        }
    }

    private void setDriverOnline() {
        // Only an HTTP 200 stores true. On an error or failure the stored state and the indicator
        // keep their previous value.
        Call<Driver> call = apiInterface.setDriverOnline(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.d(LOG_TAG,  gson.toJson(response));
                if (response.code() == 200)
                {
                    mainSession.setOnlineOffline(true);
                } else {
                    String error = "";
                    try {
                        if (response.errorBody() != null)
                        {
                            error = response.errorBody().string();
                            if (error != null)
                            {
                                AppUtils.showErrorMessageFor(context,  error);
                            }
                        } else {
                            AppUtils.showErrorMessage(context,  response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (error == null || error.isEmpty()))
                    {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    private void setDriverOffline() {
        // Mirrors setDriverOnline: only an HTTP 200 stores false, and errors are shown the same
        // way.
        Call<Driver> call = apiInterface.setDriverOffline(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.d(LOG_TAG,  gson.toJson(response));
                if (response.code() == 200)
                {
                    mainSession.setOnlineOffline(false);
                } else {
                    String error = "";
                    try {
                        if (response.errorBody() != null)
                        {
                            error = response.errorBody().string();
                            if (error != null)
                            {
                                AppUtils.showErrorMessageFor(context,  error);
                            }
                        } else {
                            AppUtils.showErrorMessage(context,  response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (error == null || error.isEmpty()))
                    {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop. EventBus rejects a second register
        // of the same subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer and status from the session, so changes made while another screen
        // was on top show when this one returns.
        getDriverDetails();
        setViewAccordingToStatus();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "onDestroy!");
        // The service is unbound and stopped only when this activity bound it. mapView.onDestroy
        // runs before super.onDestroy.
        if (isMainServiceBound)
        {
            Log.d(LOG_TAG, "MAIN SERVICE UNBOUNDED");
            unbindService(mainServiceConnection);
            mainService.stopSelf();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The cast requires MainService's binder to be a MainServiceBinder. onServiceDisconnected
     * clears only the flag and leaves mainService pointing at the old instance.
     */
    private ServiceConnection mainServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MainService.MainServiceBinder binder = (MainService.MainServiceBinder) service;
            mainService = binder.getService();
            isMainServiceBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.d(LOG_TAG, "MAIN SERVICE DISCONNECTED");
            isMainServiceBound = false;
        }
    };


}
