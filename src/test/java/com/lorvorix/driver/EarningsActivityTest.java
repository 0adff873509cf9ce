/*
 * Checks the earnings screen of logged-in driver 3 against the stub server's data. The test builds
 * the activity, waits until the total and online-hours labels have text, and then recomputes the
 * expected week total and the expected value of each day's bar straight from the server's rides
 * table. Each bar is matched to the rides whose end_time starts with the activity's own weekDates
 * entry for that day.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EarningsActivityTest extends AppTest {

    /**
     * Opened from the main menu for driver 3: one bar per day of this week holding the day's ended
     * rides' earnings (0 on a day without rides), the week's total, the online hours and the rating.
     */
    @Test
    public void showsWeekEarningsPerDayTotalOnlineHoursAndRating() {
        logIn("3");
        final EarningsActivity activity = Robolectric.buildActivity(EarningsActivity.class,
                new Intent(app, EarningsActivity.class)).setup().get();
        final TextView total = activity.findViewById(R.id.earnings_activity_tv_week_total_earning);
        final TextView hours = activity.findViewById(R.id.earnings_activity_tv_online_time);
        // Both labels start empty and are filled later, so asserting before both have text would
        // compare against empty strings.
        waitFor(() -> total.length() > 0 && hours.length() > 0);

        double sum = 0;
        for (String id : new String[]{"101", "102", "103"}) {
            sum += row("rides", id).get("driver_earning").getAsDouble();
        }
        // This guards against the test passing on fixture rides that earn nothing.
        assertTrue(sum > 0);
        // The total reads "( $" plus two decimals plus " )". For example, a sum of 12.5 shows as
        // "( $12.50 )".
        assertEquals("( $" + String.format("%.2f", sum) + " )", total.getText().toString());
        assertEquals("15.0hrs", hours.getText().toString());
        assertEquals(4.8f, ((RatingBar) activity.findViewById(R.id.earnings_activity_rating_bar)).getRating(), 0.01f);

        assertEquals(7, activity.entries.size());
        int emptyDays = 0;
        for (int day = 0; day < 7; day++) {
            double expected = 0;
            // The test locks on the server object while it walks the rides array, so the walk does
            // not interleave with other code that synchronizes on it.
            synchronized (server) {
                for (JsonElement e : server.state().getAsJsonArray("rides")) {
                    JsonObject ride = e.getAsJsonObject();
                    // Only driver 3's rides with status "4" count. A ride adds to day d when its
                    // end_time text begins with weekDates[d].
                    if ("3".equals(text(ride, "driver_id")) && "4".equals(text(ride, "status"))
                            && text(ride, "end_time").startsWith(activity.weekDates[day])) {
                        expected += ride.get("driver_earning").getAsDouble();
                    }
                }
            }
            BarEntry bar = activity.entries.get(day);
            assertEquals(day, bar.getX(), 0);
            assertEquals(expected, bar.getY(), 0.01);
            emptyDays += expected == 0 ? 1 : 0;
        }
        // At least one day must have no rides, so the zero-bar case is exercised.
        assertTrue(emptyDays > 0);
        // The label at x = 0 is "Lun " followed by weekDates[0]. Locale.ROOT keeps the expected
        // string independent of the default locale.
        assertEquals(String.format(Locale.ROOT, "Lun %s", activity.weekDates[0]),
                activity.xAxisFormatter.getFormattedValue(0, activity.chart.getXAxis()));
    }
}
