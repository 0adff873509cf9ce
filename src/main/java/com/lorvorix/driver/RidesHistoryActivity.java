/*
 * Shows the driver's rides in two tabs. onCreate requests every ride for the driver id in the
 * session. On a 200 the list goes into the static rides field and only then is the pager adapter
 * set, since each fragment reads that list while building its view. The first tab lists rides
 * whose type is "1" and the second those whose type is "0"; a failed request leaves the pager
 * without an adapter and shows an error. ViewPump with Calligraphy wraps the base context so its
 * interceptor applies to inflated views.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.items.RideHistoryItem;
import com.lorvorix.driver.models.Ride;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mindorks.placeholderview.PlaceHolderView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RidesHistoryActivity extends AppCompatActivity {
    private static final String LOG_TAG = "RidesHistoryActivity";

    /**
     * Index of the tab selected once the pager is filled; 0 opens the upcoming tab.
     */
    private int openTab = 0;
    Context context = this;

    @BindView(R.id.ll_back_ride_history)
    ImageView back;

    @BindView(R.id.container)
    ViewPager container;

    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;

    private PagerAdapter mSectionsPagerAdapter;
    private ApiInterface apiInterface;
    Gson gson;
    MainSession mainSession;
    /**
     * Static so the static nested fragments can reach it without an activity reference; it is
     * replaced on each successful load and stays null until the first.
     */
    static List<Ride> rides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The interceptor is registered before super.onCreate and setContentView so the layout is
        // inflated through it.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .build()))
                .build());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rides_history);
        ButterKnife.bind(this);
        gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        mainSession = new MainSession(this);
        getDriverRides();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getDriverRides() {
        // The session id is sent as the string it is stored as.
        Call<List<Ride>> call = apiInterface.getDriverRides(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<List<Ride>>() {
            @Override
            public void onResponse(Call<List<Ride>> call, Response<List<Ride>> response) {
                // Only 200 counts as success: a 204 or other 2xx has no error body, so it lands in
                // the else branch and shows the code-based message.
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    rides = response.body();
                    // Setting the adapter before the response would build both tabs from a null
                    // list, and they would show nothing.
                    mSectionsPagerAdapter = new PagerAdapter(getSupportFragmentManager());
                    container.setAdapter(mSectionsPagerAdapter);
                    viewpagertab.setViewPager(container);
                    container.setCurrentItem(openTab);
                } else {
                    // Starts empty so that an unreadable or empty error body falls through to the
                    // code-based message below.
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
            public void onFailure(Call<List<Ride>> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // The pager stays without an adapter, so neither tab appears on this failure.
                AppUtils.showFailureMessage(context);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what routes inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Lists rides of type "1" under the first tab.
     */
    public static class ScheduledRidesFragment extends Fragment {

        @BindView(R.id.phv_ride_history)
        PlaceHolderView placeHolder;

        private Unbinder unbinder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_history, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // A null list, before any successful load, leaves the list empty.
            if (rides != null) {
                for (Ride r : rides) {
                    if (r.getType().equals("1")) {
                        placeHolder.addView(new RideHistoryItem(getActivity(), r));
                    }
                }

            }
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clears the bound placeHolder when the view goes, since the fragment itself can
            // outlive its view in the pager.
            unbinder.unbind();
        }

        public static ScheduledRidesFragment newInstance(int sectionNumber) {
            return new ScheduledRidesFragment();
        }

    }

    /**
     * Lists rides of type "0" under the second tab; otherwise built the same way as the scheduled
     * fragment.
     */
    public static class HistoryFragment extends Fragment {

        private Unbinder unbinder;

        public static HistoryFragment newInstance(int sectionNumber) {
            return new HistoryFragment();
        }

        @BindView(R.id.phv_ride_history)
        PlaceHolderView placeHolder;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_history, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            if (rides != null) {
                for (Ride r : rides) {
                    if (r.getType().equals("0")) {
                        placeHolder.addView(new RideHistoryItem(getActivity(), r));
                    }
                }

            }
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }


    }

    /**
     * Inner, not static, because tab_names calls the activity's getString when the adapter is
     * constructed.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        String tab_names[] = {getString(R.string.RIDES_HISTORY_ACTIVITY__upcoming), getString(R.string.RIDES_HISTORY_ACTIVITY__past_rides)};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 2, so position is 0 or 1: 0 gives upcoming and 1 past rides, matching
            // the order of tab_names.
            return ((position == 0) ? ScheduledRidesFragment.newInstance(position) : HistoryFragment.newInstance(position));
        }

        @Override
        public int getCount() {
            return tab_names.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_names[position];
        }

    }

}
