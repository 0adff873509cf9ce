/*
 * Checks the ride history screen for driver 3. A tall configuration ensures every row is laid out
 * and has a view holder. open waits until the tab pager has an adapter and lets pending work
 * settle. rows then reads a tab fragment's list into {date, pickup, status, rider name}, with a
 * null name when the rider view is hidden. The tests cover the split into upcoming and past tabs,
 * the cancelled and completed labels, and one row view bound first to a scheduled ride and then to
 * a past one.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvorix.driver.items.RideHistoryItem;
import com.lorvorix.driver.items.RideHistoryItem$ViewBinder;
import com.lorvorix.driver.models.Ride;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A tall screen, so that every row of a tab is laid out. */
@Config(qualifiers = "w360dp-h2400dp")
public class RidesHistoryActivityTest extends AppTest {

    private RidesHistoryActivity open() {
        logIn("3");
        final RidesHistoryActivity activity = Robolectric.buildActivity(RidesHistoryActivity.class,
                new Intent(app, RidesHistoryActivity.class)).setup().get();
        // Waiting for the adapter, then settling, lets the tab fragments build and lay out their
        // lists before rows reads them.
        waitFor(() -> activity.container.getAdapter() != null);
        settle();
        return activity;
    }

    /** The rows of a tab, each as {date, pickup, status, rider name}. */
    private static List<String[]> rows(RidesHistoryActivity activity, Class<? extends Fragment> tab) {
        PlaceHolderView list = null;
        // If several fragments match, the last one wins; a tab class with no fragment leaves list
        // null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                list = f.getView().findViewById(R.id.phv_ride_history);
            }
        }
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // which is why the screen is made tall.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rider = row.findViewById(R.id.tv_rider_name);
            rows.add(new String[]{textOf(row, R.id.tv_date_time), textOf(row, R.id.tv_pickup_address),
                    textOf(row, R.id.tv_ride_status), rider.getVisibility() == View.VISIBLE ? rider.getText().toString() : null});
        }
        return rows;
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opened from the main menu: upcoming holds the driver's type "1" rides with their scheduled
     * time and no rider; past holds every type "0" ride, whatever its status or date.
     */
    @Test
    public void splitsRidesByTypeIntoUpcomingAndPastTabs() {
        RidesHistoryActivity activity = open();
        // The pager has two pages, upcoming and past.
        assertEquals(2, activity.container.getAdapter().getCount());

        List<String[]> upcoming = rows(activity, RidesHistoryActivity.ScheduledRidesFragment.class);
        assertEquals(2, upcoming.size());
        String[] first = upcoming.get(0);
        // A scheduled row shows the ride's scheduled_time as its date, and its rider name is
        // hidden.
        assertEquals(text(row("rides", "106"), "scheduled_time"), first[0]);
        assertEquals("Zócalo, Centro", first[1]);
        assertEquals(app.getString(R.string.RIDES_HISTORY_ACTIVITY__ride_scheduled), first[2]);
        assertEquals(null, first[3]);

        List<String[]> past = rows(activity, RidesHistoryActivity.HistoryFragment.class);
        String[] ids = {"101", "102", "103", "104", "105", "203"};
        assertEquals(ids.length, past.size());
        for (int i = 0; i < ids.length; i++) {
            // Rows are matched by pickup text, with the ride id as the failure message; the past
            // tab lists 101 to 105, then 203.
            assertEquals(ids[i], text(row("rides", ids[i]), "begin_location"), past.get(i)[1]);
        }
        assertEquals(text(row("rides", "101"), "begin_time"), past.get(0)[0]);
        assertEquals("Rosa Jiménez", past.get(0)[3]);
    }

    /** Issue 9: a past ride with status "5", "6" or "7" reads cancelled; an ended one completed. */
    @Test
    public void pastRideShowsCancelledForStatusFiveToSevenAndCompletedWhenEnded() {
        // The statuses are changed in the backend before the screen opens, so the list reads the
        // changed values.
        synchronized (server) {
            row("rides", "101").addProperty("status", "6");
            row("rides", "102").addProperty("status", "7");
        }
        List<String[]> past = rows(open(), RidesHistoryActivity.HistoryFragment.class);
        String cancelled = app.getString(R.string.RIDES_HISTORY_ACTIVITY__ride_cancelled);
        String completed = app.getString(R.string.RIDES_HISTORY_ACTIVITY__ride_completed);
        // Ride 101 (status "6") and ride 102 (status "7") read cancelled, ride 103 reads
        // completed, and index 4 (ride 105) reads cancelled with its seeded status.
        assertEquals(cancelled, past.get(0)[2]);
        assertEquals(cancelled, past.get(1)[2]);
        assertEquals(completed, past.get(2)[2]);
        assertEquals(cancelled, past.get(4)[2]);
    }

    /** A row view that showed a scheduled ride, reused for a past ride as a list recycles rows, shows the rider. */
    @Test
    public void rowReusedFromScheduledForPastRideShowsTheRider() {
        // A single row view is bound twice, first to ride 106 and then to ride 101, as a recycled
        // row would be.
        View view = LayoutInflater.from(app).inflate(R.layout.item_ride_history, null);
        for (String id : new String[]{"106", "101"}) {
            // The anonymous subclass reaches the binder's bindViews and resolveView from its
            // initializer, so creating it performs the binding.
            new RideHistoryItem$ViewBinder(new RideHistoryItem(app, new Gson().fromJson(row("rides", id), Ride.class))) {
                {
                    bindViews(getResolver(), view);
                    resolveView(getResolver());
                }
            };
        }
        // After the past ride is bound, the rider name, phone and image are all visible again.
        for (int id : new int[]{R.id.tv_rider_name, R.id.tv_rider_phone, R.id.iv_rider_image}) {
            assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        }
    }
}
