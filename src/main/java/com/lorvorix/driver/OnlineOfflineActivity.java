/*
 * Shows whether the driver is on or off duty and lets the driver switch. The state is the
 * MainSession value "online_offline", where "1" means online and any other value offline. The view
 * is drawn once in onCreate from that value. The button calls the online or offline API for the
 * stored driver id. Only an HTTP 200 closes the screen and writes the new state to the session.
 * Other codes show error messages through AppUtils. Fonts go through ViewPump with a default
 * Calligraphy config.
 */
package com.lorvorix.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.sessions.MainSession;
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

public class OnlineOfflineActivity extends Activity{
    private static final String LOG_TAG = "OnlineOfflineActivity";

    private ApiInterface apiInterface;

    MainSession mainSession;

    Gson gson;

    @BindView(R.id.status_description_txt)
    TextView status_description_txt;

    @BindView(R.id.ll_status_main)
    LinearLayout status_btn;

    @BindView(R.id.iv_status_main)
    ImageView status_image;

    @BindView(R.id.close_btn)
    RelativeLayout close_btn;

    @BindView(R.id.status__txt)
    TextView status__txt;

    @BindView(R.id.btn_txt)
    TextView btn_txt;

    /**
     * Keeps the activity as a Context for the anonymous listeners and callbacks, where this refers
     * to the inner object.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewPump is configured before setContentView, so this layout is already inflated through
        // the interceptor.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .build()))
                .build());

        setContentView(R.layout.activity_online_offline);

        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        mainSession = new MainSession(this);

        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Log.d(LOG_TAG, "DRIVER STATUS: "+ mainSession.getDriverDetails().get("online_offline"));

        // The view is drawn only here. A successful toggle closes the screen instead of redrawing
        // it.
        setViewAccordingToStatus();

        status_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direction is chosen from the stored state, not from the view. A stored "1"
                // sends the driver offline and anything else sends them online. A missing value
                // throws NullPointerException.
                if(mainSession.getDriverDetails().get("online_offline").equals("1")){
                    setDriverOffline();
                }
                else{
                    setDriverOnline();
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Online uses green with the go-off-duty label. Any other value uses red with the go-on-duty
     * label.
     */
    private void setViewAccordingToStatus(){
        if(mainSession.getDriverDetails().get("online_offline").equals("1")){
            status_image.setColorFilter(getResources().getColor(R.color.icons_8_muted_green_2_dark));
            status__txt.setText(getResources().getString(R.string.ONLINE_OFFLINE_ACTIVITY__on_duty));
            status__txt.setTextColor(getResources().getColor(R.color.icons_8_muted_green_2_dark));
            status_description_txt.setText(getResources().getString(R.string.ONLINE_OFFLINE_ACTIVITY__online_message));
            btn_txt.setText(getResources().getString(R.string.ONLINE_OFFLINE_ACTIVITY__go_off_duty));

        }else{
            status_image.setColorFilter(getResources().getColor(R.color.icons_8_muted_red));
            status__txt.setText(getResources().getString(R.string.ONLINE_OFFLINE_ACTIVITY__off_duty));
            status__txt.setTextColor(getResources().getColor(R.color.icons_8_muted_red));
            status_description_txt.setText(getResources().getString(R.string.ONLINE_OFFLINE_ACTIVITY__offline_message));
            btn_txt.setText(getResources().getString(R.string.ONLINE_OFFLINE_ACTIVITY__go_on_duty));

        }
    }

    private void setDriverOnline(){
        // The session changes only after the server answers. A tap sends one request per press,
        // with no guard against repeated taps.
        Call<Driver> call = apiInterface.setDriverOnline(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.d(LOG_TAG,gson.toJson(response));

                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {

                    //save session
                    finish();
                    // finish only schedules the activity to close, so this session write still
                    // runs right after it.
                    mainSession.setOnlineOffline(true);

                } else {//handle error codes
                    // Starts empty so an unreadable or empty body falls through to the code-based
                    // message below.
                    String errorJson = "";

                    try {
                        if(response.errorBody() != null){
                            // An error body can be read only once, so its text is kept in
                            // errorJson for the fallback check below.
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }

                        }
                        else
                            AppUtils.showErrorMessage(context, response.code());
                    } catch (IOException e) {
                        // If reading the body fails, errorJson stays empty and the check below
                        // shows the code-based message instead.
                        e.printStackTrace();
                    }

                    // Falls back to the status-code message when the error body gave no text.
                    if(response.errorBody() != null && (errorJson == null || errorJson.isEmpty())){
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            // On network failure a toast says so and nothing else changes: the session, the view and
            // the open screen stay as they were.
            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });

    }

    private void setDriverOffline(){
        // Same flow as setDriverOnline, except that success stores the driver as offline.
        Call<Driver> call = apiInterface.setDriverOffline(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.d(LOG_TAG,gson.toJson(response));

                if (response.code() == 200) {

                    //save session
                    finish();
                    mainSession.setOnlineOffline(false);

                } else {//handle error codes
                    // An empty error body is non-null, so it is passed to showErrorMessageFor and
                    // also triggers the code-based message below.
                    String errorJson = "";

                    try {
                        if(response.errorBody() != null){
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }

                        }
                        else
                            AppUtils.showErrorMessage(context, response.code());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(response.errorBody() != null && (errorJson == null || errorJson.isEmpty())){
                        // Runs when the body was empty or could not be read, as in the online
                        // path.
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // A failure leaves the session and the screen as they were, so the button can be
                // pressed again.
                AppUtils.showFailureMessage(context);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity,
        // which the Calligraphy font handling needs.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


}
