/*
 * Exercises the login screen's form against the stub server. One helper fills phone, email and
 * password and clicks login. Another helper waits for the next started intent and takes it. The
 * tests cover three cases: a verified driver reaching the main screen with a saved session, input
 * checks that only toast, and unverified drivers sent to the documents or verification screen
 * instead.
 */
package com.lorvorix.driver;

import android.content.Intent;

import com.lorvorix.driver.sessions.MainSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private static void logInWith(LoginActivity login, String phone, String email, String password) {
        login.edt_phone_login.setText(phone);
        login.edt_email_login.setText(email);
        login.edt_pass_login.setText(password);
        login.btn_login.performClick();
    }

    private static Intent nextStarted(final LoginActivity login) {
        // Peeking lets the wait leave the intent in place. getNextStartedActivity then removes it,
        // so a later call sees the following start.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void verifiedDriverLogsInToMainWithSession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Spaces around the password must not stop driver 3 from logging in.
        logInWith(login, "5550000003", "carla@example.com", " secret3 ");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        MainSession session = new MainSession(app);
        assertTrue(session.isLoggedIn());
        assertEquals("3", session.getDriverDetails().get(MainSession.KEY_DRIVER_ID));
        // The session stores an empty password rather than the one entered.
        assertEquals("", session.getDriverDetails().get(MainSession.KEY_DRIVER_PASSWORD));
        assertEquals(text(row("drivers", "3"), "name"), session.getDriverDetails().get(MainSession.KEY_DRIVER_NAME));
        // The server row's login_logout becoming "1" shows the login was recorded there.
        assertEquals("1", text(row("drivers", "3"), "login_logout"));
    }

    @Test
    public void fieldChecksToastAndSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case breaks one field, in the order the toasts are checked: phone, email, email
        // format, then password. Whitespace-only fields count as empty.
        check(login, "", "carla@example.com", "secret3", R.string.LOGIN_ACTIVITY__please_enter_phone);
        check(login, "5550000003", " ", "secret3", R.string.LOGIN_ACTIVITY__please_enter_email);
        check(login, "5550000003", "carla.example.com", "secret3", R.string.LOGIN_ACTIVITY__please_enter_a_valid_email);
        check(login, "5550000003", "carla@example.com", "  ", R.string.LOGIN_ACTIVITY__please_enter_password);
        // An email with a dot, capitals and a hyphenated domain passes the format check, so the
        // empty password is what gets reported.
        check(login, "5550000003", "Carla.R@mail-2.mx", "", R.string.LOGIN_ACTIVITY__please_enter_password);
        settle();
        // No screen is started and login_logout stays "0", so none of the invalid forms logged the
        // driver in on the server.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0", text(row("drivers", "3"), "login_logout"));
    }

    private void check(LoginActivity login, String phone, String email, String password, int toast) {
        logInWith(login, phone, email, password);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driversWithoutDocumentsOrVerificationAreRoutedThere() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Driver 1 goes to the documents screen with its id as an extra. Driver 2 goes to the
        // verification screen with the pending-email message.
        logInWith(login, "5550000001", "ana@example.com", "secret1");
        Intent documents = nextStarted(login);
        assertEquals(DocumentActivity.class.getName(), documents.getComponent().getClassName());
        assertEquals("1", documents.getStringExtra("driver_id"));

        logInWith(login, "5550000002", "bruno@example.com", "secret2");
        Intent verification = nextStarted(login);
        assertEquals(VerificationStatusActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals(app.getString(R.string.VERIFICATION_STATUS_ACTIVITY__email_verification_pending), verification.getStringExtra("message"));
        // Neither routed driver gets a saved session.
        assertFalse(new MainSession(app).isLoggedIn());
    }
}
