/*
 * Checks that the verification status screen shows the message extra it is given and that its back
 * control finishes it.
 */
package com.lorvorix.driver;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VerificationStatusActivityTest extends AppTest {

    @Test
    public void showsTheMessageAndBackCloses() {
        // The intent LoginActivity sends for a driver whose documents are not verified yet.
        String message = app.getString(R.string.VERIFICATION_STATUS_ACTIVITY__email_verification_pending);
        Intent intent = new Intent(app, VerificationStatusActivity.class).putExtra("message", message);
        VerificationStatusActivity screen = Robolectric.buildActivity(VerificationStatusActivity.class, intent).setup().get();
        // The shown text is read from the activity's tv_message field, so the message extra must
        // reach that view unchanged.
        assertEquals(message, screen.tv_message.getText().toString());
        screen.back.performClick();
        // Back only finishes the screen; the test checks no started intent.
        assertTrue(screen.isFinishing());
    }
}
