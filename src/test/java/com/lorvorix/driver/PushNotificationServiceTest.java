/*
 * Checks that a pushed notification titled "DEBUG" shows its body as a toast while driver 3's main
 * screen or ride screen is open, and that another title shows nothing. notification builds the
 * intent that the push library's messaging service reads its title and body from, using that
 * service's extra keys.
 */
package com.lorvorix.driver;

import android.content.Intent;

import com.pusher.pushnotifications.fcm.MessagingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A "ride" push opening the offer is covered by MainServiceTest.offerOpensOnlyForSameCarTypeOnDutyWithoutRide. */
public class PushNotificationServiceTest extends ServiceAppTest {

    @Test
    public void debugPushToastsOnMainAndRideScreens() throws Exception {
        logIn("3");
        startMainService();
        open(MainActivity.class, new Intent(app, MainActivity.class));

        push(notification("Aviso", "no es de depuración"));
        settle();
        // A title other than "DEBUG" leaves no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        push(notification("DEBUG", "prueba principal"));
        settle();
        assertEquals("prueba principal", ShadowToast.getTextOfLatestToast());

        // After closeAll the service is started again before the ride screen opens with seeded
        // ride 203's JSON.
        closeAll();
        startMainService();
        open(TrackRideActivity.class, new Intent(app, TrackRideActivity.class).putExtra("ride_data", row("rides", "203").toString()));
        push(notification("DEBUG", "prueba viaje"));
        settle();
        assertEquals("prueba viaje", ShadowToast.getTextOfLatestToast());
    }

    private static Intent notification(String title, String body) {
        return new Intent().putExtra(MessagingService.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(MessagingService.EXTRA_NOTIFICATION_BODY, body);
    }
}
