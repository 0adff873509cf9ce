/*
 * Tests the ride offer screen, opened for driver 3 with a seeded ride's JSON in "ride_data". offer
 * registers media info for the app's new_ride sound so the shadow media player can start it, then
 * opens the screen. The tests cover ringing and vibration, an accept that opens tracking and
 * assigns the ride, a ride already taken, the 30-second timeout, a reject, an accept error, an
 * accept answered after the screen closed, and a screen whose sound cannot play. Most paths also
 * check that the player ends up stopped.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideNotificationActivityTest extends ServiceAppTest {

    /** The offer screen as MainService opens it for a seeded ride. */
    private RideNotificationActivity offer(String rideId) throws Exception {
        logIn("3");
        // The device's media player can play the app's sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.new_ride),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // FLAG_ACTIVITY_NEW_TASK is set because the screen is started from a service, not from an
        // activity.
        return open(RideNotificationActivity.class, new Intent(app, RideNotificationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ride_data", row("rides", rideId).toString()));
    }

    private ShadowVibrator vibrator() {
        // The shadow vibrator records the last pattern passed to vibrate.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void offerShowsRideRingsAndAcceptOpensTracking() throws Exception {
        RideNotificationActivity a = offer("201");
        assertEquals("Catedral Metropolitana", ((TextView) a.findViewById(R.id.main_layout_pickup_txt)).getText().toString());
        assertEquals("Palacio de Bellas Artes", ((TextView) a.findViewById(R.id.main_layout_destination_txt)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.mMediaPlayer).getState());
        // The pattern alternates wait and vibrate times: wait 1000 ms, then vibrate 1000 ms.
        assertArrayEquals(new long[]{1000, 1000}, vibrator().getPattern());

        a.findViewById(R.id.ride_notification_activity_btn_accept).performClick();
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackRideActivity.class.getName(), next.getComponent().getClassName());
        // The ride is passed on as JSON, so its id is matched as a quoted string field.
        assertTrue(next.getStringExtra("ride_data").contains("\"id\":\"201\""));
        assertEquals("3", text(row("rides", "201"), "driver_id"));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(a.mMediaPlayer).getState());
    }

    @Test
    public void takenOfferShowsExpiredPanel() throws Exception {
        // Ride 202 already belongs to driver 4 in the backend, so the accept fails. The offer
        // becomes the expired panel, the screen stays open and the row keeps driver 4.
        RideNotificationActivity a = offer("202");
        a.findViewById(R.id.ride_notification_activity_btn_accept).performClick();
        waitFor(() -> a.findViewById(R.id.ride_expire_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ride_notification_activity_btn_accept).getVisibility());
        assertFalse(a.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(a.mMediaPlayer).getState());
        assertEquals("4", text(row("rides", "202"), "driver_id"));

        a.findViewById(R.id.ride_expire_ok_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offerEndsAfterThirtySeconds() throws Exception {
        // Frames wait for the test's clock; otherwise the pulse animation's frames move it on by seconds.
        ShadowChoreographer.setPaused(true);
        RideNotificationActivity a = offer("201");
        // At 29 seconds the offer is still open; one more second reaches the 30-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(a.mMediaPlayer).getState());
    }

    @Test
    public void rejectClosesOffer() throws Exception {
        RideNotificationActivity a = offer("201");
        a.findViewById(R.id.ride_notification_activity_ibtn_reject).performClick();
        assertTrue(a.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(a.mMediaPlayer).getState());
        // The ride row keeps status "0" after a reject.
        assertEquals("0", text(row("rides", "201"), "status"));
    }

    @Test
    public void acceptErrorKeepsTheOffer() throws Exception {
        RideNotificationActivity a = offer("201");
        synchronized (server) {
            // Once the row is gone, the accept call answers with a not-found message.
            server.state().getAsJsonArray("rides").remove(row("rides", "201")); // withdrawn meanwhile
        }
        a.findViewById(R.id.ride_notification_activity_btn_accept).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The backend's message is shown as given, the screen stays open and nothing is started.
        assertEquals("Ride 201 not found.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void acceptAnsweredAfterTheOfferWentStillOpensTracking() throws Exception {
        RideNotificationActivity a = offer("201");
        shadowOf(a.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's
        synchronized (server) { // the answer waits until the screen has gone
            a.findViewById(R.id.ride_notification_activity_btn_accept).performClick();
            close(a);
        }
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still finds it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(TrackRideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", text(row("rides", "201"), "driver_id"));
    }

    @Test
    public void offerWithoutItsSoundStillCloses() throws Exception {
        logIn("3"); // no media info: the sound can't be played
        RideNotificationActivity a = open(RideNotificationActivity.class, new Intent(app, RideNotificationActivity.class)
                .putExtra("ride_data", row("rides", "201").toString()));
        // Reject must still finish the screen even though the player never started.
        a.findViewById(R.id.ride_notification_activity_ibtn_reject).performClick();
        assertTrue(a.isFinishing());
    }
}
