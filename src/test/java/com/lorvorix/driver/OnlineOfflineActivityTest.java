/*
 * Opens the duty screen for off-duty driver 3 and checks the off-duty status and go-on-duty button
 * texts. It then taps the status row, waits for the screen to finish, and expects online_offline
 * "1" both on the server row and in the local session.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.widget.TextView;

import com.lorvorix.driver.sessions.MainSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OnlineOfflineActivityTest extends ServiceAppTest {

    @Test
    public void goingOnDutyIsSentStoredAndCloses() throws Exception {
        logIn("3");
        OnlineOfflineActivity a = open(OnlineOfflineActivity.class, new Intent(app, OnlineOfflineActivity.class));
        assertEquals(a.getString(R.string.ONLINE_OFFLINE_ACTIVITY__off_duty), ((TextView) a.findViewById(R.id.status__txt)).getText().toString());
        assertEquals(a.getString(R.string.ONLINE_OFFLINE_ACTIVITY__go_on_duty), ((TextView) a.findViewById(R.id.btn_txt)).getText().toString());

        a.findViewById(R.id.ll_status_main).performClick();
        waitFor(a::isFinishing);
        assertEquals("1", text(row("drivers", "3"), "online_offline"));
        assertEquals("1", new MainSession(app).getDriverDetails().get(MainSession.KEY_DRIVER_ONLINE_OFFLINE));
    }
}
