/*
 * Checks that the terms screen shows exactly the terms_and_conditions text held in the backend's
 * state.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TermsAndConditionsActivityTest extends AppTest {

    /** Opened from the main menu: shows the backend's terms text. */
    @Test
    public void showsTermsFromBackend() {
        TermsAndConditionsActivity activity = Robolectric.buildActivity(TermsAndConditionsActivity.class,
                new Intent(app, TermsAndConditionsActivity.class)).setup().get();
        final TextView text = activity.findViewById(R.id.tc);
        final String terms;
        synchronized (server) {
            terms = server.state().get("terms_and_conditions").getAsString();
        }
        // The text is loaded after setup returns, so the test waits until the TextView matches
        // instead of asserting at once.
        waitFor(() -> terms.equals(text.getText().toString()));
    }
}
