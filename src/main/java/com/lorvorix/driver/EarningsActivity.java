/*
 * Shows the signed-in driver's earnings for the current Monday-to-Sunday week as a bar chart,
 * along with the week's total, online hours and rating. onCreate first fills the seven date
 * strings, which then starts the rides request; the driver-profile request is started separately.
 * Both requests run asynchronously and each callback fills only its own views. The rides callback
 * sums earnings per date key into the entries list and the weekly total, then configures and
 * redraws the chart. Non-200 responses and transport failures go to the AppUtils message helpers.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningsActivity extends AppCompatActivity {
    private static final String LOG_TAG = "EarningsActivity";

    @BindView(R.id.earnings_activity_ibtn_back)
    ImageButton back;
    @BindView(R.id.earnings_activity_tv_online_time)
    TextView tv_online_time;
    @BindView(R.id.earnings_activity_rating_bar)
    RatingBar rating_bar;
    @BindView(R.id.earnings_activity_tv_week_total_earning)
    TextView tv_week_total_earning;

    @BindView(R.id.chart)
    BarChart chart;

    MainSession mainSession;
    Driver driver;

    private ApiInterface apiInterface;

    Gson gson;

    /**
     * Labels are paired by index with weekDates, so index 0 is Monday and index 6 is Sunday.
     */
    String weekDays[] = {"Lun", "Mar", "Mie", "Jue", "Vie", "Sab", "Dom"};
    String weekDates[] = new String[7];
    /**
     * The total and the entries list are never cleared, so each rides response adds to whatever is
     * already in them.
     */
    double weekTotalEarning = 0;
    List<BarEntry> entries = new ArrayList<>();
    IAxisValueFormatter xAxisFormatter;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        ButterKnife.bind(this);

        // Excludes final, transient and static fields and writes nulls; here it is used for
        // logging responses and for turning each day's JSON array into Ride objects.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL,
                        Modifier.TRANSIENT,
                        Modifier.STATIC)
                .serializeNulls()
                .create();

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        mainSession = new MainSession(this);

        // weekDates must be filled before the rides response arrives, because the callback looks
        // up rides by those strings; getDriver does not depend on it.
        getCurrentWeekDates();
        getDriver();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getCurrentWeekDates() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // The first day of the week is set before DAY_OF_WEEK, so the calendar moves to the Monday
        // of a Monday-first week; on a Sunday it goes back six days rather than forward one.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        Date date = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Log.d(LOG_TAG, "DATE: " + dateFormat.format(date));

        weekDates[0] = dateFormat.format(date);
        for (int i = 1; i < 7; i++) {
            // Adding to DAY_OF_WEEK advances one calendar day and carries over month and year
            // boundaries, so the seven strings are consecutive dates.
            cal.add(Calendar.DAY_OF_WEEK, 1);
            date = cal.getTime();
            weekDates[i] = dateFormat.format(date);
        }

        // Starting the request here guarantees that all seven dates are set first.
        getDriverRidesForCurrentWeek();
    }

    private void getDriverRidesForCurrentWeek() {
        Call<JsonObject> call = apiInterface.getDriverRidesForCurrentWeek(mainSession.getDriverDetails().get("id"), "4");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    //here we get success response code
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    // The body is an object keyed by "yyyy-MM-dd" date strings; a date with no key
                    // still gets a zero-height bar, so the chart always has seven entries.
                    JsonObject rides = response.body();
                    int index = 0;
                    for (String date : weekDates) {
                        double totalEarningPerDay = 0;
                        if (rides.has(date)) {
                            // The value under each matching date key must be a JSON array for this
                            // cast to succeed.
                            JsonArray ridesPerDay = (JsonArray) rides.get(date);
                            Type listType = new TypeToken<List<Ride>>() {
                            }.getType();
                            List<Ride> rides1 = gson.fromJson(ridesPerDay.toString(), listType);
                            for (Ride r : rides1) {
                                // Only rides whose status equals "4" are counted. For example, two
                                // such rides on Tuesday earning 10.5 and 4.5 add the entry (1,
                                // 15.0) and add 15.0 to the weekly total.
                                if (r.getStatus().equals("4")) {
                                    totalEarningPerDay += r.getDriver_earning();
                                    weekTotalEarning += r.getDriver_earning();
                                }
                            }
                            //set entry for bar chart
                            entries.add(new BarEntry(index, (float) totalEarningPerDay));
                        } else {
                            entries.add(new BarEntry(index, 0));
                        }

                        index++;
                    }

                    xAxisFormatter = new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            // Turns a bar's x value back into its day index; for example, 2.0
                            // gives "Mie" followed by the third date.
                            return weekDates[(int) value] != null ? weekDays[(int) value] + " " + weekDates[(int) value] : "";
                        }
                    };

                    // The total is formatted with the default locale to two decimals, so 123.456
                    // shows as "( $123.46 )".
                    tv_week_total_earning.setText("( $" + String.format("%.2f", weekTotalEarning) + " )");

                    //draw bars
                    BarDataSet set = new BarDataSet(entries, "Ganancia por día");
                    BarData data = new BarData(set);
                    chart.setData(data);
                    chart.setFitBars(true); // make the x-axis fit exactly all bars
                    chart.setNoDataText(context.getResources().getString(R.string.EARNINGS_ACTIVITY__no_earnings));
                    chart.setNoDataTextColor(getResources().getColor(R.color.colorBlack));
                    chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    chart.getXAxis().setValueFormatter(xAxisFormatter);
                    chart.getXAxis().setLabelRotationAngle(90f);
                    // Setting these fields directly makes both y axes start at zero.
                    chart.getAxisRight().mAxisMinimum = 0f;
                    chart.getAxisLeft().mAxisMinimum = 0f;
                    // The extra offset leaves room below the axis for the date labels, which are
                    // rotated to vertical.
                    chart.setExtraBottomOffset(60);
                    chart.getDescription().setEnabled(false);
                    chart.setScaleEnabled(false);
                    chart.invalidate(); // refresh
                } else {
                    // If the error body reads as non-empty, that text is shown. If it reads as
                    // empty or the read throws, message stays empty and the check below shows the
                    // code-based message instead.
                    String message = "";

                    try {
                        if (response.errorBody() != null) {
                            message = response.errorBody().string();
                            if (message != null)
                                AppUtils.showErrorMessageFor(context, message);
                        } else {
                            //To show network error, internal server error or any other error from the server
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (message == null || message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    private void getDriver() {
        Call<Driver> call = apiInterface.getDriver(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                Log.d(LOG_TAG, gson.toJson(response));
                if (response.code() == 200) {
                    //here we get success response code
                    driver = response.body();

                    // Online time is treated as seconds, converted to hours and rounded to two
                    // decimals; for example, 5400 becomes 1.5 and shows as "1.5hrs".
                    tv_online_time.setText(Math.round(driver.getDriverTotal_online_time().doubleValue() / 60.0 / 60 * 100) / 100.0 + "hrs");
                    // The rating arrives as a string; a non-numeric value makes parseFloat throw.
                    rating_bar.setRating(Float.parseFloat(driver.getDriverRating()));
                } else {
                    String message = "";

                    try {
                        if (response.errorBody() != null) {
                            message = response.errorBody().string();
                            if (message != null)
                                AppUtils.showErrorMessageFor(context, message);
                        } else {
                            //To show network error, internal server error or any other error from the server
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (message == null || message.isEmpty())) {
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
}
