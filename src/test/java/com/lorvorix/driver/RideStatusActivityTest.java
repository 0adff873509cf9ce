/*
 * Opens the status screen with status "6" in its intent, checks that it shows the matching status
 * text, and checks that OK finishes it.
 */
package com.lorvorix.driver;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RideStatusActivityTest extends RideTest {

    @Test
    public void showsThePushedStatusAndClosesOnOk() {
        RideStatusActivity a = open(RideStatusActivity.class,
                new Intent(app, RideStatusActivity.class).putExtra("status", "6")).get();
        assertEquals(a.getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_6), text(a, R.id.status_description_txt));
        a.findViewById(R.id.ok_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
