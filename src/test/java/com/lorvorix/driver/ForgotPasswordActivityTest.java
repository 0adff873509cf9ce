/*
 * Drives the password-reset screen through Robolectric. The first test reaches the screen through
 * the login screen's forgot link. It checks that an empty email only toasts, and that a filled
 * email brings up a confirmation dialog whose positive button finishes the activity. The second
 * test checks the error toast twice: first with the server's own message, then after a raw HTTP
 * context answers the same path with a bodyless 404, when the toast shows a status text instead.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends AppTest {

    @Test
    public void resetAsksForEmailThenConfirmsAndOkCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click only records the started intent. The test then builds the next activity from
        // that intent, as the system would.
        login.tv_forgot.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();

        forgot.btn_done.performClick();
        assertEquals(app.getString(R.string.FORGOT_PASSWORD_ACTIVITY__please_enter_email), ShadowToast.getTextOfLatestToast());
        // No dialog appears yet, because the empty-email check stops before any request.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        forgot.edt_email.setText("ana@example.com");
        forgot.btn_done.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.FORGOT_PASSWORD_ACTIVITY__password_reset_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, after which the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void errorToastIsTheServersMessageOrElseTheStatus() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.edt_email.setText("nobody@example.com");
        forgot.btn_done.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Settling after the first toast gives any later toast time to show, so the count check
        // below would catch a second one.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("We can't find a driver with that email address.", ShadowToast.getTextOfLatestToast());

        // The same call answered with a bare 404, no body.
        Field field = StubServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        // The JDK HttpServer routes each request to the context with the longest matching path
        // prefix, so this context answers the reset call. A response length of -1 sends no body.
        http.createContext("/api/driver-reset-password/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            forgot.btn_done.performClick();
            waitFor(() -> ShadowToast.shownToastCount() > 1);
            settle();
        } finally {
            // Removing the context in finally restores the stub even when the wait fails.
            http.removeContext("/api/driver-reset-password/");
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No encontrado (404)", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
