/*
 * Tests the main screen while the background service runs. The first test logs in driver 3 marked
 * online, starts the service and opens the activity. It then checks the profile labels, that the
 * online state reached the server, that the activity holds the same service instance, that a
 * location fix moves the map camera, and that each drawer entry starts its own screen. The second
 * test logs driver 4 out through the confirmation dialog. It checks that the local session and the
 * server row are cleared and that the splash screen starts.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.lorvorix.driver.sessions.MainSession;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServiceAppTest {

    @Test
    public void showsProfileSendsDutyFollowsLocationAndOpensEveryScreen() throws Exception {
        logIn("3");
        // Marking the session online before opening the screen is what makes the status label read
        // online and the server's online_offline become "1".
        new MainSession(app).setOnlineOffline(true);
        MainService service = startMainService();
        MainActivity a = open(MainActivity.class, new Intent(app, MainActivity.class));

        assertEquals("Carla Méndez", text(a, R.id.tv_profile_name_main));
        assertEquals("Estandar", text(a, R.id.tv_car_type_main));
        assertEquals("ABC-303", text(a, R.id.tv_car_number_main));
        assertEquals(a.getString(R.string.MAIN_ACTIVITY__online), text(a, R.id.tv_status_main));
        waitFor(() -> "1".equals(text(row("drivers", "3"), "online_offline")));

        // The activity starts MainService, and its mainService field must be the same instance
        // that startMainService returned.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        assertSame(service, a.mainService);

        // A one-element array lets the async callback hand the map back out of the lambda.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) a.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        setLocation(19.44, -99.14);
        settle();
        assertEquals(19.44, map[0].getCameraPosition().target.getLatitude(), 1e-9);

        a.findViewById(R.id.menu).performClick();
        settle();
        // The drawer slides as it is drawn; Robolectric draws only when asked.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
        // The two arrays are parallel: buttons[i] must start screens[i]. getNextStartedActivity
        // removes each intent, so every click is checked against its own start.
        int[] buttons = {R.id.profile_menu_btn, R.id.my_rides_menu_btn, R.id.my_earnings_menu_btn,
                R.id.tech_support_menu_btn, R.id.terms_and_conditions_menu_btn, R.id.ll_status_main};
        Class<?>[] screens = {ProfileActivity.class, RidesHistoryActivity.class, EarningsActivity.class,
                TechSupportActivity.class, TermsAndConditionsActivity.class, OnlineOfflineActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutEndsSessionOnServerAndReturnsToSplash() throws Exception {
        logIn("4");
        startMainService();
        MainActivity a = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The test waits until the server shows driver 4 online, so the logout starts from an
        // online, logged-in row.
        waitFor(() -> "1".equals(text(row("drivers", "4"), "online_offline")));

        a.findViewById(R.id.logout_menu_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new MainSession(app).isLoggedIn());
        // login_logout "0" on the server shows the logout was sent there, not only that the local
        // session was cleared.
        assertEquals("0", text(row("drivers", "4"), "login_logout"));
    }

    /**
     * Reads a TextView's text by view id. The other text(...) used here takes a JSON row and a
     * field name instead.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
