/*
 * Shows an incoming ride offer. onCreate parses the ride JSON from the "ride_data" extra and fills
 * the pickup and destination texts. It loads a static map of the pickup point, starts a pulsing
 * animation, then starts a 30-second countdown and plays a sound with one vibration. The
 * countdown, the media player and the vibrator are shared by every exit path, and each path stops
 * them: reject and expiry close the screen, a 401 on accept swaps to the expired layout, and a
 * successful accept opens TrackRideActivity with the returned ride. onDestroy stops them again
 * whichever way the screen closes.
 */
package com.lorvorix.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RideNotificationActivity extends AppCompatActivity {
    private static final String LOG_TAG = "RideNotifActivity";
    private ApiInterface apiInterface;

    /**
     * Excludes final, transient and static fields and writes nulls, both when reading the ride
     * extra and when writing the accepted ride back out for the next screen.
     */
    Gson gson;

    @BindView(R.id.ride_notification_activity_ibtn_reject)
    ImageButton btn_reject_ride;

    @BindView(R.id.ride_notification_activity_btn_accept)
    Button btn_accept_ride;

    @BindView(R.id.time_txt)
    TextView timeTxt;

    @BindView(R.id.map_image)
    CircleImageView mapImage;

    @BindView(R.id.main_layout_pickup_txt)
    TextView mainLayoutPickupTxt;

    @BindView(R.id.main_layout_destination_txt)
    TextView mainLayoutDestinationTxt;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.cancel_layout)
    LinearLayout cancelLayout;

    @BindView(R.id.ride_expire_layout)
    LinearLayout rideExpireLayout;

    @BindView(R.id.ride_expire_pick_address_txt)
    TextView rideExpirePickAddressTxt;

    @BindView(R.id.ride_expire_drop_address_txt)
    TextView rideExpireDropAddressTxt;

    @BindView(R.id.ride_expire_ok_btn)
    LinearLayout rideExpireOkBtn;

    @BindView(R.id.expire_msg)
    TextView expireMsg;

    /**
     * Created only at the end of onCreate, after the click listeners are set; those listeners read
     * it at click time, which comes after onCreate has returned, so it is set by then.
     */
    CountDownTimer countDownTimer;
    /**
     * Lowered by 12 on each one-second tick, so 360 reaches 0 after 30 ticks, the length of the
     * 30-second countdown.
     */
    int max_progress = 360;
    ProgressDialog progressDialog;

    MainSession mainSession;
    /**
     * Taken from the parsed ride and sent with the accept request; it stays null when the activity
     * starts without extras.
     */
    String ride_id;
    String googleImageBaseUrl = "https://maps.googleapis.com/maps/api/staticmap?center=";

    /**
     * Null until playRingTone succeeds and again after onDestroy, hence the null check before
     * every stop.
     */
    MediaPlayer mMediaPlayer;
    Vibrator vibrator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.SPLASH_ACTIVITY__loading));
        progressDialog.setCancelable(false);
        setContentView(R.layout.activity_ride_notification);
        ButterKnife.bind(this);
        mainSession = new MainSession(this);
        gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        PulsatorLayout pulsator = findViewById(R.id.pulsator);
        pulsator.start();

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        if (bd != null) {
            String ride_data = (String) bd.get("ride_data");
            Ride ride = gson.fromJson(ride_data, Ride.class);
            ride_id = ride.getId();
            // The Static Maps URL centres on the pickup point at zoom 15, 400 by 400 pixels, and
            // puts a blue marker on the same point; %7C is the encoded "|" between the marker
            // style and its location, and the key comes from the google_map_key string.
            Picasso.get().load(googleImageBaseUrl + ride.getBegin_lat() + ',' + ride.getBegin_lng() + "&zoom=15&size=400x400" + "&markers=color:blue%7C" + ride.getBegin_lat() + "," + ride.getBegin_lng() + "&key=" + getResources().getString(R.string.google_map_key)).into(mapImage);
            mainLayoutPickupTxt.setText(ride.getBegin_location());
            mainLayoutDestinationTxt.setText(ride.getEnd_location());
        }

        btn_reject_ride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "Ride Cancelled");
                // Stopping the timer first keeps onFinish from running after the driver has
                // already declined.
                countDownTimer.cancel();
                if (mMediaPlayer != null)
                    mMediaPlayer.stop();
                vibrator.cancel();
                finish();
            }
        });

        btn_accept_ride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "Ride Accepted");
                // Disabled before the request is sent so a second tap cannot send another accept
                // while this one is pending.
                btn_accept_ride.setEnabled(false);
                // The driver id is kept in the session as a string and parsed here, so it must be
                // a decimal integer or parseInt throws before any request goes out.
                Call<Ride> call = apiInterface.acceptRide(ride_id, "put", Integer.parseInt(mainSession.getDriverDetails().get("id")));
                call.enqueue(new Callback<Ride>() {
                    @Override
                    public void onResponse(Call<Ride> call, Response<Ride> response) {
                        Log.d(LOG_TAG, "SUCCESS");
                        Log.d(LOG_TAG, gson.toJson(response));
                        // A 401 is treated as the offer no longer being open: the offer views and
                        // accept button are hidden and the expired view is shown. The timer is
                        // cancelled, so the screen stays until the driver presses OK rather than
                        // closing on its own.
                        if (response.code() == 401) {
                            cancelLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.GONE);
                            btn_accept_ride.setVisibility(View.GONE);
                            rideExpireLayout.setVisibility(View.VISIBLE);
                            if (mMediaPlayer != null)
                                mMediaPlayer.stop();
                            vibrator.cancel();
                            countDownTimer.cancel();
                        } else if (response.isSuccessful()) {
                            countDownTimer.cancel();
                            if (mMediaPlayer != null)
                                mMediaPlayer.stop();
                            vibrator.cancel();
                            // The three flags clear the current task, so the tracking screen
                            // becomes its root and back does not return to this offer; the ride is
                            // passed on as JSON made with the same Gson settings.
                            startActivity(new Intent(RideNotificationActivity.this, TrackRideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("ride_data", gson.toJson(response.body())));
                            finish();
                        } else {
                            // Any other error is shown; as on a network failure, the accept button
                            // stays disabled and the timer still ends the offer.
                            String errorJson = "";
                            try {
                                if (response.errorBody() != null) {
                                    errorJson = response.errorBody().string();
                                    AppUtils.showErrorMessageFor(RideNotificationActivity.this, errorJson);
                                } else {
                                    AppUtils.showErrorMessage(RideNotificationActivity.this, response.code());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Covers a body that was present but read as empty, or whose read
                            // threw IOException and left errorJson as "", in which case the status
                            // code message is shown instead.
                            if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                                AppUtils.showErrorMessage(RideNotificationActivity.this, response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Ride> call, Throwable t) {
                        Log.d(LOG_TAG, "API FAILURE");
                        Log.d(LOG_TAG, String.valueOf(t));
                    }
                });


            }
        });


        rideExpireOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 30 000 ms in total with a tick every 1 000 ms; if nothing stops it, onFinish closes the
        // offer as expired.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                max_progress = max_progress - 12;

            }

            public void onFinish() {
                Log.d(LOG_TAG, "Ride Expired");
                if (mMediaPlayer != null)
                    mMediaPlayer.stop();
                vibrator.cancel();
                finish();
            }
        };

        // The countdown starts before the sound, so the 30 seconds run even if playRingTone fails.
        countDownTimer.start();
        playRingTone();
    }


    /**
     * Plays the "new_ride" raw sound once and vibrates once. Any exception, such as a null player
     * from a missing resource, is swallowed so the offer still shows; mMediaPlayer may then be null.
     */
    private void playRingTone() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer = null;
            }
            // Resolves the raw resource by name at run time; if none is named new_ride the id is
            // 0.
            int audio_res_id = getResources().getIdentifier("new_ride", "raw", getPackageName());
            mMediaPlayer = MediaPlayer.create(this, audio_res_id);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();
            // wait one second, then vibrate for one second
            long[] pattern = new long[]{1000, 1000};
            // A repeat index of -1 plays the pattern once instead of looping it.
            vibrator.vibrate(pattern, -1);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // However the screen closes, the timer stops and the sound and vibration end with it.
        countDownTimer.cancel();
        // The released player is dropped, so an accept answered after this leaves the sound alone.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        vibrator.cancel();
        super.onDestroy();
    }

}
