/*
 * Tests the ride screen opened by trackRide for seeded rides: rider and destination shown, the
 * call, chat and SOS intents, chat and status pushes, the status button from arrival to ride end,
 * a driver's cancel, and waiting for a first location fix. The status on the ride row tracks
 * progress: 1 at start, then 2, 3 and 4 as the button is pressed, 5 after the driver cancels and 7
 * when the service cancels. A status push starts a screen carrying the new status, and the
 * navigation that follows happens only on the next resume, which is why tests pause and resume the
 * controller after each push.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.lorvorix.driver.models.CancelReason;
import com.lorvorix.driver.sessions.RideSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackRideActivityTest extends RideTest {

    @Test
    public void showsTheRideAndItsActions() {
        ActivityController<TrackRideActivity> c = trackRide("203");
        TrackRideActivity a = c.get();
        // Opening the ride stores it as the current ride in RideSession.
        assertEquals("203", new RideSession(app).getRideDetails().get("ride_id"));
        assertEquals("Rosa Jiménez", text(a, R.id.trackride_activity_tv_rider_name));
        // The phone field shows a call label, not the number; the number appears only in the call
        // intent.
        assertEquals(a.getString(R.string.TRACK_RIDE_ACTIVITY__call_rider), text(a, R.id.trackride_activity_tv_rider_phone));
        assertEquals("Zócalo, Centro", text(a, R.id.trackride_activity_tv_destination));

        a.findViewById(R.id.trackride_activity_ll_phone).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234567", call.getDataString());

        a.findViewById(R.id.trackride_activity_ibtn_chat).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("203", chat.getStringExtra("ride_id"));
        assertEquals("Rosa Jiménez", chat.getStringExtra("rider_name"));

        a.findViewById(R.id.trackride_activity_ibtn_sos).performClick();
        assertEquals(SosActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A chat-message push shows the message strip with the pushed text.
        push("chat-message", "message", "Ya bajo");
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.trackride_activity_ll_message_layout).getVisibility());
        assertEquals("Ya bajo", text(a, R.id.trackride_activity_tv_chat_message));

        row("rides", "203").addProperty("status", "7"); // cancelled by the service
        pushRideStatus("203");
        assertEquals("7", shadowOf(a).getNextStartedActivity().getStringExtra("status"));
        // Back from the status notice, a ride cancelled by the service returns to MainActivity and
        // the stored ride is cleared, so ride_id reads empty.
        c.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new RideSession(app).getRideDetails().get("ride_id"));
    }

    @Test
    public void arrivedIsSentOnlyNearThePickup() {
        TrackRideActivity a = trackRide("203").get();
        moveTo(START_LAT + 0.01, START_LNG); // about 1.1 km from the pickup
        a.findViewById(R.id.trackride_activity_btn_status).performClick();
        settle();
        AlertDialog notNear = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.TRACK_RIDE_ACTIVITY__driver_not_near), shadowOf(notNear).getMessage().toString());
        // Too far away: the not-near dialog is shown and the ride's status stays 1.
        assertEquals("1", text(row("rides", "203"), "status"));

        notNear.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        moveTo(START_LAT + 0.001, START_LNG); // about 110 m
        a.findViewById(R.id.trackride_activity_btn_status).performClick();
        waitFor(() -> "2".equals(text(row("rides", "203"), "status")));
        // Near enough, status 2 is sent and no new dialog is created: the latest one is still the
        // dismissed not-near dialog.
        assertSame(notNear, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(notNear.isShowing());
    }

    @Test
    public void statusButtonFollowsTheRideToItsEnd() {
        ActivityController<TrackRideActivity> c = trackRide("203");
        TrackRideActivity a = c.get();
        // Labels expected after statuses 2 and 3 are sent, indexed by status minus 2: after
        // sending 2, texts[0] is checked.
        String[] texts = {a.getString(R.string.TRACK_RIDE_ACTIVITY__ride_status_2), a.getString(R.string.TRACK_RIDE_ACTIVITY__ride_status_3)};
        assertEquals(a.getString(R.string.TRACK_RIDE_ACTIVITY__ride_status_1), text(a, R.id.trackride_activity_btn_status));
        // Each pass presses the button, waits for the row to take that status, pushes it, checks
        // the RideStatusActivity intent carrying it and resumes, so the label moves one step.
        for (int status = 2; status <= 3; status++) {
            final String sent = String.valueOf(status);
            a.findViewById(R.id.trackride_activity_btn_status).performClick();
            waitFor(() -> sent.equals(text(row("rides", "203"), "status")));
            pushRideStatus("203");
            Intent notice = shadowOf(a).getNextStartedActivity();
            assertEquals(RideStatusActivity.class.getName(), notice.getComponent().getClassName());
            assertEquals(sent, notice.getStringExtra("status"));
            c.pause().resume(); // back from the status notice
            settle();
            assertEquals(texts[status - 2], text(a, R.id.trackride_activity_btn_status));
        }
        // By status 3 the destination label shows a different place than at status 1.
        assertEquals("Bosque de Chapultepec", text(a, R.id.trackride_activity_tv_destination));
        a.findViewById(R.id.trackride_activity_btn_navigate).performClick();
        Intent navigation = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The geo URI holds the coordinates with six decimals, both as the position and as the
        // query.
        assertEquals("geo:19.420400,-99.181900?q=19.420400,-99.181900", navigation.getDataString());

        new RideSession(app).addDistance(2999); // metres driven; sent as whole kilometres
        a.findViewById(R.id.trackride_activity_btn_status).performClick();
        waitFor(() -> "4".equals(text(row("rides", "203"), "status")));
        // 2999 m is sent as 2.0 km, so the distance is cut down rather than rounded to 3; the
        // stored fare for it is 35.0.
        assertEquals(2.0, row("rides", "203").get("total_distance").getAsDouble(), 0);
        assertEquals(35.0, row("rides", "203").get("total_fare").getAsDouble(), 0);

        pushRideStatus("203");
        // Consumes the status notice so the next read gets the intent started on resume.
        shadowOf(a).getNextStartedActivity();
        c.pause().resume();
        // After the last status the resume leads to RideEndActivity, and unlike a cancel the ride
        // stays stored.
        assertEquals(RideEndActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("203", new RideSession(app).getRideDetails().get("ride_id"));
    }

    @Test
    public void cancelsWithADriverReasonAndLeavesOnTheCancelPush() {
        ActivityController<TrackRideActivity> c = trackRide("203");
        TrackRideActivity a = c.get();
        a.findViewById(R.id.trackride_activity_btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_reasons);
        // The cancel dialog lists three reasons, each of type 0.
        assertEquals(3, reasons.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("0", ((CancelReason) reasons.getAdapter().getItem(i)).getType());
        }
        // Tapping position 1 sends status 5 with cancel_reason_id 2 and closes the dialog.
        shadowOf(reasons).performItemClick(1);
        waitFor(() -> "5".equals(text(row("rides", "203"), "status")));
        assertEquals("2", text(row("rides", "203"), "cancel_reason_id"));
        assertFalse(dialog.isShowing());

        push("ride-202", "ride", row("rides", "202").toString());
        // A push for another ride, 202, starts nothing on this screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        pushRideStatus("203");
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("status"));
        c.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("", new RideSession(app).getRideDetails().get("ride_id"));
    }

    @Test
    public void reopeningACancelledRideGoesToMain() {
        // as the splash reopens a stored ride the rider cancelled meanwhile
        TrackRideActivity a = trackRide("105").get();
        // No push or resume is needed here: the screen leaves during setup itself.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("", new RideSession(app).getRideDetails().get("ride_id"));
    }

    /** On a device with no location fix yet, and with the rider not loaded, the screen waits for both. */
    @Test
    public void waitsForTheFirstFixAndTheRider() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clearing every provider's last known location leaves the screen with no fix.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setLastKnownLocation(provider, null);
        }
        // Refusing riders keeps the rider from loading.
        server.refuse("riders");
        // Status 3 is set before opening, so navigation targets the same coordinates as in the
        // status-button test.
        row("rides", "203").addProperty("status", "3");
        logIn("3");
        // MainService is only created, not started, and its binder is handed to any bindService
        // call for it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
                Robolectric.buildService(MainService.class).create().get().onBind(null));
        ActivityController<TrackRideActivity> c = open(TrackRideActivity.class,
                new Intent(app, TrackRideActivity.class).putExtra("ride_data", row("rides", "203").toString()));
        settle(); // the map style loads
        TrackRideActivity a = c.get();
        a.findViewById(R.id.trackride_activity_ll_phone).performClick();
        a.findViewById(R.id.trackride_activity_btn_navigate).performClick();
        // With no rider and no fix, neither the call nor navigation starts anything.
        assertNull(shadowOf(a).getNextStartedActivity());
        c.pause().resume();
        settle();
        // The resume must log no message starting with Error under the TrackRideActivity tag.
        assertTrue(ShadowLog.getLogsForTag("TrackRideActivity").stream().noneMatch(l -> l.msg.startsWith("Error")));

        moveTo(START_LAT, START_LNG);
        a.findViewById(R.id.trackride_activity_btn_navigate).performClick();
        // Once a fix arrives, navigation starts with the expected geo URI.
        assertEquals("geo:19.420400,-99.181900?q=19.420400,-99.181900", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
