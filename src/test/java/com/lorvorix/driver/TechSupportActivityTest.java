/*
 * Checks the tech support screen: a non-blank request reaches the backend with driver id 3, app id
 * 1 and its text trimmed, and a success dialog follows whose OK finishes the screen, while a
 * request of only spaces shows a toast and sends nothing.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TechSupportActivityTest extends AppTest {

    private TechSupportActivity open() {
        // Both tests log in driver 3 first, because the request carries the logged-in driver's id.
        logIn("3");
        return Robolectric.buildActivity(TechSupportActivity.class,
                new Intent(app, TechSupportActivity.class)).setup().get();
    }

    private static JsonArray requests() {
        // The backend state is read under the server's lock.
        synchronized (server) {
            return server.state().getAsJsonArray("tech_support_requests");
        }
    }

    /** A written request is sent with the driver's id; the backend holds it; OK closes the screen. */
    @Test
    public void sendsRequestThenConfirmsAndCloses() {
        TechSupportActivity activity = open();
        ((EditText) activity.findViewById(R.id.tech_support_activity_edt)).setText("  La app se cierra al abrir el mapa ");
        activity.findViewById(R.id.tech_support_activity_btn_send).performClick();
        // Sending happens in the background; the success dialog appearing is what the test waits
        // on before reading the stored request.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        JsonObject request = requests().get(0).getAsJsonObject();
        assertEquals("3", text(request, "driver_id"));
        assertEquals("1", text(request, "app_id"));
        // Leading and trailing spaces of the typed text are dropped before it is sent.
        assertEquals("La app se cierra al abrir el mapa", text(request, "message"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.TECH_SUPPORT_ACTIVITY__success_alert_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    /** A request of only spaces is not sent: a toast asks for one. */
    @Test
    public void blankRequestIsNotSent() {
        TechSupportActivity activity = open();
        ((EditText) activity.findViewById(R.id.tech_support_activity_edt)).setText("   ");
        activity.findViewById(R.id.tech_support_activity_btn_send).performClick();
        settle();
        assertEquals(app.getString(R.string.TECH_SUPPORT_ACTIVITY__please_write_a_request), ShadowToast.getTextOfLatestToast());
        // The backend's tech_support_requests list stays empty, so nothing was posted.
        assertEquals(0, requests().size());
        assertFalse(activity.isFinishing());
    }
}
