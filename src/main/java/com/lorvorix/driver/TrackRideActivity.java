/*
 * Drives the map screen a driver sees during an active ride. It loads the ride from the launching
 * intent into RideSession, draws a route from the driver's position to the pickup point or the
 * drop-off point, and lets the driver advance, end or cancel the ride through REST calls. The ride
 * status string kept in RideSession is the shared state that most steps read: it picks the route
 * target and the button label, and on each resume it decides whether to stay or leave for
 * RideEndActivity or MainActivity. Location and status updates arrive as EventBus events while the
 * activity is started, and chat and ride updates arrive as push notifications. A bound MainService
 * is told when the ride is heading to its destination.
 */
package com.lorvorix.driver;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.adapters.CancelReasonAdapter;
import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.events.NewLocationEvent;
import com.lorvorix.driver.events.NewRideStatusEvent;
import com.lorvorix.driver.events.PushNotificationDebugEvent;
import com.lorvorix.driver.models.CancelReason;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.models.Rider;
import com.lorvorix.driver.sessions.LocationSession;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;
import com.lorvorix.driver.utils.AppUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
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
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.pusher.pushnotifications.PushNotificationReceivedListener;
import com.pusher.pushnotifications.PushNotifications;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;

/**
 * Implements OnMapReadyCallback so the MapView hands back the map through onMapReady once
 * getMapAsync completes. Many fields stay null until an asynchronous source fills them: the map,
 * the route, the rider and the cancel reasons.
 */
public class TrackRideActivity extends AppCompatActivity implements OnMapReadyCallback {

    private final static String LOG_TAG = "TrackRideActivity";

    @BindView(R.id.trackride_activity_ll_message_layout) LinearLayout ll_message_layout;
    @BindView(R.id.trackride_activity_tv_chat_message) TextView tv_chat_message;

    @BindView(R.id.trackride_activity_btn_cancel)       Button btn_cancel;
    @BindView(R.id.trackride_activity_btn_status)       Button btn_status;
    @BindView(R.id.trackride_activity_btn_navigate)     Button btn_navigate;

    @BindView(R.id.trackride_activity_ibtn_chat)        ImageButton btn_chat;
    @BindView(R.id.trackride_activity_ibtn_sos)         ImageButton btn_sos;

    @BindView(R.id.trackride_activity_ll_phone)         LinearLayout ll_phone;
    @BindView(R.id.trackride_activity_tv_rider_name)    TextView tv_rider_name;
    @BindView(R.id.trackride_activity_tv_destination)   TextView tv_destination;
    @BindView(R.id.trackride_activity_tv_rider_phone)   TextView tv_rider_phone;

    /**
     * Built once in onCreate from ApiClient. Every ride, rider and cancel request is enqueued
     * through it, and its callbacks update the fields below.
     */
    private ApiInterface apiInterface;
    Gson gson;

    String ride_id;
    String rider_id;
    /**
     * Parsed only when the launching intent carries extras. Later code reads the session copy
     * instead of this object.
     */
    Ride ride;
    /**
     * Null until getRiderById gets a 200 with a body. makeCall returns early while it is null.
     */
    Rider rider;
    MainService mainService;
    LocationSession locationSession;
    RideSession rideSession;
    MainSession mainSession;
    /**
     * Holds the same object as the activity. It is used as the Context for AppUtils messages and
     * permission checks made from inside callbacks.
     */
    Context context = this;
    /**
     * After getCancelReasons filters the server list, this holds only the reasons whose type is
     * "0". The dialog adapter and the item click both index into this same list.
     */
    List<CancelReason> cancelReasons;
    boolean cancelReasonsCheck = false;
    Intent mMainServiceIntent;
    /**
     * True between onServiceConnected and an unbind or a disconnect. Every unbindService call is
     * guarded by it, because unbinding a connection that is not bound makes Android throw
     * IllegalArgumentException.
     */
    boolean isMainServiceBound;
    /**
     * Hides the chat bubble; only the latest message's hide is pending.
     */
    Handler chatHandler = new Handler();

    /**
     * Holds the latest route from the directions service. It is replaced on every successful
     * response and passed to the navigation UI by btn_navigate.
     */
    private DirectionsRoute currentRoute;
    private MapboxMap mapboxMap;
    private MapView mapView;
    private NavigationMapRoute navigationMapRoute;
    /**
     * originPoint is the pickup and destinationPoint is the drop-off; both are read from the
     * session once in onCreate. currentPoint is the driver's latest position. Point.fromLngLat
     * takes longitude first, the reverse of LatLng.
     */
    private Point originPoint, destinationPoint, currentPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox needs its instance, with the access token, before the layout holding the MapView
        // is inflated, so this call comes ahead of setContentView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_track_ride);
        ButterKnife.bind(this);

        mapView = findViewById(R.id.mapView);
        // The MapView must receive each lifecycle call of the activity, and the forwarding
        // continues in onStart through onDestroy. getMapAsync calls onMapReady later, once the map
        // is created.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        // Keeps the display on while this window is visible, so the map stays readable during the
        // drive.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        (( ViewGroup ) findViewById(R.id.root)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // This Gson skips final, transient and static fields and writes null fields as JSON null
        // instead of dropping them. excludeFieldsWithModifiers replaces Gson's default exclusions
        // rather than adding to them.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        locationSession = new LocationSession(this);
        rideSession = new RideSession(this);
        mainSession = new MainSession(this);

        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // Without extras nothing is stored here, and everything below relies on ride details
        // already present in RideSession.
        if(bd != null) {
            String ride_data = (String) bd.get("ride_data");
            ride = gson.fromJson(ride_data, Ride.class);
            // Copies every ride field into RideSession. From here on the session is the source for
            // all reads, including the status that drives the switches below and in onResume.
            rideSession.createRide(ride.getId(), ride.getDriver_id(), ride.getRider_id(), ride.getCartype_id(), ride.getType(),
                                    ride.getStatus(), ride.getPaymentMethodId(), ride.getPaymentMethodType(),
                                    ride.getBegin_lat(), ride.getBegin_lng(), ride.getBegin_location(), ride.getBegin_time(),ride.getDriverBeginLocationArrivalTime(),
                                    ride.getEnd_lat(), ride.getEnd_lng(), ride.getEnd_location(), ride.getEnd_time(),
                                    ride.getTotalDistance(), ride.getTotalDistanceFare(), ride.getTotalTime(), ride.getTotalTimeFare(), ride.getWaitingTime(),
                                    ride.getWaitingTimeFare(), ride.getTotalFare(), ride.getPeakTimeCharge(), ride.getNightTimeCharge());

            // A ride that arrives with status "4" sends the driver straight to RideEndActivity.
            // The flags clear the task, so back does not return to this screen.
            if(ride.getStatus().equals("4")) {
                startActivity(new Intent(this, RideEndActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
            // Statuses "5", "6" and "7" end the stored ride first and then restart at
            // MainActivity. The return skips the service binding and the network calls below.
            if(ride.getStatus().equals("5") || ride.getStatus().equals("6") || ride.getStatus().equals("7") ) {
                rideSession.endRide();
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return;
            }
        }

        // ride_id is used by every ride API call and by the push category match in
        // setupPushNotifications.
        ride_id = rideSession.getRideDetails().get("ride_id");
        Log.i(LOG_TAG, "RIDE ID :"+ride_id);

        rider_id = rideSession.getRideDetails().get("rider_id");

        // The session stores coordinates as strings. Double.parseDouble throws
        // NumberFormatException on a non-numeric value and NullPointerException when a key is
        // missing.
        originPoint = Point.fromLngLat(Double.parseDouble(rideSession.getRideDetails().get("begin_long")), Double.parseDouble(rideSession.getRideDetails().get("begin_lat")));
        destinationPoint = Point.fromLngLat(Double.parseDouble(rideSession.getRideDetails().get("end_long")), Double.parseDouble(rideSession.getRideDetails().get("end_lat")));

        mMainServiceIntent = new Intent(this, MainService.class);
        // bindService is called with flags 0, which does not create the service. So the service is
        // started first when it is not running, and the bind then attaches to the running instance
        // and triggers onServiceConnected.
        if (!AppUtils.isServiceRunning(context, MainService.class)) {
            // From Android O, a service started while the app may be in the background has to be
            // started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(mMainServiceIntent.putExtra("activity","TrackRideActivity"));
                bindService(mMainServiceIntent, mainServiceConnection, 0);
            } else {
                startService(mMainServiceIntent.putExtra("activity","TrackRideActivity"));
                bindService(mMainServiceIntent, mainServiceConnection, 0);
            }
        }
        else {
            bindService(mMainServiceIntent, mainServiceConnection, 0);
        }

        // These calls start in this order but finish asynchronously. getRiderById and
        // getCancelReasons fill rider and cancelReasons only when their responses arrive.
        getRiderById();
        setRideStatusText(rideSession.getRideDetails().get("status"));
        getCancelReasons();
        setupPushNotifications();
        addListeners();
    }

    @Override
    public void onMapReady(@NonNull final MapboxMap mapboxMap) {
        // The map is stored so event handlers and getRoute can reach it. Handlers test it for
        // null, because location events can arrive before the map is ready.
        this.mapboxMap = mapboxMap;

        // Style loading is asynchronous as well. The location component, the destination marker
        // and the first route need the loaded style, so they are set up only inside this callback.
        mapboxMap.setStyle(getString(R.string.navigation_guidance_day), new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                Log.d(LOG_TAG, "onStyleLoaded!");
                enableLocationComponent(style);
                addDestinationIconSymbolLayer(style);
                // Looks up the source that addDestinationIconSymbolLayer just added under the same
                // id. It gives that source a single feature at the drop-off point, which the
                // symbol layer draws as the marker.
                GeoJsonSource source = mapboxMap.getStyle().getSourceAs("destination-source-id");
                if (source != null) {
                    source.setGeoJson(Feature.fromGeometry(destinationPoint));
                }
                // getLastKnownLocation needs location permission, so the initial route is
                // requested only when it is granted and a fix is known; else the first location
                // event requests it.
                if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && mapboxMap.getLocationComponent().getLastKnownLocation() != null) {
                    currentPoint = Point.fromLngLat(mapboxMap.getLocationComponent().getLastKnownLocation().getLongitude(), mapboxMap.getLocationComponent().getLastKnownLocation().getLatitude());
                    // Statuses "1" and "2" route to the pickup and "3" routes to the drop-off. Any
                    // other status draws no route.
                    switch (rideSession.getRideDetails().get("status")) {
                        case "1":
                            getRoute(currentPoint, originPoint);
                            break;
                        case "2":
                            getRoute(currentPoint, originPoint);
                            break;
                        case "3":
                            getRoute(currentPoint, destinationPoint);
                            break;
                    }
                }
            }
        });
    }

    @SuppressWarnings( {"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            LocationComponentActivationOptions locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, loadedMapStyle)
                            .useDefaultLocationEngine(true)
                            .build();
            locationComponent.activateLocationComponent(locationComponentActivationOptions);
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
        }
    }

    @Subscribe
    public void onLocationChange(NewLocationEvent event) {
        if(mapboxMap != null) {
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(event.location.getLatitude(), event.location.getLongitude()))
                    .zoom(18)
                    .build();
            mapboxMap.getLocationComponent().forceLocationUpdate(event.location);
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
            if(mapboxMap.getStyle() != null) {
                currentPoint = Point.fromLngLat(event.location.getLongitude(), event.location.getLatitude());
                switch (rideSession.getRideDetails().get("status")) {
                    case "1":
                        getRoute(currentPoint, originPoint);
                        break;
                    case "2":
                        getRoute(currentPoint, originPoint);
                        break;
                    case "3":
                        getRoute(currentPoint, destinationPoint);
                        break;
                }
            }
        }
    }

    @Subscribe
    public void onRideStatusChange(NewRideStatusEvent event) {
        Log.d(LOG_TAG, "Ride Status Change: "+event.status);
        Intent intent = new Intent();
        intent.setClass(this, RideStatusActivity.class).putExtra("status", event.status);
        startActivity(intent);
    }

    @Subscribe
    public void onPushNotificationDebugEvent(final PushNotificationDebugEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), event.message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the Mapbox directions service for a route between the two points and draws the first
     * route returned. Each call starts a separate request, and responses are handled in whatever
     * order they arrive.
     */
    private void getRoute(Point origin, Point destination) {
        NavigationRoute.builder(this)
                .accessToken(Mapbox.getAccessToken())
                .origin(origin)
                .destination(destination)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        Log.d(LOG_TAG, "Response code: " + response.code());
                        // A null body is treated like an empty route list: the error is logged and
                        // the route already drawn stays on screen.
                        if (response.body() == null) {
                            Log.e(LOG_TAG, "No routes found, make sure you set the right user and access token.");
                            return;
                        } else if (response.body().routes().size() < 1) {
                            Log.e(LOG_TAG, "No routes found");
                            return;
                        }

                        currentRoute = response.body().routes().get(0);

                        // NavigationMapRoute is created on the first successful response. Later
                        // responses remove the drawn route before adding the new one, so only one
                        // route is shown at a time.
                        if (navigationMapRoute != null) {
                            navigationMapRoute.removeRoute();
                        } else {
                            navigationMapRoute = new NavigationMapRoute(null, mapView, mapboxMap, R.style.NavigationMapRoute);
                        }
                        navigationMapRoute.addRoute(currentRoute);
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                        Log.e(LOG_TAG, "Error: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Registers the marker image, an empty GeoJSON source and a symbol layer, linked by string
     * ids; the layer draws the image at each feature in the source. Allow-overlap and
     * ignore-placement keep the marker visible where it collides with map labels. Each style load
     * adds these to that style.
     */
    private void addDestinationIconSymbolLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addImage("destination-icon-id",
                BitmapFactory.decodeResource(this.getResources(), R.drawable.mapbox_marker_icon_default));
        GeoJsonSource geoJsonSource = new GeoJsonSource("destination-source-id");
        loadedMapStyle.addSource(geoJsonSource);
        SymbolLayer destinationSymbolLayer = new SymbolLayer("destination-symbol-layer-id", "destination-source-id");
        destinationSymbolLayer.withProperties(
                iconImage("destination-icon-id"),
                iconAllowOverlap(true),
                iconIgnorePlacement(true)
        );
        loadedMapStyle.addLayer(destinationSymbolLayer);
    }

    /**
     * Loads the rider by rider_id. On a 200 with a body, it copies the name and phone into
     * RideSession and fills the name view; an empty name shows a placeholder string instead.
     */
    private void getRiderById() {
        Call<Rider> call = apiInterface.getRider(rider_id);
        call.enqueue(new Callback<Rider>() {
            @Override
            public void onResponse(Call<Rider> call, Response<Rider> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    rider = response.body();

                    if(rider != null) {
                        rideSession.setRiderDetails(rider.getName(), rider.getPhone());
                        if(!rider.getName().equals(""))
                            tv_rider_name.setText(rider.getName());
                        else
                            tv_rider_name.setText(getResources().getString(R.string.TRACK_RIDE_ACTIVITY__no_username));
                        // The phone view shows a fixed call label, not the number. makeCall reads
                        // the number from rider.
                        tv_rider_phone.setText(getResources().getString(R.string.TRACK_RIDE_ACTIVITY__call_rider));
                    }
                }
                else {
                    // Stays "" unless an error body is read. When a body is there but empty, a
                    // generic message for the status code is shown.
                    String errorJson = "";
                    try {
                        if (response.errorBody() != null) {
                            // errorBody().string() reads and consumes the body, so the body is
                            // read once and its text is kept in errorJson.
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Example: a 500 whose error body throws IOException on read leaves errorJson
                    // as "". This check then shows the generic message for 500.
                    if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Rider> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
            }
        });
    }

    /**
     * Fetches the cancel reasons and keeps only those whose type is "0"; for types "0", "1", "0",
     * the two "0" entries remain. Entries to drop are collected first and removed after the loop,
     * because removing from a list during a for-each over it throws
     * ConcurrentModificationException.
     */
    private void getCancelReasons() {
        Call<List<CancelReason>> call = apiInterface.getCancelReasons();
        call.enqueue(new Callback<List<CancelReason>>() {
            @Override
            public void onResponse(Call<List<CancelReason>> call, Response<List<CancelReason>> response) {
                if (response.code() == 200) {
                    cancelReasons = response.body();
                    if(cancelReasons != null) {
                        List<CancelReason> toRemove = new ArrayList<CancelReason>();
                        for(CancelReason cancelReason : cancelReasons) {
                            if(!cancelReason.getType().equals("0"))
                                toRemove.add(cancelReason);
                        }
                        cancelReasons.removeAll(toRemove);
                        // Set only after a successful, non-null response. Until then the cancel
                        // button asks for the list again. An empty filtered list still sets it.
                        cancelReasonsCheck = true;
                    }
                }
                else {
                    // Follows the same error pattern as getRiderById. A readable error body goes
                    // to showErrorMessageFor; otherwise the status code selects a generic message.
                    String errorJson = "";
                    try {
                        if (response.errorBody() != null) {
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CancelReason>> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // Unlike getRiderById, a failed request here shows a failure message.
                // cancelReasonsCheck stays false, so the next cancel tap retries the request.
                AppUtils.showFailureMessage(context);
            }
        });
    }

    /**
     * Sets the status button label and the address shown: the pickup address for "1" and "2", the
     * drop-off address for "3". Other values leave both views unchanged. A null status makes the
     * switch throw NullPointerException.
     */
    private void setRideStatusText(String status) {
        switch (status) {
            case "1":
                btn_status.setText(getResources().getString(R.string.TRACK_RIDE_ACTIVITY__ride_status_1));
                tv_destination.setText(rideSession.getRideDetails().get("begin_location"));
                break;
            case "2":
                btn_status.setText(getResources().getString(R.string.TRACK_RIDE_ACTIVITY__ride_status_2));
                tv_destination.setText(rideSession.getRideDetails().get("begin_location"));
                break;
            case "3":
                btn_status.setText(getResources().getString(R.string.TRACK_RIDE_ACTIVITY__ride_status_3));
                tv_destination.setText(rideSession.getRideDetails().get("end_location"));
                break;
        }
    }

    private void addListeners() {
        // The action depends on the stored status. "1" moves to "2" only when the driver is near
        // the pickup, "2" moves to "3", and "3" ends the ride with "4". Each sends a request, and
        // the session status is not changed here.
        btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (rideSession.getRideDetails().get("status")) {
                    case "1":
                        // The driver's position comes from LocationSession strings, not from the
                        // map. LatLng takes latitude first.
                        LatLng driverLocation = new LatLng(Double.parseDouble(locationSession.getLocationDetails().get("current_lat")),Double.parseDouble(locationSession.getLocationDetails().get("current_long")));
                        LatLng pickupLocation = new LatLng(Double.parseDouble(rideSession.getRideDetails().get("begin_lat")),Double.parseDouble(rideSession.getRideDetails().get("begin_long")));
                        if(driverIsNearPickUpLocation(driverLocation, pickupLocation))
                            updateRideStatus("2");
                        else
                            showDriverNotNearDialog();
                        break;
                    case "2":
                        updateRideStatus("3");
                        break;
                    case "3":
                        // Integer division drops the remainder, so a stored total of 2750 is sent
                        // as "2".
                        int total_distance = rideSession.getTotalDistance()/1000;
                        endRideWith("4", String.valueOf(total_distance));
                        break;
                }
            }
        });
        btn_navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the most recently fetched route. Until a directions response has arrived,
                // currentRoute is null and the tap does nothing.
                if (currentRoute == null)
                    return;
                NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                        .directionsRoute(currentRoute)
                        .shouldSimulateRoute(false)
                        .build();
                NavigationLauncher.startNavigation(TrackRideActivity.this, options);
            }
        });
        // The chat button and the incoming-message bubble below both open ChatActivity with the
        // same three extras.
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TrackRideActivity.this, ChatActivity.class)
                        .putExtra("ride_id", rideSession.getRideDetails().get("ride_id"))
                        .putExtra("ride_status", rideSession.getRideDetails().get("status"))
                        .putExtra("rider_name", rideSession.getRiderName()));
            }
        });
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { makeCall(); }
        });
        // Opens SosActivity with no extras.
        btn_sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TrackRideActivity.this, SosActivity.class);
                startActivity(intent);
            }
        });
        ll_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TrackRideActivity.this, ChatActivity.class)
                        .putExtra("ride_id", rideSession.getRideDetails().get("ride_id"))
                        .putExtra("ride_status", rideSession.getRideDetails().get("status"))
                        .putExtra("rider_name", rideSession.getRiderName()));
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showCancelReasonDialog(); }
        });
    }

    /**
     * Sends ride_id, the literal "put" and the new status. A 200 is only logged, and this method
     * does not update the session or the views.
     */
    private void updateRideStatus(String status) {
        Call<Ride> call = apiInterface.updateRideStatus(ride_id, "put", status);
        call.enqueue(new Callback<Ride>() {
            @Override
            public void onResponse(Call<Ride> call, Response<Ride> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                }
                else {
                    String errorJson = "";
                    try {
                        if (response.errorBody() != null) {
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Ride> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    /**
     * Works like updateRideStatus, but also sends the distance string built by the status button.
     */
    private void endRideWith(String status, String total_distance) {
        Call<Ride> call = apiInterface.endRide(ride_id, "put", status, total_distance);
        call.enqueue(new Callback<Ride>() {
            @Override
            public void onResponse(Call<Ride> call, Response<Ride> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                }
                else {
                    String errorJson = "";
                    try {
                        if (response.errorBody() != null) {
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Ride> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    private void showCancelReasonDialog() {
        // Opens only once getCancelReasons has loaded a list; until then it asks for it again.
        if(cancelReasonsCheck) {
            // Builds a full-screen translucent dialog with a transparent window background,
            // centred. setCancelable(true) lets back close it without cancelling the ride.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            dialog.setCancelable(true);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_for_cancel_reason);

            ListView lv_reasons = dialog.findViewById(R.id.lv_reasons);
            // The adapter and the click handler share cancelReasons, so a tapped position maps to
            // the same filtered entry.
            lv_reasons.setAdapter(new CancelReasonAdapter(this, cancelReasons));
            lv_reasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog closes right after the request is enqueued. The outcome is
                        // reported only through error or failure messages.
                        cancelRideWithCancelReasonId(cancelReasons.get(position).getId());
                        dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            getCancelReasons();
        }
    }

    private void cancelRideWithCancelReasonId(String cancel_reason_id) {
        // Cancels the ride by sending status "5" with the chosen reason id. onResume ends the
        // session when the stored status reads "5".
        Call<Ride> call = apiInterface.cancelRide(ride_id, "put", "5", cancel_reason_id);
        call.enqueue(new Callback<Ride>() {
            @Override
            public void onResponse(Call<Ride> call, Response<Ride> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                }
                else {
                    String errorJson = "";
                    try {
                        if (response.errorBody() != null) {
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Ride> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    private void makeCall() {
        // ACTION_CALL places the call directly, without showing a dialer, and needs CALL_PHONE.
        // Without that permission the tap does nothing, and no permission is requested.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // rider is set only by a successful getRiderById response; until then the click does
        // nothing. The phone number comes from that object, not from the session.
        if (rider == null)
            return;
        callIntent.setData(Uri.parse("tel:" + rider.getPhone()));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    private void setupPushNotifications() {
        // Registers a listener tied to this activity while it is visible, and onResume registers
        // it again. Data values pass through String.valueOf, so a missing key becomes the text
        // "null" and matches neither branch below.
        PushNotifications.setOnMessageReceivedListenerForVisibleActivity(this, new PushNotificationReceivedListener() {
            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                Log.d(LOG_TAG, "PUSH NOTIFICATION RECEIVED");

                String category = String.valueOf(remoteMessage.getData().get("category"));

                if (category.equals("chat-message")) {
                    final String chatMessage = String.valueOf(remoteMessage.getData().get("message"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ll_message_layout.setVisibility(View.VISIBLE);
                            // The bubble starts transparent and zero-sized, then grows to full
                            // size over 300 ms.
                            ll_message_layout.setAlpha(0f);
                            ll_message_layout.setScaleX(0f);
                            ll_message_layout.setScaleY(0f);
                            ll_message_layout.animate().alpha(1).scaleX(1).scaleY(1).setDuration(300).start();
                            tv_chat_message.setText(chatMessage);
                            // The bubble hides 5000 ms after the latest message: a new message
                            // replaces the hide an earlier one scheduled.
                            chatHandler.removeCallbacksAndMessages(null);
                            chatHandler.postDelayed(new Runnable() {
                                public void run() {
                                    // The hide runs the same animation in reverse and sets GONE
                                    // only when it ends, so the layout stops reserving space for
                                    // the bubble afterwards.
                                    ll_message_layout.animate().alpha(0).scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_message_layout.setVisibility(View.GONE);
                                        }
                                    }).start();
                                }
                            }, 5000);
                        }
                    });
                }
                else if (category.equals("ride-"+ride_id)) {
                    // Reached for category "ride-" plus this ride's id, for example "ride-42" when
                    // ride_id is "42". Stores the status from the ride JSON in RideSession, which
                    // onResume reads when this activity comes back, then shows RideStatusActivity.
                    Log.d(LOG_TAG, "NEW STATUS NOTIFICATION");
                    String ride_data = String.valueOf(remoteMessage.getData().get("ride"));
                    Ride ride = gson.fromJson(ride_data, Ride.class);
                    rideSession.setRideStatus(ride.getStatus());
                    Intent intent = new Intent();
                    intent.setClass(TrackRideActivity.this, RideStatusActivity.class).putExtra("status", ride.getStatus());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop mean EventBus events reach this activity
        // only while it is started.
        EventBus.getDefault().register(this);
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        setupPushNotifications();
        // Re-reads the stored status on every resume. This is how a status written while
        // RideStatusActivity was in front takes effect here.
        switch (rideSession.getRideDetails().get("status")) {
            case "3":
                if(isMainServiceBound) {
                    // If the service is not bound yet, onServiceConnected sets this flag instead.
                    mainService.driverCurrentlyRidingToDestination = true;
                    // currentPoint is set only after a location fix or the map style load; without
                    // it the first location event requests the route.
                    if(mapboxMap != null && currentPoint != null)
                        getRoute(currentPoint, destinationPoint);
                }
                break;
            case "4":
                if(isMainServiceBound) {
                    // Unbinds before leaving and clears the flag, so onDestroy does not unbind a
                    // second time.
                    unbindService(mainServiceConnection);
                    mainService.onDestroy();
                    isMainServiceBound = false;
                }
                startActivity(new Intent(this, RideEndActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            // Statuses "5", "6" and "7" clear the session before returning to MainActivity.
            case "5":
                if(isMainServiceBound) {
                    unbindService(mainServiceConnection);
                    mainService.onDestroy();
                    isMainServiceBound = false;
                }
                rideSession.endRide();
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case "6":
            case "7":
                if(isMainServiceBound) {
                    unbindService(mainServiceConnection);
                    mainService.onDestroy();
                    isMainServiceBound = false;
                }
                rideSession.endRide();
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
        }
        setRideStatusText(rideSession.getRideDetails().get("status"));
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
        // Unbinds only while bound, for the same reason as in onResume.
        if(isMainServiceBound) {
            unbindService(mainServiceConnection);
            mainService.onDestroy();
        }
        // Drops any pending bubble hide, so it cannot run against views after the activity is
        // destroyed.
        chatHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Near means strictly less than Config.MinimumDriverDistanceToPickUpAddress, so a distance
     * equal to it counts as not near. distanceTo gives the distance between the two LatLng points.
     */
    private boolean driverIsNearPickUpLocation(LatLng driverLocation, LatLng pickupLocation) {
        double distanceInMeters = driverLocation.distanceTo(pickupLocation);
        Log.d(LOG_TAG, "DISTANCE IN METERS: "+distanceInMeters);
        if(distanceInMeters < Config.MinimumDriverDistanceToPickUpAddress)
            return true;
        return false;
    }

    /**
     * Shows an error dialog that setCancelable(false) keeps open until the OK button is pressed.
     */
    private void showDriverNotNearDialog() {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle(R.string.ERROR)
                .setMessage(getString(R.string.TRACK_RIDE_ACTIVITY__driver_not_near))
                .addButton(getString(R.string.OK), -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.CENTER,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * These connection callbacks set the service reference and the bound flag. The cast only
     * succeeds when the binder passed in is a MainService.MainServiceBinder.
     */
    private ServiceConnection mainServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(LOG_TAG, "onServiceConnected");
            MainService.MainServiceBinder binder = (MainService.MainServiceBinder) service;
            mainService = binder.getService();
            isMainServiceBound = true;
            // Handles the case where the status is already "3" when binding completes, which
            // matches the check in onResume.
            if (rideSession.getRideDetails().get("status").equals("3"))
                mainService.driverCurrentlyRidingToDestination = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOG_TAG, "onServiceDisconnected");
            // Only the flag is cleared; mainService still refers to the old instance.
            isMainServiceBound = false;
        }
        @Override
        public void onBindingDied(ComponentName name) {
            // Only logged. isMainServiceBound keeps its current value.
            Log.e(LOG_TAG, "Binding to " + name + "is dead");
        }
    };
}
