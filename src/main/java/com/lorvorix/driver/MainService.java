/*
 * Runs a sticky foreground service that keeps the driver online. In onCreate it reads the driver
 * and ride ids from the sessions, joins a Pusher presence channel, sets push-notification
 * interests, shows an ongoing notification and starts high-accuracy location updates. Each fix
 * goes from the static location callback through the default EventBus as a NewLocationEvent to
 * onLocationChange. That method stores the fix, adds ride distance while riding and sends the
 * position to the API. NewRideEvent arrives on the same bus and opens RideNotificationActivity
 * when the ride fits this driver. onDestroy undoes the location, Pusher and bus setup.
 */
package com.lorvorix.driver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.events.NewLocationEvent;
import com.lorvorix.driver.events.NewRideEvent;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.sessions.LocationSession;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;
import com.pusher.pushnotifications.PushNotifications;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainService extends Service {

    private static final String LOG_TAG = "MainService";

    private ApiInterface apiInterface;

    /**
     * Created in pusherSetup. onDestroy uses it to unsubscribe and disconnect, so it must exist
     * before the service is destroyed.
     */
    Pusher pusher;

    /**
     * Both ids are read once in onCreate. The channel name, the push interests and every location
     * upload use these values, so later session changes are not seen until the service is created
     * again.
     */
    String driver_id, ride_id;

    MainSession mainSession;

    RideSession rideSession;

    LocationSession locationSession;

    private Gson gson;

    /**
     * The last fix counted toward the ride distance. It stays null until the first fix that
     * arrives while riding, and that fix only seeds it.
     */
    Location previousLocation;

    /**
     * When true, each location fix adds the distance from previousLocation to the ride total in
     * RideSession.
     */
    boolean driverCurrentlyRidingToDestination = false;

    private LocationEngine locationEngine;
    private long DEFAULT_INTERVAL_IN_MILLISECONDS = Config.DRIVER_LOCATION_REFRESH_INTERVAL ;
    private long DEFAULT_MAX_WAIT_TIME = 0 ;

    /**
     * startForeground needs a nonzero id. The same id identifies the ongoing notification that
     * stopForeground(true) removes.
     */
    private static final int SERVICE_NOTIFICATION_ID = 2077;

    /**
     * One callback instance serves the periodic updates, the last-location request and the removal
     * in onDestroy. The removal needs this same object to unregister it.
     */
    private MainServiceLocationCallback callback = new MainServiceLocationCallback();

    /**
     * Returned to every bind so that clients in the same process can reach this service through
     * getService.
     */
    private final IBinder mBinder = new MainServiceBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind!");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(LOG_TAG, "onUnbind!");
        // Returning false means onRebind is not called when clients bind again after all have
        // unbound.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand!");
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then runs the whole setup again. The intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        Log.d(LOG_TAG, "onCreate!");

        // Skips final, transient and static fields and writes nulls explicitly. It is used to log
        // API responses and to parse ride JSON in onNewRide.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        mainSession = new MainSession(MainService.this);

        rideSession = new RideSession(MainService.this);

        locationSession = new LocationSession(MainService.this);

        // The ids must be loaded before pusherSetup, which builds the channel name and the ride
        // interests from them.
        driver_id = mainSession.getDriverDetails().get("id");
        ride_id = rideSession.getRideDetails().get("ride_id");

        // Registration comes before initLocationEngine, so the first fixes posted by the callback
        // already find onLocationChange subscribed.
        EventBus.getDefault().register(this);

        pusherSetup();

        //foreground service with notification
        Context ctx = this;
        String NOTIFICATION_CHANNEL_ID = "lorvorix.driver.MainService";

        // Tapping the notification starts SplashActivity as a launcher entry.
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context.
        Intent notificationIntent = new Intent(this, SplashActivity.class);

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        android.support.v4.app.NotificationCompat.Builder builder =
                getNotificationBuilder(ctx, NOTIFICATION_CHANNEL_ID,
                        NotificationManager.IMPORTANCE_HIGH);
        builder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Lorvorix Driver")
                .setContentText("En línea")
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Promotes the service to the foreground with the ongoing notification before location
        // updates start.
        startForeground(SERVICE_NOTIFICATION_ID, notification);

        // Started last, so every field that onLocationChange touches (sessions, apiInterface,
        // driver_id) is already set when the first fix arrives.
        initLocationEngine();

    }

    /**
     * On Android O and later a channel must exist before a notification can be posted, so the
     * channel is ensured first and then named in the builder. Older versions have no channels and
     * use the single-argument constructor.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context,
                                                                    String notificationChannelId, int importance) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            prepareChannel(context, notificationChannelId, importance);
            builder = new NotificationCompat.Builder(context, notificationChannelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    /**
     * Creates the channel only when none exists with this id, so repeated service starts reuse the
     * first channel. Its name comes from the app_name string resource.
     */
    @TargetApi(26)
    private static void prepareChannel(@NonNull Context context, @NonNull String id,
                                       int importance) {
        final String appName = context.getString(R.string.app_name);
        String description = "Main Service Notification";
        final NotificationManager nm = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        if(nm != null) {
            NotificationChannel nChannel = nm.getNotificationChannel(id);

            if (nChannel == null) {
                nChannel = new NotificationChannel(id, appName, importance);
                nChannel.setDescription(description);

                nm.createNotificationChannel(nChannel);
            }
        }
    }


    @SuppressLint("MissingPermission")
    private void initLocationEngine() {
        // Picks the best engine available on the device.
        locationEngine = LocationEngineProvider.getBestLocationEngine(this);

        LocationEngineRequest request = new LocationEngineRequest.Builder(DEFAULT_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(DEFAULT_MAX_WAIT_TIME).build();

        // Delivering callbacks on the main looper means EventBus posts from the main thread.
        // Subscribers with the default posting thread mode, such as onLocationChange, then run on
        // the main thread.
        locationEngine.requestLocationUpdates(request, callback, getMainLooper());
        // Asks for the cached fix at once so the position is sent without waiting a full interval.
        // The result may hold no location, and the callback checks for that.
        locationEngine.getLastLocation(callback);
    }

    //setup pusher listeners
    public void pusherSetup() {

        // Create an instance of the HttpAuthorizer
        Map<String, String> headers = new HashMap<>();

        // Presence channels need server-side authorization, which goes to this endpoint. The
        // headers map is empty, so no extra headers are added.
        HttpAuthorizer authorizer = new HttpAuthorizer(Config.BASE_URL + "/api/driver-presence-channel-auth");
        authorizer.setHeaders(headers);

        // Set the authorizer as an option of the PusherOptions object
        PusherOptions options = new PusherOptions();

        options.setCluster(Config.PUSHER_APP_CLUSTER);
        // setEncrypted(true) makes the client connect over TLS.
        options.setAuthorizer(authorizer).setEncrypted(true);

        pusher = new Pusher(Config.PUSHER_APP_KEY, options);

        /** Presence Channel **/

        pusher.subscribePresence("presence-driver-channel-" + driver_id, new PresenceChannelEventListener() {


            // Events on the presence channel are received but not acted on. The channel only marks
            // the driver as present.
            @Override
            public void onEvent(String channelName, String eventName, String data) {
            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
                Log.i(LOG_TAG, "Succesfully subscribed to presence channel: "+ channelName);
            }

            @Override
            public void onAuthenticationFailure(String message, Exception e) {
                Log.e(LOG_TAG, "OnAuthenticationFailure: "+message);
            }

            @Override
            public void onUsersInformationReceived(String channelName, Set<User> users) {
            }

            @Override
            public void userSubscribed(String channelName, User user) {
                Log.i(LOG_TAG, "Succesfully subscribed user with id "+user.getId()+" to presence channel: "+ channelName);
            }

            @Override
            public void userUnsubscribed(String channelName, User user) {
                Log.i(LOG_TAG, "Succesfully unsubscribed user with id "+user.getId()+" to presence channel: "+ channelName);
            }

        });

        //connection stuff

        pusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                Log.d(LOG_TAG, "State changed to " + change.getCurrentState() +
                        " from " + change.getPreviousState());

            }

            @Override
            public void onError(String message, String code, Exception e) {
                Log.e(LOG_TAG, "PUSHER: There was a problem connecting!");
            }
        });

        /** Push Notifications **/

        // Start listening for incoming push notifications
        PushNotifications.start(getApplicationContext(), Config.PUSHER_PUSH_NOTIFICATIONS_INSTANCE_ID);

        // Clearing first drops interests from an earlier run, such as a finished ride, before the
        // current set is added again.
        PushNotifications.clearDeviceInterests();

        // Subscribe to a particular interest
        PushNotifications.addDeviceInterest("new-ride");

        PushNotifications.addDeviceInterest("debug-push-notification-driver");

        // Ride interests are added only when a ride id is stored. For example, ride_id "42" adds
        // "ride-42" and "ride-42-driver".
        if(ride_id != null && !ride_id.equals("")){
            PushNotifications.addDeviceInterest("ride-"+ ride_id);

            PushNotifications.addDeviceInterest("ride-"+ ride_id + "-driver");
        }

    }

    /**
     * The order is: save the fix, add ride distance against previousLocation, then upload. The
     * upload is asynchronous and its result is only logged.
     */
    @Subscribe
    public void onLocationChange(NewLocationEvent event) {
        //send location to api

        //save location in session
        locationSession.setLocationLatLong(event.location);

        if(driverCurrentlyRidingToDestination)
            addRideDistance(previousLocation, event.location);

        // Uses the driver_id read in onCreate and the raw latitude and longitude of this fix.
        Call<Driver> call = apiInterface.updateDriverLocationOnServer(driver_id,event.location.getLatitude(), event.location.getLongitude());
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.i(LOG_TAG, gson.toJson(response));
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
            }
        });
    }

    /**
     * rideData is ride JSON parsed with the service's Gson. The activity later receives the raw
     * JSON string, not the parsed Ride.
     */
    @Subscribe
    public void onNewRide(NewRideEvent event) {
        // An offer is shown only when the car type matches, online_offline is "1" and no ride id
        // is stored. A missing session value throws NullPointerException on the looked-up value.
        Ride ride = gson.fromJson(event.rideData, Ride.class);

        //check if the ride is for me
        if(mainSession.getDriverDetails().get("cartype_id").equals(ride.getCartype_id())
                && mainSession.getDriverDetails().get("online_offline").equals("1")
                && rideSession.getRideDetails().get("ride_id").equals("")
                ){
            //launch activity
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context.
            intent.setClass(MainService.this, RideNotificationActivity.class);
            intent.putExtra("ride_data",event.rideData);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
            //ignore ride
            Log.i(LOG_TAG, "Ride with id: "+ ride.getId() +" ignored");
        }
    }

    /**
     * Sums distances between consecutive fixes. Each call moves previousLocation forward, so no
     * segment is counted twice. For example, fixes 12.4 m apart round to 12, which is then added
     * to the ride total.
     */
    private void addRideDistance(Location startLocation, Location endLocation){
        if(startLocation == null)//first time run
        {
            previousLocation = endLocation;
        }else{
            // distanceTo returns a float in meters. Math.round on a float gives an int, rounding
            // halves up, so 12.5 becomes 13.
            int distanceInMeters = Math.round(startLocation.distanceTo(endLocation));

            // Recomputes the same distance only for logging.
            Log.d(LOG_TAG, "DISTANCE: " + Math.round(startLocation.distanceTo(endLocation)));
            Log.d(LOG_TAG, "DISTANCE IN METERS: " + distanceInMeters);

            //add to current ride
            rideSession.addDistance(distanceInMeters);

            Log.d(LOG_TAG, "CURRENT RIDE DISTANCE: " + rideSession.getTotalDistance());

            previousLocation = endLocation;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy!");

        // Stops updates using the same callback instance they were requested with.
        locationEngine.removeLocationUpdates(callback);

        // The channel name is rebuilt from the driver_id read in onCreate, matching the name used
        // when subscribing.
        pusher.unsubscribe("presence-driver-channel-" + driver_id);
        pusher.disconnect();

        // Unregistering stops location and ride events from reaching the destroyed service.
        EventBus.getDefault().unregister(this);


        // true removes the ongoing notification along with the foreground state.
        stopForeground(true);
        stopSelf();

        super.onDestroy();
    }

    //Location Callback
    private static class MainServiceLocationCallback implements LocationEngineCallback<LocationEngineResult> {

        /**
         * This class is static and holds no reference to the service, so results reach it only
         * through the EventBus post.
         */
        @Override
        public void onSuccess(LocationEngineResult result) {

            // A last-location request on a device with no cached fix succeeds with no location.
            if (result.getLastLocation() == null)
                return;

            //send back new location
            Log.d(LOG_TAG, "NEW LOCATION:"+result.getLastLocation().getLatitude()+" "+result.getLastLocation().getLongitude());

            // A new event is posted for each fix. All subscribers to NewLocationEvent receive it
            // on the main thread.
            EventBus.getDefault().post(new NewLocationEvent(result.getLastLocation()));

        }

        @Override
        public void onFailure(@NonNull Exception exception) {

            // Failures are only logged, and the next interval's update is still requested.
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.d(LOG_TAG, String.valueOf(exception.getLocalizedMessage()));

        }
    }

    /**
     * Gives clients in the same process direct access to the service instance. getService is
     * package-private, so only code in this package can call it.
     */
    public class MainServiceBinder extends Binder {
        MainService getService() {
            return MainService.this;
        }
    }

}
