/*
 * Shows the fare summary of the ride held in RideSession and lets the driver rate the rider before
 * going back to MainActivity. onCreate sets up font inflation, binds views, opens both sessions
 * and the API client, then fetches the ride by its stored id and fills the summary views when the
 * reply arrives. Tapping submit sends the rating bar's value for the stored rider id. Only a
 * successful reply with a body ends the ride session and closes this screen. Both requests report
 * errors through AppUtils and leave the screen open.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.models.Rider;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.sessions.RideSession;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RideEndActivity extends AppCompatActivity {
    private static final String LOG_TAG = "RideEndActivity";

    @BindView(R.id.pick_location_txt)
    TextView pick_location_txt;

    @BindView(R.id.drop_location_txt)
    TextView drop_location_txt;

    @BindView(R.id.total_amount)
    TextView total_amount;

    @BindView(R.id.tv_total_distance)
    TextView tv_total_distance;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.tv_waiting_time)
    TextView tv_waiting_time;
    @BindView(R.id.tv_ride_time_charges)
    TextView tv_ride_time_charges;
    @BindView(R.id.tv_waiting_time_charges)
    TextView tv_waiting_time_charges;
    @BindView(R.id.tv_ride_total_fare)
    TextView tv_ride_total_fare;

    @BindView(R.id.rating_bar)
    RatingBar rating_bar;
    @BindView(R.id.tv_submit_rating)
    TextView tv_submit_rating;

    /**
     * Kept so the anonymous callbacks below can hand the activity to the AppUtils message helpers.
     */
    Context context = this;

    RideSession rideSession;
    MainSession mainSession;
    Gson gson;
    private ApiInterface apiInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView so that the layout is inflated through the
        // Calligraphy interceptor. It runs on every creation of this activity and replaces the
        // global ViewPump instance each time.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .build()))
                .build());

        setContentView(R.layout.activity_ride_end);
        // The @BindView fields stay null until this call, so no code above it may touch a view.
        ButterKnife.bind(this);

        rideSession = new RideSession(this);
        mainSession = new MainSession(this);


        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                        Modifier.STATIC).serializeNulls().create();

        // getRide uses apiInterface immediately, so it has to be called after this assignment.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        getRide();

        tv_submit_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The float rating is sent as text: 3.5 stars becomes "3.5" and 4 stars becomes
                // "4.0".
                Call<Rider> call = apiInterface.rateRider(
                        rideSession.getRideDetails().get("rider_id"),
                        String.valueOf(rating_bar.getRating()),
                        "put"
                );

                call.enqueue(new Callback<Rider>() {
                    @Override
                    public void onResponse(Call<Rider> call, Response<Rider> response) {
                        String errorBody = "";

                        // Both 200 and 201 count as success. A success with a null body does
                        // nothing, and the driver stays on this screen.
                        if (response.code() == 200 || response.code() == 201) {
                            Rider rider = response.body();

                            if (rider != null) {
                                // The ride session is ended before MainActivity starts, and finish
                                // removes this screen from the back stack.
                                rideSession.endRide();
                                startActivity(new Intent(RideEndActivity.this, MainActivity.class));
                                finish();
                            }

                        } else {
                            // On the error path the body text, when there is one, is read once and
                            // passed to showErrorMessageFor. With no error body, only the status
                            // code is shown.
                            try {
                                if (response.errorBody() != null) {
                                    errorBody = response.errorBody().string();
                                    if (errorBody != null) {
                                        AppUtils.showErrorMessageFor(context, errorBody);
                                    }
                                } else {
                                    AppUtils.showErrorMessage(context, response.code());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Fallback for an error body that produced no text. For example, a 500
                            // with an empty body, or a read that threw IOException, leaves
                            // errorBody as "", so the status-code message is shown instead.
                            if (response.errorBody() != null && (errorBody == null || errorBody.isEmpty())) {
                                AppUtils.showErrorMessage(context, response.code());
                            }
                        }

                    }

                    // A network failure is told in a toast. The screen stays as it is, so the
                    // driver can tap submit again.
                    @Override
                    public void onFailure(Call<Rider> call, Throwable t) {
                        Log.e(LOG_TAG, "API FAILURE");
                        Log.e(LOG_TAG, String.valueOf(t));
                        AppUtils.showFailureMessage(context);
                    }
                });


            }
        });
    }

    /**
     * Fetches the ride named by the session's ride_id and copies its locations, distance, times
     * and fares into the summary views. Only 200 counts as success here, unlike the rating call,
     * which also accepts 201.
     */
    private void getRide() {
        Call<Ride> call = apiInterface.getRide(
                rideSession.getRideDetails().get("ride_id"));

        call.enqueue(new Callback<Ride>() {
            @Override
            public void onResponse(Call<Ride> call, Response<Ride> response) {
                // Retrofit on Android runs these callbacks on the main thread, so the views can be
                // set directly.
                String errorBody = "";

                if (response.code() == 200) {
                    Ride ride = response.body();
                    if (ride != null) {
                        pick_location_txt.setText(ride.getBegin_location());
                        drop_location_txt.setText(ride.getEnd_location());
                        tv_total_distance.setText(String.valueOf(ride.getTotalDistance()));
                        tv_total_time.setText(String.valueOf(ride.getTotalTime()));
                        tv_ride_time_charges.setText(String.valueOf(ride.getTotalTimeFare()));
                        tv_waiting_time.setText(ride.getWaitingTime());
                        tv_waiting_time_charges.setText(String.valueOf(ride.getWaitingTimeFare()));
                        tv_ride_total_fare.setText(String.valueOf(ride.getTotalFare()));
                        // The same total fare fills both the breakdown row and the headline
                        // amount.
                        total_amount.setText(String.valueOf(ride.getTotalFare()));
                    }

                } else {
                    try {
                        if (response.errorBody() != null) {
                            errorBody = response.errorBody().string();
                            if (errorBody != null) {
                                AppUtils.showErrorMessageFor(context, errorBody);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Same fallback as the rating call: an error body that gave no text falls back
                    // to the status-code message.
                    if (response.errorBody() != null && (errorBody == null || errorBody.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Ride> call, Throwable t) {
                // A failure is told in a toast. The summary fields keep their layout defaults.
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what sends this activity's inflation through ViewPump.
        // Without it, the interceptor set up in onCreate would not be applied.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
